/*
 * Ties the Android fingerprint sensor to a keystore key so a Cordova plugin can store a hash
 * behind a fingerprint prompt and check it later. saveCertification writes flags to preferences
 * and hashes the credentials, device id and enrolled fingerprint ids, then save and
 * showFingerprintDialog prepare the shared cipher in encrypt mode. Once the dialog reports
 * success, onAuthenticated encrypts the pending value and stores the ciphertext and IV in activity
 * preferences, under keys ending in mKeyID. popupTouchIdForVerify runs the same path in decrypt
 * mode, rebuilding the IV and decrypting in onAuthenticated. Callback, keystore, cipher, key id
 * and result are static and shared, so setCallbackContext must run before any method that reports
 * a result.
 */
package org.apache.cordova.touchid;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import ns.StringTable;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

/**
 * The fingerprint authentication: save and verify a user secure password.
 */

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuth {
    private static final String TAG = null;

    /**
     * Every success or error in this class is reported through this one static context, so all
     * instances share it and the last setCallbackContext call wins.
     */
    private static CallbackContext mCallbackContext;
    /**
     * Set once by the constructor; getSecretKey, createKey and removePermanentlyInvalidatedKey all
     * read and write the same store.
     */
    private static KeyStore mKeyStore;
    private static KeyGenerator mKeyGenerator;
    /**
     * One cipher instance serves the whole flow: initCipher initializes it on the UI thread, the
     * dialog gets it through getCipher, and onAuthenticated calls doFinal on it.
     */
    private static Cipher mCipher;

    /**
     * Suffix for the preference keys of the stored ciphertext and IV; save and verify set it
     * before the dialog opens, and initCipher and onAuthenticated read it afterwards.
     */
    private static String mKeyID;
    private static final String mClientId = null;

    /**
     * Holds the value waiting to be encrypted between save and the fingerprint callback;
     * onAuthenticated resets it after storing the ciphertext.
     */
    private String mToEncrypt;

    private final CordovaInterface cordova;
    /**
     * The cipher mode of the most recent dialog; onAuthenticated branches on it, and before any
     * dialog its default of zero matches neither Cipher.ENCRYPT_MODE nor Cipher.DECRYPT_MODE.
     */
    private int mCurrentMode;
    /**
     * Created on the UI thread by showFingerprintDialog; cancelAuth dismisses it if one exists.
     */
    private FingerprintAuthenticationDialogFragment mFragment;
    /**
     * Holds the enable flags and stored credential strings read by checkTouchIdStatus,
     * touchIdUsername and touchIdpassword.
     */
    private final ObscuredSharedPreferences preferences;
    /**
     * Used to look up string resources by name in save and popupTouchIdForVerify.
     */
    public static String packageName;

    /**
     * Both filled by the constructor; checkTouchIdStatus refreshes only mHasRegisteredFinger, so
     * mHasFeatureEnabled keeps its construction-time value.
     */
    private boolean mHasRegisteredFinger = false,
            mHasFeatureEnabled = false;

    /**
     * Replaced before each send; the static getter and setter let the UI-thread runnable report
     * failures through it.
     */
    private static PluginResult mPluginResult;
    private static final String
            DIALOG_FRAGMENT_TAG = null,
            ANDROID_KEY_STORE = null;

    static {
        // Runs before the constructor and before any static method, so every StringTable.get in
        // this class sees an initialized table.
        StringTable.init(FingerprintAuth.class, 880);
    }

    /**
     * Reads the sensor state, then obtains the key generator, keystore and cipher; the key itself
     * is created lazily by save. A missing fingerprint service or a denied permission becomes
     * FingerprintUninitializedException, and provider or algorithm failures become
     * RuntimeException.
     */
    public FingerprintAuth(CordovaInterface cordova, ObscuredSharedPreferences preferences) throws FingerprintUninitializedException {
        // The same string names the key generator's provider and the keystore type, so a key
        // generated in createKey ends up in the store that getSecretKey reads.
        final String keyStoreType = StringTable.get(42152);

        this.cordova = cordova;
        this.preferences = preferences;


        packageName = cordova.getActivity().getApplicationContext().getPackageName();


        mPluginResult = new PluginResult(PluginResult.Status.NO_RESULT);

        // getSystemService can return null on devices without the fingerprint service; the
        // NullPointerException catch below covers that case.
        FingerprintManager fingerprintManager = cordova.getContext().getSystemService(FingerprintManager.class);

        try {
            // determine if there is a fingerprint reader on this device and
            // at least one fingerprint is accessible in system settings
            mHasFeatureEnabled = fingerprintManager.isHardwareDetected();
            mHasRegisteredFinger = fingerprintManager.hasEnrolledFingerprints();
        } catch (NullPointerException | SecurityException e) {
            // Only the message and cause of the caught exception are carried over, not the
            // exception itself.
            throw new FingerprintUninitializedException(e.getMessage(), e.getCause());
        }


        // Create Key
        try {
            mKeyGenerator = KeyGenerator.getInstance(StringTable.get(42153), keyStoreType);
            mKeyStore = KeyStore.getInstance(keyStoreType);
        } catch (NoSuchProviderException | NoSuchAlgorithmException e) {

            throw new RuntimeException(StringTable.get(42157), e);
        } catch (KeyStoreException e) {

            throw new RuntimeException(StringTable.get(42156), e);
        }

        // Create Cipher
        try {
            // The transformation has to agree with the block mode and padding the key is
            // restricted to in createKey, otherwise the keystore rejects cipher initialization.
            mCipher = Cipher.getInstance(StringTable.get(42154));
        } catch (NoSuchPaddingException | NoSuchAlgorithmException e) {
            throw new RuntimeException(StringTable.get(42155), e);
        }
    }

    /**
     * Generates the secret key under the alias getSecretKey reads, for encryption and decryption
     * only after user authentication; returns true only when generateKey returns normally.
     */
    private static boolean createKey() {
        boolean isCreated = false;
        final String ERROR_MESSAGE_PREFIX = StringTable.get(42158);

        try {
            // A keystore must be loaded before its entries are touched, and load(null) is how the
            // Android keystore is opened.
            mKeyStore.load(null);
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the KeyGenParameterSpec.Builder
            KeyGenParameterSpec.Builder builder =
                    new KeyGenParameterSpec.Builder(StringTable.get(42159),
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);

            // Requiring user authentication is why the cipher only works after it is unlocked
            // through the CryptoObject passed to the fingerprint dialog.
            builder.setBlockModes(StringTable.get(42160))
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(StringTable.get(42161));

            mKeyGenerator.init(builder.build());
            mKeyGenerator.generateKey();

            isCreated = true;
        } catch (NoSuchAlgorithmException e) {
            // Each caught failure leaves isCreated false, so save falls through to its no-key
            // error.
            new StringBuilder().append(ERROR_MESSAGE_PREFIX).append(StringTable.get(42165));
        } catch (InvalidAlgorithmParameterException e) {
            new StringBuilder().append(ERROR_MESSAGE_PREFIX).append(StringTable.get(42164));
        } catch (CertificateException e) {
            new StringBuilder().append(ERROR_MESSAGE_PREFIX).append(StringTable.get(42163));
        } catch (IOException e) {
            new StringBuilder().append(ERROR_MESSAGE_PREFIX).append(StringTable.get(42162));
        }

        return isCreated;
    }

    /**
     * These static accessors let the anonymous Runnable in showFingerprintDialog reach instance
     * state and the private initCipher.
     */
    public static CordovaInterface getCordova(FingerprintAuth fingerprintAuth) {
        return fingerprintAuth.cordova;
    }

    public static FingerprintAuthenticationDialogFragment getFragment(FingerprintAuth fingerprintAuth) {
        return fingerprintAuth.mFragment;
    }

    public static void setFragment(FingerprintAuth fingerprintAuth, FingerprintAuthenticationDialogFragment f) {
        fingerprintAuth.mFragment = f;
    }

    public static boolean tryInitCipher(FingerprintAuth fingerprintAuth, int mode) {
        return fingerprintAuth.initCipher(mode);
    }

    public static CallbackContext getCallbackContext() {
        return mCallbackContext;
    }

    public static Cipher getCipher() {
        return mCipher;
    }

    /**
     * Builds a fingerprint of the enrolled set: each non-null identifier is appended and followed
     * by the 42169 separator, and the joined string is hashed. For two enrolled items with ids a
     * and b, the input to getHash is a, separator, b, separator. Enrolling or removing a finger
     * changes the hash, so data hashed by saveCertification no longer matches the value rebuilt in
     * onAuthenticated. A null list or any reflective failure returns the fixed 42171 string.
     */
    private String getFingerprintIdsHash() {
        try {
            StringBuilder fingerprintIds = new StringBuilder();
            Class fingerprintManager = FingerprintManager.class;
            // The list of enrolled fingerprints is fetched reflectively by method name rather than
            // through a direct call.
            Method getEnrolledFingerprints = fingerprintManager.getDeclaredMethod(StringTable.get(42166));
            Object enrolledFingerprints = getEnrolledFingerprints.invoke(cordova.getContext().getSystemService(FingerprintManager.class));
            if (enrolledFingerprints != null) {
                Class fingerprint = Class.forName(StringTable.get(42167));
                int enrolledCount = ((List<?>) enrolledFingerprints).size();
                for (int x = 0; x < enrolledCount; x++) {
                    Object item = ((List<?>) enrolledFingerprints).get(x);
                    if (item != null) {
                        // The identifier getter is looked up again for each item and applied only
                        // to non-null entries.
                        Method getIdentifier = fingerprint.getDeclaredMethod(StringTable.get(42168));
                        Object identifier = getIdentifier.invoke(item);
                        fingerprintIds.append(identifier);
                        fingerprintIds.append(StringTable.get(42169));
                    }
                }
                new StringBuilder().append(StringTable.get(42170)).append(fingerprintIds.toString());
                // An empty list still reaches this line and hashes an empty id string.
                return getHash(fingerprintIds.toString());
            }

        } catch (Exception ex) {
            // Any exception, including a reflective lookup failure, ends at the fallback return
            // below.
            ex.getMessage();
        }
        return StringTable.get(42171);
    }

    /**
     * Digests the default-charset bytes of the input with the algorithm named by 42172 and returns
     * lowercase hex, two characters per byte; NoSuchAlgorithmException goes to the caller.
     */
    private String getHash(String strHashFrom) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(StringTable.get(42172));
        byte[] thedigest = md.digest(strHashFrom.getBytes());

        // hex-encode the digest
        StringBuilder stringBuilder = new StringBuilder();
        for (int x = 0; x < thedigest.length; x++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading one, keeping
            // zero padding: 0x0A gives 266, which is 10a, which becomes 0a, while -1 masks to 255,
            // giving 1ff and then ff.
            stringBuilder.append(Integer.toString((thedigest[x] & 0xff) + 0x100, 16).substring(1));
        }

        return stringBuilder.toString();
    }

    /**
     * Reads a Settings.Secure value that becomes part of the hashed data and of getAuth; a null
     * result is concatenated there as the text null.
     */
    private String getIdfv() {
        return Settings.Secure.getString(cordova.getActivity().getContentResolver(), StringTable.get(42173));
    }

    /**
     * Returns the key stored under the 42159 alias, or null when no entry exists or any caught
     * keystore error occurs; callers treat null as no key.
     */
    private SecretKey getSecretKey() {
        final String ERROR_MESSAGE_PREFIX = StringTable.get(42174);

        SecretKey key = null;

        try {
            mKeyStore.load(null);
            key = (SecretKey) mKeyStore.getKey(StringTable.get(42159), null);
        } catch (KeyStoreException e) {
            new StringBuilder().append(ERROR_MESSAGE_PREFIX).append(StringTable.get(42180));
        } catch (CertificateException e) {
            new StringBuilder().append(ERROR_MESSAGE_PREFIX).append(StringTable.get(42179));
        } catch (UnrecoverableKeyException e) {
            new StringBuilder().append(ERROR_MESSAGE_PREFIX).append(StringTable.get(42178));
        } catch (IOException e) {
            new StringBuilder().append(ERROR_MESSAGE_PREFIX).append(StringTable.get(42177));
        } catch (NoSuchAlgorithmException e) {
            new StringBuilder().append(ERROR_MESSAGE_PREFIX).append(StringTable.get(42176));
        }

        return key;
    }

    public static PluginResult getPluginResult() {
        return mPluginResult;
    }

    public static void setPluginResult(PluginResult pluginResult) {
        mPluginResult = pluginResult;
    }

    /**
     * Prepares mCipher for the dialog and returns true only when init completes. In encrypt mode
     * the cipher picks its own IV, which onAuthenticated stores. In decrypt mode the IV is rebuilt
     * from the value stored for the current mKeyID.
     */
    private boolean initCipher(int mode) {
        boolean mInit = false;


        final String ERROR_MESSAGE_PREFIX = StringTable.get(42181);
        try {
            SecretKey key = getSecretKey();

            if (mode == Cipher.ENCRYPT_MODE) {

                SecureRandom sr = new SecureRandom();
                sr.nextBytes(new byte[16]);
                // Without an explicit IV the cipher generates one, read back later through getIV
                // in onAuthenticated.
                mCipher.init(mode, key);
            } else {
                SharedPreferences sharedPref = cordova.getActivity().getPreferences(Context.MODE_PRIVATE);

                // Base64 decoding of the stored IV; when none is stored for this id, the 42183
                // default is decoded instead.
                byte[] encryptionIv = Base64.decode(sharedPref.getString(StringTable.get(42182) + mKeyID, StringTable.get(42183)), Base64.DEFAULT);

                mCipher.init(mode, key, new IvParameterSpec(encryptionIv));
            }

            mInit = true;
        } catch (KeyPermanentlyInvalidatedException e) {
            mInit = false;
            removePermanentlyInvalidatedKey();
        } catch (InvalidKeyException e) {
            new StringBuilder().append(ERROR_MESSAGE_PREFIX).append(StringTable.get(42185));
        } catch (InvalidAlgorithmParameterException e) {
            new StringBuilder().append(ERROR_MESSAGE_PREFIX).append(StringTable.get(42184));
            e.printStackTrace();
        }
        return mInit;
    }

    /**
     * Re-queries the sensor on every call, unlike the constructor's cached flags; it needs both
     * hardware and at least one enrolled finger, and a missing service or denied permission yields
     * false.
     */
    private boolean isFingerprintAuthAvailable() {
        boolean result = false;

        FingerprintManager fingerprintManager = null;

        try {
            fingerprintManager = cordova.getContext().getSystemService(FingerprintManager.class);

            // determine if there is a fingerprint reader on this device and
            // at least one fingerprint is accessible in system settings
            result = fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
        } catch (NullPointerException | SecurityException e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * A deletion failure is ignored, so the caller carries on with initCipher returning false.
     */
    private void removePermanentlyInvalidatedKey() {
        try {
            mKeyStore.deleteEntry(StringTable.get(42159));
        } catch (KeyStoreException e) {
            e.getMessage();
        }
    }

    /**
     * Ensures a key exists, then records the id and pending value and opens the encrypt dialog;
     * the encryption itself and the success result come later from onAuthenticated. Any failure is
     * reported to mCallbackContext at once.
     */
    private void save(String id, String toEncrypt) {
        // verify if FP id available
        if (isFingerprintAuthAvailable()) {
            SecretKey key = getSecretKey();
            // no key in the secret store yet: create one.
            if (key == null && createKey()) {

                key = getSecretKey();

            }

            // check if the key exists or was generated successfully
            if (key != null) {
                mKeyID = id;
                mToEncrypt = toEncrypt;
                // Show the fingerprint dialog.
                int messageNameId = cordova.getActivity().getResources().getIdentifier(StringTable.get(42188), StringTable.get(42187), packageName);
                String message = cordova.getActivity().getResources().getString(messageNameId);
                showFingerprintDialog(Cipher.ENCRYPT_MODE, message);


            } else {
                // no key exists, need to notify the developer
                mPluginResult = new PluginResult(PluginResult.Status.ERROR);
                mCallbackContext.error(StringTable.get(42189));
                mCallbackContext.sendPluginResult(mPluginResult);
            }

        } else {
            // fingerprint authentication is not available
            mPluginResult = new PluginResult(PluginResult.Status.ERROR);
            mCallbackContext.error(StringTable.get(42190));
            mCallbackContext.sendPluginResult(mPluginResult);
        }
    }

    /**
     * Records the mode first so onAuthenticated knows which branch to run, then on the UI thread
     * builds the dialog with mode and message as arguments. The cipher is initialized right before
     * showing, so the dialog appears only when a usable cipher exists; otherwise an error is sent.
     */
    private void showFingerprintDialog(final int mode, final String message) {

        // Captured because inside the anonymous Runnable the plain this refers to the Runnable,
        // not to this object.
        FingerprintAuth auth = this;
        mCurrentMode = mode;

        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Set up the crypto object for later. The object will be authenticated by use
                // of the fingerprint.
                FingerprintAuth.setFragment(FingerprintAuth.this, new FingerprintAuthenticationDialogFragment());

                Bundle mArgs = new Bundle();
                mArgs.putInt(StringTable.get(3261), mode);
                mArgs.putString(StringTable.get(3262), message);

                FingerprintAuth.getFragment(FingerprintAuth.this).setArguments(mArgs);
                FingerprintAuth.getFragment(FingerprintAuth.this).setmFingerPrintAuth(auth);


                // On failure no dialog is shown and the error goes straight to the shared
                // callback.
                if (FingerprintAuth.tryInitCipher(FingerprintAuth.this, mode)) {
                    // Not cancelable, so the dialog closes only through its own flow or through
                    // cancelAuth.
                    FingerprintAuth.getFragment(FingerprintAuth.this).setCancelable(false);
                    FingerprintAuth.getFragment(FingerprintAuth.this).setCryptoObject(
                            new FingerprintManager.CryptoObject(FingerprintAuth.getCipher()));

                    FingerprintAuth.getFragment(FingerprintAuth.this).show(FingerprintAuth.getCordova(FingerprintAuth.this).getActivity().getFragmentManager(), StringTable.get(3263));
                } else {
                    FingerprintAuth.getCallbackContext().error(StringTable.get(3264));
                    FingerprintAuth.setPluginResult(new PluginResult(PluginResult.Status.ERROR));
                    FingerprintAuth.getCallbackContext().sendPluginResult(FingerprintAuth.getPluginResult());
                }
            }
        });


    }

    /**
     * Unlike save, this method never creates a key: without an existing key it reports an error,
     * since nothing could have been encrypted.
     */
    private void verify(String id, String message) {
        // verify if FP id available
        if (isFingerprintAuthAvailable()) {
            SecretKey key = getSecretKey();
            // check if there is key in secret store.
            if (key != null) {
                // Show the fingerprint dialog.
                mKeyID = id;
                showFingerprintDialog(Cipher.DECRYPT_MODE, message);
                mPluginResult.setKeepCallback(true);
            } else {
                // no key exists, need to notify the developer
                mPluginResult = new PluginResult(PluginResult.Status.ERROR);
                mCallbackContext.error(StringTable.get(42191));
                mCallbackContext.sendPluginResult(mPluginResult);
            }
        } else {
            // fingerprint authentication is not available
            mPluginResult = new PluginResult(PluginResult.Status.ERROR);
            mCallbackContext.error(StringTable.get(42192));
            mCallbackContext.sendPluginResult(mPluginResult);
        }
    }

    /**
     * Dismissal must happen on the UI thread; if no dialog was ever created, nothing happens.
     */
    public void cancelAuth() {
        if (mFragment != null) {
            cordova.getActivity().runOnUiThread(() -> {
                mFragment.dismiss();
            });

        }
    }

    /**
     * Builds a status string from a base message plus three suffixes. With the enable flag off,
     * base is 42196 when hardware and fingers are present, 42197 without hardware, and otherwise
     * 42195; with the flag on, base is 42198 when fingers are enrolled, else 42195. Each of the
     * three flags then adds 42200 if true and 42201 if false. For example, flag off, hardware
     * present and no fingers, then flags false, true, false gives 42195+42201+42200+42201.
     */
    public String checkTouchIdStatus() {
        String resetFlagKey = StringTable.get(42193);
        String touchEnabledKey = StringTable.get(42194);

        Boolean touchEnabled = false;
        try {
            // If the stored flag cannot be read, the enable and reset flags are rewritten as false
            // and touchEnabled stays false.
            touchEnabled = preferences.getBoolean(touchEnabledKey, false);
        } catch (Exception e) {
            // unreadable stored flags are reset
            preferences.edit().putBoolean(touchEnabledKey, false).commit();
            preferences.edit().putBoolean(resetFlagKey, false).commit();
            preferences.edit().commit();
        }

        try {
            // Refreshes enrolled-finger state on each call; a missing service or denied permission
            // returns the fixed 42203 string instead of a status.
            mHasRegisteredFinger = cordova.getContext().getSystemService(FingerprintManager.class)
                    .hasEnrolledFingerprints();
        } catch (NullPointerException | SecurityException e) {
            return StringTable.get(42203);
        }

        String disabledMessage = StringTable.get(42195);

        if (!touchEnabled) {
            if (mHasFeatureEnabled) {
                if (mHasRegisteredFinger) {
                    disabledMessage = StringTable.get(42196);
                }

            } else {
                disabledMessage = StringTable.get(42197);
            }
        } else if (mHasRegisteredFinger) {
            disabledMessage = StringTable.get(42198);
        }


        if (preferences.getBoolean(StringTable.get(42199), false)) {
            disabledMessage = disabledMessage + StringTable.get(42200);
        } else {
            disabledMessage = disabledMessage + StringTable.get(42201);
        }

        if (preferences.getBoolean(resetFlagKey, false)) {
            disabledMessage = disabledMessage + StringTable.get(42200);
        } else {
            disabledMessage = disabledMessage + StringTable.get(42201);
        }

        if (preferences.getBoolean(StringTable.get(42202), false)) {
            disabledMessage = disabledMessage + StringTable.get(42200);
        } else {
            disabledMessage = disabledMessage + StringTable.get(42201);
        }

        return disabledMessage;
    }

    /**
     * Joins stored username, stored password and device id with the 42204 separator; absent values
     * appear as the text null.
     */
    public String getAuth() {
        return touchIdUsername() + StringTable.get(42204) + touchIdpassword() + StringTable.get(42204) + getIdfv();
    }

    /**
     * Completes the dialog's operation. The phrase value acts as a failure sentinel: returnMessage
     * still equal to it, ignoring case, means failure. In decrypt mode the ciphertext for mKeyID
     * is decrypted. In encrypt mode mToEncrypt is encrypted and stored with its IV. Either outcome
     * is then sent through mCallbackContext.
     */
    public void onAuthenticated(boolean withFingerprint) {


        String returnMessage = StringTable.get(42205);
        String phrase = StringTable.get(42206);
        String error = phrase;

        if (withFingerprint) {
            try {
                SharedPreferences sharedPref = cordova.getActivity().getPreferences(Context.MODE_PRIVATE);

                if (mCurrentMode == Cipher.DECRYPT_MODE) {
                    // When nothing is stored for this id, the phrase itself is Base64-decoded and
                    // fed to the cipher.
                    byte[] encrypted = Base64.decode(sharedPref.getString(StringTable.get(42207) + mKeyID, phrase), Base64.DEFAULT);

                    // doFinal works only because the dialog unlocked this cipher through the
                    // fingerprint-bound CryptoObject.
                    byte[] decrypted = mCipher.doFinal(encrypted);

                    returnMessage = new String(decrypted);
                } else if (mCurrentMode == Cipher.ENCRYPT_MODE) {
                    SharedPreferences.Editor editor = sharedPref.edit();

                    new StringBuilder().append(StringTable.get(42208)).append(mToEncrypt);

                    // Uses the platform default charset, matching new String(decrypted) in the
                    // decrypt branch.
                    byte[] encrypted = mCipher.doFinal(mToEncrypt.getBytes());

                    String encryptedBase64Encoded = Base64.encodeToString(encrypted, Base64.DEFAULT);

                    new StringBuilder().append(StringTable.get(42209)).append(encryptedBase64Encoded);

                    // Ciphertext and IV share the mKeyID suffix, so initCipher and the decrypt
                    // branch can find both for the same id.
                    editor.putString(StringTable.get(42207) + mKeyID, encryptedBase64Encoded);

                    byte[] encryptionIv = mCipher.getIV();
                    String encryptionIvBase64Encoded = Base64.encodeToString(encryptionIv, Base64.DEFAULT);

                    new StringBuilder().append(StringTable.get(42210)).append(encryptionIvBase64Encoded);

                    editor.putString(StringTable.get(42182) + mKeyID, encryptionIvBase64Encoded);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.apply();

                    returnMessage = StringTable.get(42205);
                    // Resetting the pending value to the sentinel keeps a later encrypt from
                    // reusing the old plaintext.
                    mToEncrypt = phrase;
                } else {
                    returnMessage = phrase;
                }
            } catch (BadPaddingException e) {
                // A wrong key or IV, or corrupted ciphertext, typically fails here; the exception
                // message is appended to the error sent below.
                error = StringTable.get(42213) + e.getMessage();
                returnMessage = phrase;
            } catch (IllegalBlockSizeException e) {
                error = StringTable.get(42212) + e.getMessage();
                returnMessage = phrase;
            }
        }

        if (!returnMessage.equalsIgnoreCase(phrase)) {
            if (mCurrentMode == Cipher.DECRYPT_MODE) {


                // Rebuilds the hashed input from stored preferences, the current device id and the
                // current enrolled-fingerprint hash, for comparison with the decrypted value.
                String data = touchIdUsername() + StringTable.get(42214)
                        + touchIdpassword() + StringTable.get(42214) + getIdfv() + StringTable.get(42214) + getFingerprintIdsHash();

                new StringBuilder().append(StringTable.get(42215)).append(data);

                try {
                    String hashedData = getHash(data);
                    new StringBuilder().append(StringTable.get(42216)).append(hashedData).append(StringTable.get(42217)).append(returnMessage);
                    if (!hashedData.equalsIgnoreCase(returnMessage) && !shouldCheckPasswordChange(StringTable.get(42218))) {
                        returnMessage = StringTable.get(42219);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append(StringTable.get(42220)).append(e.getMessage());
                    // A hashing failure replaces the message with 42221 but still takes the
                    // success path below.
                    returnMessage = StringTable.get(42221);
                }
            }


            mCallbackContext.success(returnMessage);
            mPluginResult = new PluginResult(PluginResult.Status.OK);
        } else {
            // Without a fingerprint the fixed 42206 text is sent instead of any exception detail.
            mCallbackContext.error(withFingerprint ? error : StringTable.get(42206));
            mPluginResult = new PluginResult(PluginResult.Status.ERROR);
        }

        mCallbackContext.sendPluginResult(mPluginResult);
    }

    /**
     * Sends only an error string and leaves mPluginResult unchanged.
     */
    public void onCancelled() {
        mCallbackContext.error(StringTable.get(42222));
    }

    /**
     * onError and onErrorLockout differ only in their message; both send an error string followed
     * by an ERROR result.
     */
    public void onError() {
        mCallbackContext.error(StringTable.get(42223));
        mPluginResult = new PluginResult(PluginResult.Status.ERROR);
        mCallbackContext.sendPluginResult(mPluginResult);
    }

    public void onErrorLockout() {
        mCallbackContext.error(StringTable.get(42224));
        mPluginResult = new PluginResult(PluginResult.Status.ERROR);
        mCallbackContext.sendPluginResult(mPluginResult);
    }

    /**
     * Sets the static mode flags on BreezeTouchId from the first argument: a case-insensitive
     * match with 42225 selects setup mode, anything else selects login mode and clears setup. A
     * missing or unreadable argument clears both. It then verifies under the same fixed id that
     * saveCertification encrypts under.
     */
    public void popupTouchIdForVerify(JSONArray args) {
        try {
            BreezeTouchId.isUserSeekingToJustEnableTouchId = false;
            if (args.get(0).toString().equalsIgnoreCase(StringTable.get(42225))) {
                BreezeTouchId.isTouchIdSetupAccessMode = true;
            } else {
                BreezeTouchId.isTouchIdLoginAccessMode = true;
                BreezeTouchId.isTouchIdSetupAccessMode = false;
            }
        } catch (Exception e) {
            BreezeTouchId.isTouchIdSetupAccessMode = false;
            BreezeTouchId.isTouchIdLoginAccessMode = false;
        }
        new StringBuilder().append(StringTable.get(42226)).append(args.toString());

        // The dialog message comes from a string resource looked up by name, so a missing resource
        // throws out of this method.
        int messageNameId = cordova.getActivity().getResources().getIdentifier(StringTable.get(42228), StringTable.get(42227), packageName);
        String message = cordova.getActivity().getResources().getString(messageNameId);
        verify(StringTable.get(42229), message);
    }

    /**
     * Reports success immediately, without a dialog or any keystore access.
     */
    public void popupTouchIdForVerifyHash() {

        mPluginResult = new PluginResult(PluginResult.Status.OK);
        mCallbackContext.success(StringTable.get(42230));
        mCallbackContext.sendPluginResult(mPluginResult);
    }

    /**
     * Requires a non-null array with more than one entry, otherwise returns without answering the
     * callback. When enabling, it stores flags and strings, then hashes email, password, device id
     * and fingerprint hash joined by 42231 and passes the hash to save, so the result arrives
     * after the fingerprint dialog. When disabling, it clears the flags and answers at once.
     */
    public void saveCertification(JSONArray args) {

        String colon = StringTable.get(42231);
        if (args != null && args.length() > 1) {
            try {
                String email = args.getString(0);
                String password = args.getString(1);
                // Enabling needs a third argument that matches 42232 ignoring case; a missing one
                // throws JSONException, which the catch below reports as an error.
                boolean enable = args.getString(2).equalsIgnoreCase(StringTable.get(42232));

                String storeUsername = StringTable.get(42233);
                String storePassword = StringTable.get(42234);
                String storeTouchEnabled = StringTable.get(42194);
                String storeTouchSessionEnabled = StringTable.get(42193);

                if (enable) {
                    // Each commit writes synchronously before the next edit starts.
                    preferences.edit().putBoolean(storeTouchSessionEnabled, true).commit();

                    preferences.edit().putBoolean(storeTouchEnabled, true).commit();

                    preferences.edit().putString(storePassword, email).commit();
                    preferences.edit().putString(storeUsername, password).commit();

                    preferences.edit().commit();

                    String data = getIdfv();
                    // hash of the credentials, device id and enrolled fingerprints
                    String finalData = email + colon + password + colon + data + colon
                            + getFingerprintIdsHash();
                    // The fixed id here matches the one popupTouchIdForVerify passes to verify, so
                    // verification finds this ciphertext and IV.
                    save(StringTable.get(42229), getHash(finalData));
                } else {
                    preferences.edit().putBoolean(storeTouchSessionEnabled, false).commit();

                    preferences.edit().putBoolean(storeTouchEnabled, false).commit();

                    preferences.edit().putString(storePassword, email).commit();
                    preferences.edit().putString(storeUsername, password).commit();

                    preferences.edit().commit();

                    mPluginResult = new PluginResult(PluginResult.Status.OK);
                    mCallbackContext.success(StringTable.get(42238));
                    mCallbackContext.sendPluginResult(mPluginResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append(StringTable.get(42239)).append(e.getMessage());
                mPluginResult = new PluginResult(PluginResult.Status.ERROR);
                mCallbackContext.error(StringTable.get(42240));
                mCallbackContext.sendPluginResult(mPluginResult);
            }
        }
    }

    /**
     * Static assignment, so the new context also receives results started through other instances.
     */
    public void setCallbackContext(CallbackContext callbackContext) {
        mCallbackContext = callbackContext;
    }

    public boolean shouldCheckPasswordChange(String message) {
        return true;
    }

    /**
     * Returns null when the preference is absent; getAuth and onAuthenticated concatenate the
     * result directly.
     */
    public String touchIdUsername() {
        return preferences.getString(StringTable.get(42241), null);
    }

    public String touchIdpassword() {
        return preferences.getString(StringTable.get(42242), null);
    }
}
