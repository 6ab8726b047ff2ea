package com.alipay.mobile.security.bio.service;

import android.content.Context;

/** A service of the bio framework; BioServiceManager makes one of each and hands it the context. */
public abstract class BioService {
    protected Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** Called when the manager that made the service goes away. */
    public void onDestroy() {
    }
}
