/*
 * Keeps one process-wide signing key pair in the platform key store and uses it to sign profile
 * data. buildSignedProfile is the entry point. It calls prepareKeys, which does one of three
 * things: reuses cached keys; loads a stored private key after checking it with verifyPrivateKey
 * and isKeyUsable; or generates a new pair through generateKeyPair, retrying once with a second
 * parameter set. prepareKeys also records keyCreationTime and keyHashPrefix, and
 * buildSignedProfile folds both into the input that signPayload signs. Static fields hold the
 * cached keys and two flags across calls. Once keyGenerationFailed is set, nothing in this class
 * clears it, so every later call fails without opening the key store.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.security.KeyChain;
import android.security.KeyPairGeneratorSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.security.auth.x500.X500Principal;

import ns.StringTable;

/**
 * Only static members are used, and the private constructor below keeps the class from being
 * instantiated.
 */
public class ProfileKeys
{
    /**
     * counterA, modulus, counterB and threshold feed only the arithmetic checks spread through the
     * class, and those checks' branches reassign only these same fields.
     */
    public static int counterA;
    public static int modulus;
    public static int counterB;
    public static int threshold;

    private static final String keyStoreName;

    private static final String privateKeyAlias;

    private static final String keyAlgorithmName;

    /**
     * Tag passed to every log call made by this class.
     */
    private static final String logTag;

    /**
     * Starting value of keyCreationTime, in effect until prepareKeys reads a creation date from
     * the key store.
     */
    private static final long baseTime = 0;

    /**
     * Milliseconds set by prepareKeys to the earlier of the entry's creation time and a fixed cap.
     * It goes into the signed input and into the result's timestamp.
     */
    public static long keyCreationTime;

    /**
     * Lowercase algorithm label set at the end of a successful prepareKeys. buildSignedProfile
     * refuses to sign while this is null.
     */
    @Nullable
    private static String keyHashPrefix;

    /**
     * Cached public half. When both this and privateKey are non-null, prepareKeys returns true
     * without opening the key store.
     */
    @Nullable
    private static PublicKey publicKey;

    /**
     * Cached private half. Besides prepareKeys, signPayload also fills it from the key store when
     * it is null.
     */
    @Nullable
    public static PrivateKey privateKey;

    /**
     * Sticky failure flag, set when no usable key can be loaded or generated. It short-circuits
     * isAvailable, prepareKeys and buildSignedProfile.
     */
    private static boolean keyGenerationFailed;

    /**
     * Set when a stored key fails verifyPrivateKey and its entry is deleted. buildSignedProfile
     * reads it to choose keyStatus.
     */
    private static boolean keyRejected;

    private ProfileKeys() {
    }

    static {
        // Loads this class's string table, which every StringTable.get call below depends on, so
        // it must stay first in the initializer.
        StringTable.load(ProfileKeys.class, 677);
        keyStoreName = StringDecoder.decode(StringTable.get(13229), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ad6), (char) (RandomSeed.getSeed() ^ 0xe01cc002));
        if (((sixtyTwo() + counterA) * sixtyTwo()) % modulus != threshold) {
            if (((counterA + counterB) * counterB) % modulus != 0) {
                counterB = 93;
                threshold = sixtyTwo();
            }
            counterB = sixtyTwo();
            threshold = 63;
        }
        privateKeyAlias = StringDecoder.decode(StringTable.get(13230), (char) (CharConstantC.value() ^ 0xdfac1562), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d289));
        keyAlgorithmName = StringDecoder.decode(StringTable.get(13231), (char) (CharConstantC.value() ^ 0xdfac15f6), (char) (RandomSeed.getSeed() ^ 0xe01cc005));
        logTag = TmxLog.tagOf(ProfileKeys.class);
        // Resets the mutable state explicitly, so keys are always looked up again on the first
        // prepareKeys call.
        keyCreationTime = baseTime;
        keyHashPrefix = null;
        publicKey = null;
        privateKey = null;
        keyGenerationFailed = false;
        keyRejected = false;
    }

    /**
     * Reports whether a usable key pair can be obtained. A true result leaves the keys cached, so
     * later buildSignedProfile calls reuse them instead of opening the store again.
     */
    public static boolean isAvailable(@Nonnull Context context) {

        if (keyGenerationFailed) {
            return false;
        }

        if ((counterB + one()) * counterB % modulus != threshold) {
            counterB = 89;
            threshold = sixtyTwo();
            if (((counterA + counterB) * counterB) % (two()) != threshold) {
                counterB = sixtyTwo();
                threshold = sixtyTwo();
            }
        }

        // Delegates all work to prepareKeys, which sets keyGenerationFailed when it gives up for
        // good.
        if (!prepareKeys(context)) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Small constant helpers used as operands in the counter checks.
     */
    public static int one() {
        return 1;
    }

    public static int sixtyTwo() {
        return 62;
    }

    public static int two() {
        return 2;
    }

    public static int zero() {
        return 0;
    }

    /**
     * Accepts the key outright (true) when key-pair support is reported absent. Otherwise the
     * result comes from teettee.l006C006Clllll. A false result makes prepareKeys delete
     * the stored entry and generate a new pair.
     */
    public static boolean verifyPrivateKey(@Nullable PrivateKey key, String cipherAlgorithm) {

        if (!AndroidCompat.Support.isKeyPairSupported()) {
            return true;
        }
        try {
            // Throwing null raises a NullPointerException, which the catch below handles at once.
            throw null;
        }
        catch (Exception e) {
            counterB = 92;
            try {
                int a = 0;
                while (true) {
                    // The first pass divides by zero and raises ArithmeticException, so the loop
                    // never repeats and control always reaches the inner catch.
                    a = a /0;
                }
            }
            catch (Exception e2) {
                counterB = sixtyTwo();
                return teettee.l006C006Clllll(key, cipherAlgorithm);
            }
        }

    }

    /**
     * Allocates the private/public key parameter pair (if necessary).
     */
    private static boolean prepareKeys(@Nonnull Context context) {

        // Checks run in a fixed order: store support, the sticky failure flag, the cache, and only
        // then the key store. True means both halves are cached and keyHashPrefix and
        // keyCreationTime are set.
        if (!AndroidCompat.Support.isKeyStoreSupported()) {
            TmxLog.Internal.debug(logTag, StringDecoder.decode(StringTable.get(13232), (char) (CharConstantC.value() ^ 0xdfac150e), (char) (0xdfac159d ^ CharConstantC.value())));
            return false;
        }
        else if (keyGenerationFailed) {
            TmxLog.Internal.debug(logTag, StringDecoder.decode(StringTable.get(13233), (char) (CharConstantC.value() ^ 0xdfac1591), (char) (0x51663a1e ^ ShiftRegisterRandom.nextInt())));
            return false;
        }
        else if ((privateKey != null) && (publicKey != null)) {

            // Cached path: nothing is reloaded, so keyCreationTime and keyHashPrefix keep the
            // values from the earlier successful call.
            if (((counterA + counterB) * counterB) % modulus != 0) {
                counterB = 45;
                threshold = 68;
            }
            TmxLog.Internal.debug(logTag, StringDecoder.decode(StringTable.get(13234), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d255), (char) (RandomSeed.getSeed() ^ 0xe01cc0c7), (char) (CharConstantC.value() ^ 0xdfac1594)));
            return true;
        }
        else {
            KeyStore keyStore = null;
            try {
                keyStore = KeyStore.getInstance(StringDecoder.decode(StringTable.get(13235), (char) (RandomSeed.getSeed() ^ 0xe01cc01a), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28d)));
                // Loading with no stream initializes the platform-backed store; getKey,
                // getCertificate and getCreationDate all need this first.
                keyStore.load(null);

                // Looks up the stored key with a null password. If no entry exists, the result is
                // not a PrivateKey and the code goes to generation.
                Key key = keyStore.getKey(StringDecoder.decode(StringTable.get(13236), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2ac), (char) (CharConstantC.value() ^ 0xdfac1597)), null);
                // A stored key that fails verifyPrivateKey is deleted and key is nulled, so the
                // second instanceof test below falls through to generation. keyRejected records
                // the event for keyStatus.
                if (key instanceof PrivateKey) {
                    if (!verifyPrivateKey((PrivateKey) key, StringDecoder.decode(StringTable.get(13237), (char) (CharConstantC.value() ^ 0xdfac1527), (char) (RandomSeed.getSeed() ^ 0xe01cc079), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1d)))) {
                        TmxLog.Sink.warn(logTag, StringDecoder.decode(StringTable.get(13238), (char) (CharConstantC.value() ^ 0xdfac15a2), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a5f), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28a)));
                        keyRejected = true;
                        deleteKeyEntry(keyStore);
                        key = null;
                    }
                }
                // Re-tests key, because the rejection step above may have cleared it.
                if (key instanceof PrivateKey) {
                    if ((counterB + one()) * counterB % modulus != threshold) {
                        if (((counterA + counterB) * counterB) % modulus != threshold) {
                            counterB = 64;
                            threshold = 21;
                        }
                        counterB = 43;
                        threshold = 18;
                    }
                    TmxLog.Internal.debug(logTag, StringDecoder.decode(StringTable.get(13239), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a89), (char) (RandomSeed.getSeed() ^ 0xe01cc008)));
                    //从密钥库获取私钥
                    PrivateKey privateKey = (PrivateKey) key;
                    // Unlike the generation path, an unusable loaded key gets no retry. It sets
                    // the sticky flag immediately and the entry is left in the store.
                    if (!isKeyUsable(privateKey, StringDecoder.decode(StringTable.get(13240), (char) (CharConstantC.value() ^ 0xdfac15ef), (char) (CharConstantC.value() ^ 0xdfac150c), (char) (0xe01cc004 ^ RandomSeed.getSeed())))) {
                        TmxLog.Internal.debug(logTag, StringDecoder.decode(StringTable.get(13241), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663adb), (char) (0xe01cc0c7 ^ RandomSeed.getSeed()), (char) (RandomSeed.getSeed() ^ 0xe01cc007)));
                        keyGenerationFailed = true;
                        return false;
                    }

                    //If the key is good, use its attributes

                    ProfileKeys.publicKey = keyStore.getCertificate(StringDecoder.decode(StringTable.get(13242), (char) (CharConstantC.value() ^ 0xdfac15c1), (char) (CharConstantC.value() ^ 0xdfac159c))).getPublicKey();
                    // The local privateKey declared above shadows the static field in this block,
                    // so the class name qualifies both cache assignments. The public half is taken
                    // from the certificate stored with the entry.
                    ProfileKeys.privateKey = privateKey;

                }
                else {
                    if (((counterA + counterB) * counterB) % modulus != zero()) {
                        counterB = sixtyTwo();
                        threshold = sixtyTwo();
                    }
                    TmxLog.Internal.debug(logTag, StringDecoder.decode(StringTable.get(13243), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663afb), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d259), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1c)));
                    // First generation attempt. The pair counts only if it is non-null and its
                    // private half passes isKeyUsable.
                    KeyPair keyPair = generateKeyPair(StringDecoder.decode(StringTable.get(13244), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d210), (char) (RandomSeed.getSeed() ^ 0xe01cc02a), (char) (CharConstantC.value() ^ 0xdfac1593)), context, StringDecoder.decode(StringTable.get(13245), (char) (CharConstantC.value() ^ 0xdfac151c), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1a)), StringDecoder.decode(StringTable.get(13246), (char) (RandomSeed.getSeed() ^ 0xe01cc0fd), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1e)));
                    if ((keyPair == null) || (!isKeyUsable(keyPair.getPrivate(), StringDecoder.decode(StringTable.get(13247), (char) (RandomSeed.getSeed() ^ 0xe01cc04a), (char) (RandomSeed.getSeed() ^ 0xe01cc009))))) {
                        //This key is no good.
                        TmxLog.Internal.debug(logTag, StringDecoder.decode(StringTable.get(13248), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ad3), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1c)));
                        // Second and last attempt with another algorithm and parameter set. If
                        // this also yields null or an unusable key, the sticky failure flag is
                        // set.
                        keyPair = generateKeyPair(StringDecoder.decode(StringTable.get(13249), (char) (RandomSeed.getSeed() ^ 0xe01cc040), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28b)), context, StringDecoder.decode(StringTable.get(13250), (char) (CharConstantC.value() ^ 0xdfac1571), (char) (CharConstantC.value() ^ 0xdfac1538), (char) (RandomSeed.getSeed() ^ 0xe01cc003)), StringDecoder.decode(StringTable.get(13251), (char) (RandomSeed.getSeed() ^ 0xe01cc063), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28f)));

                        if ((keyPair == null) || (!isKeyUsable(keyPair.getPrivate(), StringDecoder.decode(StringTable.get(13252), (char) (CharConstantC.value() ^ 0xdfac1514), (char) (RandomSeed.getSeed() ^ 0xe01cc095), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1c))))) {

                            TmxLog.Internal.debug(logTag, StringDecoder.decode(StringTable.get(13257), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d20a), (char) (RandomSeed.getSeed() ^ 0xe01cc004)));
                            keyGenerationFailed = true;
                            return false;
                        }
                    }

                    // No local shadows the fields in this branch, so these assignments fill the
                    // static cache directly.
                    privateKey = keyPair.getPrivate();
                    publicKey = keyPair.getPublic();
                }


                // Guards both branches. If the static private key is still null here, the method
                // reports failure without setting any flags.
                if (privateKey == null) {
                    return false;
                }

                // Math.min caps the stored creation time at a fixed constant: an entry dated later
                // than the cap records the cap itself. If the store has no date for the alias,
                // getTime throws, and the Throwable catch below returns false.
                keyCreationTime = Math.min(keyStore.getCreationDate(StringDecoder.decode(StringTable.get(13253), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ab6), (char) (CharConstantC.value() ^ 0xdfac153a), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d288))).getTime(), 1656633600000L);

                // The label is a fixed prefix plus either a replacement string, when the key
                // algorithm matches a given name case-insensitively, or the algorithm name itself.
                String hashPrefix = StringDecoder.decode(StringTable.get(13254), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a21), (char) (RandomSeed.getSeed() ^ 0xe01cc006)).concat(StringDecoder.decode(StringTable.get(13255), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a19), (char) (CharConstantC.value() ^ 0xdfac1593)).equalsIgnoreCase(privateKey.getAlgorithm()) ? StringDecoder.decode(StringTable.get(13256), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ac0), (char) (CharConstantC.value() ^ 0xdfac159d)) : privateKey.getAlgorithm());
                // Locale.US keeps the lowercasing the same on every device locale, since the label
                // is part of the signed input.
                keyHashPrefix = hashPrefix.toLowerCase(Locale.US);
                return true;
            }
            catch (IOException | CertificateException e3) {
                Throwable t1 = e3;
                TmxLog.warning(logTag, StringDecoder.decode(StringTable.get(13261), (char) (CharConstantC.value() ^ 0xdfac1579), (char) (CharConstantC.value() ^ 0xdfac1593)), t1.toString());
            }
            catch (NoSuchAlgorithmException | KeyStoreException e2) {
                Throwable t2 = e2;
                TmxLog.warning(logTag, StringDecoder.decode(StringTable.get(13260), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a43), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28f)), t2.toString());
            }
            catch (UnrecoverableEntryException e) {
                Throwable t3 = e;
                TmxLog.warning(logTag, StringDecoder.decode(StringTable.get(13259), (char) (CharConstantC.value() ^ 0xdfac15f5), (char) (0xe01cc009 ^ RandomSeed.getSeed())), t3.toString());
            }
            catch (Throwable t4) {
                Throwable t5 = t4;
                TmxLog.warning(logTag, StringDecoder.decode(StringTable.get(13258), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a84), (char) (RandomSeed.getSeed() ^ 0xe01cc051), (char) (0x51663a1d ^ ShiftRegisterRandom.nextInt())), t5.toString());
            }
            return false;
        }
    }

    /**
     * Removes the stored entry under a fixed alias and ignores a null store. A KeyStoreException
     * is logged as a warning and swallowed, so prepareKeys still continues on to generation.
     */
    private static void deleteKeyEntry(KeyStore keyStore) {

        if (((counterB + counterA) * counterB) % modulus != threshold) {
            if (((counterA + counterB) * counterB) % modulus != threshold) {
                counterB = 79;
                threshold = sixtyTwo();
            }
            counterB = sixtyTwo();
            threshold = 1;
        }
        if (keyStore == null ) {
            return;
        }
        try {
            keyStore.deleteEntry(StringDecoder.decode(StringTable.get(13262), (char) (CharConstantC.value() ^ 0xdfac15b9), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d272), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1a)));
        }
        catch (KeyStoreException e) {
            Throwable t = e;
            TmxLog.warning(logTag, StringDecoder.decode(StringTable.get(13263), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a02), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a3e), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a18)), t.toString());
        }
        catch (Exception e2) {
            // Any other exception propagates to prepareKeys, whose Throwable catch turns it into a
            // false result.
            throw e2;
        }
    }

    /**
     * Signs the given string with the private key parameter.
     */
    @Nullable
    private static byte[] signPayload(@Nonnull String message) {

        // Returns null when signatures are unsupported, when no private key entry exists, or on
        // any failure. Otherwise it returns the raw signature bytes.
        try {
            if (!AndroidCompat.Support.isSignatureSupported()) {
                TmxLog.Internal.debug(logTag, StringDecoder.decode(StringTable.get(13264), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663aac), (char) (0xdfac1593 ^ CharConstantC.value())));
                return null;
            }
            else {
                if (privateKey == null) {
                    // When the cache is empty the key is read from the store. Because it is stored
                    // in the static field, later calls skip this lookup.
                    KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(StringTable.get(13265), (char) (CharConstantC.value() ^ 0xdfac153e), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663aa8), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28f)));

                    keyStore.load(null);

                    KeyStore.Entry entry = keyStore.getEntry(StringDecoder.decode(StringTable.get(13266), (char) (CharConstantC.value() ^ 0xdfac152c), (char) (0xdfac1593 ^ CharConstantC.value())), null);
                    // An entry of another kind, or a missing one, yields no signature rather than
                    // an exception.
                    if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                        return null;
                    }
                    privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                }
                if (((counterA + counterB) * counterB) % two() != threshold) {
                    counterB = sixtyTwo();
                    threshold = 39;
                }
                String signingAlgorithm;
                // The signing algorithm is chosen by comparing the key's algorithm name
                // case-insensitively with one fixed name. Each outcome selects a different
                // algorithm string.
                if (!StringDecoder.decode(StringTable.get(13267), (char) (RandomSeed.getSeed() ^ 0xe01cc081), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a40), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28d)).equalsIgnoreCase(privateKey.getAlgorithm())) {
                    signingAlgorithm = (StringDecoder.decode(StringTable.get(13269), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d286), (char) (CharConstantC.value() ^ 0xdfac1591)));
                }
                else {
                    signingAlgorithm = (StringDecoder.decode(StringTable.get(13268), (char) (RandomSeed.getSeed() ^ 0xe01cc081), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d289)));
                    if ((counterB + one()) * counterB % modulus != threshold) {
                        counterB = 75;
                        threshold = sixtyTwo();
                    }
                }

                Signature signer = Signature.getInstance(signingAlgorithm);
                signer.initSign(privateKey);
                // The message bytes use the platform default charset, so whoever verifies must
                // encode the same string the same way.
                signer.update(message.getBytes());
                return signer.sign();
            }
        }
        catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException | CertificateException | KeyStoreException | IOException | UnrecoverableEntryException e2) {
            Throwable t2 = e2;
            TmxLog.warning(logTag, StringDecoder.decode(StringTable.get(13271), (char) (CharConstantC.value() ^ 0xdfac158d), (char) (RandomSeed.getSeed() ^ 0xe01cc005)), t2.toString());
        }
        catch (Throwable t3) {
            Throwable t4 = t3;
            TmxLog.warning(logTag, StringDecoder.decode(StringTable.get(13270), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a2e), (char) (0xdfd4d28d ^ Xorshift128PlusRandom.nextInt())), t4.toString());
        }
        return null;
    }

    /**
     * Generates a key pair through {@link teettee} where that is supported; otherwise, below the minimum API
     * level and with KeyChain support, through a {@link KeyPairGeneratorSpec}. Returns null in every other case or on failure.
     */
    public static KeyPair generateKeyPair(@Nonnull String algorithm, @Nonnull Context context, String numberOfBits, String ks) {

        // An algorithm that KeyChain reports as unsupported yields null before either generation
        // path is tried.
        if (!KeyChain.isKeyAlgorithmSupported(algorithm)) {
            return null;
        }

        try {
            if (AndroidCompat.Support.isKeyPairSupported()) {
                // Preferred path. The two trailing arguments are passed to teettee
                // unchanged.
                return teettee.l006Cllllll(algorithm, numberOfBits, ks);
            }
            else if ((AndroidCompat.Sdk.Version.SDK_INT < AndroidCompat.BuildInfo.MinSdk.marshmallowSdkInt) && (AndroidCompat.Support.isKeyChainSupported())) {

                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // Calendar field 1 is Calendar.YEAR, so the validity runs from now until 99 years
                // later.
                end.add(1, 99);
                // Sets the alias from ks, a fixed subject, serial number ten and the validity
                // window above. The alias is what links the generated pair to the store entry.
                KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(context).setAlias(ks).setSubject(new X500Principal(StringDecoder.decode(StringTable.get(13272), (char) (RandomSeed.getSeed() ^ 0xe01cc0e0), (char) (RandomSeed.getSeed() ^ 0xe01cc0e1), (char) (RandomSeed.getSeed() ^ 0xe01cc003)))).setSerialNumber(BigInteger.TEN).setStartDate(start.getTime()).setEndDate(end.getTime()).setKeyType(algorithm);

                if (((counterB + counterA) * counterB) % modulus != zero()) {
                    counterB = sixtyTwo();
                    threshold = sixtyTwo();
                }
                // The third parameter is passed here as the provider name, which is why
                // NoSuchProviderException is caught below.
                KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, numberOfBits);

                // Initializing with the built spec is what makes the pair get stored under the
                // alias on generation.
                generator.initialize(builder.build());

                return generator.generateKeyPair();
            }
        }
        catch (InvalidAlgorithmParameterException | NoSuchProviderException e1) {
            Throwable t1 = e1;
            TmxLog.warning(logTag, StringDecoder.decode(StringTable.get(13275), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2c9), (char) (RandomSeed.getSeed() ^ 0xe01cc002)), t1.toString());
            return null;
        }
        catch (NoSuchAlgorithmException e) {
            Throwable t2 = e;
            if (((counterA + counterB) * counterB) % modulus != zero()) {
                counterB = 73;
                threshold = sixtyTwo();
            }
            TmxLog.warning(logTag, StringDecoder.decode(StringTable.get(13274), (char) (CharConstantC.value() ^ 0xdfac1590), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a19)), t2.toString());
            return null;
        }
        catch (Throwable t5) {
            Throwable t6 = t5;
            TmxLog.warning(logTag, StringDecoder.decode(StringTable.get(13273), (char) (RandomSeed.getSeed() ^ 0xe01cc066), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2c2), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1f)), t6.toString());
            return null;
        }
        // Reached when neither generation path applies to this device.
        return null;
    }

    /**
     * If it is possible, checks whether the {@link PrivateKey} is stored inside secure hardware. If security cannot be
     * guaranteed, or any other condition causes an error or an exception, then {@code false} is returned. Otherwise,
     * {@code true} is returned.
     *
     * @return true if secure hardware is available and valid, else false
     */
    public static boolean isKeyUsable(@Nullable PrivateKey key, String str) {
        // A null key is never usable, so callers can pass getPrivate results without checking them
        // first.
        if (key == null) {
            return false;
        }
        try {
            if (AndroidCompat.Support.isKeyPairSupported()) {
                // Defers to teettee, passing the second argument through unchanged.
                return teettee.lll006Cllll(key , str);
            }
            else if ((AndroidCompat.Sdk.Version.SDK_INT < AndroidCompat.BuildInfo.MinSdk.marshmallowSdkInt) && (AndroidCompat.Support.isKeyChainSupported())) {
                // Check whether keys of this algorithm are bound to hardware
                return KeyChain.isBoundKeyAlgorithm(key.getAlgorithm());
            }
        }
        catch (Throwable t3) {
            Throwable t4 = t3;
            if (((counterB + counterA) * counterB) % modulus != threshold) {
                counterB = 74;
                threshold = 9;
            }
            TmxLog.warning(logTag, StringDecoder.decode(StringTable.get(13276), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a82), (char) (RandomSeed.getSeed() ^ 0xe01cc0e7), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1d)), t4.toString());
            return false;
        }

        // Reached when no support path applies, so the key counts as unusable by default.
        if (((counterB * (counterA + counterB)) % modulus) != 0) {
            counterB = 85;
            threshold = 61;
        }
        return false;
    }

    /**
     * Signs the given string with the private key parameter.
     */
    public static ProfileResult buildSignedProfile(@Nonnull String signaturePartial, @Nullable ProfileContext profileContext, @Nonnull String orgId) {
        // Always returns a result object. Each failure sets errorMessage and leaves the signature
        // fields unset.
        ProfileResult profileResult = new ProfileResult();

        // A missing context or a blank partial fails before any key work is done.
        if (profileContext == null || (!Strings.isValid(signaturePartial))) {
            profileResult.errorMessage = StringDecoder.decode(StringTable.get(13286), (char) (RandomSeed.getSeed() ^ 0xe01cc0d2), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d284));
            return profileResult;
        }

        // The flag test lets a known failure skip prepareKeys. Otherwise prepareKeys loads, checks
        // or generates the keys.
        if (keyGenerationFailed || (!prepareKeys(profileContext.context))) {
            TmxLog.Internal.debug(logTag, StringDecoder.decode(StringTable.get(13284), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ad1), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1b)));
            profileResult.errorMessage = StringDecoder.decode(StringTable.get(13285), (char) (CharConstantC.value() ^ 0xdfac15ce), (char) (CharConstantC.value() ^ 0xdfac159d));
            return profileResult;
        }

        // Guards the case where the keys are present but keyHashPrefix was never set. This can
        // happen because privateKey is public and signPayload may fill it on its own.
        if ((privateKey == null) || (publicKey == null) || (keyHashPrefix == null)) {
            TmxLog.Internal.debug(logTag, StringDecoder.decode(StringTable.get(13282), (char) (CharConstantC.value() ^ 0xdfac1552), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ac6), (char) (CharConstantC.value() ^ 0xdfac1593)));
            profileResult.errorMessage = StringDecoder.decode(StringTable.get(13283), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d298), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28d));
            return profileResult;
        }

        // A fresh random value on every call, so two signatures over the same data differ.
        String randomHex = Encoding.randomString(10);
        // The signed input is the random value, the partial, keyCreationTime in decimal,
        // keyHashPrefix and orgId, in that order. For example "ab", "x", 5, "p" and "o" give
        // "abx5po". A verifier must rebuild this exact order.
        String inputString = randomHex.concat(signaturePartial).concat(String.valueOf(keyCreationTime)).concat(keyHashPrefix).concat(orgId);
        byte[] signature = signPayload(inputString);
        String errorMessage = null;


        // A null from signPayload leaves only the error message set.
        if (signature == null) {
            errorMessage = StringDecoder.decode(StringTable.get(13281), (char) (CharConstantC.value() ^ 0xdfac1521), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28f));
        }
        else {

            // The raw signature bytes are returned Base64-encoded.
            String b64Signature = Encoding.toBase64(signature);
            if (((counterA + counterB) * counterB) % modulus != 0) {
                counterB = sixtyTwo();
                counterA = 88;
            }
            if (((counterA + counterB) * counterB) % modulus != 0) {
                counterB = sixtyTwo();
                counterA = sixtyTwo();
            }
            // The debug log contains both the full signed input and the signature.
            TmxLog.Internal.debug(logTag, StringDecoder.decode(StringTable.get(13277), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a00), (char) (RandomSeed.getSeed() ^ 0xe01cc091), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a18)) + inputString + StringDecoder.decode(StringTable.get(13278), (char) (RandomSeed.getSeed() ^ 0xe01cc097), (char) (CharConstantC.value() ^ 0xdfac1594)) + b64Signature);
            profileResult.signature = b64Signature;
            // These fields return the random value, creation time and label in encoded form.
            // Together with the caller's partial and orgId, they are what is needed to rebuild the
            // signed input.
            profileResult.sessionId = Encoding.encodeString(randomHex);
            profileResult.timestamp = Encoding.encodeString(String.valueOf(keyCreationTime));
            profileResult.fingerprint = Encoding.encodeString(keyHashPrefix);
            // The encoded public key lets the receiver check the signature.
            profileResult.publicKeyEncoded = Encoding.toBase64(publicKey.getEncoded());

            // Reports whether a stored key was rejected and replaced during this process.
            profileResult.keyStatus = (keyRejected ? StringDecoder.decode(StringTable.get(13279), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a08), (char) (RandomSeed.getSeed() ^ 0xe01cc0ff), (char) (RandomSeed.getSeed() ^ 0xe01cc005)) : StringTable.get(13280));

        }
        // Null on success, so callers can test errorMessage to tell the outcomes apart.
        profileResult.errorMessage = errorMessage;
        return profileResult;
    }
}
