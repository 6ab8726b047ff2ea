package com.ap.drabelio.hummer.api;

/** The code an eKYC run ended with. */
public class ZLZResponse {
    public String retCode;

    public ZLZResponse(String retCode) {
        this.retCode = retCode;
    }
}
