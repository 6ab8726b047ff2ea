package protobuf.shaded;

import com.google.crypto.tink.shaded.protobuf.m0_2;

/**
 * Adds no members; this type exists only to be referred to by this name.
 */
public interface LiteMessage extends m0_2 {
}
