package com.alipay.mobile.security.bio.service;

public interface BioUploadCallBack {
    /** Returns true when the result was consumed. */
    boolean onResponse(BioUploadResult result);
}
