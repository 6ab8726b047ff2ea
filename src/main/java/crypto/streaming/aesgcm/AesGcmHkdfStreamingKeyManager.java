package crypto.streaming.aesgcm;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.proto.AesGcmHkdfStreamingKey;
import com.google.crypto.tink.proto.AesGcmHkdfStreamingKeyFormat;
import com.google.crypto.tink.proto.AesGcmHkdfStreamingParams;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.l0_2;
import com.google.crypto.tink.shaded.protobuf.p_2;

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

/**
 * Key manager for AesGcmHkdfStreamingKey. It turns a stored key into a StreamingPrimitive and
 * creates new keys from AesGcmHkdfStreamingKeyFormat.
 */
public final class AesGcmHkdfStreamingKeyManager extends com.google.crypto.tink.b_2 {
   public AesGcmHkdfStreamingKeyManager() {
      super(AesGcmHkdfStreamingKey.class, new com.google.crypto.tink.b_2.b_3(StreamingPrimitive.class) {
         @Override
         public Object a(Object key) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
            return createPrimitive((AesGcmHkdfStreamingKey) key);
         }

         public StreamingPrimitive createPrimitive(AesGcmHkdfStreamingKey key) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
            // Passes the raw key bytes, the hash name, the derived key size and the segment size,
            // plus a fixed trailing 0. An unsupported hash type throws NoSuchAlgorithmException
            // here, not at validation.
            return new StreamingAeadImpl(key.getKeyValue().toByteArray(), HashNames.hashName(key.getParams().getHkdfHashType()), key.getParams().getDerivedKeySize(), key.getParams().getCiphertextSegmentSize(), 0);
         }
      });
   }

   /**
    * The checks run in order: derived key size first, then hash type, then segment size, so only
    * the first failure is reported.
    */
   public static void validateParams(AesGcmHkdfStreamingParams params) throws GeneralSecurityException {
      Validation.validateKeySize(params.getDerivedKeySize());
      if (params.getHkdfHashType() == HashType.UNKNOWN_HASH) {
         throw new GeneralSecurityException(StringTable.get(38944));
      } else if (params.getCiphertextSegmentSize() < params.getDerivedKeySize() + 7 + 16 + 2) {
         throw new GeneralSecurityException(StringTable.get(38943));
      }
   }

   public static void checkParams(AesGcmHkdfStreamingParams params) throws GeneralSecurityException {
      validateParams(params);
   }

   public static AesGcmHkdfStreamingKeyFormat createFormat(int keySize, HashType type, int derivedKeySize, int ciphertextSegmentSize) {
      return buildKeyFormat(keySize, type, derivedKeySize, ciphertextSegmentSize);
   }

   /**
    * Uses a 32-byte key, SHA256, a 32-byte derived key, 4096-byte segments and RAW output prefix.
    */
   public static final KeyTemplate defaultTemplate() {
      return createTemplate(32, HashType.SHA256, 32, 4096);
   }

   public static AesGcmHkdfStreamingKeyFormat buildKeyFormat(int keySize, HashType type, int derivedKeySize, int ciphertextSegmentSize) {
      AesGcmHkdfStreamingParams params = (AesGcmHkdfStreamingParams)AesGcmHkdfStreamingParams.newBuilder().G(ciphertextSegmentSize).H(derivedKeySize).I(type).a();
      return (AesGcmHkdfStreamingKeyFormat)AesGcmHkdfStreamingKeyFormat.newBuilder().G(keySize).H(params).a();
   }

   public static KeyTemplate createTemplate(int keySize, HashType type, int derivedKeySize, int ciphertextSegmentSize) {
      com.google.crypto.tink.shaded.protobuf.a_2 format = buildKeyFormat(keySize, type, derivedKeySize, ciphertextSegmentSize);
      // A throwaway manager is built only to read the identifier from c(). The template always
      // uses the RAW prefix.
      return KeyTemplate.a((new AesGcmHkdfStreamingKeyManager()).c(), format.toByteArray(), KeyTemplate.OutputPrefixType.RAW);
   }

   @Override
   public String c() {
      return StringTable.get(38945);
   }

   @Override
   public com.google.crypto.tink.b_2.a_2 e() {
      return new com.google.crypto.tink.b_2.a_2(AesGcmHkdfStreamingKeyFormat.class) {
         @Override
         public Object a(l0_2 format) {
            return createKey((AesGcmHkdfStreamingKeyFormat) format);
         }

         @Override
         public void e(l0_2 format) throws GeneralSecurityException {
            validateFormat((AesGcmHkdfStreamingKeyFormat) format);
         }

         public void validateFormat(AesGcmHkdfStreamingKeyFormat format) throws GeneralSecurityException {
            // The input key must be at least 16 bytes. The params are checked only after this
            // passes.
            if (format.getKeySize() < 16) {
               throw new GeneralSecurityException(StringTable.get(40081));
            } else {
               AesGcmHkdfStreamingKeyManager.checkParams(format.getParams());
            }
         }

         @Override
         public AesGcmHkdfStreamingKeyFormat d(ByteString byteString) throws InvalidProtocolBufferException {
            return AesGcmHkdfStreamingKeyFormat.parseFrom(byteString, p_2.b());
         }

         @Override
         public Map c() {
            Map result = new HashMap();
            // Offers four named formats: 16/16 and 32/32 key and derived sizes, each with
            // 4096-byte or 1048576-byte (1 MiB) segments, all RAW. Callers cannot modify the
            // returned map.
            result.put(StringTable.get(40077), new com.google.crypto.tink.b_2.a_2.a_3(AesGcmHkdfStreamingKeyManager.createFormat(16, HashType.SHA256, 16, 4096), KeyTemplate.OutputPrefixType.RAW));
            result.put(StringTable.get(40078), new com.google.crypto.tink.b_2.a_2.a_3(AesGcmHkdfStreamingKeyManager.createFormat(16, HashType.SHA256, 16, 1048576), KeyTemplate.OutputPrefixType.RAW));
            result.put(StringTable.get(40079), new com.google.crypto.tink.b_2.a_2.a_3(AesGcmHkdfStreamingKeyManager.createFormat(32, HashType.SHA256, 32, 4096), KeyTemplate.OutputPrefixType.RAW));
            result.put(StringTable.get(40080), new com.google.crypto.tink.b_2.a_2.a_3(AesGcmHkdfStreamingKeyManager.createFormat(32, HashType.SHA256, 32, 1048576), KeyTemplate.OutputPrefixType.RAW));
            return Collections.unmodifiableMap(result);
         }

         public AesGcmHkdfStreamingKey createKey(AesGcmHkdfStreamingKeyFormat format) {
            // The key bytes are freshly random, with length equal to the format's key size. The
            // version comes from version(), which validateKey later checks against.
            return (AesGcmHkdfStreamingKey)AesGcmHkdfStreamingKey.newBuilder().G(ByteString.copyFrom(RandomBytes.generate(format.getKeySize()))).H(format.getParams()).I(AesGcmHkdfStreamingKeyManager.this.version()).a();
         }
      };
   }

   @Override
   public KeyData.KeyMaterialType f() {
      return KeyData.KeyMaterialType.SYMMETRIC;
   }

   public int version() {
      return 0;
   }

   @Override
   public AesGcmHkdfStreamingKey g(ByteString byteString) throws InvalidProtocolBufferException {
      return AesGcmHkdfStreamingKey.parseFrom(byteString, p_2.b());
   }

   public void validateKey(AesGcmHkdfStreamingKey key) throws GeneralSecurityException {
      // The version is checked before the params, so a key with the wrong version fails even if
      // its params are valid.
      Validation.validateVersion(key.getVersion(), this.version());
      validateParams(key.getParams());
   }

   @Override
   public void i(l0_2 messageLite) throws GeneralSecurityException {
      this.validateKey((AesGcmHkdfStreamingKey)messageLite);
   }
}
