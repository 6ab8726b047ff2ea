package com.alipay.mobile.security.bio.service;

import java.io.Serializable;

/** The server's answer to an upload. */
public class BioUploadResult implements Serializable {
    public int productRetCode;
    public String subCode;
    public String subMsg;
    public String nextProtocol;
}
