package com.drabelio.android.phone.zdoc.service;

import com.alipay.drabelio.config.util.ConfigLog;
import com.alipay.mobile.security.bio.service.BioService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The record of one document scan run: the screen writes each step (start, capture, retake,
 * submit, the end) here. It lives as long as the run's service manager.
 */
public class ZdocRecordService extends BioService {
    private static final String TAG = "ZdocRecord";
    private final List<String> mRecords = Collections.synchronizedList(new ArrayList<String>());

    public void write(String msg) {
        write(msg, null);
    }

    public void write(String msg, Map<String, String> args) {
        String entry = args == null ? String.valueOf(msg) : msg + args;
        mRecords.add(entry);
        ConfigLog.d(TAG, entry);
    }

    /** The records of this run, oldest first. */
    public List<String> getRecords() {
        synchronized (mRecords) {
            return new ArrayList<>(mRecords);
        }
    }
}
