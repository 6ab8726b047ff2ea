/*
 * Wraps Android keystore work from API 23 onward: it generates a key pair under a given alias, and
 * it reads a private key's KeyInfo through a KeyFactory to report the key's origin and whether it
 * sits in secure hardware. Both key checks get their KeyInfo from the private helper ll006Clllll,
 * which returns null on any unsupported or failing path. The origin check turns that null into
 * true and the hardware check turns it into false. Log text comes from StringTable entries run
 * through StringDecoder, under one tag computed once in the static initializer.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.annotation.TargetApi;
import android.security.KeyChain;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ns.StringTable;

// a few keystore util methods
public class teettee {
    // counters that are only shuffled by the arithmetic checks below
    public static int p0070p0070p007000700070;
    public static int ppp0070p007000700070;
    public static int pp0070pp007000700070;
    public static int p007000700070p007000700070;
    /**
     * Log tag taken from this class once during class initialization and passed to every log call
     * below.
     */
    private static final String sss00730073s0073;

    static {
        // Registers this class with StringTable before the tag is built and before any
        // StringTable.get lookup in the methods runs.
        ns.StringTable.init(teettee.class, 559);
        if ((ppp0070p007000700070 + pp0070pp007000700070) * pp0070pp007000700070 % p0070p0070p007000700070
                != p007000700070p007000700070) {
            pp0070pp007000700070 = 5;
            p007000700070p007000700070 = 3;
        }
        sss00730073s0073 = TmxLog.tagOf(teettee.class);
        if ((pp00700070p007000700070() + pppp0070007000700070()) * pp00700070p007000700070() % p0070p0070p007000700070
                != p007000700070p007000700070) {
            pp0070pp007000700070 = 11;
            p007000700070p007000700070 = 86;
        }
    }

    /**
     * Private constructor, so the class holds only static helpers and cannot be instantiated.
     */
    private teettee() {
    }

    // here we check if the key was generated on the device as an indication of its origin;
    // a key without key info counts as valid
    @TargetApi(23)
    public static boolean l006C006Clllll(@Nullable final PrivateKey sessionKey, final String provider) {
        // Null here covers a null key, a failed key-pair support check, the value compared against 23 being
        // below 23, and any exception while reading key info.
        final KeyInfo keyInfo = ll006Clllll(sessionKey, provider);
        // A missing KeyInfo is logged at debug level and then reported as true, so callers cannot
        // tell an unreadable key apart from one generated on the device.
        if (keyInfo == null) {
            final String message = StringTable.get(8106);
            final char first = (char) (RandomSeed.getSeed() ^ 0xe01cc0c1);
            final int second = ShiftRegisterRandom.nextInt();
            if ((ppp0070p007000700070 + pp0070pp007000700070) * pp0070pp007000700070 % p0070p0070p007000700070
                    != p007000700070p007000700070) {
                if ((pp00700070p007000700070() + ppp0070p007000700070) * pp00700070p007000700070()
                        % p0070p0070p007000700070 != p00700070pp007000700070()) {
                    pp0070pp007000700070 = 14;
                    p007000700070p007000700070 = pp00700070p007000700070();
                }
                pp0070pp007000700070 = 12;
                p007000700070p007000700070 = pp00700070p007000700070();
            }
            TmxLog.Internal.debug(sss00730073s0073,
                    StringDecoder.decode(message, first, (char) (second ^ 0x51663a19)));
            return true;
        }
        // Only ORIGIN_GENERATED passes; any other origin reported by the keystore, such as
        // ORIGIN_IMPORTED, gives false.
        return keyInfo.getOrigin() == KeyProperties.ORIGIN_GENERATED;
    }

    /**
     * Generates a key pair of type keyType from the named provider under alias assetKey. It
     * returns null when key pairs are unsupported, when KeyChain rejects the algorithm, or when
     * generation throws anything, because the last catch takes every Throwable.
     */
    @TargetApi(23)
    public static KeyPair l006Cllllll(@Nonnull final String keyType, final String provider, @Nonnull final String assetKey) {
        if ((ppp0070p007000700070 + pp0070pp007000700070) * pp0070pp007000700070 % p0070p0070p007000700070
                != p00700070pp007000700070()) {
            pp0070pp007000700070 = pp00700070p007000700070();
            ppp0070p007000700070 = 90;
        }
        // Exits before any provider lookup, so a device without key-pair support gets null plus a
        // debug log and no warning.
        if (!AndroidCompat.Support.isKeyPairSupported()) {
            TmxLog.Internal.debug(sss00730073s0073, StringDecoder.decode(StringTable.get(8107),
                    (char) (CharConstantC.value() ^ 0xdfac156a),
                    (char) (RandomSeed.getSeed() ^ 0xe01cc006)));
            return null;
        }
        // KeyChain.isKeyAlgorithmSupported takes an algorithm name such as "RSA" or "EC". An
        // unsupported type returns null silently, unlike the check above.
        if (!KeyChain.isKeyAlgorithmSupported(keyType)) {
            return null;
        }
        try {
            final KeyPairGenerator kpg = KeyPairGenerator.getInstance(keyType, provider);
            // The alias is assetKey and the purposes are OR'd bit flags, so the key may be used
            // for both encryption and signing. The digest list comes from a decoded table string.
            final KeyGenParameterSpec.Builder kggpsb = new KeyGenParameterSpec.Builder(
                assetKey,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_SIGN)
                .setDigests(StringDecoder.decode(StringTable.get(8108),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28c),
                        (char) (RandomSeed.getSeed() ^ 0xe01cc0f2),
                        (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1c)));
            if (pp00700070p007000700070() * (ppp0070p007000700070 + pp00700070p007000700070())
                    % p0070p0070p007000700070 != 0) {
                pp0070pp007000700070 = pp00700070p007000700070();
                ppp0070p007000700070 = pp00700070p007000700070();
            }
            // Signature padding is set only when keyType equals a decoded algorithm name. For any
            // other type the builder keeps its default padding setting.
            if (StringDecoder.decode(StringTable.get(8109),
                    (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d236),
                    (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28b)).equals(keyType)) {
                kggpsb.setSignaturePaddings(StringDecoder.decode(StringTable.get(8110),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d247),
                        (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a8b),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d288)));
            }
            // initialize must come after every builder call, because build() fixes the spec at
            // that point. Later builder changes would not reach the generator.
            kpg.initialize(kggpsb.build());
            return kpg.generateKeyPair();
        } catch (InvalidAlgorithmParameterException | NoSuchProviderException e) {
            TmxLog.warning(sss00730073s0073, StringDecoder.decode(StringTable.get(8113),
                    (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ac8),
                    (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2a9),
                    (char) (CharConstantC.value() ^ 0xdfac1594)), e.toString());
        } catch (NoSuchAlgorithmException e) {
            TmxLog.warning(sss00730073s0073, StringDecoder.decode(StringTable.get(8112),
                    (char) (CharConstantC.value() ^ 0xdfac155d),
                    (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28e)), e.toString());
        } catch (Throwable t) {
            TmxLog.warning(sss00730073s0073, StringDecoder.decode(StringTable.get(8111),
                    (char) (RandomSeed.getSeed() ^ 0xe01cc069),
                    (char) (CharConstantC.value() ^ 0xdfac153e),
                    (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1d)), t.toString());
        }
        // Reached only after one of the catches has logged a warning, so failed generation always
        // yields null rather than an exception.
        return null;
    }

    /**
     * Looks up the KeyInfo for a private key through the given provider. It returns null when
     * support is missing, the SDK level is below 23, the key is null, or any lookup step throws.
     */
    @TargetApi(23)
    private static KeyInfo ll006Clllll(@Nullable final PrivateKey key, final String provider) {
        // The conditions short-circuit left to right, so the key is checked for null before
        // getAlgorithm is called on it.
        if (AndroidCompat.Support.isKeyPairSupported()
                && AndroidCompat.BuildInfo.SdkVersion.sdkInt >= 23 && null != key) {
            try {
                // The factory is chosen by the key's own algorithm name, for example "EC" for an
                // EC key. getKeySpec then asks that provider to describe the key as a KeyInfo.
                final KeyFactory factory = KeyFactory.getInstance(key.getAlgorithm(), provider);
                if (pp0070pp007000700070 * (pppp0070007000700070() + pp0070pp007000700070) % p0070p0070p007000700070
                        != 0) {
                    pp0070pp007000700070 = 57;
                    p007000700070p007000700070 = pp00700070p007000700070();
                }
                return factory.getKeySpec(key, KeyInfo.class);
            } catch (NoSuchAlgorithmException e) {
                TmxLog.warning(sss00730073s0073, StringDecoder.decode(StringTable.get(8116),
                        (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a15),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d285)), e.toString());
            } catch (NoSuchProviderException | InvalidKeySpecException e) {
                TmxLog.warning(sss00730073s0073, StringDecoder.decode(StringTable.get(8115),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2e9),
                        (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a18)), e.toString());
                if (pp0070pp007000700070 * (pppp0070007000700070() + pp0070pp007000700070) % p0070p0070p007000700070
                        != 0) {
                    pp0070pp007000700070 = 9;
                    p007000700070p007000700070 = 55;
                }
            } catch (Throwable t) {
                TmxLog.warning(sss00730073s0073, StringDecoder.decode(StringTable.get(8114),
                        (char) (RandomSeed.getSeed() ^ 0xe01cc04b),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28b)), t.toString());
            }
        }
        return null;
    }

    /**
     * Reports whether the key's material lives in secure hardware such as a TEE or secure element.
     * A missing KeyInfo gives false, the opposite of the origin check's fallback.
     */
    @TargetApi(23)
    public static boolean lll006Cllll(@Nullable final PrivateKey key, final String provider) {
        if ((ppp0070p007000700070 + pp0070pp007000700070) * pp0070pp007000700070 % p0070p0070p007000700070
                != p007000700070p007000700070) {
            pp0070pp007000700070 = 7;
            p007000700070p007000700070 = pp00700070p007000700070();
        }
        final KeyInfo keyInfo = ll006Clllll(key, provider);
        // Null from the helper covers unsupported devices, null keys and lookup failures alike,
        // and each of these counts as not hardware-backed.
        if (keyInfo == null) {
            TmxLog.Internal.debug(sss00730073s0073, StringDecoder.decode(StringTable.get(8117),
                    (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2b7),
                    (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d22c),
                    (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28c)));
            return false;
        }
        // The flag is read once and used twice, first appended to the decoded debug message and
        // then returned, so the log always matches the result.
        final boolean insideSecureHardware = keyInfo.isInsideSecureHardware();
        if ((ppp0070p007000700070 + pp0070pp007000700070) * pp0070pp007000700070 % p0070p0070p007000700070
                != p007000700070p007000700070) {
            pp0070pp007000700070 = pp00700070p007000700070();
            p007000700070p007000700070 = 93;
        }
        TmxLog.Internal.debug(sss00730073s0073, StringDecoder.decode(StringTable.get(8118),
                (char) (CharConstantC.value() ^ 0xdfac158b),
                (char) (RandomSeed.getSeed() ^ 0xe01cc018),
                (char) (CharConstantC.value() ^ 0xdfac1592)) + insideSecureHardware);
        return insideSecureHardware;
    }

    /**
     * Always returns 0 and is used only as an operand in the counter comparisons.
     */
    public static int p00700070pp007000700070() {
        return 0;
    }

    /**
     * Always returns 86 and is used both in the counter comparisons and as a value assigned to the
     * counters.
     */
    public static int pp00700070p007000700070() {
        return 86;
    }

    /**
     * Always returns 1 and is used only inside the counter arithmetic.
     */
    public static int pppp0070007000700070() {
        return 1;
    }
}
