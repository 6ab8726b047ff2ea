package com.tortazo.threatmetrix.tmxprofiling;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

/**
 * A strong-authentication module reached through reflection: the object the module exported, the
 * path it was loaded from, and the session values a bridge needs before it is ready.
 */
public abstract class StrongAuthBase {
    private static final String TAG = TmxLog.tagOf(StrongAuthBase.class);

    @Nullable
    protected final Object module;
    @Nullable
    protected final String path;

    @Nullable
    public String orgId;
    @Nullable
    public String sessionId;
    @Nullable
    public String serviceUrl;
    @Nullable
    public byte[] apiKey;
    @Nullable
    public String transactionId;
    @Nullable
    public String deviceId;

    protected StrongAuthBase(@Nullable final Object module, @Nullable final String path) {
        this.module = module;
        this.path = path;
    }

    /** Calls the module's static method; a missing method or a throw gives null. */
    @Nullable
    protected Object invokeMethod(@Nullable final Method method, final Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(null, args);
        } catch (Exception e) {
            TmxLog.warning(TAG, e.toString());
            return null;
        }
    }

    public abstract boolean isReady();
}
