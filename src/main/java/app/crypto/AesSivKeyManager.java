/*
 * Plugs AES-SIV keys into the Tink registry as a KeyTypeManager. It validates stored keys, parses
 * key and format protos, generates random keys, and builds a Primitive from each key's raw bytes
 * through AesSivPrimitive. Key size is pinned at 64 bytes, both for formats and for existing keys.
 * Static helpers build templates carrying this manager's type string and a serialized
 * AesSivKeyFormat, and register hands a fresh instance to Registry along with the newKeyAllowed
 * flag.
 */
package app.crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeyTypeManager;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.proto.AesSivKeyFormat;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

import primitives.Primitive;

import cryptoutil.AesSivPrimitive;
import cryptoutil.RandomBytes;
import cryptoutil.Validation;

/**
 * This key manager produces new instances of {@code AesSivKey}. It doesn't support keys of other
 * types.
 */

public final class AesSivKeyManager extends KeyTypeManager<AesSivKey> {
    public AesSivKeyManager() {
        // The registry uses the factory passed to super to turn a validated AesSivKey into a
        // Primitive; it copies the key bytes out of the ByteString and gives them to
        // AesSivPrimitive.
        super(
                AesSivKey.class,
                new KeyTypeManager.PrimitiveFactory<Primitive, AesSivKey>(Primitive.class) {
                    @Override
                    public Primitive getPrimitive(AesSivKey key)
                            throws GeneralSecurityException {
                        return new AesSivPrimitive(key.getKeyValue().toByteArray());
                    }
                });
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getKeyType() {
        return StringTable.get(20065);
    }

    @Override
    public KeyData.KeyMaterialType keyMaterialType() {
        return KeyData.KeyMaterialType.SYMMETRIC;
    }

    @Override
    public void validateKey(AesSivKey key) throws GeneralSecurityException {
        Validation.validateVersion(key.getVersion(), getVersion());
        // Worked case: a 32-byte key gives size 32, which is not 64, so an InvalidKeyException is
        // thrown with a message embedding 32 and 64. Only exactly 64 bytes pass.
        if (key.getKeyValue().size() != 64) {
            throw new InvalidKeyException(
                    StringTable.get(20066)
                            + key.getKeyValue().size()
                            + StringTable.get(20067)
                            + "64"
                            + StringTable.get(20068));
        }
    }

    @Override
    public AesSivKey parseKey(ByteString byteString) throws InvalidProtocolBufferException {
        return AesSivKey.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
    }

    @Override
    public KeyTypeManager.KeyFactory<AesSivKeyFormat, AesSivKey> keyFactory() {
        return new KeyTypeManager.KeyFactory<AesSivKeyFormat, AesSivKey>(AesSivKeyFormat.class) {
            @Override
            public void validateKeyFormat(AesSivKeyFormat format) throws InvalidAlgorithmParameterException {
                // The same 64-byte rule applies to formats, so a template of any other size is
                // rejected here with InvalidAlgorithmParameterException.
                if (format.getKeySize() != 64) {
                    throw new InvalidAlgorithmParameterException(
                            StringTable.get(35825)
                                    + format.getKeySize()
                                    + StringTable.get(35826)
                                    + 64
                                    + StringTable.get(35827));
                }
            }

            @Override
            public AesSivKeyFormat parseKeyFormat(ByteString byteString) throws InvalidProtocolBufferException {
                return AesSivKeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
            }

            @Override
            public AesSivKey createKey(AesSivKeyFormat format) {
                // Does not check the size itself; it relies on validateKeyFormat having rejected
                // anything but 64. It then fills the key with that many random bytes and stamps it
                // with version 0.
                return AesSivKey.newBuilder()
                        .setKeyValue(ByteString.copyFrom(RandomBytes.generate(format.getKeySize())))
                        .setVersion(getVersion())
                        .build();
            }

            @Override
            public Map<String, KeyFormat<AesSivKeyFormat>> keyFormats() {
                Map<String, KeyFormat<AesSivKeyFormat>> result = new HashMap<String, KeyFormat<AesSivKeyFormat>>();
                // Both named formats use a 64-byte key and differ only in output prefix: TINK
                // outputs start with a 5-byte key identifier, while RAW outputs carry none.
                result.put(
                        StringTable.get(35823),
                        new KeyFormat<AesSivKeyFormat>(
                                AesSivKeyFormat.newBuilder().setKeySize(64).build(),
                                KeyTemplate.OutputPrefixType.TINK));
                result.put(
                        StringTable.get(35824),
                        new KeyFormat<AesSivKeyFormat>(
                                AesSivKeyFormat.newBuilder().setKeySize(64).build(),
                                KeyTemplate.OutputPrefixType.RAW));
                return Collections.unmodifiableMap(result);
            }
        };
    }

    public static final KeyTemplate aes64SivTemplate() {
        // Shorthand for the 64-byte, TINK-prefixed template, the same shape as the first entry of
        // keyFormats.
        return createKeyTemplate(64, KeyTemplate.OutputPrefixType.TINK);
    }

    public static KeyTemplate createKeyTemplate(
            int keySizeInBytes, KeyTemplate.OutputPrefixType prefixType) {
        AesSivKeyFormat format =
                AesSivKeyFormat.newBuilder().setKeySize(keySizeInBytes).build();
        // A throwaway manager supplies the type string. keySizeInBytes is not checked here, so a
        // wrong size only surfaces when a key is generated from the template.
        return KeyTemplate.create(new AesSivKeyManager().getKeyType(), format.toByteArray(), prefixType);
    }

    /**
     * Registers the {@code AesSivKeyManager} with the registry.
     */
    public static void register(boolean newKeyAllowed) throws GeneralSecurityException {
        // With newKeyAllowed false, the registry still uses existing keys of this type but refuses
        // to generate new ones.
        Registry.registerKeyManager(new AesSivKeyManager(), newKeyAllowed);
    }
}
