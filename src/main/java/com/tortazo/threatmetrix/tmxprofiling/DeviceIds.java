/*
 * Produces device identifiers for profiling. It reads the platform's settings-backed device id,
 * screens candidate ids and reshapes accepted ones toward a 32-character form, and keeps a random
 * UUID in a ProfileStateStore so the same value returns on later calls. sanitizeId chains the
 * isInvalidId check into normalizeTo32Chars. getOrCreateUuid works on its own and returns null
 * until preferences are ready.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.ContentResolver;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ns.StringTable;

public class DeviceIds {
    private static final String TAG = TmxLog.tagOf(DeviceIds.class);

    private static final Pattern ID_PATTERN = Pattern.compile(StringTable.get(15310));

    private DeviceIds() {
    }

    public static String getAndroidId(@Nonnull final ProfileContext ctx) {
        final ContentResolver resolver = ctx.context.getContentResolver();
        // The raw setting is returned without screening; sanitizeId performs validation
        // separately.
        String deviceId = AndroidCompat.Settings.getString(resolver, StringTable.get(15318));
        return deviceId;
    }

    @Nullable
    public static String sanitizeId(final String id) {
        // Rejected ids give null and are never normalised, so a non-null result has passed every
        // rule in isInvalidId.
        if (!isInvalidId(id)) {
            TmxLog.Internal.debug(TAG, StringTable.get(15317) + id);
            return normalizeTo32Chars(id);
        } else {
            return null;
        }
    }

    @Nullable
    public static String normalizeTo32Chars(@Nullable String id) {
        String normalized = null;
        if (id == null || id.length() == 0) {
            return null;
        }

        if (id.length() == 32) {
            return id;
        }

        // pad shorter ids up to 32 characters; longer ones are replaced by the derived value
        if (id.length() < 32) {
            final String registered = Strings.derive(id);
            if (registered == null) {
                return null;
            }

            // Example: a 20-character id leaves 12 slots. A 40-character derived value adds its
            // first 12, giving 32. A 5-character one adds all 5, giving 25, so the result is 32
            // long only when the derived value covers the gap.
            int capacityLeft = 32 - id.length();
            final int size = registered.length();
            normalized = id;
            if (capacityLeft > size) {
                capacityLeft = size;
            }
            normalized = normalized.concat(registered.substring(0, capacityLeft));
        } else {
            // The length here is whatever Strings.derive returns, and null passes straight
            // through.
            normalized = Strings.derive(id);
        }

        return normalized;
    }

    @Nullable
    public static String getOrCreateUuid(final ProfileStateStore store)
            throws InterruptedException {
        final String uuidKey = StringTable.get(15311);
        if (!AndroidCompat.Prefs.isReady()) {
            TmxLog.Internal.debug(TAG, StringTable.get(15312));
            return null;
        }

        String uuid = null;
        try {
            uuid = store.getField(uuidKey);
            // Thread.interrupted clears the interrupt flag, so the thrown exception is the only
            // remaining signal of the interrupt.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
        } catch (final ClassCastException e) {
            TmxLog.Internal.debug(TAG, StringTable.get(15313));
        }

        if (Strings.isEmpty(uuid)) {
            TmxLog.Internal.debug(TAG, StringTable.get(15314));
            uuid = UUID.randomUUID().toString().replace(StringTable.get(15315), StringTable.get(15316)).toLowerCase(Locale.US);
            store.setField(uuidKey, uuid);
        }

        return uuid;
    }

    private static boolean isInvalidId(final String id) {
        // Any one rule rejects the id: empty, equal to a reserved value, shorter than 15
        // characters, or containing a pattern match anywhere (find, not matches). Example: any
        // 14-character id is rejected whatever its content.
        if (Strings.isEmpty(id) || id.equals(StringTable.get(15319)) || id.length() < 15 || ID_PATTERN.matcher(id).find()) {
            TmxLog.Internal.debug(TAG, StringTable.get(15320) + id);
            return true;
        }
        return false;
    }
}
