/*
 * Wraps key store and JCA calls for generating key pairs, encrypting and decrypting with a key
 * pair, and signing and verifying data. Keys are addressed by alias. generateKeyPair builds a spec
 * for the purpose and algorithm through getAlgorithmParameterSpec and returns only the public key.
 * encrypt, decrypt, signData and getPublicKey reopen the key store on each call and look the entry
 * up by alias. verifyData needs no key store, because it rebuilds the public key from Base64 X.509
 * bytes. Store types, provider names and fixed algorithm and certificate strings come from the
 * string table.
 */
package com.drateria.sdk.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

import ns.StringTable;

public class TransactionSigningHelper {
    private static String TAG;

    // Static string fields of this class are filled in from the string table.
    static {
        StringTable.load(TransactionSigningHelper.class, 701);
    }

    /**
     * Chooses which branch of getAlgorithmParameterSpec builds the key spec.
     */
    public enum KeyPurpse {
        SIGNING, ENCRYPT
    }

    public static boolean isInSecureHardware(KeyPair keyPair) {
        PrivateKey privateKey = keyPair.getPrivate();
        return isInSecureHardware(privateKey);
    }

    /**
     * Asks a KeyFactory for the key's KeyInfo and reports whether the key material lives in secure
     * hardware. Any lookup failure prints its stack trace and becomes an
     * UnsupportedOperationException.
     */
    public static boolean isInSecureHardware(PrivateKey privateKey) {
        try {
            KeyFactory factory = KeyFactory.getInstance(privateKey.getAlgorithm(), StringTable.get(13928));
            KeyInfo keyInfo;
            keyInfo = factory.getKeySpec(privateKey, KeyInfo.class);
            return keyInfo.isInsideSecureHardware();
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidKeySpecException e) {
            e.printStackTrace();
            throw new UnsupportedOperationException(StringTable.get(13929));
        }
    }

    public static byte[] decrypt(String alias, byte[] bytes) throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException, NoSuchPaddingException, InvalidKeyException, IOException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance(StringTable.get(13905));

        // The store must be loaded before getEntry, and null means no load parameters.
        keyStore.load(null);

        // getEntry returns null for an unknown alias, which makes the getPrivateKey call below
        // throw NullPointerException. An entry that is not a private key entry fails the cast.
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);

        Cipher output = Cipher.getInstance(StringTable.get(13906));

        output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());

        CipherInputStream cipherInputStream = new CipherInputStream(
                new ByteArrayInputStream(bytes), output);
        // CipherInputStream decrypts as bytes are read. Each byte is collected until read returns
        // -1, which also finishes the cipher, and then copied into a primitive array.
        ArrayList<Byte> values = new ArrayList<Byte>();
        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte)nextByte);
        }

        byte[] bytes_ = new byte[values.size()];
        for(int i = 0; i < bytes_.length; i++) {
            bytes_[i] = values.get(i).byteValue();
        }

        return bytes_;
    }

    /**
     * Encrypts with the public key from the alias's certificate, so no private-key access is
     * needed here; decrypt reverses it with the matching private key.
     */
    public static byte[] encrypt(String alias, byte[] bytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IOException, UnrecoverableEntryException, KeyStoreException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance(StringTable.get(13907));
        keyStore.load(null);

        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
        RSAPublicKey rsaPublicKey = (RSAPublicKey) privateKeyEntry.getCertificate().getPublicKey();

        Cipher input = Cipher.getInstance(StringTable.get(13908));
        input.init(Cipher.ENCRYPT_MODE, rsaPublicKey);

        ByteArrayOutputStream outputStream= new ByteArrayOutputStream();

        CipherOutputStream cipherOutputStream = new CipherOutputStream(
                outputStream, input);
        cipherOutputStream.write(bytes);
        // Closing runs the cipher's final step, so the last block reaches outputStream only here;
        // reading the array before close would miss it.
        cipherOutputStream.close();

        return outputStream.toByteArray();
    }

    /**
     * Generates a pair under alias with the provider named in the string table and returns only
     * the public half. Callers reach the private half only through alias-based methods such as
     * signData and decrypt. The spec is null when a SIGNING algorithm matches neither supported
     * name.
     */
    public static PublicKey generateKeyPair(String alias, KeyPurpse purpose, String algorithm, Context context) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        AlgorithmParameterSpec spec = getAlgorithmParameterSpec(alias, purpose, algorithm, context);

        KeyPairGenerator kpg;
        kpg = KeyPairGenerator.getInstance(algorithm, StringTable.get(13909));
        kpg.initialize(spec);
        KeyPair keyPair = null;

        keyPair = kpg.generateKeyPair();

        return keyPair.getPublic();
    }

    public static Pair<String, PublicKey> generateKeyPairForSigning(Context context, String algorithm) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        // A random UUID alias gives a fresh, unique entry per call, and the caller must keep the
        // returned alias to sign with it later.
        String alias = UUID.randomUUID().toString();
        PublicKey publicKey = generateKeyPair(alias, KeyPurpse.SIGNING, algorithm, context);
        return Pair.create(alias, publicKey);
    }

    public static PublicKey generateRSAKeyPairForEncryption(String alias, Context context) throws Exception {
        PublicKey publicKey = generateKeyPair(alias, KeyPurpse.ENCRYPT, StringTable.get(13910), context);
        return publicKey;
    }

    /**
     * Validity runs from now until ten years later. ENCRYPT accepts only one algorithm name and
     * throws UnsupportedOperationException for any other. SIGNING picks the certificate-bearing
     * spec for that same name or the elliptic-curve spec for a second name, and returns null for
     * anything else.
     */
    private static AlgorithmParameterSpec getAlgorithmParameterSpec(String alias, KeyPurpse purpose, String algorithm, Context context) {
        Calendar start = Calendar.getInstance();

        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 10);

        AlgorithmParameterSpec spec = null;

        if (purpose == KeyPurpse.ENCRYPT) {
            if (StringTable.get(13911).equals(algorithm)) {
                spec = getRSASpecForNewAndroid(alias, start, end);
            } else {
                throw new UnsupportedOperationException(StringTable.get(13912) + algorithm + StringTable.get(13913));
            }
        }

        if (purpose == KeyPurpse.SIGNING) {
            if (StringTable.get(13911).equals(algorithm)) {
                spec = getSpecForSigningWithRSA(alias, start, end);
            } else if (StringTable.get(13914).equals(algorithm)) {
                spec = getSpecForSigningWithEC(alias);
            }

        }

        return spec;
    }

    public static Set<String> getAvailableAlgorithms() {
        Set<String> result = new HashSet<String>();
        Provider[] providers = Security.getProviders();
        for (Provider provider : providers) {
            // Every service of every installed provider adds its algorithm name. The HashSet drops
            // names offered by several providers, and iteration order is unspecified.
            for (Provider.Service service : provider.getServices()) {
                result.add(service.getAlgorithm());
            }
        }
        return result;
    }

    public static String getAvailableAlgorithmsAsCommaSeparatedString() {
        StringBuilder str = new StringBuilder();

        Set<String> algorithms = getAvailableAlgorithms();
        algorithms.size();

        // The separator is added only when another name follows, so names A and B give A,
        // separator, B, with nothing trailing.
        for (Iterator<String> it = algorithms.iterator(); it.hasNext();) {
            String algorithm = it.next();
            str.append(algorithm);
            if (it.hasNext())
                str.append(StringTable.get(13915));
        }

        return str.toString();
    }

    public static PublicKey getPublicKey(String alias) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableEntryException {
        KeyStore keyStore = KeyStore.getInstance(StringTable.get(13916));
        keyStore.load(null);

        // The key comes from the certificate stored with the private key entry, and a missing
        // alias or a non-private entry fails as in decrypt.
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
        PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();

        return publicKey;
    }

    @SuppressLint("NewApi")
    private static AlgorithmParameterSpec getRSASpecForNewAndroid(String alias, Calendar start, Calendar end) {
        // Key for encrypt and decrypt, with a certificate subject built around the alias, a random
        // 256-bit serial, the given validity window and a single encryption padding.
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setCertificateSubject(new X500Principal(StringTable.get(13917) + alias + StringTable.get(13918)))
                .setCertificateSerialNumber(new BigInteger(256, new SecureRandom()))
                .setCertificateNotBefore(start.getTime()).setCertificateNotAfter(end.getTime())
                .setEncryptionPaddings(StringTable.get(13919))
                .build();

        return spec;
    }

    @SuppressLint("NewApi")
    private static AlgorithmParameterSpec getSpecForSigningOnOldAndroid(String alias, Calendar start, Calendar end, Context context) {
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSubject(new X500Principal(StringTable.get(13920) + alias))
                .setSerialNumber(new BigInteger(256, new SecureRandom()))
                .setStartDate(start.getTime()).setEndDate(end.getTime())
                .build();

        return spec;
    }

    @SuppressLint("NewApi")
    private static AlgorithmParameterSpec getSpecForSigningWithEC(String alias) {
        // Signing-only elliptic-curve key on the curve named in the string table, permitting three
        // digests. Unlike the other specs, it sets no certificate subject, serial or dates.
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(new ECGenParameterSpec(StringTable.get(13921)))
                .setDigests(StringTable.get(13924),
                        StringTable.get(13922),
                        StringTable.get(13923))
                .build();
        return spec;
    }

    @SuppressLint("NewApi")
    private static AlgorithmParameterSpec getSpecForSigningWithRSA(String alias, Calendar start, Calendar end) {
        // Signing-only key permitting one digest and one signature padding, with a subject, a
        // random 256-bit serial and the validity window set on its certificate.
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_SIGN)
                .setCertificateSubject(new X500Principal(StringTable.get(13925) + alias))
                .setDigests(StringTable.get(13926))
                .setSignaturePaddings(StringTable.get(13927))
                .setCertificateSerialNumber(new BigInteger(256, new SecureRandom()))
                .setCertificateNotBefore(start.getTime()).setCertificateNotAfter(end.getTime())
                .build();

        return spec;
    }

    public static byte[] signData(String keyAlias, byte[] data, String algorithm) throws KeyStoreException, UnrecoverableEntryException, NoSuchAlgorithmException, InvalidKeyException, SignatureException, IOException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance(StringTable.get(13930));
        keyStore.load(null);
        KeyStore.Entry keyEntry = keyStore.getEntry(keyAlias, null);

        // A missing alias, or an entry that holds no private key such as a secret key entry,
        // yields null instead of an exception, so callers must check the result.
        if (keyEntry == null) {
            return null;
        }

        if (!(keyEntry instanceof KeyStore.PrivateKeyEntry)) {
            return null;
        }

        // The caller's algorithm must suit the key type; for example, an EC key needs an ECDSA
        // algorithm, or initSign throws InvalidKeyException.
        Signature s = Signature.getInstance(algorithm);
        s.initSign(((KeyStore.PrivateKeyEntry) keyEntry).getPrivateKey());
        s.update(data);
        byte[] signature = s.sign();

        return signature;
    }

    public static boolean verifyData(String base64PublicKeyX509, String message, String base64Signature, String algorithm) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableEntryException, InvalidKeyException, SignatureException {
        // getBytes uses the platform default charset, so the message must encode to the same bytes
        // that were signed.
        byte[] data = message.getBytes();

        // A null signature counts as not verified.
        if (base64Signature == null) {
            return false;
        }

        byte[] signature;
        byte[] x509PublicKey;
        // Malformed Base64 in either argument becomes an Error, not an exception, so catch blocks
        // for Exception will not see it.
        try {
            signature = Base64.decode(base64Signature, Base64.DEFAULT);
            x509PublicKey = Base64.decode(base64PublicKeyX509, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new Error(StringTable.get(13936));
        }

        //Set algorithm:
        Signature s = Signature.getInstance(algorithm);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(x509PublicKey);

        KeyFactory keyFactory;
        // The key factory type is the first of two table names that the algorithm string contains,
        // checked in order. An algorithm containing neither throws UnsupportedOperationException.
        if (algorithm.contains(StringTable.get(13932))) {
            keyFactory = KeyFactory.getInstance(StringTable.get(13932));
        } else if (algorithm.contains(StringTable.get(13933))) {
            keyFactory = KeyFactory.getInstance(StringTable.get(13933));
        } else {
            throw new UnsupportedOperationException(StringTable.get(13934) + algorithm + StringTable.get(13935));
        }

        PublicKey publicKey;
        try {
            // Key bytes the factory cannot parse give false rather than an exception.
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (InvalidKeySpecException e) {
            return false;
        }

        s.initVerify(publicKey);
        s.update(data);
        boolean verifies = s.verify(signature);

        return verifies;
    }
}
