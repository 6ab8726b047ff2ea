package com.alipay.mobile.security.bio.service;

/** One upload: the content, its signature and the token of the run. */
public class BioUploadItem {
    public byte[] content;
    public byte[] contentSig;
    public String bisToken;
    public boolean isNeedSendResponse;
}
