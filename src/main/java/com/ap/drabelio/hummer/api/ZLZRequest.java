package com.ap.drabelio.hummer.api;

import java.util.Map;

/** One eKYC run: the server's zlz config (JSON text) and the caller's business entries. */
public class ZLZRequest {
    public String zlzConfig;
    public Map<String, Object> bizConfig;
}
