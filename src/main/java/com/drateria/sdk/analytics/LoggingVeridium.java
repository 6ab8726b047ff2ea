/*
 * Writes analytics events into files under the app's external cache directory, grouped in a
 * directory built from device, date and label. The constructor first prunes old or oversized files
 * from earlier runs and then picks the current directory; files are only created on the first
 * write. log_string and send append one separator-joined line per event to a log file, while
 * log_data also appends a Base64-encoded payload to a separate data file. set_log_label and
 * split_log recompute the directory and drop both file references, so the next write opens new
 * files with a fresh hex time prefix.
 */
package com.drateria.sdk.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ns.StringTable;

/**
 * Holds at most one log file and one data file at a time; updateLogDir clears both together and
 * maybe_create_log_files re-creates them lazily.
 */
public class LoggingVeridium implements IAnalytics {

    private static final String log_root = null;
    private static final int day_log_limit = 0;
    private static final long max_log_size_bytes = 0L;
    private final String LOG_TAG = LoggingVeridium.class.getSimpleName();
    private final String device_model;

    private File log_dir;
    private File logFile;
    private File dataFile;
    /**
     * The label is part of both the directory path and each file name, so changing it redirects
     * all later output.
     */
    private String log_label = StringTable.get(41803);

    private final Context analyticsContext;
    private final String android_id;

    static {
        // Runs once at class load, before any instance initializer, so the StringTable lookups in
        // field initializers and the constructor come after this call.
        StringTable.initClass(LoggingVeridium.class, 663);
    }

    @SuppressLint("HardwareIds")
    public LoggingVeridium(Context context) {
        this.analyticsContext = context;
        // android_id and device_model must be set before updateLogDir, which embeds both in the
        // directory path.
        android_id = Settings.Secure.getString(this.analyticsContext.getContentResolver(), StringTable.get(41804));
        device_model = this.deviceIDString();
        // Pruning runs before a directory is chosen, and no new files exist yet for it to remove.
        this.cleanLogs();
        this.updateLogDir();
    }

    private void cleanLogs() {
        try {
        // getExternalCacheDir returns null when external storage is unavailable; cleanup is then
        // skipped.
        File logdir = analyticsContext.getExternalCacheDir();
        if (logdir != null) {
            String log_path = logdir.getAbsolutePath() + StringTable.get(41805);
            File root = new File(log_path);
            // Files are pruned before empty directories are removed, because a directory only
            // becomes empty after its files are gone.
            this.removeLogsRecursive(root);
            deleteEmptyRecursive(root);
            }
        } catch (RuntimeException ignored) {
        }
    }
    /**
     * Returns manufacturer, a separator, then model; the same three replaceAll calls run on each
     * part, and they treat the table entries as regular expressions.
     */
    private String deviceIDString() {
        String data =  Build.MODEL;
        data = data.replaceAll(StringTable.get(41806), StringTable.get(41807));
        data = data.replaceAll(StringTable.get(41808), StringTable.get(41807));
        data = data.replaceAll(StringTable.get(41809), StringTable.get(41807));
        String man = Build.MANUFACTURER;
        man = man.replaceAll(StringTable.get(41806), StringTable.get(41807));
        man = man.replaceAll(StringTable.get(41808), StringTable.get(41807));
        man = man.replaceAll(StringTable.get(41809), StringTable.get(41807));
        return  man + StringTable.get(41810) + data;
    }

    private String getDateAndTimeString() {
        Date currentTime = Calendar.getInstance().getTime();
        // Locale.UK fixes digits and month names regardless of the device locale.
        SimpleDateFormat df = new SimpleDateFormat(StringTable.get(41811), Locale.UK);
        return df.format(currentTime);
    }

    private String getDateString() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat(StringTable.get(41812), Locale.UK);
        return df.format(currentTime);
    }

    private Long getTimeNow() {
        Date date = Calendar.getInstance().getTime();
        return date.getTime();
    }

    /**
     * Epoch milliseconds as lowercase hex, e.g. 1000 becomes "3e8"; used as a time prefix in file
     * names and data lines.
     */
    private String getTimeNowHex() {
        Long u = getTimeNow();
        return Long.toHexString(u);
    }

    /**
     * Returns early if log_dir is null or mkdirs fails, leaving the file fields unchanged so
     * callers skip writing. A file is re-created whenever its field is null or it was deleted from
     * disk; files created in the same call share one hex prefix.
     */
    private void maybe_create_log_files() {
        if (this.log_dir == null) {
            return;
        }
        if (!this.log_dir.exists()) {
            boolean ok = this.log_dir.mkdirs();
            if (!ok) {
                return;
            }
        }
        String header_hex_time = getTimeNowHex();
        String dateString = getDateAndTimeString();
        String header_au = StringTable.get(41813)+ dateString + StringTable.get(41814) + log_label;
        final String header = header_au;
        final String eol = StringTable.get(41815);
        if (this.logFile == null || !this.logFile.exists()) {
            String name = header_hex_time + StringTable.get(41817) + log_label + StringTable.get(41818);
            this.logFile = new File(this.log_dir, name);
            // A broadcast carrying the file URI is sent for each newly named file before its
            // header is written.
            Intent intent = new Intent(StringTable.get(41816), Uri.fromFile(this.logFile));
            this.analyticsContext.sendBroadcast(intent);
            FileWriter out;
            try {
                // If opening fails, the file may never exist, and later writes then return at the
                // exists() check.
                out = new FileWriter(this.logFile, true);
                out.write(header + eol);
                out.write(StringTable.get(41819));
                out.close();
            } catch (IOException ignored) {
            }
        }
        if (this.dataFile == null || !this.dataFile.exists()) {
            String name = header_hex_time + StringTable.get(41817) + log_label + StringTable.get(41820);
            this.dataFile = new File(this.log_dir, name);
            Intent intent = new Intent(StringTable.get(41816), Uri.fromFile(this.dataFile));
            this.analyticsContext.sendBroadcast(intent);
            FileWriter out;
            try {
                out = new FileWriter(this.dataFile, true);
                out.write(header + eol);
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Builds the path from model, device id, the current date and the label, so a call on a new
     * day or after a label change selects a new directory. Clearing both file fields forces new
     * files on the next write even when the directory is unchanged.
     */
    private void updateLogDir() {
        String protolog_dir = StringTable.get(41821) + device_model + StringTable.get(41822) + android_id + StringTable.get(41823)  + getDateString() + StringTable.get(41822) + log_label + StringTable.get(41823);

        File logdir = analyticsContext.getExternalCacheDir();
        if (logdir != null) {
            String log_path = logdir.getAbsolutePath() + protolog_dir;

            this.log_dir = new File(log_path);
        } else {
            this.log_dir = null;
        }
        this.logFile = null;
        this.dataFile = null;
    }

    /**
     * Opens, appends and closes the file for every line, so each event costs a file open.
     */
    private void writeStringToLog(String data) {
        maybe_create_log_files();
        if (this.logFile == null) { return; }
        if (!this.logFile.exists()) { return; }
        FileWriter out;
            try {
                boolean append = true;
                out = new FileWriter(this.logFile, append);
                out.write(data + StringTable.get(41824));
                out.close();
            } catch (IOException ignored) {
            }
    }

    /**
     * Deletes only directories that are empty when listed and recurses into the rest; a parent
     * emptied only by its children's deletion stays until a later call.
     */
    public void deleteEmptyRecursive(File f) throws RuntimeException {
        if (f.isDirectory()) {
            File[] fileList = f.listFiles();
            if (fileList != null) {
                if (fileList.length == 0) {
                    StringBuilder sbr;
                    sbr = new StringBuilder();
                    sbr.append(StringTable.get(41825));
                    sbr.append(f.getName());
                    f.delete();
                } else {
                    for (File child : fileList) {
                        deleteEmptyRecursive(child);
                    }
                }
            }
        }
    }

    @Override
    public void log_data(byte[] data, final String version, final String moduleClass, final String moduleInstance, String tag) {
        final String comma = StringTable.get(41826);
        maybe_create_log_files();
        if (this.dataFile == null) { return; }
        if (!this.dataFile.exists()) { return; }

        String header_hex_time = getTimeNowHex();
        tag = tag.replaceAll(StringTable.get(41827), StringTable.get(41828));
        String line = header_hex_time + StringTable.get(41829)+ tag;

        log_string(version, moduleClass, moduleInstance, header_hex_time + line);

        FileWriter out;
        try {
                out = new FileWriter(this.dataFile, true);
                out.write(StringTable.get(41830) + line + comma);
                String b = Base64.encodeToString(data, Base64.NO_WRAP);
                out.write(StringTable.get(41831) + b + comma);
                out.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void log_string(final String version, final String moduleClass, final String moduleInstance, final String message) {
        final String c = StringTable.get(41832);
        final String new_c = StringTable.get(41833);
        String instance = moduleInstance.replaceAll(c, new_c);
        String tag = message.replaceAll(c, new_c);
        writeStringToLog(getDateAndTimeString() + c + version + c + moduleClass + c + instance + c + tag + c + device_model + c + android_id);
    }

    @Override
    public void provide_credentials(final String appID, final String userID) {

    }

    /**
     * Deletes only files ending with one of two suffixes that are more than 5 whole days old or
     * over 200,000,000 bytes. toDays truncates: 5 days 23 hours gives 5, which is kept; 6 days is
     * deleted. Directories are left for deleteEmptyRecursive.
     */
    public void removeLogsRecursive(File f) throws RuntimeException {
        if (!f.exists()) {
            return;
        }
        File[] fileList = f.listFiles();
        if (fileList == null) {
            return;
        }
        for (File child : fileList) {
            if (child.isDirectory()) {
                removeLogsRecursive(child);
            } else {
                if (!(child.getName().endsWith(StringTable.get(41834)) || child.getName().endsWith(StringTable.get(41835)))) {
                    continue;
                }
                Date lastModified =  new Date(child.lastModified());
                long time_limit_days = 5L;
                long lastmod = getTimeNow() - lastModified.getTime();
                long is_old = TimeUnit.MILLISECONDS.toDays(lastmod);
                if (is_old > time_limit_days || child.length() > 200000000L) {
                    StringBuilder sbr;
                    sbr = new StringBuilder();
                    sbr.append(StringTable.get(41836));
                    sbr.append(child.getName());
                    child.delete();
                }
            }
        }
    }

    @Override
    public void send(final String moduleClass, final String moduleInstance, final String message) {
        // Same as log_string with a fixed version string.
        log_string(StringTable.get(41837), moduleClass, moduleInstance, message);
    }

    @Override
    public void set_log_label(final String label) {
        // The label is stored before updateLogDir because the new path uses it.
        this.log_label = label;
        this.updateLogDir();
    }

    @Override
    public void split_log() {
        this.updateLogDir();
    }
}
