/*
 * Keeps a set of profile values in memory and persists them as one encrypted string in a
 * SharedPreferences file whose name comes from the profile id and the secret key. Callers change
 * values through setField, setLong and setVersion. setField and setLong set the dirty flag only
 * when a value actually changes, and saveToPrefs or commit then writes the blob. refresh restores
 * state by trying load first and, if that fails, migrate, which collects values kept under
 * separate keys and rewrites them as the blob. Every method that changes state is synchronized on
 * the instance.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.content.SharedPreferences;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ns.StringTable;

public class ProfileStateStore {
    private static final String logTag;
    public static final String KEY_NAME = null;
    public static final String KEY_TIMESTAMP = null;
    public static final String KEY_VERSION = null;
    public static final String KEY_SIGNATURE = null;
    public static final String KEY_REASON = null;
    public static final String KEY_CHECKSUM = null;
    public static final String KEY_CHECKSUM_2 = null;
    public static final String KEY_SESSION = null;
    public static final String KEY_TOKEN = null;
    public static final String KEY_HOST = null;
    public static final String KEY_ID = null;
    public static final String KEY_LABEL = null;
    public static final String KEY_STATE = null;
    @Nullable
    private volatile String prefsName;
    private long timestamp;
    private long lastSyncTime;
    private String sessionToken;
    private int versionCode;
    private String hostValue;
    private String checksumValue;
    private String signatureValue;
    private String reasonValue;
    private String remoteId;
    /**
     * Set by setField and setLong only when a value really changes, and cleared only after
     * saveToPrefs has written the blob; reset leaves it as it is.
     */
    private boolean dirty;
    @Nullable
    private final ProfileContext contextHolder;
    /**
     * Used both as part of the preferences file name and as the key for CryptoUtil.encrypt and
     * decrypt. A different key therefore points the store at a different file as well as a
     * different cipher key.
     */
    @Nullable
    private volatile String secretKey;
    private static final int  DEFAULT_INT_1  = 0x0;
    private static final int  DEFAULT_INT_2  = 0x0;
    private static final int  DEFAULT_INT_3  = 0x0;
    private static final int  DEFAULT_INT_4  = 0x0;
    private static final int  DEFAULT_INT_5  = 0x0;
    private static final int  DEFAULT_INT_6  = 0x0;
    private static final int  DEFAULT_INT_7  = 0x0;
    private static final int  DEFAULT_INT_8  = 0x0;
    private static final int  DEFAULT_INT_9  = 0x0;
    private static final int  DEFAULT_INT_10 = 0x0;
    private static final int  DEFAULT_INT_11 = 0x0;
    static {
        // StringTable.init runs in the static initializer, so it precedes every StringTable.get
        // made by this class's constructor and methods.
        StringTable.init(ProfileStateStore.class, 370);
        logTag = TmxLog.tagOf(ProfileStateStore.class);
    }
    public ProfileStateStore(@Nonnull ProfileContext contextHolder, @Nonnull String secretKey) {
        this.prefsName = null;
        this.timestamp = 0L;
        this.lastSyncTime = 0L;
        this.sessionToken = null;
        this.versionCode = DEFAULT_INT_1;
        this.hostValue = null;
        this.checksumValue = null;
        this.signatureValue = null;
        this.reasonValue = null;
        this.remoteId = null;
        this.dirty = false;
        this.contextHolder = contextHolder;
        this.secretKey = secretKey;
        // Without a context holder or a non-empty key, prefsName stays null. The object still
        // holds values in memory but never reads or writes preferences.
        if (this.contextHolder == null || Strings.isEmpty(this.secretKey)) {
            return;
        }
        // The file name joins the profile id and the secret key with a separator from StringTable.
        // For example, profile id p1 and key k give p1, the separator, then k.
        this.prefsName = this.contextHolder.getProfileId() + StringTable.get(522) + secretKey;
    }
    /**
     * Accepts exactly one name and otherwise returns false. It does not set dirty, so a version
     * change alone is written only when saveToPrefs finds no stored blob or another setter has
     * marked the store dirty.
     */
    public synchronized boolean setVersion(String s, int value) {
        if (s == null || !s.equals(StringTable.get(523))) {
            return false;
        }
        this.versionCode = value;
        return true;
    }
    public synchronized boolean saveToPrefs() {
        // Every guard returns false before any preferences file is opened, so a store built
        // without a context or key never writes.
        if (this.contextHolder == null || this.contextHolder.context == null || Strings.isEmpty(this.prefsName) || Strings.isEmpty(this.secretKey)) {
            return false;
        }
        final SharedPreferences preferences = this.contextHolder.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        // Only write when nothing is stored yet or a value changed since the last write
        if (!AndroidCompat.PrefsCompat.contains(preferences, StringTable.get(524)) || this.dirty) {
            // The nine values are joined in a fixed order: timestamp, lastSyncTime, versionCode,
            // sessionToken, host, checksum, signature, reason, remoteId. This matches the
            // nine-field layout that load splits. Empty strings are replaced by placeholders from
            // StringTable so that every position is present in the joined text.
            final String encrypt = CryptoUtil.encrypt(this.timestamp + StringTable.get(525) + this.lastSyncTime + StringTable.get(526) + this.versionCode + StringTable.get(527) + (Strings.isEmpty(this.sessionToken) ? StringTable.get(528) : this.sessionToken) + StringTable.get(529) + (Strings.isEmpty(this.hostValue) ? StringTable.get(530) : this.hostValue) + StringTable.get(531) + (Strings.isEmpty(this.checksumValue) ? StringTable.get(532) : this.checksumValue) + StringTable.get(533) + (Strings.isEmpty(this.signatureValue) ? StringTable.get(534) : this.signatureValue) + StringTable.get(535) + (Strings.isEmpty(this.reasonValue) ? StringTable.get(536) : this.reasonValue) + StringTable.get(537) + (Strings.isEmpty(this.remoteId) ? StringTable.get(538) : this.remoteId), this.secretKey, StringTable.get(539));
            if (Strings.isEmpty(encrypt)) {
                return false;
            }
            AndroidCompat.PrefsCompat.saveField(this.contextHolder, this.prefsName, StringTable.get(540), encrypt);
            // dirty is cleared only after saveField has been called. An encryption result that is
            // empty returns false above and keeps the store dirty.
            this.dirty = false;
            return true;
        }
        // A false result here means nothing needed writing, because a blob is already stored and
        // no value changed. It does not mean an error.
        return false;
    }
    public synchronized boolean load() {
        // Besides the instance guards, load requires the shared-preferences storage check to pass
        // before any file is opened.
        if (!AndroidCompat.PrefsCompat.isStorageAvailable() || this.contextHolder == null || Strings.isEmpty(this.prefsName) || Strings.isEmpty(this.secretKey)) {
            return false;
        }
        final SharedPreferences sharedPreferences = this.contextHolder.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        if (!AndroidCompat.PrefsCompat.contains(sharedPreferences, StringTable.get(541))) {
            return false;
        }
        // A missing or empty stored string, or a decryption that yields an empty string, ends load
        // with false and leaves every field untouched.
        final String string = AndroidCompat.PrefsCompat.getString(sharedPreferences, StringTable.get(542), StringTable.get(543));
        if (Strings.isEmpty(string)) {
            return false;
        }
        final String decrypt = CryptoUtil.decrypt(string, this.secretKey, StringTable.get(544));
        if (Strings.isEmpty(decrypt)) {
            return false;
        }
        // Try the current delimiter first, then the alternative one, which may carry an extra marker field
        String[] split = decrypt.split(StringTable.get(545), -1);
        if (split.length != 9) {
            split = decrypt.split(StringTable.get(546), -1);
            // Only nine or ten elements are accepted from the second delimiter; any other count
            // returns false with no field changed.
            if (split.length != 9 && split.length != 10) {
                return false;
            }
        }
        // sessionToken is assigned before the emptiness check, so an empty value stays in that
        // field when load returns false here.
        this.sessionToken = split[3];
        if (Strings.isEmpty(this.sessionToken)) {
            return false;
        }
        // Elements 0 to 2 are parsed as the two longs and the int version, in the same order that
        // saveToPrefs writes them.
        this.timestamp = Long.parseLong(split[0]);
        this.lastSyncTime = Long.parseLong(split[1]);
        this.versionCode = 0 + Integer.parseInt(split[2]);
        String remoteId;
        // With ten elements whose element 4 equals the marker, case ignored, the marker is
        // skipped. A suffix is appended to sessionToken and the rest shift by one: host comes from
        // element 5 and remoteId from element 9.
        if (split.length == 10 && split[4].equalsIgnoreCase(StringTable.get(547))) {
            this.sessionToken += StringTable.get(548);
            this.hostValue = split[5];
            this.checksumValue = split[6];
            this.signatureValue = split[7];
            this.reasonValue = split[8];
            remoteId = split[9];
        }
        else {
            // Used for nine elements, and also for ten whose element 4 is not the marker; in that
            // case element 9 is not read.
            this.hostValue = split[4];
            this.checksumValue = split[5];
            this.signatureValue = split[6];
            this.reasonValue = split[7];
            remoteId = split[8];
        }
        this.remoteId = remoteId;
        return true;
    }
    /**
     * Clears only the in-memory values. dirty and the stored blob stay as they are, so a later
     * saveToPrefs writes these cleared values only if some setter marks the store dirty again.
     */
    public synchronized void reset() {
        this.timestamp = 0L;
        this.lastSyncTime = 0L;
        this.sessionToken = null;
        this.versionCode = 0;
        this.hostValue = null;
        this.checksumValue = null;
        this.signatureValue = null;
        this.reasonValue = null;
        this.remoteId = null;
    }
    /**
     * Sets one named string field. Returns false only for an empty name, a null value or an
     * unknown name. An equal value returns true without marking dirty, and a field already holding
     * a value that Strings.isValid rejects is never replaced here.
     */
    public synchronized boolean setField(String s, String sessionToken) {
        if (Strings.isEmpty(s) || sessionToken == null) {
            return false;
        }
        // The hashCode switch narrows the name and equals confirms it. A different name that
        // shares a hash leaves n at -1, and the method returns false.
        int n = -1;
        switch (s.hashCode()) {
            case 342316634: {
                if (s.equals(StringTable.get(551))) {
                    n = 1;
                    break;
                }
                break;
            }
            case 342316638: {
                if (s.equals(StringTable.get(550))) {
                    n = 2;
                    break;
                }
                break;
            }
            case 342316649: {
                if (s.equals(StringTable.get(549))) {
                    n = 3;
                    break;
                }
                break;
            }
            case -89133479: {
                if (s.equals(StringTable.get(553))) {
                    n = 0;
                    break;
                }
                break;
            }
            case 342316631: {
                if (s.equals(StringTable.get(552))) {
                    n = 4;
                    break;
                }
                break;
            }
            case -1962630338: {
                if (s.equals(StringTable.get(554))) {
                    n = 5;
                    break;
                }
                break;
            }
        }
        // n maps 0 to remoteId, 1 to checksum, 2 to signature, 3 to reason, 4 to host and 5 to
        // sessionToken. Each case returns early when the current value is equal to the new one, or
        // is one that Strings.isValid rejects.
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                if (this.remoteId != null && (!Strings.isValid(this.remoteId) || this.remoteId.equals(sessionToken))) {
                    return true;
                }
                this.remoteId = sessionToken;
                break;
            }
            case 1: {
                if (this.checksumValue != null && (!Strings.isValid(this.checksumValue) || this.checksumValue.equals(sessionToken))) {
                    return true;
                }
                this.checksumValue = sessionToken;
                break;
            }
            case 2: {
                if (this.signatureValue != null && (!Strings.isValid(this.signatureValue) || this.signatureValue.equals(sessionToken))) {
                    return true;
                }
                this.signatureValue = sessionToken;
                break;
            }
            case 3: {
                if (this.reasonValue != null && (!Strings.isValid(this.reasonValue) || this.reasonValue.equals(sessionToken))) {
                    return true;
                }
                this.reasonValue = sessionToken;
                break;
            }
            case 4: {
                if (this.hostValue != null && (!Strings.isValid(this.hostValue) || this.hostValue.equals(sessionToken))) {
                    return true;
                }
                this.hostValue = sessionToken;
                break;
            }
            case 5: {
                if (this.sessionToken != null && (!Strings.isValid(this.sessionToken) || this.sessionToken.equals(sessionToken))) {
                    return true;
                }
                this.sessionToken = sessionToken;
                break;
            }
        }
        // Reached only after one of the cases has assigned a new value. The early returns above
        // leave dirty unchanged.
        this.dirty = true;
        return true;
    }
    /**
     * Uses the same two-step name lookup as setField but numbers the cases differently: 0
     * sessionToken, 1 remoteId, 2 host, 3 checksum, 4 signature, 5 reason. Each hash code resolves
     * to the same field in both methods. An empty or unknown name yields null.
     */
    public String getField(String s) {
        if (Strings.isEmpty(s)) {
            return null;
        }
        int n = -1;
        switch (s.hashCode()) {
            case -1962630338: {
                if (s.equals(StringTable.get(560))) {
                    n = 0;
                }
                break;
            }
            case -89133479: {
                if (s.equals(StringTable.get(559))) {
                    n = 1;
                }
                break;
            }
            case 342316631: {
                if (s.equals(StringTable.get(558))) {
                    n = 2;
                }
                break;
            }
            case 342316634: {
                if (s.equals(StringTable.get(557))) {
                    n = 3;
                }
                break;
            }
            case 342316638: {
                if (s.equals(StringTable.get(556))) {
                    n = 4;
                }
                break;
            }
            case 342316649: {
                if (s.equals(StringTable.get(555))) {
                    n = 5;
                }
                break;
            }
        }
        switch (n) {
            default: {
                return null;
            }
            case 0: {
                return this.sessionToken;
            }
            case 1: {
                return this.remoteId;
            }
            case 2: {
                return this.hostValue;
            }
            case 3: {
                return this.checksumValue;
            }
            case 4: {
                return this.signatureValue;
            }
            case 5: {
                return this.reasonValue;
            }
        }
    }
    /**
     * Only delegates to saveToPrefs, so its false result likewise covers both a failure and having
     * nothing to write.
     */
    public synchronized boolean commit() {
        return this.saveToPrefs();
    }
    /**
     * Compares the four values that identify the stored state. Because s is non-null, a null
     * stored sessionToken always counts as changed. For example, an equal timestamp, sync time and
     * version with a different token returns true.
     */
    public boolean isChanged(final long n, final long n2, @Nonnull final String s, final int n3) {
        return n != this.timestamp || n2 != this.lastSyncTime || !s.equals(this.sessionToken) || n3 != this.versionCode;
    }
    // Reads values kept under separate preference keys, then removes those keys; true if any value was found
    public synchronized boolean migrate() {
        // Requires prefsName even though the first file read below has a fixed name, so a store
        // without a key migrates nothing.
        if (!AndroidCompat.PrefsCompat.isStorageAvailable() || this.contextHolder == null || this.contextHolder.context == null || Strings.isEmpty(this.prefsName)) {
            return false;
        }
        // remoteId comes from a separate file with a fixed name. Its key is removed after reading,
        // and the store is marked dirty so the next save includes it.
        final SharedPreferences sharedPreferences = this.contextHolder.context.getSharedPreferences(StringTable.get(561), Context.MODE_PRIVATE);
        boolean b = AndroidCompat.PrefsCompat.contains(sharedPreferences, StringTable.get(562));
        if (b) {
            this.remoteId = AndroidCompat.PrefsCompat.getString(sharedPreferences, StringTable.get(563), StringTable.get(564));
            this.dirty = true;
            final SharedPreferences.Editor edit = AndroidCompat.PrefsCompat.edit(sharedPreferences);
            if (edit != null) {
                edit.remove(StringTable.get(565));
                edit.apply();
            }
        }
        final SharedPreferences sharedPreferences2 = this.contextHolder.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        // A ClassCastException from any read stops the remaining reads. Values already read stay
        // assigned, and the removals below still run.
        try {
            if (AndroidCompat.PrefsCompat.contains(sharedPreferences2, StringTable.get(566))) {
                this.timestamp = AndroidCompat.PrefsCompat.getLong(sharedPreferences2, StringTable.get(567), 0L);
                b = true;
            }
            if (AndroidCompat.PrefsCompat.contains(sharedPreferences2, StringTable.get(568))) {
                this.lastSyncTime = AndroidCompat.PrefsCompat.getLong(sharedPreferences2, StringTable.get(569), 0L);
                b = true;
            }
            if (AndroidCompat.PrefsCompat.contains(sharedPreferences2, StringTable.get(570))) {
                this.sessionToken = AndroidCompat.PrefsCompat.getString(sharedPreferences2, StringTable.get(571), StringTable.get(572));
                b = true;
            }
            if (AndroidCompat.PrefsCompat.contains(sharedPreferences2, StringTable.get(573))) {
                // Each key is read only if contains reports it, so missing keys keep the values
                // that load or the constructor left.
                this.versionCode = 0 + AndroidCompat.PrefsCompat.getInt(sharedPreferences2, StringTable.get(574), 0);
                b = true;
            }
            if (AndroidCompat.PrefsCompat.contains(sharedPreferences2, StringTable.get(575))) {
                this.hostValue = AndroidCompat.PrefsCompat.getString(sharedPreferences2, StringTable.get(576), StringTable.get(577));
                b = true;
            }
            if (AndroidCompat.PrefsCompat.contains(sharedPreferences2, StringTable.get(578))) {
                this.checksumValue = AndroidCompat.PrefsCompat.getString(sharedPreferences2, StringTable.get(579), StringTable.get(580));
                b = true;
            }
            if (AndroidCompat.PrefsCompat.contains(sharedPreferences2, StringTable.get(581))) {
                this.signatureValue = AndroidCompat.PrefsCompat.getString(sharedPreferences2, StringTable.get(582), StringTable.get(583));
                b = true;
            }
            if (AndroidCompat.PrefsCompat.contains(sharedPreferences2, StringTable.get(584))) {
                this.reasonValue = AndroidCompat.PrefsCompat.getString(sharedPreferences2, StringTable.get(585), StringTable.get(586));
                b = true;
            }
        }
        catch (ClassCastException ex) {
            TmxLog.error(ProfileStateStore.logTag, StringTable.get(587), ex);
        }
        // All eight keys are removed whether or not they were read, so a later call finds nothing
        // under them. apply writes the removal asynchronously.
        final SharedPreferences.Editor edit2 = AndroidCompat.PrefsCompat.edit(sharedPreferences2);
        if (edit2 != null) {
            edit2.remove(StringTable.get(588));
            edit2.remove(StringTable.get(589));
            edit2.remove(StringTable.get(590));
            edit2.remove(StringTable.get(591));
            edit2.remove(StringTable.get(592));
            edit2.remove(StringTable.get(593));
            edit2.remove(StringTable.get(594));
            edit2.remove(StringTable.get(595));
            edit2.apply();
        }
        // True if any contains check succeeded, including the one on the separate remoteId file.
        return b;
    }
    /**
     * The encrypted blob takes precedence. Separately stored keys are used only when load fails,
     * and the migrated values are then written back through saveToPrefs, whose result is ignored.
     * Storage or setup problems are logged and end the call.
     */
    public synchronized void refresh() {
        if (!AndroidCompat.PrefsCompat.isStorageAvailable()) {
            TmxLog.info(ProfileStateStore.logTag, StringTable.get(596));
            return;
        }
        if (this.contextHolder == null || Strings.isEmpty(this.prefsName)) {
            TmxLog.warning(ProfileStateStore.logTag, StringTable.get(598));
            return;
        }
        if (this.load()) {
            return;
        }
        if (this.migrate()) {
            TmxLog.warning(ProfileStateStore.logTag, StringTable.get(597));
            this.saveToPrefs();
        }
    }
    /**
     * The two accepted names map to timestamp and lastSyncTime. An equal value returns true
     * without marking dirty, and an unknown name returns false.
     */
    public synchronized boolean setLong(String s, long n) {
        if (Strings.isEmpty(s)) {
            return false;
        }
        int n2 = -1;
        switch (s.hashCode()) {
            case -130003045: {
                if (s.equals(StringTable.get(600))) {
                    n2 = 0;
                    break;
                }
                break;
            }
            case 325543574: {
                if (s.equals(StringTable.get(599))) {
                    n2 = 1;
                    break;
                }
                break;
            }
        }
        switch (n2) {
            default: {
                return false;
            }
            case 0: {
                if (this.timestamp == n) {
                    return true;
                }
                this.timestamp = n;
                break;
            }
            case 1: {
                if (this.lastSyncTime == n) {
                    return true;
                }
                this.lastSyncTime = n;
                break;
            }
        }
        this.dirty = true;
        return true;
    }
    /**
     * An unknown name returns 0, which cannot be told apart from a stored version of 0.
     */
    public int getVersion(String s) {
        if (Strings.isEmpty(s) || !s.equals(StringTable.get(601))) {
            return 0;
        }
        return this.versionCode;
    }
    /**
     * Two names map to timestamp and lastSyncTime; an empty or unknown name returns 0L, the same
     * as an unset value.
     */
    public long getLong(String s) {
        if (Strings.isEmpty(s)) {
            return 0L;
        }
        if (s.equals(StringTable.get(602))) {
            return this.timestamp;
        }
        if (s.equals(StringTable.get(603))) {
            return this.lastSyncTime;
        }
        return 0L;
    }
}
