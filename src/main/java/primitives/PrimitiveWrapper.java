package primitives;

/**
 * Turns a set of primitives of class {@code B}, one per key of a key set, into one primitive of
 * class {@code P}. It is Tink's wrapper contract, so the wrapper registers with Tink's Registry.
 */
public interface PrimitiveWrapper<B, P> extends com.google.crypto.tink.PrimitiveWrapper<B, P> {}
