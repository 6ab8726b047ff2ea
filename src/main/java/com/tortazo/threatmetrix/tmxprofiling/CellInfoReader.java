/*
 * Reads the cells the telephony service reports as registered and turns them into text. registered
 * filters them and turns any failure into an empty list. typeOf ranks each cell by its radio kind,
 * and identityOf prints its identity. describe keeps the single cell with the lowest priority
 * value, and values stores one identity per type label, so of two cells of the same kind only the
 * one met last remains.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The registered cells as TelephonyManager.getAllCellInfo reports them. Each is typed by
 * tettttt$teetttt; where several are registered, the one of lowest priority value counts as the
 * serving cell. Without telephony, permission or a registered cell the answers are null.
 */
public final class CellInfoReader {
    private static final String TAG = TmxLog.tagOf(CellInfoReader.class);

    private CellInfoReader() { }

    /** The serving cell's identity as the platform prints it, or null. */
    @Nullable
    public static String describe(@Nonnull final Context context) {
        CellInfo best = null;
        for (final CellInfo info : registered(context)) {
            // Strict less-than keeps the first cell met when two share a priority, so of two LTE
            // cells the earlier one in the platform's list wins.
            if (best == null || typeOf(info).getPriority() < typeOf(best).getPriority()) {
                best = info;
            }
        }
        return best == null ? null : identityOf(best);
    }

    /** Each registered cell's identity under its type's label, or null when there is none. */
    @Nullable
    public static Map<String, String> values(@Nonnull final Context context) {
        final Map<String, String> values = new HashMap<>();
        for (final CellInfo info : registered(context)) {
            final String identity = identityOf(info);
            // Only cells outside the four known kinds give null here, so only those are dropped.
            if (identity != null) {
                values.put(typeOf(info).getLabel(), identity);
            }
        }
        // An empty map becomes null, so callers get one no-data answer whether telephony failed or
        // no cell matched.
        return values.isEmpty() ? null : values;
    }

    private static List<CellInfo> registered(final Context context) {
        final List<CellInfo> cells = new ArrayList<>();
        try {
            final Object service = context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // instanceof also rejects a null service, as on a device without telephony.
            if (!(service instanceof TelephonyManager)) {
                return cells;
            }
            final List<CellInfo> all = ((TelephonyManager) service).getAllCellInfo();
            if (all != null) {
                for (final CellInfo info : all) {
                    // Null entries and cells the device sees but is not registered on are skipped.
                    if (info != null && info.isRegistered()) {
                        cells.add(info);
                    }
                }
            }
        } catch (SecurityException e) {
            // A missing permission is logged apart from other failures; either way the cells
            // gathered so far are returned.
            ErrorLog.logSecurityException(e);
        } catch (Exception e) {
            TmxLog.Internal.warning(TAG, e.toString());
        }
        return cells;
    }

    private static tettttt.tettttt$teetttt typeOf(final CellInfo info) {
        if (info instanceof CellInfoLte) {
            return tettttt.tettttt$teetttt.LTE;
        }
        if (info instanceof CellInfoGsm) {
            return tettttt.tettttt$teetttt.GSM;
        }
        if (info instanceof CellInfoWcdma) {
            return tettttt.tettttt$teetttt.WCDMA;
        }
        if (info instanceof CellInfoCdma) {
            return tettttt.tettttt$teetttt.CDMA;
        }
        // Other CellInfo subclasses land here; identityOf gives them null, so if such a cell wins
        // in describe the answer is null.
        return tettttt.tettttt$teetttt.UNKOWN;
    }

    @Nullable
    private static String identityOf(final CellInfo info) {
        if (info instanceof CellInfoLte) {
            // String.valueOf turns a null identity into the text "null", so only the fall-through
            // below returns a real null.
            return String.valueOf(((CellInfoLte) info).getCellIdentity());
        }
        if (info instanceof CellInfoGsm) {
            return String.valueOf(((CellInfoGsm) info).getCellIdentity());
        }
        if (info instanceof CellInfoWcdma) {
            return String.valueOf(((CellInfoWcdma) info).getCellIdentity());
        }
        if (info instanceof CellInfoCdma) {
            return String.valueOf(((CellInfoCdma) info).getCellIdentity());
        }
        return null;
    }
}
