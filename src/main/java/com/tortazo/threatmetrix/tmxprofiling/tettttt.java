/*
 * Static helpers that each read one device, app or environment attribute and return it as a
 * string, number, map or list. Almost every literal comes from StringTable, passed through
 * StringDecoder.decode with key characters built by XORing RandomSeed, ShiftRegisterRandom,
 * Xorshift128PlusRandom or CharConstantC values with fixed numbers. The static initializer runs
 * before any method. It sets the log tag that every log call uses, and a reflected one-String
 * method that m006Dm006D006Dmm invokes for property lookups. Several methods chain: ddddd00640064
 * defers unknown names to mmmm006D006Dm and m006Dm006D006Dmm, and m006Dmmmmm fills one map through
 * mmm006Dmmm and then m006D006Dmm006Dm. Nested types encode a CloneState as JSON, label network
 * kinds, and hold two time zone offsets in minutes.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import ja.ReceiverHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ns.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * tettttt itself has no instance members; its only shared state is the set of static fields the
 * initializer below assigns once.
 */
public class tettttt {

    private static final String j006A006Aj006Ajj;
    /**
     * Public, so other classes can read the text the static block decodes into it from a three-key
     * decode.
     */
    public static final String jjj006A006Ajj;
    private static final String j006Aj006A006Ajj;
    private static final String jj006A006A006Ajj;
    /**
     * Log tag from TmxLog.tagOf for this class; every log call below passes it, and
     * d0064d00640064d0064 hands it to the nested clone-state encoder so its warnings use the same
     * tag.
     */
    private static final String jj006Aj006Ajj;
    /**
     * Method found by name on the class ReflectUtil loads for SYSTEM_PROPERTIES, taking one String
     * parameter. It is marked nullable because the lookup result is stored as returned;
     * m006Dm006D006Dmm invokes it with a null receiver, that is, as a static call.
     */
    @Nullable
    private static final Method j006A006A006A006Ajj;

    static {
        // Each key character is the low 16 bits of a generator or constant value XORed with a
        // fixed number; the cast to char drops the upper half. Everything in this block runs once,
        // when the class is first initialized, so every static method can rely on these fields
        // being set.
        char key = (char) (RandomSeed.getSeed() ^ 0xe01cc07d);
        char key1 = (char) (CharConstantC.value() ^ 0xdfac1595);
        j006A006Aj006Ajj = StringDecoder.decode(StringTable.get(24987), key, key1);
        char key2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663aec);
        char key3 = (char) (RandomSeed.getSeed() ^ 0xe01cc06a);
        char key4 = (char) (RandomSeed.getSeed() ^ 0xe01cc003);
        jjj006A006Ajj = StringDecoder.decode(StringTable.get(24988), key2, key3, key4);
        char key5 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a5a);
        char key6 = (char) (CharConstantC.value() ^ 0xdfac15a3);
        char key7 = (char) (RandomSeed.getSeed() ^ 0xe01cc001);
        j006Aj006A006Ajj = StringDecoder.decode(StringTable.get(24989), key5, key6, key7);
        char key8 = (char) (CharConstantC.value() ^ 0xdfac157d);
        char key9 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d24a);
        char key10 = (char) (CharConstantC.value() ^ 0xdfac1592);
        jj006A006A006Ajj = StringDecoder.decode(StringTable.get(24990), key8, key9, key10);
        // The tag is set before any log call in the class can run, because static methods only run
        // after this block finishes.
        jj006Aj006Ajj = TmxLog.tagOf(tettttt.class);

        // The class is loaded through ReflectUtil by key rather than named directly; the method
        // lookup in the next statement uses it as the declaring class and asks for one String
        // parameter.
        Class<?> systemPropertiesClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.SYSTEM_PROPERTIES);
        char key11 = (char) (RandomSeed.getSeed() ^ 0xe01cc0c6);
        char key12 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1d);
        j006A006A006A006Ajj = ReflectUtil.getDeclaredMethod(systemPropertiesClass,
                StringDecoder.decode(StringTable.get(24991), key11, key12), String.class);
    }

    /**
     * Looks at the bottom frame of the main thread's stack, the outermost call. Returns null when
     * the stack is empty or that frame's class equals either of two fixed names. Otherwise it
     * returns the class name cut after the last occurrence of a fixed separator, or the whole name
     * when the separator is absent.
     */
    @Nullable
    public static String d0064006400640064d0064() {
        // The main looper's thread is read from whatever thread calls this, so the trace is a
        // snapshot; an empty array, which Thread.getStackTrace gives for a thread that is not
        // alive, leads to the final null.
        final StackTraceElement[] mainStack = Looper.getMainLooper().getThread().getStackTrace();
        if (mainStack.length > 0) {
            String lastThreadClassName = mainStack[mainStack.length - 1].getClassName();
            char key = (char) (RandomSeed.getSeed() ^ 0xe01cc019);
            char key1 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a18);
            if ((lastThreadClassName.equals(StringDecoder.decode(StringTable.get(24992), key, key1)))
                    || (lastThreadClassName.equals(StringDecoder.decode(StringTable.get(24993),
                    (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2bf),
                    (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a35),
                    (char) (CharConstantC.value() ^ 0xdfac1596))))) {
                return null;
            }
            // lastIndexOf finds the final match, and the +1 below skips one character from the
            // match start. For example, a match at index 9 in a 14-character name returns the last
            // four characters.
            final int newNameStart = lastThreadClassName.lastIndexOf(StringDecoder.decode(StringTable.get(24994),
                    (char) (RandomSeed.getSeed() ^ 0xe01cc01b),
                    (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ac9),
                    (char) (RandomSeed.getSeed() ^ 0xe01cc004)));
            if (newNameStart != -1) {
                return lastThreadClassName.substring(newNameStart + 1);
            }
            // No separator found, so the full class name is returned unchanged.
            return lastThreadClassName;
        }
        return null;
    }

    /**
     * Builds and returns package name, signing fingerprint, version code and binary architecture, joined by
     * fixed separators in that order. Null parts and a version code of -1 are replaced by fixed
     * placeholders, so the four fields are always present.
     */
    public static String d006400640064d00640064(ProfileContext context) {
        StringDecoder.decode(StringTable.get(24995), (char) (CharConstantC.value() ^ 0xdfac15da),
                (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1b));
        // osVersion holds the package name from AndroidCompat.Dirs, and the same name is the
        // package that PackageDetails looks up with the signature flag on the next statement.
        String osVersion = new AndroidCompat.Dirs(context).packageName();
        AndroidCompat.PackageDetails buildInfo = new AndroidCompat.PackageDetails(context.context, osVersion,
                AndroidCompat.PackageFlags.SIGNATURES);
        // A version code of -1 marks a missing value and is replaced by a placeholder further
        // down; the fingerprint may be null for the same reason and is handled first.
        int versionCode = buildInfo.versionCode();
        String fingerprint = buildInfo.signatureFingerprint();
        StringBuilder keyBuilder = new StringBuilder()
                .append(osVersion)
                .append(StringDecoder.decode(StringTable.get(24996), (char) (CharConstantC.value() ^ 0xdfac15f5),
                        (char) (ShiftRegisterRandom.nextInt() ^ 0x51663af5),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d288)));

        // A null fingerprint becomes a fixed text, so the separator appended next still sits
        // between two non-empty fields.
        if (fingerprint == null) {
            fingerprint = StringDecoder.decode(StringTable.get(24997), (char) (CharConstantC.value() ^ 0xdfac15a3),
                    (char) (CharConstantC.value() ^ 0xdfac1594));
        }

        keyBuilder
                .append(fingerprint)
                .append(StringDecoder.decode(StringTable.get(24998),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2ba),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d289),
                        (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a18)));

        // Example: version code 42 is appended as the digits 42, while -1 appends a fixed text
        // instead of the number.
        if (versionCode == -1) {
            keyBuilder.append(StringDecoder.decode(StringTable.get(24999),
                    (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1c),
                    (char) (RandomSeed.getSeed() ^ 0xe01cc006)));
        } else {
            keyBuilder.append(versionCode);
        }

        // NativeGatherer's architecture string may be null; it is checked only after its separator
        // has been appended, so the last field slot always exists in the key.
        String binaryArch = NativeGatherer.getInstance().getBinaryArch();
        char key = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a72);
        char key1 = (char) (CharConstantC.value() ^ 0xdfac159c);
        keyBuilder.append(StringDecoder.decode(StringTable.get(25000), key, key1));

        if (binaryArch == null) {
            binaryArch = StringDecoder.decode(StringTable.get(25001),
                    (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d25d),
                    (char) (CharConstantC.value() ^ 0xdfac1590));
        }

        keyBuilder.append(binaryArch);
        char key2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ac6);
        char key3 = (char) (RandomSeed.getSeed() ^ 0xe01cc011);
        char key4 = (char) (RandomSeed.getSeed() ^ 0xe01cc004);
        TmxLog.debug(jj006Aj006Ajj, StringDecoder.decode(StringTable.get(25002), key2, key3, key4));
        char key5 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a44);
        char key6 = (char) (RandomSeed.getSeed() ^ 0xe01cc008);
        // Only the internal log carries the full key text; the public debug line carries just a
        // fixed message.
        TmxLog.Internal.debug(jj006Aj006Ajj,
                StringDecoder.decode(StringTable.get(25003), key5, key6) + keyBuilder.toString());
        // toString is called again, producing a string equal to the one just logged; the builder
        // is not reused afterwards.
        return keyBuilder.toString();
    }

    /**
     * Collects three fixed property names into a set and has mmmm006D006Dm read one fixed file
     * with a fixed separator, keeping only lines whose name is in that set. The returned map has
     * at most three entries, is never null, and is empty when the file is missing or unreadable.
     */
    @Nonnull
    public static Map<String, String> d00640064d006400640064() {
        List<String> filePaths = new ArrayList<>();
        String[] strings = new String[3];
        char key = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2c2);
        char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28f);
        strings[0] = StringDecoder.decode(StringTable.get(25004), key, key1);
        char key2 = (char) (RandomSeed.getSeed() ^ 0xe01cc066);
        char key3 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1b);
        strings[1] = StringDecoder.decode(StringTable.get(25005), key2, key3);
        char key4 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663aff);
        char key5 = (char) (CharConstantC.value() ^ 0xdfac156a);
        char key6 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28e);
        strings[2] = StringDecoder.decode(StringTable.get(25006), key4, key5, key6);
        // The list only stages the three names; the HashSet built next is what mmmm006D006Dm uses
        // for its contains checks, and duplicate names would collapse into one entry there.
        Collections.addAll(filePaths, strings);
        final HashSet<String> keys = new HashSet<>(filePaths);
        char key7 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ab1);
        char key8 = (char) (CharConstantC.value() ^ 0xdfac1593);
        String deviceFile = StringDecoder.decode(StringTable.get(25007), key7, key8);
        char key9 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a40);
        char key10 = (char) (CharConstantC.value() ^ 0xdfac159d);
        final Map<String, String> deviceMap = mmmm006D006Dm(deviceFile, keys,
                StringDecoder.decode(StringTable.get(25008), key9, key10));
        char key11 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a07);
        char key12 = (char) (RandomSeed.getSeed() ^ 0xe01cc005);
        TmxLog.debug(jj006Aj006Ajj, StringDecoder.decode(StringTable.get(25009), key11, key12));
        char key13 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d277);
        char key14 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a78);
        char key15 = (char) (0x51663a1b ^ ShiftRegisterRandom.nextInt());
        TmxLog.Internal.debug(jj006Aj006Ajj,
                StringDecoder.decode(StringTable.get(25010), key13, key14, key15) + deviceMap);
        // The map comes straight from mmmm006D006Dm, so a name that appears with no value part
        // maps to that method's fixed default text.
        return deviceMap;
    }

    /**
     * Reads one setting by a fixed name through AndroidCompat.Settings and returns it as given,
     * which may be null when the setting does not exist.
     */
    public static String d00640064dd00640064(@Nonnull ProfileContext context) {
        ContentResolver contentResolver = context.context.getContentResolver();
        char key = (char) (CharConstantC.value() ^ 0xdfac15e2);
        char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d268);
        char key2 = (char) (RandomSeed.getSeed() ^ 0xe01cc002);
        return AndroidCompat.Settings.getString(contentResolver,
                StringDecoder.decode(StringTable.get(25011), key, key1, key2));
    }

    /**
     * Reads the first line of one file per core index and joins the lines with a fixed separator.
     * For cores of 0 or less the loop does not run and the empty string is returned. Example:
     * cores 2 with both files holding one line, a and b, gives a, separator, b; a missing file
     * adds nothing at all.
     */
    public static String d0064d0064006400640064(int cores) {
        StringBuilder cpuInfo = new StringBuilder();
        for (int i = 0; i < cores; i++) {
            char key = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2e4);
            char key1 = (char) (CharConstantC.value() ^ 0xdfac1594);
            String cpuPath = StringDecoder.decode(StringTable.get(25012), key, key1);
            char key2 = (char) (RandomSeed.getSeed() ^ 0xe01cc059);
            char key3 = (char) (CharConstantC.value() ^ 0xdfac1595);
            // The path is prefix + index + suffix, so index 3 names the file for core 3; the
            // prefix and suffix are decoded again on every pass.
            String fileName = cpuPath + i + StringDecoder.decode(StringTable.get(25013), key2, key3);
            File info = new File(fileName);
            boolean exists = info.exists();

            // Only when there is a single core, a missing per-core file is replaced by one fixed
            // fallback path and its existence checked again.
            if (cores == 1 && !exists) {
                char key4 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d261);
                char key5 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28a);
                fileName = StringDecoder.decode(StringTable.get(25014), key4, key5);
                info = new File(fileName);
                exists = info.exists();
            }

            if (exists) {
                String line;
                try {
                    // Only the BufferedReader sits in the try-with-resources; closing it also
                    // closes the FileReader it wraps. readLine gives null for an empty file.
                    FileReader fr = new FileReader(info);
                    try (BufferedReader reader = new BufferedReader(fr)) {
                        line = reader.readLine();
                    }
                } catch (IOException e) {
                    char key4 = (char) (CharConstantC.value() ^ 0xdfac151d);
                    char key5 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a18);
                    line = StringDecoder.decode(StringTable.get(25015), key4, key5);
                    char key6 = (char) (RandomSeed.getSeed() ^ 0xe01cc020);
                    char key7 = (char) (CharConstantC.value() ^ 0xdfac1596);
                    TmxLog.error(jj006Aj006Ajj,
                            StringDecoder.decode(StringTable.get(25016), key6, key7) + i, e);
                }

                // The separator is added before the null check, so an existing but empty file
                // after the first entry still adds a separator with nothing after it.
                if (cpuInfo.length() > 0) {
                    char key4 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a71);
                    char key5 = (char) (0x51663a18 ^ ShiftRegisterRandom.nextInt());
                    cpuInfo.append(StringDecoder.decode(StringTable.get(25017), key4, key5));
                }

                if (line != null) {
                    cpuInfo.append(line);
                }
            }
        }
        return cpuInfo.toString();
    }

    /**
     * Exposes the class log tag so the nested encoder can log under the same tag as the rest of
     * this class.
     */
    public static String d0064d00640064d0064() {
        return jj006Aj006Ajj;
    }

    /**
     * Returns NativeGatherer's time for the app's data directory through dddd006400640064. Zero is
     * read as no value, and then m006Dmm006Dmm supplies the time kept in shared preferences,
     * creating it on first use. Interrupts surface as InterruptedException from that fallback.
     */
    public static long d0064d0064d00640064(@Nonnull ProfileContext context) throws InterruptedException {
        String dataDir = context.context.getApplicationInfo().dataDir;
        long pathTime = dddd006400640064(dataDir);
        if (pathTime != 0L) {
            return pathTime;
        }
        // No value for the path, so fall back to the time kept in the shared preferences.
        return m006Dmm006Dmm(context);
    }

    /**
     * Builds a map of at most two entries from the Intent that ReceiverHelper.registerReceiver
     * returns for a fixed filter with a null receiver. A null Intent gives an empty map. Values
     * mix types: the level is a Float ratio or a fixed string, and the charge state is always a
     * string.
     */
    public static Map<String, Object> d0064dd006400640064(ProfileContext context) {
        // Initial capacity 2 matches the two entries that can be added below.
        Map<String, Object> batteryMap = new HashMap<>(2);
        IntentFilter filter = new IntentFilter(StringDecoder.decode(StringTable.get(25018),
                (char) (CharConstantC.value() ^ 0xdfac1510), (char) (RandomSeed.getSeed() ^ 0xe01cc096),
                (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28e)));
        Intent batteryStatus = ReceiverHelper.registerReceiver(context.context, null, filter);
        if (batteryStatus == null) {
            return batteryMap;
        }
        String chargeStateString;
        int state = batteryStatus.getIntExtra(StringDecoder.decode(StringTable.get(25019),
                (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d20a),
                (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d289)), -1);
        // A missing status reads -1 and lands in default. DISCHARGING and NOT_CHARGING share one
        // label, so the map cannot tell them apart, while CHARGING and FULL each get their own
        // text.
        switch (state) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                chargeStateString = StringDecoder.decode(StringTable.get(25023),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d264),
                        (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1b));
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                chargeStateString = StringDecoder.decode(StringTable.get(25022),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2cc),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d289));
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                chargeStateString = StringDecoder.decode(StringTable.get(25021),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d200),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d203),
                        (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a19));
                break;
            default:
                chargeStateString = StringDecoder.decode(StringTable.get(25020),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d209),
                        (char) (CharConstantC.value() ^ 0xdfac1596));
        }
        int currentLevel = batteryStatus.getIntExtra(StringDecoder.decode(StringTable.get(25024),
                (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d22e),
                (char) (CharConstantC.value() ^ 0xdfac1592)), -1);
        // The scale defaults to 100 when the extra is absent, so a present level with no scale is
        // read as a percentage.
        int maxLevel = batteryStatus.getIntExtra(StringDecoder.decode(StringTable.get(25025),
                (char) (RandomSeed.getSeed() ^ 0xe01cc0f8),
                (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d221),
                (char) (RandomSeed.getSeed() ^ 0xe01cc007)), 100);
        // A scale of 0 or less would divide by zero or flip the sign, so a fixed string is stored
        // instead of a ratio.
        if (maxLevel <= 0) {
            char key = (char) (RandomSeed.getSeed() ^ 0xe01cc03c);
            char key1 = (char) (RandomSeed.getSeed() ^ 0xe01cc002);
            String levelKey = StringDecoder.decode(StringTable.get(25026), key, key1);
            batteryMap.put(levelKey, StringDecoder.decode(StringTable.get(25027),
                    (char) (CharConstantC.value() ^ 0xdfac151c),
                    (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28e)));
        } else {
            // Float division: level 45 on scale 100 gives 0.45. A missing level keeps its -1
            // default, giving -0.01 on scale 100, and that negative ratio is stored as is.
            Float batteryLevel = (float) currentLevel / maxLevel;
            char key = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a8b);
            char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28c);
            batteryMap.put(StringDecoder.decode(StringTable.get(25028), key, key1), batteryLevel);
        }
        char key = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663aad);
        char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d25c);
        char key2 = (char) (RandomSeed.getSeed() ^ 0xe01cc006);
        // The charge state is added whenever an Intent exists, even when the level slot holds the
        // placeholder string.
        batteryMap.put(StringDecoder.decode(StringTable.get(25029), key, key1, key2), chargeStateString);
        return batteryMap;
    }

    /**
     * Copies a Location into a GenericLocation, null in giving null out. Accuracy becomes null
     * when the fix has none, rather than the 0 that getAccuracy reports then. The mock flag and
     * the extra float value come from LocationInspector, and isHistorical is passed through
     * unchanged.
     */
    public static GenericLocation d0064ddd00640064(@Nullable Location location, boolean isHistorical) {
        if (location == null) {
            return null;
        }

        boolean isMock = LocationInspector.isLocationFlagged(location);
        return new GenericLocation(
                location.getLatitude(),
                location.getLongitude(),
                location.getAltitude(),
                location.hasAccuracy() ? Float.valueOf(location.getAccuracy()) : null,
                LocationInspector.getLocationFloatValue(location),
                isMock,
                isHistorical
        );
    }

    /**
     * Returns a cell description, or the value from CellInfoReader. It returns null when the gate flag is
     * off, when the permission check fails, or when the live cell reports no usable id.
     */
    public static String dd00640064006400640064(@Nonnull ProfileContext context) {
        // When AndroidCompat.Telephony reports it is not available, no telephony call is made at
        // all and null is returned.
        if (!AndroidCompat.Telephony.isAvailable()) {
            return null;
        }

        final AndroidCompat.PackageCheck builder = new AndroidCompat.PackageCheck(context.context);
        char key = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663aab);
        char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d232);
        char key2 = (char) (RandomSeed.getSeed() ^ 0xe01cc001);
        // The app's own package name is passed with a fixed name to isFeatureEnabled; false ends
        // the method with null before CellInfoReader is asked.
        if (!builder.isFeatureEnabled(StringDecoder.decode(StringTable.get(25030), key, key1, key2),
                context.context.getPackageName())) {
            return null;
        }

        // CellInfoReader's text is the default result; a non-empty value is returned unchanged
        // without touching TelephonyManager.
        String baseInfo = CellInfoReader.describe(context.context);
        // The live cell is queried only when baseInfo is empty and one of the two flags
        // holds. In every other case baseInfo is returned unchanged.
        if (Strings.isEmpty(baseInfo)
                && (AndroidCompat.Telephony.hasGsmCells() || AndroidCompat.Telephony.hasCdmaCells())) {
            try {
                // The application context is used for the service lookup rather than the context
                // passed in.
                Context appContext = context.context.getApplicationContext();
                char key3 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d25c);
                char key4 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d27f);
                char key5 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28a);
                Object telephonyObj = appContext.getSystemService(
                        StringDecoder.decode(StringTable.get(25031), key3, key4, key5));

                // A missing TelephonyManager here returns null, not baseInfo, unlike the
                // fall-through at the end of the try.
                if (!(telephonyObj instanceof TelephonyManager)) {
                    return null;
                }
                TelephonyManager telephonyManager = (TelephonyManager) telephonyObj;
                CellLocation cellLocation = telephonyManager.getCellLocation();
                StringBuilder sb = new StringBuilder();
                // The unknown marker is the raw table entry, used without a decode step.
                String unknownValue = StringTable.get(25032);

                if (cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation gcl2 = (GsmCellLocation) telephonyManager.getCellLocation();
                    int cid = gcl2.getCid();
                    int lac = gcl2.getLac();
                    // Only when both ids are -1 is the cell treated as unusable. Example: cid 1234
                    // and lac -1 yield the prefix, 1234, the separator, then the unknown marker.
                    if (cid == -1 && lac == -1) {
                        return null;
                    }
                    char key6 = (char) (RandomSeed.getSeed() ^ 0xe01cc0e3);
                    char key7 = (char) (RandomSeed.getSeed() ^ 0xe01cc0c7);
                    char key8 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1d);
                    sb.append(StringDecoder.decode(StringTable.get(25033), key6, key7, key8))
                            .append(cid == -1 ? unknownValue : Integer.valueOf(cid));
                    char key9 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a08);
                    char key10 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28e);
                    sb.append(StringDecoder.decode(StringTable.get(25034), key9, key10))
                            .append(lac != -1 ? Integer.valueOf(lac) : unknownValue);
                    return sb.toString();
                }
                // getCellLocation is called again inside each branch; the casts rely on that call
                // returning the same kind of location as the first one.
                if (cellLocation instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaCl = (CdmaCellLocation) telephonyManager.getCellLocation();
                    final int baseStation = cdmaCl.getBaseStationId();
                    final int sid = cdmaCl.getSystemId();
                    final int networkId = cdmaCl.getNetworkId();

                    // All three ids must be -1 to give null; any other mix writes each -1 as the
                    // unknown marker and the rest as numbers.
                    if (baseStation == -1 && sid == -1 && networkId == -1) {
                        return null;
                    }
                    char key6 = (char) (RandomSeed.getSeed() ^ 0xe01cc08b);
                    char key7 = (char) (RandomSeed.getSeed() ^ 0xe01cc007);
                    sb.append(StringDecoder.decode(StringTable.get(25035), key6, key7))
                            .append(baseStation == -1 ? unknownValue : Integer.valueOf(baseStation));
                    char key9 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663af8);
                    char key10 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2f0);
                    char key11 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1f);
                    sb.append(StringDecoder.decode(StringTable.get(25036), key9, key10, key11))
                            .append(sid == -1 ? unknownValue : Integer.valueOf(sid));
                    char key12 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d213);
                    char key13 = (char) (CharConstantC.value() ^ 0xdfac1594);
                    sb.append(StringDecoder.decode(StringTable.get(25037), key12, key13))
                            .append(networkId != -1 ? Integer.valueOf(networkId) : unknownValue);
                    return sb.toString();
                }
                // A null or other cell location type returns baseInfo, which is empty on this
                // path.
                return baseInfo;
            } catch (SecurityException e) {
                char key14 = (char) (RandomSeed.getSeed() ^ 0xe01cc067);
                char key15 = (char) (RandomSeed.getSeed() ^ 0xe01cc004);
                TmxLog.Internal.debug(jj006Aj006Ajj,
                        StringDecoder.decode(StringTable.get(25038), key14, key15) + e.getMessage());
                ErrorLog.logSecurityException(e);
            } catch (Exception e) {
                TmxLog.Internal.debug(jj006Aj006Ajj, e.toString());
            }
        }
        return baseInfo;
    }

    /**
     * Returns the map's toString only when it holds three or more entries; with two or fewer it
     * returns null. HashMap order is unspecified, so the entry order in the text is not fixed
     * between runs.
     */
    private static String dd006400640064d0064(Map<String, String> values) {
        if (values.size() >= 3) {
            return values.toString();
        }
        return null;
    }

    /**
     * Same pattern as d0064d0064d00640064 but for the APK path, sourceDir, with the same
     * zero-means-missing fallback to m006Dmm006Dmm.
     */
    public static long dd00640064d00640064(@Nonnull ProfileContext context) throws InterruptedException {
        String path = context.context.getApplicationInfo().sourceDir;
        long result;

        if ((result = dddd006400640064(path)) != 0L) {
            return result;
        }

        return m006Dmm006Dmm(context);
    }

    /**
     * Subtracts the time since boot from wall-clock millis and truncates to whole seconds.
     * Example: 1,234,567 ms gives 1234.
     */
    public static long dd0064d006400640064() {
        long currMillis = System.currentTimeMillis();
        // Wall-clock time minus time since boot gives the boot moment, so changing the device
        // clock shifts the result by the same amount.
        long bootMillis = currMillis - (AndroidCompat.Clock.sinceBoot());
        // Integer division truncates toward zero, dropping any leftover milliseconds.
        long seconds = bootMillis / 1000L;
        char key = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663afe);
        char key1 = (char) (CharConstantC.value() ^ 0xdfac1597);
        TmxLog.debug(jj006Aj006Ajj, StringDecoder.decode(StringTable.get(25039), key, key1));
        char key2 = (char) (RandomSeed.getSeed() ^ 0xe01cc078);
        char key3 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d291);
        char key4 = (char) (CharConstantC.value() ^ 0xdfac1590);
        // Only the internal log carries the computed number; the public line carries a fixed
        // message.
        TmxLog.Internal.debug(jj006Aj006Ajj,
                StringDecoder.decode(StringTable.get(25040), key2, key3, key4) + seconds);
        return seconds;
    }

    /**
     * Classifies the app's install state and returns it as JSON text from tettttt$tttettt.
     * NativeGatherer's answer is used first. Otherwise a path check is made, and then the package count
     * for the uid is examined.
     */
    @Nullable
    public static String dd0064dd00640064(@Nonnull ProfileContext context) {
        try {
            AndroidCompat.Dirs buildInfo = new AndroidCompat.Dirs(context);
            String version = buildInfo.dataDir();
            // dataDir goes to NativeGatherer first; a non-null answer is parsed back to a
            // CloneState name and re-encoded, so text matching no constant ends up as
            // COULD_NOT_CHECK.
            String result = NativeGatherer.getInstance().validatePackage(version);
            if (result != null) {
                return tettttt$tttettt.ddd00640064d0064(result);
            }
            char key = (char) (RandomSeed.getSeed() ^ 0xe01cc0bd);
            char key1 = (char) (RandomSeed.getSeed() ^ 0xe01cc09e);
            char key2 = (char) (CharConstantC.value() ^ 0xdfac1592);
            // String.split treats the decoded text as a regular expression, and trailing empty
            // segments are dropped from the array.
            final String[] nodes = version.split(StringDecoder.decode(StringTable.get(25041), key, key1, key2));
            for (String s : nodes) {
                char key3 = (char) (CharConstantC.value() ^ 0xdfac157c);
                char key4 = (char) (RandomSeed.getSeed() ^ 0xe01cc001);
                // The first segment that contains the fixed marker but is not the package name,
                // compared ignoring case, marks the path as inconsistent and ends the method.
                if (s.contains(StringDecoder.decode(StringTable.get(25042), key3, key4))
                        && !s.equalsIgnoreCase(context.context.getPackageName())) {
                    return tettttt$tttettt.d00640064d0064d0064(CloneState.INCONSISTENT_PATH);
                }
            }
            Context appContext = context.context;
            char key3 = (char) (CharConstantC.value() ^ 0xdfac15b0);
            char key4 = (char) (RandomSeed.getSeed() ^ 0xe01cc000);
            // A getter is found by name on a class loaded by name and invoked with the app Context
            // as receiver; an InvocationTargetException is unwrapped so the real cause is
            // rethrown.
            Class<?> clazz = Class.forName(StringDecoder.decode(StringTable.get(25043), key3, key4));
            char key5 = (char) (RandomSeed.getSeed() ^ 0xe01cc060);
            char key6 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a2a);
            char key7 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28c);
            Method method = clazz.getMethod(StringDecoder.decode(StringTable.get(25044), key5, key6, key7));
            Object manager;
            try {
                manager = method.invoke(appContext);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // More than one package sharing this uid gives MULTIPLE_PID; a null array or a single
            // entry gives NOT_CLONED.
            String[] packagesForUid = ((PackageManager) manager).getPackagesForUid(buildInfo.uid());
            CloneState state = packagesForUid != null && packagesForUid.length > 1
                    ? CloneState.MULTIPLE_PID : CloneState.NOT_CLONED;
            return tettttt$tttettt.d00640064d0064d0064(state);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Looks up two fixed keys. An empty map or both values missing gives null; one missing returns
     * the other; both present give the second value, a separator, then the first. Example: first x
     * and second y give y, separator, x.
     */
    public static String ddd0064006400640064(Map<String, String> inputMap) {
        if (inputMap.isEmpty()) {
            return null;
        }
        char key = (char) (RandomSeed.getSeed() ^ 0xe01cc04a);
        char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28a);
        final String key1Value = inputMap.get(StringDecoder.decode(StringTable.get(25045), key, key1));
        char key2 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2fe);
        char key3 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a71);
        char key4 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28c);
        final String key2Value = inputMap.get(StringDecoder.decode(StringTable.get(25046), key2, key3, key4));
        if ((key1Value == null) || (key2Value == null)) {
            return key1Value == null ? key2Value : key1Value;
        }
        char key5 = (char) (CharConstantC.value() ^ 0xdfac1558);
        char key6 = (char) (RandomSeed.getSeed() ^ 0xe01cc007);
        return key2Value + StringDecoder.decode(StringTable.get(25047), key5, key6) + key1Value;
    }

    /**
     * Returns the installer package from AndroidCompat.Installer as given.
     */
    public static String ddd0064d00640064(ProfileContext context) {
        return AndroidCompat.Installer.installerPackage(context.context);
    }

    /**
     * Returns 0 for a null path without asking NativeGatherer. Callers treat 0 as "no value" and fall
     * back, so a real time of 0 cannot be told apart from a missing one.
     */
    public static long dddd006400640064(String path) {
        if (path == null) {
            TmxLog.Internal.debug(jj006Aj006Ajj, StringDecoder.decode(StringTable.get(25048),
                    (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a69),
                    (char) (0xdfac1591 ^ CharConstantC.value())));
            return 0L;
        }

        // The native time is returned as is, including 0; the internal log line pairs it with the
        // path.
        final long result = NativeGatherer.getInstance().getAppTime(path);

        char key = (char) (RandomSeed.getSeed() ^ 0xe01cc0fd);
        char key1 = (char) (0xdfac1591 ^ CharConstantC.value());
        String message = StringDecoder.decode(StringTable.get(25049), key, key1);
        char key2 = (char) (RandomSeed.getSeed() ^ 0xe01cc02a);
        char key3 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d225);
        char key4 = (char) (RandomSeed.getSeed() ^ 0xe01cc004);
        TmxLog.Internal.debug(jj006Aj006Ajj,
                message + path + StringDecoder.decode(StringTable.get(25050), key2, key3, key4) + result);
        return result;
    }

    /**
     * Checks each prefixed entry in keys and returns the accepted entries, plus any extra entries
     * from NativeGatherer, sorted. A null or empty keys list returns an empty list at once, before
     * NativeGatherer is queried. The result is never null, and the thread's interrupt flag is honoured
     * between entries.
     */
    @Nonnull
    public static List<String> ddddd00640064(@Nonnull ProfileContext context, @Nullable List<String> keys)
            throws InterruptedException {
        // The result list collects accepted entries, matched deferred entries and native extras,
        // and is sorted before returning.
        List<String> pathNames = new ArrayList<>();
        if (keys == null || keys.isEmpty()) {
            return pathNames;
        }
        final NativeGatherer sc = NativeGatherer.getInstance();
        // All entries go to NativeGatherer in one call before any local check; its answers are
        // appended near the end with a fixed prefix.
        String[] mapResult = sc.checkUrls(keys.toArray(new String[0]));
        // Build tags, read once and used for substring tests in the second prefix branch.
        final String batchResults = AndroidCompat.BuildInfo.tags;
        // Counts rejected entries for the summary log only; it has no effect on the returned list.
        int errorCount = 0;
        final AndroidCompat.PackageCheck immutableBuilder = new AndroidCompat.PackageCheck(context.context);

        // Deferred entries grouped by property name, then by expected value, each pointing at its
        // original entry. A second entry with the same name and value replaces the first.
        Map<String, Map<String, String>> mapResults = new HashMap<>();
        for (int i = 0; i < keys.size(); i++) {
            String url = keys.get(i);
            // isInterrupted leaves the flag set, so callers still see it after the
            // InterruptedException.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
            boolean allow;
            // Entries resolved through the property lookup below are not counted as errors here.
            boolean deferred = false;
            char key = (char) (RandomSeed.getSeed() ^ 0xe01cc0eb);
            char key1 = (char) (CharConstantC.value() ^ 0xdfac1547);
            char key2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1b);
            // First prefix: the entry is parsed as a URI and passes only if it names an existing
            // file.
            if (url.startsWith(StringDecoder.decode(StringTable.get(25051), key, key1, key2))) {
                try {
                    final URI fileUri = new URI(url);
                    if (fileUri.getScheme() != null) {
                        // new File(URI) throws IllegalArgumentException unless the URI is
                        // absolute, hierarchical and of file scheme with no authority, query or
                        // fragment; that lands in the catch below as a rejection.
                        final File file = new File(fileUri);

                        allow = file.exists();
                    } else {
                        char key3 = (char) (CharConstantC.value() ^ 0xdfac15c3);
                        char key4 = (char) (CharConstantC.value() ^ 0xdfac1597);
                        TmxLog.Internal.debug(jj006Aj006Ajj,
                                StringDecoder.decode(StringTable.get(25052), key3, key4) + fileUri);
                        allow = false;
                    }
                } catch (IllegalArgumentException ex) {
                    allow = false;
                } catch (URISyntaxException ex) {
                    char key3 = (char) (CharConstantC.value() ^ 0xdfac1532);
                    char key4 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1b);
                    char key5 = (char) (CharConstantC.value() ^ 0xdfac1595);
                    TmxLog.error(jj006Aj006Ajj,
                            StringDecoder.decode(StringTable.get(25053), key3, key4, key5), ex);
                    continue;
                }
            } else if (url.startsWith(StringDecoder.decode(StringTable.get(25054),
                    (char) (CharConstantC.value() ^ 0xdfac1548),
                    (char) (0xdfd4d28d ^ Xorshift128PlusRandom.nextInt())))) {
                // Drops the first seven characters before the test. Example: with batchResults
                // alpha,beta the remainder beta passes, and so does eta.
                String shortUrl = url.substring(7);
                // Rejects the entry when batchResults is null or the remaining text is empty.
                // Otherwise this is a plain substring test against batchResults, so
                // any shorter string contained in it also passes.
                allow = batchResults != null && Strings.isNotEmpty(shortUrl) && batchResults.contains(shortUrl);
            } else if (url.startsWith(StringDecoder.decode(StringTable.get(25055),
                    (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2c9),
                    (char) (0xdfd4d285 ^ Xorshift128PlusRandom.nextInt())))) {
                // Drops the first six characters and asks PackageCheck whether that package is
                // installed, using the PLAIN flags.
                String files = url.substring(6);

                allow = immutableBuilder.isInstalled(files, AndroidCompat.PackageFlags.PLAIN);
            } else if (url.startsWith(StringDecoder.decode(StringTable.get(25056),
                    (char) (RandomSeed.getSeed() ^ 0xe01cc036),
                    (char) (RandomSeed.getSeed() ^ 0xe01cc000)))) {
                // Drops seven characters and splits on a fixed pattern into at most two parts, so
                // further separators stay inside the value part.
                final String[] parts = url.substring(7).split(StringDecoder.decode(StringTable.get(25057),
                        (char) (RandomSeed.getSeed() ^ 0xe01cc0c1),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28b)), 2);

                // Without a separator the entry is skipped, neither added nor counted as an error.
                if (parts.length < 2) {
                    continue;
                }

                String result = parts[0];
                String path = parts[1];

                char key3 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d22b);
                char key4 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d239);
                char key5 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1a);
                // The known names are compared against fixed values already held in AndroidCompat. The
                // value comparison ignores case, but the name must match exactly.
                if (result.equals(StringDecoder.decode(StringTable.get(25058), key3, key4, key5))) {
                    allow = path.equalsIgnoreCase(AndroidCompat.BuildInfo.SdkVersion.release);
                } else {
                    char key6 = (char) (RandomSeed.getSeed() ^ 0xe01cc01f);
                    char key7 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28f);
                    if (result.equals(StringDecoder.decode(StringTable.get(25059), key6, key7))) {
                        allow = path.equalsIgnoreCase(String.valueOf(AndroidCompat.BuildInfo.time));
                    } else {
                        char key8 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d25e);
                        char key9 = (char) (CharConstantC.value() ^ 0xdfac15f1);
                        char key10 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1d);
                        if (result.equals(StringDecoder.decode(StringTable.get(25060), key8, key9, key10))) {
                            allow = path.equalsIgnoreCase(AndroidCompat.BuildInfo.brand);
                        } else {
                            char key11 = (char) (CharConstantC.value() ^ 0xdfac15bc);
                            char key12 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d288);
                            if (result.equals(StringDecoder.decode(StringTable.get(25061), key11, key12))) {
                                allow = path.equalsIgnoreCase(AndroidCompat.BuildInfo.tags);
                            } else {
                                char key13 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d21d);
                                char key14 = (char) (RandomSeed.getSeed() ^ 0xe01cc001);
                                if (result.equals(StringDecoder.decode(StringTable.get(25062), key13, key14))) {
                                    allow = path.equalsIgnoreCase(AndroidCompat.BuildInfo.manufacturer);
                                } else {
                                    char key15 = (char) (RandomSeed.getSeed() ^ 0xe01cc0de);
                                    char key16 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d284);
                                    if (result.equals(StringDecoder.decode(StringTable.get(25063), key15, key16))) {
                                        allow = path.equalsIgnoreCase(AndroidCompat.BuildInfo.device);
                                    } else {
                                        char key17 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d29f);
                                        char key18 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a70);
                                        char key19 = (char) (0xdfd4d28b ^ Xorshift128PlusRandom.nextInt());
                                        if (result.equals(StringDecoder.decode(StringTable.get(25064), key17, key18, key19))) {
                                            allow = path.equalsIgnoreCase(AndroidCompat.BuildInfo.hardware);
                                        } else {
                                            // Any other name is deferred: stored under its name
                                            // and value, not added now, and judged after the loop.
                                            Map<String, String> results = mapResults.get(result);
                                            if (results == null) {
                                                results = new HashMap<>();
                                                mapResults.put(result, results);
                                            }
                                            results.put(path, url);
                                            deferred = true;
                                            allow = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                allow = false;
            }

            // allow true adds the entry as given; false counts an error unless the entry was
            // deferred.
            if (allow) {
                pathNames.add(url);
            } else if (!deferred) {
                errorCount++;
            }
        }

        // Second phase, run only when at least one entry was deferred.
        if (!mapResults.isEmpty()) {
            Map<String, String> secondary = new HashMap<>();
            // Below the Oreo level two fixed property files are read for just the deferred names;
            // for a name found in both, the second file's value wins through putAll.
            if (AndroidCompat.BuildInfo.SdkVersion.sdkInt
                    < AndroidCompat.BuildInfo.MinSdk.oreoSdkInt) {
                char key = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a66);
                char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28d);
                String propertyFileName = StringDecoder.decode(StringTable.get(25065), key, key1);
                char key2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a02);
                char key3 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d284);
                secondary.putAll(mmmm006D006Dm(propertyFileName, mapResults.keySet(),
                        StringDecoder.decode(StringTable.get(25066), key2, key3)));
                char key4 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ac3);
                char key5 = (char) (CharConstantC.value() ^ 0xdfac1590);
                propertyFileName = StringDecoder.decode(StringTable.get(25067), key4, key5);
                char key6 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a39);
                char key7 = (char) (CharConstantC.value() ^ 0xdfac1519);
                char key8 = (char) (0xdfac1590 ^ CharConstantC.value());
                secondary.putAll(mmmm006D006Dm(propertyFileName, mapResults.keySet(),
                        StringDecoder.decode(StringTable.get(25068), key6, key7, key8)));
            }
            for (Map.Entry<String, Map<String, String>> prop : mapResults.entrySet()) {
                String propName = prop.getKey();
                String propValue = secondary.get(propName);
                if (propValue == null) {
                    // Names absent from the files, and every name at or above the Oreo level, go
                    // to the reflected lookup, which gives null for an empty value.
                    propValue = m006Dm006D006Dmm(propName);
                }
                int matched = 0;

                if (propValue != null) {
                    // The entry whose expected value equals the property value exactly, case
                    // included, is reported.
                    String reporting = prop.getValue().get(propValue);
                    if (reporting != null) {
                        pathNames.add(reporting);
                        matched = 1;
                    }
                    Map<String, String> mapValue = prop.getValue();
                    char key = (char) (CharConstantC.value() ^ 0xdfac15e5);
                    char key1 = (char) (RandomSeed.getSeed() ^ 0xe01cc0c2);
                    char key2 = (char) (CharConstantC.value() ^ 0xdfac1591);
                    // A second entry stored under a fixed value is also reported whenever the
                    // property has any value. If the property's value is that fixed value itself,
                    // the same entry is added twice and matched becomes 2.
                    reporting = mapValue.get(StringDecoder.decode(StringTable.get(25069), key, key1, key2));
                    if (reporting != null) {
                        matched++;
                        pathNames.add(reporting);
                    }
                }
                // Every deferred entry not reported counts as an error. Example: three values
                // under one name, one exact match plus the fixed-value entry gives matched 2 and
                // one error; a null property adds all three.
                errorCount += prop.getValue().size() - matched;
            }
        }

        char key = (char) (RandomSeed.getSeed() ^ 0xe01cc0f1);
        char key1 = (char) (0xdfac1591 ^ CharConstantC.value());
        String message = StringDecoder.decode(StringTable.get(25070), key, key1);
        char key2 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2d9);
        char key3 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d285);
        // The summary compares errors against the total number of entries given, not the number
        // added.
        TmxLog.debug(jj006Aj006Ajj, message + errorCount
                + StringDecoder.decode(StringTable.get(25071), key2, key3) + keys.size());

        // Each native result is added with a fixed prefix, without any of the local checks above.
        if (mapResult != null && mapResult.length > 0) {
            for (String s : mapResult) {
                char key4 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d245);
                char key5 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a3a);
                char key6 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28e);
                pathNames.add(StringDecoder.decode(StringTable.get(25072), key4, key5, key6) + s);
            }
        }

        // Natural String order, so the output order does not follow the order of keys.
        Collections.sort(pathNames);

        // Log for debugging.
        if (!pathNames.isEmpty() && TmxLog.isDebugEnabled()) {
            char key4 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2d6);
            char key5 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a17);
            String file = StringDecoder.decode(StringTable.get(25073), key4, key5);
            char key6 = (char) (RandomSeed.getSeed() ^ 0xe01cc0f4);
            char key7 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d285);
            TmxLog.Internal.debug(jj006Aj006Ajj, file
                    + Strings.join(pathNames, StringDecoder.decode(StringTable.get(25074), key6, key7), false));
        }
        return pathNames;
    }

    /**
     * Returns true when the host resolves to a wildcard or loopback address or cannot be resolved,
     * and false for any other address. getByName does not query DNS for a literal IP, but a host
     * name may block on a network lookup; a null host gives the loopback address and so true.
     */
    public static boolean m006D006D006D006D006Dm(String host) {
        boolean bad = true;
        try {
            InetAddress address = InetAddress.getByName(host);
            if (!address.isAnyLocalAddress() && !address.isLoopbackAddress()) {
                bad = false;
            }
        } catch (UnknownHostException e) {
            // Hosts that cannot be resolved are treated as unroutable.
        }
        return bad;
    }

    /**
     * Joins the default locale's language and country with a fixed separator. Locale returns empty
     * strings rather than null, so both checks pass and a locale with no country yields the
     * language followed by the separator alone.
     */
    public static String m006D006D006D006Dmm() {
        Locale locale = Locale.getDefault();
        StringBuilder languageCode = new StringBuilder();
        String language = locale.getLanguage();
        if (language != null) {
            languageCode.append(language);
            String country = locale.getCountry();
            if (country != null) {
                char key = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2db);
                char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d210);
                char key2 = (char) (RandomSeed.getSeed() ^ 0xe01cc005);
                languageCode.append(StringDecoder.decode(StringTable.get(25075), key, key1, key2)).append(country);
            }
        }
        return languageCode.toString();
    }

    /**
     * Returns AndroidCompat.Dirs' source directory for the given context, as given.
     */
    public static String m006D006D006Dm006Dm(final ProfileContext context) {
        final AndroidCompat.Dirs builder = new AndroidCompat.Dirs(context);
        return builder.sourceDir();
    }

    /**
     * Builds a profile string from telephony, storage, memory, platform and constant values and
     * returns its Strings.derive hash. Any telephony failure, a missing TelephonyManager, or an
     * interrupt before the start returns unknownValue instead.
     */
    @Nullable
    public static String m006D006D006Dmmm(@Nonnull ProfileContext context, Map<String, String> platform,
            final Map<String, String> constData) throws InterruptedException {
        char sKey = (char) (RandomSeed.getSeed() ^ 0xe01cc0d6);
        char sKey1 = (char) (RandomSeed.getSeed() ^ 0xe01cc008);
        TmxLog.Internal.debug(jj006Aj006Ajj, StringDecoder.decode(StringTable.get(25076), sKey, sKey1));
        final StringBuilder profile = new StringBuilder();
        // isInterrupted only reads the flag, so it stays set for the caller after the early
        // return.
        boolean interrupted = Thread.currentThread().isInterrupted();
        // The raw table entry is returned as is on every failure path, without a decode step.
        String unknownValue = StringTable.get(25077);
        if (interrupted) {
            return unknownValue;
        }
        try {
            Object telephonyServiceObj = context.context.getApplicationContext().getSystemService(
                    StringDecoder.decode(StringTable.get(25078), (char) (CharConstantC.value() ^ 0xdfac1577),
                    (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28f)));
            if (telephonyServiceObj instanceof TelephonyManager) {
                TelephonyManager telephonyManager = (TelephonyManager) telephonyServiceObj;
                char key5 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28a);
                char key6 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a16);
                String networkProvider = StringDecoder.decode(StringTable.get(25079), key5, key6);
                // Only GSM phones contribute the operator name; other phone types add a fixed
                // text. The SIM country follows with no separator.
                profile.append(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM
                        ? telephonyManager.getNetworkOperatorName() : networkProvider);
                profile.append(telephonyManager.getSimCountryIso());
            } else {
                return unknownValue;
            }
        } catch (SecurityException e) {
            char key3 = (char) (CharConstantC.value() ^ 0xdfac1559);
            char key4 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1f);
            TmxLog.Internal.debug(jj006Aj006Ajj,
                    StringDecoder.decode(StringTable.get(25091), key3, key4) + e);
            ErrorLog.logSecurityException(e);
            return unknownValue;
        } catch (Exception e) {
            TmxLog.Internal.warning(jj006Aj006Ajj, e.toString());
            return unknownValue;
        }

        // Bytes divided three times by 1024 as float give GiB; 34,359,738,368 bytes appends 32.0.
        profile.append(m006D006Dm006D006Dm() / 1024.0F / 1024.0F / 1024.0F);
        AndroidCompat.Memory devReporter = new AndroidCompat.Memory(context);
        int curMemory = devReporter.memoryClass();
        int maxMemory = devReporter.largeMemoryClass();
        // The larger memory class comes first. Example: 256 and 512 append 512, separator, 256;
        // equal values append curMemory first.
        if (curMemory >= maxMemory) {
            profile.append(curMemory);
            char key3 = (char) (CharConstantC.value() ^ 0xdfac15e0);
            char key4 = (char) (CharConstantC.value() ^ 0xdfac159c);
            profile.append(StringDecoder.decode(StringTable.get(25080), key3, key4));
            profile.append(maxMemory);
        } else {
            profile.append(maxMemory);
            char key3 = (char) (RandomSeed.getSeed() ^ 0xe01cc01b);
            char key4 = (char) (RandomSeed.getSeed() ^ 0xe01cc001);
            profile.append(StringDecoder.decode(StringTable.get(25081), key3, key4));
            profile.append(curMemory);
        }
        // Each platform value is followed by a separator, in the map's iteration order; afterwards
        // deleteCharAt removes the single character where the last occurrence of a fixed text
        // starts.
        if (!platform.isEmpty()) {
            for (String value : platform.values()) {
                char key3 = (char) (CharConstantC.value() ^ 0xdfac150a);
                char key4 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a17);
                profile.append(value + StringDecoder.decode(StringTable.get(25082), key3, key4));
            }
            char key4 = (char) (CharConstantC.value() ^ 0xdfac1572);
            char key5 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663aa3);
            char key6 = (char) (CharConstantC.value() ^ 0xdfac1595);
            profile.deleteCharAt(profile.lastIndexOf(StringDecoder.decode(StringTable.get(25083), key4, key5, key6)));
        }
        char key5 = (char) (CharConstantC.value() ^ 0xdfac15d1);
        char key6 = (char) (CharConstantC.value() ^ 0xdfac1593);
        TmxLog.Internal.debug(jj006Aj006Ajj, StringDecoder.decode(StringTable.get(25084), key5, key6));
        // An empty constData map adds nothing; otherwise one fixed key's value, or unknownValue
        // when that key is missing, is appended.
        if (!constData.isEmpty()) {
            String constValue = constData.get(StringDecoder.decode(StringTable.get(25085),
                    (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a40),
                    (char) (CharConstantC.value() ^ 0xdfac1591)));
            profile.append(constValue != null ? constValue : unknownValue);
        }
        // Model, product, build fingerprint, build id and incremental version follow, each after
        // its own fixed separator except the model.
        profile.append(AndroidCompat.BuildInfo.modelName);
        char key7 = (char) (RandomSeed.getSeed() ^ 0xe01cc020);
        char key8 = (char) (CharConstantC.value() ^ 0xdfac1592);
        profile.append(StringDecoder.decode(StringTable.get(25086), key7, key8));
        profile.append(AndroidCompat.BuildInfo.productName);
        char key9 = (char) (CharConstantC.value() ^ 0xdfac15dc);
        char key10 = (char) (CharConstantC.value() ^ 0xdfac1509);
        char key11 = (char) (CharConstantC.value() ^ 0xdfac1590);
        String separator = StringTable.get(25087);
        profile.append(StringDecoder.decode(separator, key9, key10, key11));
        profile.append(AndroidCompat.BuildInfo.fingerprint);
        char key12 = (char) (RandomSeed.getSeed() ^ 0xe01cc042);
        char key13 = (char) (CharConstantC.value() ^ 0xdfac1597);
        profile.append(StringDecoder.decode(StringTable.get(25088), key12, key13));
        profile.append(AndroidCompat.BuildInfo.buildId);
        char key14 = (char) (CharConstantC.value() ^ 0xdfac15e1);
        char key15 = (char) (CharConstantC.value() ^ 0xdfac15ad);
        char key16 = (char) (RandomSeed.getSeed() ^ 0xe01cc005);
        profile.append(StringDecoder.decode(StringTable.get(25089), key14, key15, key16));
        profile.append(AndroidCompat.BuildInfo.SdkVersion.incremental);

        char key17 = (char) (CharConstantC.value() ^ 0xdfac152c);
        char key18 = (char) (RandomSeed.getSeed() ^ 0xe01cc091);
        char key19 = (char) (RandomSeed.getSeed() ^ 0xe01cc002);
        TmxLog.Internal.debug(jj006Aj006Ajj,
                StringDecoder.decode(StringTable.get(25090), key17, key18, key19) + profile
                + StringDecoder.decode(separator, (char) (RandomSeed.getSeed() ^ 0xe01cc017),
                (char) (ShiftRegisterRandom.nextInt() ^ 0x51663af8), (char) (CharConstantC.value() ^ 0xdfac1594)));

        // The log above shows the raw profile. Callers only ever receive the hash Strings.derive
        // produces from it.
        return Strings.derive(profile.toString());
    }

    /**
     * Total size in bytes of the file system holding the data directory, block size times block
     * count; this is capacity, not free space.
     */
    public static long m006D006Dm006D006Dm() {
        final StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stats.getBlockSizeLong();
        long blockCount = stats.getBlockCountLong();
        return blockSize * blockCount;
    }

    /**
     * Lists one fixed folder and returns names ending in a fixed suffix with their last four
     * characters removed. A missing or unreadable folder makes list return null and so gives an
     * empty list; a matching 12-character name becomes its first 8 characters.
     */
    @Nonnull
    public static List<String> m006D006Dm006Dmm() {
        List<String> cacheFileList = new ArrayList<>();
        char key = (char) (CharConstantC.value() ^ 0xdfac1540);
        char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2b9);
        char key2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1b);
        File folder = new File(StringDecoder.decode(StringTable.get(25092), key, key1, key2));
        char key3 = (char) (RandomSeed.getSeed() ^ 0xe01cc006);
        char key4 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663add);
        char key5 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1a);
        final String filter = StringDecoder.decode(StringTable.get(25093), key3, key4, key5);
        String[] fileList = folder.list();

        if (fileList != null) {
            for (String fileName : fileList) {
                // File.list does not return null elements, but the check keeps a null from
                // reaching endsWith.
                if (fileName == null) {
                    continue;
                }
                if (fileName.endsWith(filter)) {
                    // Drop the four-character file extension.
                    StringBuilder nameBuilder = new StringBuilder(fileName);
                    cacheFileList.add(nameBuilder.substring(0, nameBuilder.length() - 4));
                }
            }
        }
        return cacheFileList;
    }

    /**
     * Only below the Marshmallow level and when neighbouring cells are supported, reads
     * neighbouring cells through a method found by name. For each neighbour with known cid and
     * RSSI whose cid equals one of two stored values ignoring case, stores its RSSI under a fixed
     * key; a later match overwrites an earlier one.
     */
    private static void m006D006Dmm006Dm(TelephonyManager manager, Map<String, String> deviceValues) {
        if (AndroidCompat.BuildInfo.SdkVersion.sdkInt
                < AndroidCompat.BuildInfo.MinSdk.marshmallowSdkInt
                && AndroidCompat.Telephony.hasNeighboringCells()) {
            try {
                char key = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ae5);
                char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2b7);
                char key2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1c);
                Method neighborGetter = ReflectUtil.getDeclaredMethod(TelephonyManager.class,
                        StringDecoder.decode(StringTable.get(25094), key, key1, key2));
                List<NeighboringCellInfo> neighboring = null;
                if (neighborGetter != null) {
                    // The result is used only if it is a List; the unchecked cast does not check
                    // element types.
                    Object resultObject = ReflectUtil.invoke(manager, neighborGetter);
                    if (resultObject instanceof List) {
                        neighboring = (List<NeighboringCellInfo>) resultObject;
                    }
                }

                if (neighboring != null && neighboring.size() > 0) {
                    for (NeighboringCellInfo ni : neighboring) {
                        if (ni.getCid() != NeighboringCellInfo.UNKNOWN_CID) {
                            if (ni.getRssi() != NeighboringCellInfo.UNKNOWN_RSSI) {
                                // The cid text is compared with equalsIgnoreCase, which returns
                                // false for a missing map value, so absent keys never match.
                                if (String.valueOf(ni.getCid()).equalsIgnoreCase(deviceValues.get(StringDecoder.decode(StringTable.get(25095),
                                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d227),
                                        (char) (CharConstantC.value() ^ 0xdfac1527),
                                        (char) (RandomSeed.getSeed() ^ 0xe01cc003))))
                                        || String.valueOf(ni.getCid()).equalsIgnoreCase(deviceValues.get(StringDecoder.decode(StringTable.get(25096),
                                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d22a),
                                        (char) (CharConstantC.value() ^ 0xdfac1593))))) {
                                    deviceValues.put(StringDecoder.decode(StringTable.get(25097),
                                            (char) (CharConstantC.value() ^ 0xdfac1546),
                                            (char) (RandomSeed.getSeed() ^ 0xe01cc001)), String.valueOf(ni.getRssi()));
                                }
                            }
                        }
                    }
                }
            } catch (SecurityException e) {
                char key3 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d211);
                char key4 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a16);
                TmxLog.Internal.debug(jj006Aj006Ajj,
                        StringDecoder.decode(StringTable.get(25098), key3, key4) + e.getMessage());
                ErrorLog.logSecurityException(e);
            } catch (Exception ex) {
                TmxLog.Internal.warning(jj006Aj006Ajj, ex.toString());
            }
        }
    }

    /**
     * A non-positive count from NativeGatherer falls back to the runtime's processor count, which is at
     * least 1.
     */
    public static int m006D006Dmmmm() {
        final NativeGatherer termCap = NativeGatherer.getInstance();
        int cores = termCap.getCpuCores();
        return (cores <= 0) ? Runtime.getRuntime().availableProcessors() : cores;
    }

    /**
     * Returns the text true or false for the FLAG_DEBUGGABLE bit of the app flags from
     * AndroidCompat.Dirs.
     */
    public static String m006Dm006D006D006Dm(@Nonnull ProfileContext context) {
        final AndroidCompat.Dirs buildInfo = new AndroidCompat.Dirs(context);
        final int flag = buildInfo.flags();
        return String.valueOf((flag & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /**
     * Returns the reflected property value only when it is not empty, otherwise null.
     */
    public static String m006Dm006D006Dmm(final String propertyKey) {
        // The reflected method is called with a null receiver and its result cast to String before
        // the empty check.
        String value = (String) ReflectUtil.invoke(null, j006A006A006A006Ajj, propertyKey);
        if (Strings.isNotEmpty(value)) {
            return value;
        }
        return null;
    }

    /**
     * Returns a fixed decoded string; nothing about the device is read.
     */
    public static String m006Dm006Dm006Dm() {
        char key = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d279);
        char key1 = (char) (RandomSeed.getSeed() ^ 0xe01cc003);
        return StringDecoder.decode(StringTable.get(25099), key, key1);
    }

    /**
     * Reads one setting through AndroidCompat.Settings by a fixed name, returned as is, possibly
     * null.
     */
    public static String m006Dm006Dmmm(@Nonnull ProfileContext context) {
        ContentResolver contentResolver = context.context.getContentResolver();
        char key = (char) (CharConstantC.value() ^ 0xdfac1519);
        char key1 = (char) (CharConstantC.value() ^ 0xdfac1596);
        return AndroidCompat.Settings.getString(contentResolver,
                StringDecoder.decode(StringTable.get(25100), key, key1));
    }

    /**
     * Returns a pair of property values joined by a separator, or null. At or above the version
     * threshold AndroidCompat.Proxy is tried first, and only a null from it falls through to the system
     * properties.
     */
    public static String m006Dmm006D006Dm(@Nonnull ProfileContext context) {
        if (AndroidCompat.BuildInfo.SdkVersion.sdkInt
                >= AndroidCompat.BuildInfo.MinSdk.marshmallowSdkInt) {
            String result = AndroidCompat.Proxy.defaultProxy(context);
            if (result != null) {
                return result;
            }
        }

        try {
            // System.getProperty reads Java system properties of this process, with null as
            // default when absent.
            String hwPropertyValue = System.getProperty(StringDecoder.decode(StringTable.get(25101),
                    (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a07),
                    (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28c)), null);
            String psnPropertyValue = System.getProperty(StringDecoder.decode(StringTable.get(25102),
                    (char) (CharConstantC.value() ^ 0xdfac15cb),
                    (char) (RandomSeed.getSeed() ^ 0xe01cc002)), null);
            // Both properties must be non-empty. If only one does, nothing is returned.
            if (Strings.isNotEmpty(hwPropertyValue) && Strings.isNotEmpty(psnPropertyValue)) {
                TmxLog.Internal.debug(jj006Aj006Ajj,
                        StringDecoder.decode(StringTable.get(25103),
                        (char) (ShiftRegisterRandom.nextInt() ^ 0x51663acd),
                        (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1c)) + hwPropertyValue
                        + StringDecoder.decode(StringTable.get(25104),
                        (char) (CharConstantC.value() ^ 0xdfac15f2),
                        (char) (CharConstantC.value() ^ 0xdfac1593)) + psnPropertyValue);

                // Even with both values present, null is returned when the second equals a fixed
                // text, the first equals another fixed text ignoring case, or the first resolves
                // to a loopback, wildcard or unresolvable address via m006D006D006D006D006Dm,
                // which may do a network lookup.
                if (StringDecoder.decode(StringTable.get(25105),
                        (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a24),
                        (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d289)).equals(psnPropertyValue)
                        || StringDecoder.decode(StringTable.get(25106), (char) (CharConstantC.value() ^ 0xdfac1501),
                        (char) (CharConstantC.value() ^ 0xdfac15b3),
                        (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1e)).equalsIgnoreCase(hwPropertyValue)
                        || m006D006D006D006D006Dm(hwPropertyValue)) {
                    TmxLog.Internal.debug(jj006Aj006Ajj,
                            StringDecoder.decode(StringTable.get(25108),
                            (char) (RandomSeed.getSeed() ^ 0xe01cc09a),
                            (char) (RandomSeed.getSeed() ^ 0xe01cc002)));
                    return null;
                }

                // Otherwise the first value, a separator and the second value are returned.
                return hwPropertyValue + StringDecoder.decode(StringTable.get(25107),
                        (char) (RandomSeed.getSeed() ^ 0xe01cc0c7),
                        (char) (CharConstantC.value() ^ 0xdfac1594)) + psnPropertyValue;
            }
        } catch (SecurityException exception) {
            char key = (char) (CharConstantC.value() ^ 0xdfac15ad);
            char key1 = (char) (RandomSeed.getSeed() ^ 0xe01cc000);
            TmxLog.Internal.warning(jj006Aj006Ajj,
                    StringDecoder.decode(StringTable.get(25109), key, key1));
        }
        return null;
    }

    /**
     * Returns a time in seconds kept in shared preferences under fixed names, storing the current
     * time on first use. A stored value of the wrong type raises ClassCastException, is logged,
     * and leaves 0, so it gets replaced.
     */
    public static long m006Dmm006Dmm(@Nonnull ProfileContext context) throws InterruptedException {
        Context appContext = context.context;
        char key = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2e4);
        char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2ba);
        char key2 = (char) (CharConstantC.value() ^ 0xdfac1591);
        final SharedPreferences prefs = appContext.getSharedPreferences(
                StringDecoder.decode(StringTable.get(25110), key, key1, key2), Context.MODE_PRIVATE);
        long initTime = 0L;

        try {
            initTime = AndroidCompat.PrefsCompat.getLong(prefs,
                    StringDecoder.decode(StringTable.get(25111),
                    (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d233),
                    (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1f)), 0L);
            // Thread.interrupted clears the flag before the exception is thrown, so callers cannot
            // see it set afterwards.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
        } catch (ClassCastException ex) {
            char key3 = (char) (RandomSeed.getSeed() ^ 0xe01cc09f);
            char key4 = (char) (RandomSeed.getSeed() ^ 0xe01cc015);
            char key5 = (char) (0x51663a1f ^ ShiftRegisterRandom.nextInt());
            TmxLog.Internal.debug(jj006Aj006Ajj,
                    StringDecoder.decode(StringTable.get(25112), key3, key4, key5));
        }
        if (initTime == 0L) {
            // Nothing stored yet, so store the current time in seconds.
            char key3 = (char) (RandomSeed.getSeed() ^ 0xe01cc005);
            char key4 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d209);
            char key5 = (char) (RandomSeed.getSeed() ^ 0xe01cc000);
            TmxLog.Internal.debug(jj006Aj006Ajj,
                    StringDecoder.decode(StringTable.get(25113), key3, key4, key5));
            // Seconds since the epoch; for example 1,000,000,123,456 ms stores 1,000,000,123.
            initTime = System.currentTimeMillis() / 1000L;
            final SharedPreferences.Editor editor = AndroidCompat.Prefs.editorOf(prefs);
            if (editor != null) {
                char key6 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663abc);
                char key7 = (char) (CharConstantC.value() ^ 0xdfac150f);
                char key8 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28a);
                AndroidCompat.Prefs.putLong(StringDecoder.decode(StringTable.get(25114), key6, key7, key8),
                        initTime, editor);
                // apply writes in the background; when editorOf returns null nothing is stored and
                // the next call makes a new time.
                editor.apply();
            }
        }
        char key6 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ae9);
        char key7 = (char) (RandomSeed.getSeed() ^ 0xe01cc055);
        char key8 = (char) (CharConstantC.value() ^ 0xdfac1594);
        TmxLog.Internal.debug(jj006Aj006Ajj,
                StringDecoder.decode(StringTable.get(25115), key6, key7, key8) + initTime);
        return initTime;
    }

    /**
     * Tries a fixed System setting, then a fixed Secure setting, then the default Bluetooth
     * adapter's name, returning the first non-null. A RuntimeException from either setting is
     * logged and moves on; the final null means all three gave nothing.
     */
    @Nullable
    public static String m006Dmmm006Dm(@Nonnull ProfileContext context) {
        try {
            String result = Settings.System.getString(context.context.getContentResolver(),
                    StringDecoder.decode(StringTable.get(25116), (char) (RandomSeed.getSeed() ^ 0xe01cc04c),
                    (char) (CharConstantC.value() ^ 0xdfac1597)));

            if (result != null) {
                return result;
            }
        } catch (RuntimeException hue) {
            char key = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a59);
            char key1 = (char) (RandomSeed.getSeed() ^ 0xe01cc0e0);
            char key2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1e);
            TmxLog.warning(jj006Aj006Ajj,
                    StringDecoder.decode(StringTable.get(25117), key, key1, key2), hue.toString());
        }

        try {
            String result = Settings.Secure.getString(context.context.getContentResolver(),
                    StringDecoder.decode(StringTable.get(25118), (char) (CharConstantC.value() ^ 0xdfac1550),
                    (char) (CharConstantC.value() ^ 0xdfac1539), (char) (CharConstantC.value() ^ 0xdfac1593)));

            if (result != null) {
                return result;
            }
        } catch (RuntimeException hue) {
            char key = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663aaf);
            char key1 = (char) (RandomSeed.getSeed() ^ 0xe01cc05b);
            char key2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1a);
            TmxLog.warning(jj006Aj006Ajj,
                    StringDecoder.decode(StringTable.get(25119), key, key1, key2), hue.toString());
        }

        // Last fallback: the Bluetooth adapter name.
        try {
            // getDefaultAdapter returns null on devices without Bluetooth, which skips to the
            // final null.
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

            if (btAdapter != null) {
                // getName may itself return null, which is returned as is without trying anything
                // else.
                return btAdapter.getName();
            }
        } catch (Exception ex) {
            char key = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a25);
            char key1 = (char) (RandomSeed.getSeed() ^ 0xe01cc000);
            TmxLog.warning(jj006Aj006Ajj,
                    StringDecoder.decode(StringTable.get(25120), key, key1), ex.toString());
        }

        return null;
    }

    /**
     * The default is true. It stays true when the gate is off, when no PowerManager is returned,
     * or when the query throws. At or above the version threshold AndroidCompat.Power decides instead.
     */
    public static boolean m006Dmmmm006D(@Nonnull ProfileContext context) {
        boolean result = true;

        Context appContext = context.context;

        if (AndroidCompat.BuildInfo.SdkVersion.sdkInt
                >= AndroidCompat.BuildInfo.MinSdk.kitkatWatchSdkInt) {
            // At or above the threshold AndroidCompat.Power answers alone; the isScreenOn path
            // below is not used.
            return AndroidCompat.Power.isInteractive(appContext);
        }

        if (!AndroidCompat.Power.isAvailable()) {
            return result;
        }

        try {
            char key = (char) (CharConstantC.value() ^ 0xdfac15af);
            char key1 = (char) (RandomSeed.getSeed() ^ 0xe01cc066);
            char key2 = (char) (RandomSeed.getSeed() ^ 0xe01cc002);
            Object pmObj = appContext.getSystemService(StringDecoder.decode(StringTable.get(25121), key, key1, key2));

            if (pmObj instanceof PowerManager) {
                PowerManager pm = (PowerManager) pmObj;
                // Only a PowerManager instance replaces the default; any other service object
                // keeps true.
                result = pm.isScreenOn();
            }
        } catch (SecurityException e) {
            char key3 = (char) (RandomSeed.getSeed() ^ 0xe01cc02d);
            char key4 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28e);
            TmxLog.Internal.debug(jj006Aj006Ajj,
                    StringDecoder.decode(StringTable.get(25122), key3, key4) + e.toString());
            ErrorLog.logSecurityException(e);
        } catch (Exception ex) {
            TmxLog.Internal.warning(jj006Aj006Ajj, ex.toString());
        }

        return result;
    }

    /**
     * Collects network operator, operator name and network country into a map, adds cell details
     * depending on two isFeatureEnabled checks, and returns the map's text only if it holds three
     * or more entries. Telephony unavailable, no TelephonyManager, or a failure getting it returns
     * null.
     */
    public static String m006Dmmmmm(@Nonnull ProfileContext context) {
        if (!AndroidCompat.Telephony.isAvailable()) {
            return null;
        }

        TelephonyManager manager;
        try {
            Object telephonyContext = context.context.getApplicationContext().getSystemService(
                    StringDecoder.decode(StringTable.get(25123), (char) (CharConstantC.value() ^ 0xdfac1520),
                    (char) (CharConstantC.value() ^ 0xdfac155f),
                    (char) (RandomSeed.getSeed() ^ 0xe01cc003)));
            if (telephonyContext instanceof TelephonyManager) {
                manager = (TelephonyManager) telephonyContext;
            } else {
                return null;
            }
        } catch (SecurityException ex) {
            char key = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d291);
            char key1 = (char) (0xe01cc007 ^ RandomSeed.getSeed());
            TmxLog.Internal.debug(jj006Aj006Ajj,
                    StringDecoder.decode(StringTable.get(25131), key, key1) + ex.toString());
            ErrorLog.logSecurityException(ex);
            return null;
        } catch (Exception ex) {
            TmxLog.Internal.warning(jj006Aj006Ajj, ex.toString());
            return null;
        }

        Map<String, String> keyValueMap = new HashMap<>();
        try {
            String networkOperator = manager.getNetworkOperator();
            String networkCountryIso = manager.getNetworkCountryIso();
            String networkOperatorName = manager.getNetworkOperatorName();
            // Values equal to this raw table entry after trimming are treated as empty and
            // skipped, as are nulls.
            String nil = StringTable.get(25124);
            if (networkOperator != null && !nil.equals(networkOperator.trim())) {
                char key = (char) (CharConstantC.value() ^ 0xdfac15ae);
                char key1 = (char) (RandomSeed.getSeed() ^ 0xe01cc001);
                keyValueMap.put(StringDecoder.decode(StringTable.get(25125), key, key1), networkOperator);
            }
            if (networkOperatorName != null && !nil.equals(networkOperatorName.trim())) {
                char key = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ad4);
                char key1 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a19);
                keyValueMap.put(StringDecoder.decode(StringTable.get(25126), key, key1), networkOperatorName);
            }
            if (networkCountryIso != null && !nil.equals(networkCountryIso.trim())) {
                char key = (char) (CharConstantC.value() ^ 0xdfac15bf);
                char key1 = (char) (0xe01cc007 ^ RandomSeed.getSeed());
                keyValueMap.put(StringDecoder.decode(StringTable.get(25127), key, key1), networkCountryIso);
            }
        } catch (SecurityException ex) {
            char key = (char) (CharConstantC.value() ^ 0xdfac15e4);
            char key1 = (char) (CharConstantC.value() ^ 0xdfac15cb);
            char key2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1a);
            TmxLog.Internal.debug(jj006Aj006Ajj,
                    StringDecoder.decode(StringTable.get(25128), key, key1, key2) + ex.toString());
            ErrorLog.logSecurityException(ex);
        } catch (Exception ex) {
            TmxLog.Internal.warning(jj006Aj006Ajj, ex.toString());
        }

        AndroidCompat.PackageCheck immutableBuilder = new AndroidCompat.PackageCheck(context.context);
        char key2 = (char) (RandomSeed.getSeed() ^ 0xe01cc0ab);
        char key3 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a07);
        char key4 = (char) (RandomSeed.getSeed() ^ 0xe01cc000);
        boolean fineLocationPerm = immutableBuilder.isFeatureEnabled(
                StringDecoder.decode(StringTable.get(25129), key2, key3, key4), context.context.getPackageName());
        char key5 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d215);
        char key6 = (char) (CharConstantC.value() ^ 0xdfac1590);
        boolean coarseLocationPerm = immutableBuilder.isFeatureEnabled(
                StringDecoder.decode(StringTable.get(25130), key5, key6), context.context.getPackageName());

        // With neither name enabled only the operator values are judged, so all three must be
        // present for a non-null result.
        if (!fineLocationPerm && !coarseLocationPerm) {
            return dd006400640064d0064(keyValueMap);
        } else {
            if (fineLocationPerm) {
                // Cell details come first so m006D006Dmm006Dm can compare neighbour ids against
                // any entries they added; with only the second name enabled, those entries are not
                // collected.
                mmm006Dmmm(context.context, manager, keyValueMap);
            }

            m006D006Dmm006Dm(manager, keyValueMap);

            return dd006400640064d0064(keyValueMap);
        }
    }

    /**
     * Whether AndroidCompat.Installer reports an installer for this app.
     */
    public static boolean mm006D006D006D006Dm(ProfileContext ctx) {
        return AndroidCompat.Installer.hasInstaller(ctx.context);
    }

    /**
     * Same shape as m006D006D006D006Dmm but with a different separator entry; a locale without
     * country still gets the separator.
     */
    public static String mm006D006D006Dmm() {
        Locale locale = Locale.getDefault();
        StringBuilder languageCode = new StringBuilder();
        String language = locale.getLanguage();
        if (language != null) {
            languageCode.append(language);
            String country = locale.getCountry();
            if (country != null) {
                char key = (char) (RandomSeed.getSeed() ^ 0xe01cc08c);
                char key1 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a85);
                char key2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a19);
                languageCode.append(StringDecoder.decode(StringTable.get(25132), key, key1, key2)).append(country);
            }
        }
        return languageCode.toString();
    }

    /**
     * The value from NativeGatherer wins. SelinuxStatus.read is asked only when it is null.
     */
    public static SelinuxStatus mm006D006Dm006Dm() throws InterruptedException {
        SelinuxStatus existingValue = NativeGatherer.getInstance().getSelinuxStatus();
        return existingValue != null ? existingValue : SelinuxStatus.read();
    }

    /**
     * Screen density in dpi from AndroidCompat.Display.
     */
    public static int mm006D006Dmmm(final ProfileContext context) {
        return AndroidCompat.Display.densityDpi(context.context);
    }

    /**
     * Fills info with the default time zone's raw UTC offset and daylight saving amount, both in
     * whole minutes. A null info throws IllegalArgumentException, and true means both fields were
     * written. Example: a raw offset of 19,800,000 ms stores 330, and DST savings of 3,600,000 ms
     * store 60.
     */
    public static boolean mm006Dm006D006Dm(@Nullable tettttt$tetettt info) {
        if (info == null) {
            char key = (char) (RandomSeed.getSeed() ^ 0xe01cc01b);
            char key1 = (char) (RandomSeed.getSeed() ^ 0xe01cc02a);
            char key2 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28f);
            throw new IllegalArgumentException(StringDecoder.decode(StringTable.get(25137), key, key1, key2));
        }

        TimeZone timeZone = TimeZone.getDefault();
        // If no default zone is given, info is left unchanged and false returned.
        if (timeZone == null) {
            char key3 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2ac);
            char key4 = (char) (CharConstantC.value() ^ 0xdfac15f5);
            char key5 = (char) (RandomSeed.getSeed() ^ 0xe01cc006);
            TmxLog.info(jj006Aj006Ajj,
                    StringDecoder.decode(StringTable.get(25136), key3, key4, key5));
            return false;
        }
        // Integer division truncates toward zero, so negative offsets keep their sign: -18,000,000
        // ms gives -300.
        info.j006A006Ajjj006A = timeZone.getRawOffset() / 60000;
        info.jjj006Ajj006A = timeZone.getDSTSavings() / 60000;
        char key6 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d291);
        char key7 = (char) (RandomSeed.getSeed() ^ 0xe01cc007);
        TmxLog.debug(jj006Aj006Ajj, StringDecoder.decode(StringTable.get(25133), key6, key7));
        char key8 = (char) (RandomSeed.getSeed() ^ 0xe01cc0a5);
        char key9 = (char) (RandomSeed.getSeed() ^ 0xe01cc001);
        String message = StringDecoder.decode(StringTable.get(25134), key8, key9);
        int dstSavings = info.jjj006Ajj006A;
        char key10 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a60);
        char key11 = (char) (RandomSeed.getSeed() ^ 0xe01cc04c);
        char key12 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1b);
        TmxLog.Internal.debug(jj006Aj006Ajj, message + dstSavings
                + StringDecoder.decode(StringTable.get(25135), key10, key11, key12) + info.j006A006Ajjj006A);
        return true;
    }

    /**
     * Appends one value to profile and returns a hash, or null. If NativeGatherer's list does not have
     * exactly two elements, nothing is appended and null is returned.
     */
    @Nullable
    public static String mm006Dm006Dmm(@Nonnull final StringBuilder profile) throws InterruptedException {
        String hash;
        // With the native library loaded, a fixed argument asks for a two-item list: the first
        // item is the hash, the second is appended to profile.
        if (NativeGatherer.getInstance().isLoaded()) {
            char key = (char) (CharConstantC.value() ^ 0xdfac1522);
            char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28b);
            final List<String> values = NativeGatherer.getInstance().getFontList(
                    StringDecoder.decode(StringTable.get(25138), key, key1));
            if (values != null && values.size() == 2) {
                hash = values.get(0);
                profile.append(values.get(1));
            } else {
                hash = null;
            }
        } else {
            // Otherwise the file names from m006D006Dm006Dmm are joined with no separator and
            // hashed, and only their count is appended; three names append 3.
            final List<String> fileNames = m006D006Dm006Dmm();
            final StringBuilder nameBuilder = new StringBuilder();
            for (String next : fileNames) {
                nameBuilder.append(next);
            }
            profile.append(fileNames.size());
            hash = Strings.derive(nameBuilder.toString());
        }
        return hash;
    }

    @Nonnull
    public static LocationSupport mm006Dmm006Dm() {
        // Current location support as reported by LocationSupport.
        return LocationSupport.current();
    }

    /**
     * Calls a static no-argument method found by name on a class loaded by name and returns its
     * Boolean result as true or false text. Exceptions, including the unwrapped cause of an
     * InvocationTargetException, are rethrown unchanged through rethrow$; a non-Boolean result
     * fails the cast.
     */
    public static String mm006Dmmm006D() {
        try {
            final char key = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a2a);
            final char key1 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1d);
            final Class<?> clazz = Class.forName(StringDecoder.decode(StringTable.get(25139), key, key1));

            final char key2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a32);
            final char key3 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2bb);
            final char key4 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28b);
            final Method method = clazz.getMethod(StringDecoder.decode(StringTable.get(25140), key2, key3, key4));
            Object value;
            try {
                value = method.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return String.valueOf(((Boolean) value).booleanValue());
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Returns a fixed decoded string and reads nothing from the device.
     */
    public static String mm006Dmmmm() {
        char key = (char) (CharConstantC.value() ^ 0xdfac151b);
        char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d20b);
        char key2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1f);
        return StringDecoder.decode(StringTable.get(25141), key, key1, key2);
    }

    /**
     * Reports which permissions from desiredPermissionSet are granted and which are not. A null or
     * empty set gives null, as does a missing package. Names in the set that the app never
     * requested are ignored, and the output order follows the set's iteration order.
     */
    public static String mmm006D006D006Dm(@Nonnull final Context applicationContext, final Set<String> desiredPermissionSet) {
        if ((desiredPermissionSet == null) || desiredPermissionSet.isEmpty()) {
            return null;
        }

        PackageManager manager;
        PackageInfo info;
        try {
            final char key = (char) (CharConstantC.value() ^ 0xdfac1524);
            final char key1 = (char) (CharConstantC.value() ^ 0xdfac159d);
            Class<?> clazz = Class.forName(StringDecoder.decode(StringTable.get(25142), key, key1));

            final char key2 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2b9);
            final char key3 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28c);
            Method method = clazz.getMethod(StringDecoder.decode(StringTable.get(25143), key2, key3));
            Object managerObject;
            try {
                // The manager getter is found by name and invoked on applicationContext; the cast
                // to PackageManager relies on its return type.
                managerObject = method.invoke(applicationContext);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            manager = (PackageManager) managerObject;
            info = manager.getPackageInfo(applicationContext.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
        List<String> registeredPermissions = Arrays.asList(info.requestedPermissions);

        final StringBuilder matchValueBuilder = new StringBuilder();
        final StringBuilder missingValueBuilder = new StringBuilder();
        for (String k : desiredPermissionSet) {
            // indexOf finds the permission in the requested list; the same index selects its flags
            // in requestedPermissionsFlags.
            int permissionIndex = registeredPermissions.indexOf(k);
            if (permissionIndex != -1) {
                if ((info.requestedPermissionsFlags[permissionIndex] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                    // The joiner depends on the builder length: at 0 or 1 characters one fixed
                    // text is used, longer another, so the first item gets the first-item form.
                    matchValueBuilder.append(matchValueBuilder.length() > 1
                            ? StringDecoder.decode(StringTable.get(25144),
                            (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d279),
                            (char) (RandomSeed.getSeed() ^ 0xe01cc005))
                            : StringDecoder.decode(StringTable.get(25145), (char) (CharConstantC.value() ^ 0xdfac15a1),
                            (char) (RandomSeed.getSeed() ^ 0xe01cc0d5),
                            (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1a)));
                    char nilKey = (char) (RandomSeed.getSeed() ^ 0xe01cc081);
                    char nilKey1 = (char) (RandomSeed.getSeed() ^ 0xe01cc0be);
                    char nilKey2 = (char) (CharConstantC.value() ^ 0xdfac1594);
                    matchValueBuilder.append(StringDecoder.decode(StringTable.get(25146), nilKey, nilKey1, nilKey2)).append(k)
                            .append(StringDecoder.decode(StringTable.get(25147),
                                    (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2aa),
                                    (char) (RandomSeed.getSeed() ^ 0xe01cc06c),
                                    (char) (0xdfac1593 ^ CharConstantC.value())));
                } else {
                    missingValueBuilder.append(missingValueBuilder.length() > 1
                            ? StringDecoder.decode(StringTable.get(25148),
                            (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2fa),
                            (char) (RandomSeed.getSeed() ^ 0xe01cc0e1),
                            (char) (CharConstantC.value() ^ 0xdfac1591))
                            : StringDecoder.decode(StringTable.get(25149),
                            (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d251),
                            (char) (0xdfd4d28a ^ Xorshift128PlusRandom.nextInt())));
                    char nilKey = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a85);
                    char nilKey1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28d);
                    missingValueBuilder.append(StringDecoder.decode(StringTable.get(25150), nilKey, nilKey1)).append(k)
                            .append(StringDecoder.decode(StringTable.get(25151),
                                    (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ae2),
                                    (char) (CharConstantC.value() ^ 0xdfac1518),
                                    (char) (0xdfac1593 ^ CharConstantC.value())));
                }
            }
        }

        // Four outcomes: only granted, only not granted, both, or neither. Example: granted A, not
        // granted B and an unrequested C give the both form listing A and B; a set of only
        // unrequested names gives null.
        if ((matchValueBuilder.length() > 0) && (missingValueBuilder.length() == 0)) {
            char nilKey = (char) (RandomSeed.getSeed() ^ 0xe01cc036);
            char nilKey1 = (char) (CharConstantC.value() ^ 0xdfac154e);
            char nilKey2 = (char) (RandomSeed.getSeed() ^ 0xe01cc000);
            matchValueBuilder.append(StringDecoder.decode(StringTable.get(25152), nilKey, nilKey1, nilKey2));
            char nilKey3 = (char) (RandomSeed.getSeed() ^ 0xe01cc012);
            char nilKey4 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d289);
            return StringDecoder.decode(StringTable.get(25153), nilKey3, nilKey4) + matchValueBuilder
                    + StringDecoder.decode(StringTable.get(25154),
                    (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a66),
                    (char) (0x51663a1c ^ ShiftRegisterRandom.nextInt()));
        } else if ((missingValueBuilder.length() > 0) && (matchValueBuilder.length() == 0)) {
            char nilKey = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a15);
            char nilKey1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28a);
            missingValueBuilder.append(
                    StringDecoder.decode(StringTable.get(25155), nilKey, nilKey1));
            char nilKey2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663aa2);
            char nilKey3 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28a);
            return StringDecoder.decode(StringTable.get(25156), nilKey2, nilKey3)
                    + missingValueBuilder + StringDecoder.decode(StringTable.get(25157),
                    (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a8b),
                    (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a18));
        } else if ((matchValueBuilder.length() > 0)
                && (missingValueBuilder.length() > 0)) {
            char nilKey = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a31);
            char nilKey1 = (char) (0xdfac159d ^ CharConstantC.value());
            matchValueBuilder.append(StringDecoder.decode(StringTable.get(25158), nilKey, nilKey1));
            char nilKey2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a84);
            char nilKey3 = (char) (RandomSeed.getSeed() ^ 0xe01cc001);
            missingValueBuilder
                    .append(StringDecoder.decode(StringTable.get(25159), nilKey2, nilKey3));
            char nilKey4 = (char) (CharConstantC.value() ^ 0xdfac1580);
            char nilKey5 = (char) (0x51663a1c ^ ShiftRegisterRandom.nextInt());
            char nilKey6 = (char) (CharConstantC.value() ^ 0xdfac1527);
            char nilKey7 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a16);
            return StringDecoder.decode(StringTable.get(25160), nilKey4, nilKey5) + matchValueBuilder
                    + StringDecoder.decode(StringTable.get(25161), nilKey6, nilKey7) + missingValueBuilder
                    + StringDecoder.decode(StringTable.get(25162), (char) (CharConstantC.value() ^ 0xdfac150f),
                    (char) (CharConstantC.value() ^ 0xdfac1573),
                    (char) (RandomSeed.getSeed() ^ 0xe01cc003));
        }

        return null;
    }

    /**
     * Returns a storage size from StatFs for the data directory, rounded down to whole MiB and
     * then to a multiple of 10. If either factor is 0 the result is 0.
     */
    public static long mmm006D006Dmm() {
        final StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stats.getBlockSizeLong();
        long blockCount = stats.getBlockCountLong();

        // Either factor being 0 forces 0 bytes rather than multiplying.
        boolean bad = blockSize == 0L || blockCount == 0L;
        long bytes = bad ? 0L : blockSize * blockCount;

        int fidelity = 10;
        // Clears the low 20 bits to whole MiB, then floors to a multiple of 10 bytes. Example:
        // 64,000,000 bytes becomes 63,963,136 and then 63,963,130.
        long reduced = ((bytes >> 20) << 20) / fidelity * fidelity;
        char key = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2fb);
        char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28d);
        TmxLog.debug(jj006Aj006Ajj, StringDecoder.decode(StringTable.get(25163), key, key1));
        char key1a = (char) (CharConstantC.value() ^ 0xdfac1533);
        char key1b = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a19);
        TmxLog.Internal.debug(jj006Aj006Ajj,
                StringDecoder.decode(StringTable.get(25164), key1a, key1b) + reduced);
        return reduced;
    }

    @Nonnull
    public static NetworkSnapshot mmm006Dm006Dm(@Nonnull ProfileContext ctx) throws InterruptedException {
        return NetworkSnapshot.gather(ctx.context);
    }

    /**
     * Adds CellInfoReader values, then, if GSM or CDMA cells are supported, details of the current
     * cell to deviceValues. GSM adds location area code, cell id and scrambling code, each only
     * when not -1; CDMA adds system and base station ids when not -1 and base station latitude and
     * longitude when not Integer.MAX_VALUE. Errors are logged and keep earlier entries.
     */
    private static void mmm006Dmmm(Context context, TelephonyManager manager, Map<String, String> deviceValues) {
        Map<String, String> sdkInfo = CellInfoReader.values(context);
        if (sdkInfo != null) {
            deviceValues.putAll(sdkInfo);
        }

        if (!AndroidCompat.Telephony.hasGsmCells() && !AndroidCompat.Telephony.hasCdmaCells()) {
            return;
        }

        try {
            CellLocation loc = manager.getCellLocation();

            // A null cell location leaves only the CellInfoReader entries.
            if (loc == null) {
                return;
            }

            if (loc instanceof GsmCellLocation) {
                GsmCellLocation gcl = (GsmCellLocation) manager.getCellLocation();
                if (gcl == null) {
                    return;
                }
                int lac = gcl.getLac();

                if (lac != -1) {
                    char key = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a54);
                    char key1 = (char) (CharConstantC.value() ^ 0xdfac1595);
                    deviceValues.put(StringDecoder.decode(StringTable.get(25165), key, key1), String.valueOf(lac));
                }

                int cid = gcl.getCid();

                if (cid != -1) {
                    char key = (char) (CharConstantC.value() ^ 0xdfac15f0);
                    char key1 = (char) (0xdfac1594 ^ CharConstantC.value());
                    deviceValues.put(StringDecoder.decode(StringTable.get(25166), key, key1), String.valueOf(cid));
                }
                // psc -1 returns early; since it is the last GSM value, nothing else is skipped.
                int psc = gcl.getPsc();
                if (psc == -1) {
                    return;
                }
                char key = (char) (CharConstantC.value() ^ 0xdfac15d5);
                char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28d);
                deviceValues.put(StringDecoder.decode(StringTable.get(25167), key, key1), String.valueOf(psc));
            } else if (loc instanceof CdmaCellLocation) {
                CdmaCellLocation ccl = (CdmaCellLocation) manager.getCellLocation();
                if (ccl == null) {
                    return;
                }
                int sid = ccl.getSystemId();

                if (sid != -1) {
                    char key = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2d4);
                    char key1 = (char) (RandomSeed.getSeed() ^ 0xe01cc006);
                    deviceValues.put(StringDecoder.decode(StringTable.get(25168), key, key1), String.valueOf(sid));
                }

                int bsid = ccl.getBaseStationId();

                if (bsid != -1) {
                    char key = (char) (CharConstantC.value() ^ 0xdfac1532);
                    char key1 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1e);
                    deviceValues.put(StringDecoder.decode(StringTable.get(25169), key, key1), String.valueOf(bsid));
                }
                int bsl = ccl.getBaseStationLatitude();

                if (bsl != Integer.MAX_VALUE) {
                    char key = (char) (CharConstantC.value() ^ 0xdfac1558);
                    char key1 = (char) (RandomSeed.getSeed() ^ 0xe01cc004);
                    deviceValues.put(StringDecoder.decode(StringTable.get(25170), key, key1), String.valueOf(bsl));
                }
                int bsl2 = ccl.getBaseStationLongitude();
                // Longitude is the last CDMA value, so this early return skips only its own entry.
                if (bsl2 == Integer.MAX_VALUE) {
                    return;
                }
                char key = (char) (RandomSeed.getSeed() ^ 0xe01cc02e);
                char key1 = (char) (0xdfac1594 ^ CharConstantC.value());
                deviceValues.put(StringDecoder.decode(StringTable.get(25171), key, key1), String.valueOf(bsl2));
            }
        } catch (SecurityException e) {
            char key = (char) (CharConstantC.value() ^ 0xdfac15cb);
            char key1 = (char) (CharConstantC.value() ^ 0xdfac159c);
            char key2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1d);
            TmxLog.Internal.debug(jj006Aj006Ajj,
                    StringDecoder.decode(StringTable.get(25172), key, key1, key2) + e.toString());
            ErrorLog.logSecurityException(e);
        } catch (Exception ex) {
            TmxLog.Internal.warning(jj006Aj006Ajj, ex.toString());
        }
    }

    /**
     * Reads a text file line by line, splits each line on separator, and maps the trimmed first
     * part to the trimmed second part, only for names in keys. A line with one part maps to a
     * fixed default; parts after the second are ignored; a later line with the same name
     * overwrites an earlier one. Null path or keys, or a missing file, give an empty map.
     */
    @Nonnull
    public static Map<String, String> mmmm006D006Dm(@Nullable String path, @Nullable Set<String> keys,
            @Nonnull String separator) {
        Map<String, String> values = new HashMap<>();
        if (path != null && keys != null) {
            File file = new File(path);
            if (file.exists()) {
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // The default is taken fresh each line and kept when the line has no
                        // second part.
                        String value = StringTable.get(25173);
                        List<String> parts = Strings.split(line, separator);
                        if (parts.isEmpty()) {
                            continue;
                        }
                        String name = parts.get(0).trim();
                        if (name.length() == 0 || !keys.contains(name)) {
                            continue;
                        }
                        if (parts.size() > 1) {
                            value = parts.get(1).trim();
                        }
                        values.put(name, value);
                    }
                } catch (IOException e) {
                    char key = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d25e);
                    char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d205);
                    char key2 = (char) (CharConstantC.value() ^ 0xdfac1593);
                    TmxLog.warning(jj006Aj006Ajj,
                            StringDecoder.decode(StringTable.get(25174), key, key1, key2), e.toString());
                }
            }
        }
        return values;
    }

    /**
     * Hashes first, a fixed separator and second with Strings.derive and returns that hash; for
     * example 10 and 20 hash the text 10, separator, 20.
     */
    @Nullable
    public static String mmmm006Dmm(long first, long second) {
        char key = (char) (RandomSeed.getSeed() ^ 0xe01cc0e6);
        char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d297);
        char key2 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28b);
        String hash = Strings.derive(first + StringDecoder.decode(StringTable.get(25175), key, key1, key2) + second);
        char key3 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d243);
        char key4 = (char) (CharConstantC.value() ^ 0xdfac15cf);
        char key5 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d289);
        TmxLog.debug(jj006Aj006Ajj, StringDecoder.decode(StringTable.get(25176), key3, key4, key5));
        char key6 = (char) (CharConstantC.value() ^ 0xdfac154e);
        char key7 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1c);
        TmxLog.Internal.debug(jj006Aj006Ajj,
                StringDecoder.decode(StringTable.get(25177), key6, key7) + hash);
        return hash;
    }

    /**
     * One-name version of d00640064d006400640064: reads a different fixed file with its own
     * separator and returns a map with that name's value, or an empty map.
     */
    @Nonnull
    public static Map<String, String> mmmmm006Dm() {
        HashSet<String> keys = new HashSet<>();
        String[] strings = new String[1];
        char key = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2b9);
        char key1 = (char) (CharConstantC.value() ^ 0xdfac154c);
        char key2 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a18);
        strings[0] = StringDecoder.decode(StringTable.get(25178), key, key1, key2);
        Collections.addAll(keys, strings);
        char key3 = (char) (CharConstantC.value() ^ 0xdfac157d);
        char key4 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d265);
        char key5 = (char) (CharConstantC.value() ^ 0xdfac1594);
        String deviceFile = StringDecoder.decode(StringTable.get(25179), key3, key4, key5);
        char key6 = (char) (CharConstantC.value() ^ 0xdfac15cb);
        char key7 = (char) (CharConstantC.value() ^ 0xdfac1563);
        char key8 = (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1a);
        Map<String, String> deviceMap = mmmm006D006Dm(deviceFile, keys,
                StringDecoder.decode(StringTable.get(25180), key6, key7, key8));
        char key9 = (char) (CharConstantC.value() ^ 0xdfac158f);
        char key10 = (char) (RandomSeed.getSeed() ^ 0xe01cc005);
        TmxLog.debug(jj006Aj006Ajj, StringDecoder.decode(StringTable.get(25181), key9, key10));
        char key11 = (char) (RandomSeed.getSeed() ^ 0xe01cc0fc);
        char key12 = (char) (CharConstantC.value() ^ 0xdfac1590);
        TmxLog.Internal.debug(jj006Aj006Ajj,
                StringDecoder.decode(StringTable.get(25182), key11, key12) + deviceMap);
        return deviceMap;
    }

    /**
     * True only when a global setting with a fixed name exists and equals a fixed text exactly; a
     * missing setting gives false.
     */
    public static boolean mmmmmm006D(@Nonnull ProfileContext context) {
        ContentResolver contentResolver = context.context.getContentResolver();
        char key = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d246);
        char key1 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d288);
        String value = AndroidCompat.Settings.getGlobalString(contentResolver,
                StringDecoder.decode(StringTable.get(25183), key, key1));
        if (value != null) {
            char key2 = (char) (RandomSeed.getSeed() ^ 0xe01cc0c4);
            char key3 = (char) (RandomSeed.getSeed() ^ 0xe01cc082);
            char key4 = (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28e);
            if (value.equals(StringDecoder.decode(StringTable.get(25184), key2, key3, key4))) {
                return true;
            }
        }
        return false;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, and the erased cast does nothing
        // at run time, so the original throwable is thrown unchanged. The RuntimeException return
        // type lets callers write throw rethrow$(t) so the compiler sees that branch end.
        throw (T) thrown;
    }

    /**
     * Converts between CloneState and its JSON text form; the private constructor leaves it as a
     * holder of static methods.
     */
    public static class tettttt$tttettt {
        private tettttt$tttettt() {
        }

        /**
         * Null maps to the NO_STATE text. Otherwise a JSON object holds the label under one key,
         * plus a second entry only when the state is cloned. A JSONException is logged and the
         * ENCODING_FAILED text returned.
         */
        public static String d00640064d0064d0064(CloneState value) {
            if (value == null) {
                return CloneState.NO_STATE;
            }

            try {
                JSONObject obj = new JSONObject();
                obj.put(StringTable.get(20391), value.label);

                if (value.cloned) {
                    obj.put(StringTable.get(20392), StringTable.get(20393));
                }

                return obj.toString();
            } catch (JSONException e) {
                TmxLog.Internal.warning(tettttt.d0064d00640064d0064(), StringTable.get(20394) + e.toString());
                return CloneState.ENCODING_FAILED;
            }
        }

        /**
         * Empty text or a name matching no constant gives COULD_NOT_CHECK. The value is uppercased
         * with Locale.ROOT first, so not_cloned finds NOT_CLONED whatever the device locale.
         */
        public static CloneState dd0064d0064d0064(String value) {
            if (Strings.isEmpty(value)) {
                return CloneState.COULD_NOT_CHECK;
            }

            try {
                return CloneState.valueOf(value.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return CloneState.COULD_NOT_CHECK;
            }
        }

        /**
         * Parses text to a CloneState and re-encodes it; dd0064dd00640064 uses it for
         * NativeGatherer's answer.
         */
        public static String ddd00640064d0064(final String value) {
            return d00640064d0064d0064(dd0064d0064d0064(value));
        }
    }

    /**
     * Network kinds, each with a display label and a number. Labels can differ from constant
     * names: WCDMA carries UMTS, and UNKOWN carries OTHER with 99.
     */
    public enum tettttt$teetttt {
        CDMA("CDMA", 3),
        GSM("GSM", 1),
        LTE("LTE", 0),
        UNKOWN("OTHER", 99),
        WCDMA("UMTS", 2);

        private final String jjjjjj006A;
        private final int j006Ajjjj006A;

        tettttt$teetttt(String label, int priority) {
            this.jjjjjj006A = label;
            this.j006Ajjjj006A = priority;
        }

        public String getLabel() {
            return this.jjjjjj006A;
        }

        public int getPriority() {
            return this.j006Ajjjj006A;
        }
    }

    /**
     * Holder of constants declared as null and 0; the static block passes the class and the number
     * 331 to StringTable.initFields when the class is first used.
     */
    public static class tettttt$ttetttt {
        public static final String j006A006A006A006A006Aj = null;
        public static final String j006A006A006Aj006Aj = null;
        public static final String j006A006Aj006A006Aj = null;
        public static final String j006A006Ajj006Aj = null;
        public static final String j006Aj006A006A006Aj = null;
        public static final String j006Aj006Aj006Aj = null;
        public static final String j006Ajj006A006Aj = null;
        public static final int j006Ajjj006Aj = 0;
        public static final String jj006A006A006A006Aj = null;
        public static final String jj006A006Aj006Aj = null;
        public static final String jj006Aj006A006Aj = null;
        public static final String jj006Ajj006Aj = null;
        public static final String jjj006A006A006Aj = null;
        public static final String jjj006Aj006Aj = null;
        public static final String jjjj006A006Aj = null;
        public static final int jjjjj006Aj = 0;

        static {
            StringTable.initFields(tettttt$ttetttt.class, 331);
        }

        private tettttt$ttetttt() {
        }
    }

    /**
     * Mutable holder for two minute values that mm006Dm006D006Dm fills: the first field gets the
     * raw UTC offset, the second the daylight saving amount.
     */
    public static class tettttt$tetettt {
        public int j006A006Ajjj006A = 0;
        public int jjj006Ajj006A = 0;
    }
}
