/*
 * Marker interface tying a local type to the shaded protobuf MessageLite contract.
 */
package protobuf.shaded;

import com.google.crypto.tink.shaded.protobuf.MessageLite;

public interface LiteMessage extends MessageLite {
}
