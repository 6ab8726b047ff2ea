/*
 * Encrypts and decrypts strings with a key pair held in a platform KeyStore under one fixed alias,
 * using cipher, provider and keystore names from the string table. ensureKeyPair creates the pair
 * on demand, and only when hasKeyPair finds no key under that alias; it must run before encrypt or
 * decrypt, because the key getters throw when the pair is absent. encrypt cuts the UTF bytes into
 * chunks and Base64-encodes the joined cipher blocks. decrypt reverses this in fixed cipher-block
 * steps. Each key access loads a fresh KeyStore instance, and all failures are reported as
 * SecureStorageException with an error code.
 */
package com.zenvonix.faceoff.fingerprint.SecureStorage;

import android.security.KeyPairGeneratorSpec;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvonix.faceoff.fingerprint.R;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import ns.StringTable;

final class KeystoreCrypto
{
    /**
     * Decodes the Base64 text, decrypts it 256 bytes at a time with the private key and joins the
     * plaintext blocks; the last block takes whatever is left. Example: 768 cipher bytes take
     * three doFinal calls of 256 bytes each. Any failure is reported as CRYPTO_EXCEPTION.
     */
    @NonNull
    public static String decrypt(@NonNull String encryptedText) throws SecureStorageException
    {
        try
        {
            Cipher cipher = Cipher.getInstance(StringTable.get(1855), StringTable.get(1856));

            byte[] encrypted;
            PrivateKey privateKey = getPrivateKey2();
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            encrypted = Base64.decode(encryptedText, Base64.DEFAULT);
            int start = 0;
            int blockSize = 256;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while (start < encrypted.length)
            {
                if (encrypted.length - start < blockSize)
                {
                    blockSize = encrypted.length - start;
                }

                // doFinal returns the cipher to its initialized state, so one init serves every
                // block.
                byte[] decryptedBlock = cipher.doFinal(encrypted, start, blockSize);
                bos.write(decryptedBlock);
                start += blockSize;
            }
            byte[] decrypted = bos.toByteArray();
            return new String(decrypted, 0, decrypted.length, StringTable.get(1857));
        }
        catch (Exception e)
        {
            throw new SecureStorageException(e.getMessage(), e, SecureStorageException.ErrorCode.CRYPTO_EXCEPTION);
        }
    }

    /**
     * Splits the plaintext bytes into 245-byte chunks, encrypts each with the public key, then
     * concatenates and Base64-encodes the result. Example: 600 bytes are encrypted as chunks of
     * 245, 245 and 110 bytes. decrypt reads the output back in 256-byte steps, so each encrypted
     * chunk must come out at exactly 256 bytes. Failures are reported as KEYSTORE_EXCEPTION.
     */
    @Nullable
    public static String encrypt(@NonNull String plainText) throws SecureStorageException
    {
        try
        {
            Cipher cipher = Cipher.getInstance(StringTable.get(1862), StringTable.get(1863));
            PublicKey publicKey = getPublicKey2();
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int start = 0;
            int blockSize = 245;

            byte[] plainBytes = plainText.getBytes();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while (start < plainBytes.length)
            {
                if (plainBytes.length - start < blockSize)
                {
                    blockSize = plainBytes.length - start;
                }

                byte[] decryptedBlock = cipher.doFinal(plainBytes, start, blockSize);
                bos.write(decryptedBlock);
                start += blockSize;
            }
            return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        }
        catch (Exception e)
        {
            throw new SecureStorageException(e.getMessage(), e, SecureStorageException.ErrorCode.KEYSTORE_EXCEPTION);
        }
    }

    private static void createKeyPair() throws SecureStorageException
    {
        try
        {
            if (isRtlLayout())
            {
                // This changes the default locale for the whole process, and the change stays in
                // effect after this method returns.
                Locale.setDefault(Locale.US);
            }

            Calendar notBefore = Calendar.getInstance();
            Calendar notAfter = Calendar.getInstance();
            // The certificate is valid from now until 99 years from now.
            notAfter.add(Calendar.YEAR, 99);
            KeyPairGeneratorSpec spec;

            // The alias is the same string-table entry that hasKeyPair and both key getters look
            // up. The certificate serial number is the constant 10.
            spec = new KeyPairGeneratorSpec.Builder(SecureStorageProvider.contextRef.get())
                    .setAlias(StringTable.get(1858))
                    .setSubject(new X500Principal(StringTable.get(1859)))
                    .setSerialNumber(BigInteger.TEN)
                    .setStartDate(notBefore.getTime())
                    .setEndDate(notAfter.getTime()).build();

            KeyPairGenerator keyGen = KeyPairGenerator.getInstance(StringTable.get(1860), StringTable.get(1861));
            keyGen.initialize(spec);
            // The returned pair is not kept, because the generator stores it in the keystore under
            // the alias.
            keyGen.generateKeyPair();
        }
        catch (Exception exception)
        {
            throw new SecureStorageException(exception.getMessage(), exception, SecureStorageException.ErrorCode.KEYSTORE_EXCEPTION);
        }
    }

    public static void ensureKeyPair() throws SecureStorageException
    {
        if (!hasKeyPair())
        {
            createKeyPair();
        }
    }

    @NonNull
    private static KeyStore loadKeyStore() throws SecureStorageException
    {
        try
        {
            // load(null) initializes a keystore that needs no input stream. Each call returns a
            // newly loaded instance.
            KeyStore ks = KeyStore.getInstance(StringTable.get(1864));

            ks.load(null);
            return ks;
        }
        catch (Exception exception)
        {
            throw new SecureStorageException(exception.getMessage(), exception, SecureStorageException.ErrorCode.KEYSTORE_EXCEPTION);
        }
    }

    @Nullable
    private static PrivateKey getPrivateKey2() throws SecureStorageException
    {
        try
        {
            // hasKeyPair loads the keystore once and this branch loads it again, so each key
            // lookup costs two loads.
            if (hasKeyPair())
            {
                KeyStore ks = loadKeyStore();

                // The cast assumes the alias holds a private-key entry. Any other entry type
                // raises ClassCastException, which the catch below reports as KEYSTORE_EXCEPTION.
                return ((KeyStore.PrivateKeyEntry) ks.getEntry(StringTable.get(1858), null)).getPrivateKey();
            }
            else
            {
                throw new SecureStorageException(SecureStorageProvider.contextRef.get().getString(R.string.message_keypair_does_not_exist), null,
                        SecureStorageException.ErrorCode.INTERNAL_LIBRARY_EXCEPTION);
            }
        }
        catch (Exception exception)
        {
            throw new SecureStorageException(exception.getMessage(), exception, SecureStorageException.ErrorCode.KEYSTORE_EXCEPTION);
        }
    }

    @Nullable
    private static PublicKey getPublicKey2() throws SecureStorageException
    {
        try
        {
            if (hasKeyPair())
            {
                KeyStore ks = loadKeyStore();

                // The public key is taken from the certificate stored with the private-key entry
                // under the same alias.
                return ((KeyStore.PrivateKeyEntry) ks.getEntry(StringTable.get(1858), null)).getCertificate().getPublicKey();
            }
            else
            {
                throw new SecureStorageException(SecureStorageProvider.contextRef.get().getString(R.string.message_keypair_does_not_exist), null,
                        SecureStorageException.ErrorCode.INTERNAL_LIBRARY_EXCEPTION);
            }
        }
        catch (Exception exception)
        {
            throw new SecureStorageException(exception.getMessage(), exception, SecureStorageException.ErrorCode.KEYSTORE_EXCEPTION);
        }
    }

    private static boolean isRtlLayout()
    {
        // Needs contextRef to be set by SecureStorageProvider.onCreate and its context still
        // reachable.
        return SecureStorageProvider.contextRef.get().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean hasKeyPair() throws SecureStorageException
    {
        try
        {
            KeyStore ks = loadKeyStore();
            // Presence means a non-null key under the alias, looked up with a null password.
            return ks.getKey(StringTable.get(1858), null) != null;
        }
        catch (Exception exception)
        {
            throw new SecureStorageException(exception.getMessage(), exception, SecureStorageException.ErrorCode.KEYSTORE_EXCEPTION);
        }
    }
}
