/*
 * Combines the keys of a Tink PrimitiveSet into one Primitive. Encryption always uses the primary
 * entry and prepends its identifier. Decryption reads a 5-byte prefix and tries the entries
 * registered under it on the remaining bytes, then tries raw entries on the whole input. It throws
 * only when every attempt fails. registerWrapper makes the registry use this class whenever a set
 * of these primitives is wrapped.
 */
package app.crypto;

import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.Registry;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import ns.StringTable;

import primitives.Primitive;
import primitives.PrimitiveWrapper;

import cryptoutil.Bytes;

/**
 * A wrapper for {@link Primitive} that handles encryption and decryption with rotated keys.
 */
public class AesSivWrapper implements PrimitiveWrapper<Primitive, Primitive> {

    public static class PrimitiveSetCipher implements Primitive {
        public PrimitiveSet<Primitive> primitiveSet;

        public PrimitiveSetCipher(PrimitiveSet<Primitive> primitiveSet) {
            this.primitiveSet = primitiveSet;
        }

        @Override
        public byte[] encrypt(final byte[] plaintext, final byte[] associatedData)
                throws GeneralSecurityException {
            // For a RAW primary the identifier is empty, so the output is the bare ciphertext.
            return Bytes.concat(
                    primitiveSet.getPrimary().getIdentifier(),
                    primitiveSet.getPrimary().getPrimitive().encrypt(plaintext, associatedData));
        }

        @Override
        public byte[] decrypt(final byte[] ciphertext, final byte[] associatedData)
                throws GeneralSecurityException {
            // First try the keys whose 5-byte prefix matches the ciphertext.
            if (ciphertext.length > 5) {
                // Worked case: a 30-byte input splits into bytes 0 to 4 as the lookup prefix and
                // the other 25 bytes as the ciphertext handed to each matching key. An input of 5
                // bytes or fewer skips this path.
                byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
                byte[] rawCiphertext =
                        Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
                final List<PrimitiveSet.Entry<Primitive>> entries =
                        primitiveSet.getPrimitive(prefix);
                for (PrimitiveSet.Entry<Primitive> entry : entries) {
                    try {
                        return entry.getPrimitive().decrypt(rawCiphertext, associatedData);
                    } catch (GeneralSecurityException e) {
                        // A failing matching key is logged and the next one is tried, so one bad
                        // key does not stop decryption.
                        logger.info(StringTable.get(10029) + e.toString());
                        continue;
                    }
                }
            }
            // if there is no prefix for the primitive, we try raw keys with no prefix.
            final List<PrimitiveSet.Entry<Primitive>> rawEntries =
                    primitiveSet.getRawPrimitives();
            // Raw keys receive the full input, prefix bytes included, and their failures are not
            // logged.
            for (PrimitiveSet.Entry<Primitive> entry : rawEntries) {
                try {
                    return entry.getPrimitive().decrypt(ciphertext, associatedData);
                } catch (GeneralSecurityException e) {
                    continue;
                }
            }
            // nothing works.
            throw new GeneralSecurityException(StringTable.get(10030));
        }
    }

    public static final Logger logger =
            Logger.getLogger(AesSivWrapper.class.getName());

    public static void registerWrapper() throws GeneralSecurityException {
        Registry.registerPrimitiveWrapper(new AesSivWrapper());
    }

    @Override
    public Primitive wrap(final PrimitiveSet<Primitive> primitiveSet) {
        return new AesSivWrapper.PrimitiveSetCipher(primitiveSet);
    }

    @Override
    public Class<Primitive> getPrimitiveClass() {
        return Primitive.class;
    }

    @Override
    public Class<Primitive> getInputPrimitiveClass() {
        return Primitive.class;
    }
}
