/*
 * Manages Tink AES-GCM-HKDF streaming keys: it checks parameters and key formats, makes random
 * keys, builds key templates, and turns a stored key into a StreamingAeadImpl primitive. A format
 * goes through the key factory's validateFormat, then createKey; validateKey later checks the
 * stored version and parameters again before use. The key type string and every error message come
 * from StringTable by index. All built-in formats and templates use SHA256 and the RAW output
 * prefix.
 */
package crypto.streaming.aesgcm;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeyTypeManager;
import com.google.crypto.tink.proto.AesGcmHkdfStreamingKey;
import com.google.crypto.tink.proto.AesGcmHkdfStreamingKeyFormat;
import com.google.crypto.tink.proto.AesGcmHkdfStreamingParams;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import strings.StringTable;

import primitive.StreamingPrimitive;

import cryptoutil.RandomBytes;
import cryptoutil.StreamingAeadImpl;
import cryptoutil.Validation;

public final class AesGcmHkdfStreamingKeyManager extends KeyTypeManager<AesGcmHkdfStreamingKey> {
   public AesGcmHkdfStreamingKeyManager() {
      // The primitive gets the raw key bytes, the HKDF hash name from HashNames, the derived key
      // size and the segment size; the last argument is fixed at 0.
      super(AesGcmHkdfStreamingKey.class, new KeyTypeManager.PrimitiveFactory<StreamingPrimitive, AesGcmHkdfStreamingKey>(StreamingPrimitive.class) {
         @Override
         public StreamingPrimitive getPrimitive(AesGcmHkdfStreamingKey key) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
            return createPrimitive(key);
         }

         public StreamingPrimitive createPrimitive(AesGcmHkdfStreamingKey key) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
            return new StreamingAeadImpl(key.getKeyValue().toByteArray(), HashNames.hashName(key.getParams().getHkdfHashType()), key.getParams().getDerivedKeySize(), key.getParams().getCiphertextSegmentSize(), 0);
         }
      });
   }

   public static void validateParams(AesGcmHkdfStreamingParams params) throws GeneralSecurityException {
      // The size check on the derived key is delegated to Validation; the base key size is checked
      // only in the key factory.
      Validation.validateKeySize(params.getDerivedKeySize());
      if (params.getHkdfHashType() == HashType.UNKNOWN_HASH) {
         throw new GeneralSecurityException(StringTable.get(38944));
      } else if (params.getCiphertextSegmentSize() < params.getDerivedKeySize() + 7 + 16 + 2) {
         throw new GeneralSecurityException(StringTable.get(38943));
      }
   }

   public static void checkParams(AesGcmHkdfStreamingParams params) throws GeneralSecurityException {
      // Delegates unchanged to validateParams, which the key factory calls through this method.
      validateParams(params);
   }

   public static AesGcmHkdfStreamingKeyFormat createFormat(int keySize, HashType type, int derivedKeySize, int ciphertextSegmentSize) {
      return buildKeyFormat(keySize, type, derivedKeySize, ciphertextSegmentSize);
   }

   public static final KeyTemplate defaultTemplate() {
      // A 32-byte key, SHA256 for HKDF, 32-byte derived keys and 4096-byte segments.
      return createTemplate(32, HashType.SHA256, 32, 4096);
   }

   public static AesGcmHkdfStreamingKeyFormat buildKeyFormat(int keySize, HashType type, int derivedKeySize, int ciphertextSegmentSize) {
      // Only the fields are set here; nothing is validated until the key factory or validateKey
      // runs.
      AesGcmHkdfStreamingParams params = AesGcmHkdfStreamingParams.newBuilder().setCiphertextSegmentSize(ciphertextSegmentSize).setDerivedKeySize(derivedKeySize).setHkdfHashType(type).build();
      return AesGcmHkdfStreamingKeyFormat.newBuilder().setKeySize(keySize).setParams(params).build();
   }

   public static KeyTemplate createTemplate(int keySize, HashType type, int derivedKeySize, int ciphertextSegmentSize) {
      AesGcmHkdfStreamingKeyFormat format = buildKeyFormat(keySize, type, derivedKeySize, ciphertextSegmentSize);
      // A throwaway manager is built only to read the identifier from getKeyType(). The template
      // always uses the RAW prefix.
      return KeyTemplate.create((new AesGcmHkdfStreamingKeyManager()).getKeyType(), format.toByteArray(), KeyTemplate.OutputPrefixType.RAW);
   }

   @Override
   public String getKeyType() {
      // This identifier is written into templates by createTemplate and so must stay stable for
      // existing templates.
      return StringTable.get(38945);
   }

   @Override
   public KeyTypeManager.KeyFactory<AesGcmHkdfStreamingKeyFormat, AesGcmHkdfStreamingKey> keyFactory() {
      return new KeyTypeManager.KeyFactory<AesGcmHkdfStreamingKeyFormat, AesGcmHkdfStreamingKey>(AesGcmHkdfStreamingKeyFormat.class) {
         @Override
         public void validateKeyFormat(AesGcmHkdfStreamingKeyFormat format) throws GeneralSecurityException {
            validateFormat(format);
         }

         public void validateFormat(AesGcmHkdfStreamingKeyFormat format) throws GeneralSecurityException {
            // A key size of 16 is the smallest accepted; 15 is rejected before the parameters are
            // examined.
            if (format.getKeySize() < 16) {
               throw new GeneralSecurityException(StringTable.get(40081));
            } else {
               AesGcmHkdfStreamingKeyManager.checkParams(format.getParams());
            }
         }

         @Override
         public AesGcmHkdfStreamingKeyFormat parseKeyFormat(ByteString byteString) throws InvalidProtocolBufferException {
            // The empty extension registry means no protobuf extensions are recognised while
            // parsing.
            return AesGcmHkdfStreamingKeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
         }

         @Override
         public Map<String, KeyFormat<AesGcmHkdfStreamingKeyFormat>> keyFormats() {
            // Four named formats cover 16- and 32-byte keys with segment sizes of 4096 or 1048576
            // bytes. The map is rebuilt on each call and returned read-only.
            Map<String, KeyFormat<AesGcmHkdfStreamingKeyFormat>> result = new HashMap<String, KeyFormat<AesGcmHkdfStreamingKeyFormat>>();
            result.put(StringTable.get(40077), new KeyFormat<AesGcmHkdfStreamingKeyFormat>(AesGcmHkdfStreamingKeyManager.createFormat(16, HashType.SHA256, 16, 4096), KeyTemplate.OutputPrefixType.RAW));
            result.put(StringTable.get(40078), new KeyFormat<AesGcmHkdfStreamingKeyFormat>(AesGcmHkdfStreamingKeyManager.createFormat(16, HashType.SHA256, 16, 1048576), KeyTemplate.OutputPrefixType.RAW));
            result.put(StringTable.get(40079), new KeyFormat<AesGcmHkdfStreamingKeyFormat>(AesGcmHkdfStreamingKeyManager.createFormat(32, HashType.SHA256, 32, 4096), KeyTemplate.OutputPrefixType.RAW));
            result.put(StringTable.get(40080), new KeyFormat<AesGcmHkdfStreamingKeyFormat>(AesGcmHkdfStreamingKeyManager.createFormat(32, HashType.SHA256, 32, 1048576), KeyTemplate.OutputPrefixType.RAW));
            return Collections.unmodifiableMap(result);
         }

         @Override
         public AesGcmHkdfStreamingKey createKey(AesGcmHkdfStreamingKeyFormat format) {
            // The key bytes are freshly random, with length equal to the format's key size. The
            // version comes from getVersion(), which validateKey later checks against.
            return AesGcmHkdfStreamingKey.newBuilder().setKeyValue(ByteString.copyFrom(RandomBytes.generate(format.getKeySize()))).setParams(format.getParams()).setVersion(AesGcmHkdfStreamingKeyManager.this.getVersion()).build();
         }
      };
   }

   @Override
   public KeyData.KeyMaterialType keyMaterialType() {
      // The key bytes are secret symmetric material.
      return KeyData.KeyMaterialType.SYMMETRIC;
   }

   @Override
   public int getVersion() {
      // New keys are stamped with 0, and validateKey compares stored keys against this value.
      return 0;
   }

   @Override
   public AesGcmHkdfStreamingKey parseKey(ByteString byteString) throws InvalidProtocolBufferException {
      return AesGcmHkdfStreamingKey.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
   }

   @Override
   public void validateKey(AesGcmHkdfStreamingKey key) throws GeneralSecurityException {
      // The version check runs first, so a key with a bad version fails before its parameters are
      // examined.
      Validation.validateVersion(key.getVersion(), this.getVersion());
      validateParams(key.getParams());
   }
}
