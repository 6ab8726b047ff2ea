/*
 * Creates or finds named keys in a key store whose type and provider come from the string table,
 * with one path for symmetric key specs on API 23 and above and one for key pair specs on API 18
 * and above. Each getOrCreate overload asks keyExists whether the spec's alias is present,
 * generates a key under that alias only when it is absent, and returns the alias rather than the
 * key, so callers read the key from the key store themselves. The create...Spec methods build
 * specs for getOrCreate, and only the symmetric path runs validate first.
 */
package com.drateria.sdk.security;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.KeyGenerator;
import javax.security.auth.x500.X500Principal;

import ns.StringTable;

public class MasterKeys {

    private static final String ANDROID_KEY_STORE = null;
    private static final int KEY_SIZE = 0;

    static {
        StringTable.initialize(MasterKeys.class, 784);
    }

    //callable for API levels 23 and above
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void generateKey(@NonNull KeyGenParameterSpec keyGenParameterSpec) throws
            GeneralSecurityException {
        // The key is generated inside the provider named by the second argument, which stores it
        // under the spec's alias; the returned key object is dropped because callers look it up by
        // alias.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(

                StringTable.get(30452), StringTable.get(30453));

        keyGenerator.init(keyGenParameterSpec);

        keyGenerator.generateKey();
    }

    //callable for API levels 23 and above
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static String getOrCreate(KeyGenParameterSpec keyGenParameterSpec)
            throws GeneralSecurityException, IOException {
        // Validation runs before the existence check, so a spec that breaks a rule throws even
        // when a key already sits under its alias.
        MasterKeys.validate(keyGenParameterSpec);

        // An existing key is kept as it is, even if it was made with other parameters than this
        // spec; two calls with the same alias generate only once.
        if (!keyExists(
                keyGenParameterSpec.getKeystoreAlias()
        )) {
            MasterKeys.generateKey(keyGenParameterSpec);
        }
        return keyGenParameterSpec.getKeystoreAlias();
    }


    //callable for API levels 18 and above
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void generateKey(@NonNull KeyPairGeneratorSpec keyGenParameterSpec) throws
            InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException {
        KeyPairGenerator keyGenerator = KeyPairGenerator.getInstance(

                StringTable.get(30450),

                StringTable.get(30451));

        keyGenerator.initialize(keyGenParameterSpec);

        keyGenerator.generateKeyPair();
    }

    //callable for API levels 18 and above
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getOrCreate(KeyPairGeneratorSpec keyGenParameterSpec) throws
            GeneralSecurityException,
            IOException {

        // Unlike the symmetric overload, this path checks nothing in the spec before generating.
        if (!keyExists(keyGenParameterSpec.getKeystoreAlias())) {
            MasterKeys.generateKey(keyGenParameterSpec);
        }
        return keyGenParameterSpec.getKeystoreAlias();
    }

    /**
     * Throwing here stops instantiation even through reflection, since every other member is
     * static.
     */
    private MasterKeys() {
        throw new UnsupportedOperationException(

                StringTable.get(30446));
    }

    // callable on API >= 23
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static KeyGenParameterSpec createAESGCMSpec(
            @NonNull String keyAlias) {
        // Key size 256 and the encrypt-plus-decrypt purposes are the values validate requires.
        return new KeyGenParameterSpec.Builder(keyAlias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(

                        StringTable.get(30447))
                .setEncryptionPaddings(

                        StringTable.get(30448))
                .setKeySize(256)
                .build();
    }
    // can be used for API >= 18

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static KeyPairGeneratorSpec createRSAMasterKeySpec(Context context,
                                                              @NonNull String keyAlias) {
        // Validity starts now and ends 30 years on, so a key made in year Y expires in year Y+30.
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 30);
        // Every key gets serial number 1, and its subject is a table prefix followed by the alias,
        // so an alias that yields a malformed X.500 name makes the X500Principal constructor throw
        // IllegalArgumentException.
        return new KeyPairGeneratorSpec.Builder(context)
                .setAlias(keyAlias)
                .setSerialNumber(BigInteger.ONE)
                .setSubject(new

                        X500Principal(

                        StringTable.get(30449)
                                + keyAlias))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())

                .build();
    }

    private static boolean keyExists(@NonNull String keyAlias)
            throws GeneralSecurityException, IOException {
        // A fresh KeyStore is created and loaded on each call, so nothing is cached between
        // checks.
        KeyStore keyStore = KeyStore.getInstance(StringTable.get(30454));

        // The key store must be loaded before containsAlias can be called; loading with null
        // passes no stream.
        keyStore.load(null);

        return keyStore.containsAlias(keyAlias);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void validate(KeyGenParameterSpec spec) {
        // Each failed check throws IllegalArgumentException with a table message plus the
        // offending value; for example a 128-bit spec fails here with 128 appended.
        if (spec.getKeySize() != 256) {
            throw new IllegalArgumentException((

                    StringTable.get(30461) + spec.getKeySize()));
        }
        // Block modes must be exactly a one-element array equal to the table entry; an extra mode
        // also fails.
        if (!Arrays.equals(spec.getBlockModes(), new String[]{

                StringTable.get(30455)})) {
            throw new IllegalArgumentException((

                    StringTable.get(30460) + Arrays.toString(spec.getBlockModes())));
        }
        // Purposes must equal encrypt OR decrypt exactly; encrypt alone, or an added purpose such
        // as sign, fails.
        if (spec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
            throw new IllegalArgumentException((

                    StringTable.get(30459) + spec.getPurposes()));
        }
        // Paddings follow the same exact one-element rule as block modes.
        if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{

                StringTable.get(30456)})) {
            throw new IllegalArgumentException((

                    StringTable.get(30458) + Arrays.toString(spec.getEncryptionPaddings())));
        }
        if (spec.isUserAuthenticationRequired()) {
            // When user authentication is required, durations below one second are rejected, which
            // includes the per-use setting of -1.
            if (spec.getUserAuthenticationValidityDurationSeconds() < 1) {
                throw new IllegalArgumentException((

                        StringTable.get(30457)));
            }
        }
    }
}
