/*
 * Checks two Tink key managers through the library's registry. The AES-SIV test registers its
 * managers, makes a keyset from a template and drives the wrapped Primitive. It checks the
 * ciphertext length, that the output repeats, the round trip, and that altered ciphertext, changed
 * associated data and a template of another key size are refused. The streaming test registers its
 * manager alone, makes bare key data and shows that opening an encrypting stream throws.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.proto.KeyData;

import crypto.streaming.aesgcm.AesGcmHkdfStreamingKeyManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import primitive.StreamingPrimitive;
import primitives.Primitive;

@RunWith(RobolectricTestRunner.class)
public class TinkKeyManagersTest {

    /**
     * Twelve UTF-8 bytes, so the expected ciphertext length below is 5 + 16 + 12 = 33.
     */
    private static final byte[] PLAIN = "account 0042".getBytes(StandardCharsets.UTF_8);
    private static final byte[] AD = "header".getBytes(StandardCharsets.UTF_8);

    @Test
    public void aesSivKeysetEncryptsAndDecryptsThroughTheWrapper() throws Exception {
        // Must come before generateNew, which looks up the template's key type in the registry and
        // fails if no manager is there.
        AesSivRegistration.registerAll();
        KeysetHandle handle = KeysetHandle.generateNew(AesSivKeyManager.aes64SivTemplate());
        Primitive cipher = handle.getPrimitive(Primitive.class);

        byte[] ciphertext = cipher.encrypt(PLAIN, AD);
        // TINK prefix (5 bytes) + SIV (16 bytes) + the plaintext's length; deterministic.
        assertEquals(5 + 16 + PLAIN.length, ciphertext.length);
        assertArrayEquals(ciphertext, cipher.encrypt(PLAIN, AD));
        assertArrayEquals(PLAIN, cipher.decrypt(ciphertext, AD));

        byte[] tampered = ciphertext.clone();
        // Flips the lowest bit of the last byte, which lies past the prefix and SIV in the
        // encrypted body, so the SIV check on decryption fails.
        tampered[tampered.length - 1] ^= 1;
        assertThrows(GeneralSecurityException.class, () -> cipher.decrypt(tampered, AD));
        // The intact ciphertext must also fail when given empty associated data instead of AD,
        // because the associated data enters the SIV.
        assertThrows(GeneralSecurityException.class, () -> cipher.decrypt(ciphertext, new byte[0]));
        // A key of another size is refused when a key is made from its template.
        assertThrows(GeneralSecurityException.class, () -> KeysetHandle.generateNew(
                AesSivKeyManager.createKeyTemplate(32, com.google.crypto.tink.KeyTemplate.OutputPrefixType.RAW)));
    }

    @Test
    public void aesGcmHkdfStreamingKeyIsMadeButItsHkdfNameIsAHiddenString() throws Exception {
        // The true flag lets the registry make new keys from this manager's templates, which the
        // newKeyData call below needs.
        Registry.registerKeyManager(new AesGcmHkdfStreamingKeyManager(), true);
        KeyData keyData = Registry.newKeyData(AesGcmHkdfStreamingKeyManager.defaultTemplate());
        assertEquals(KeyData.KeyMaterialType.SYMMETRIC, keyData.getKeyMaterialType());
        StreamingPrimitive streaming = Registry.getPrimitive(keyData, StreamingPrimitive.class);
        // The HKDF hash name comes from HashNames, a hidden string: the JCA has no MAC of that
        // name, so encryption stops when the first segment key is derived.
        assertThrows(NoSuchAlgorithmException.class,
                () -> streaming.newEncryptingStream(new ByteArrayOutputStream(), AD));
    }
}
