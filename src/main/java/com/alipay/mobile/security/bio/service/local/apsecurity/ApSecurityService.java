/*
 * Holds a device token in two independent places: a static field shared by the whole process and
 * an instance field per service object. Each is null until its own setter runs.
 */
package com.alipay.mobile.security.bio.service.local.apsecurity;

import com.alipay.mobile.security.bio.service.BioService;

/** Device token of the security SDK; empty until one is set. */
public class ApSecurityService extends BioService {
    /**
     * Shared by all static callers and unrelated to any instance's apDidToken.
     */
    private static String staticApDidToken;
    private String apDidToken;

    public static String getStaticApDidToken() {
        return staticApDidToken;
    }

    public static void setStaticApDidToken(String token) {
        staticApDidToken = token;
    }

    public String getApDidToken() {
        return apDidToken;
    }

    public void setApDidToken(String token) {
        apDidToken = token;
    }
}
