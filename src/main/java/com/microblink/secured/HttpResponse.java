package com.microblink.secured;

/**
 * The outcome of an HTTP request: its status code.
 */
public class HttpResponse {

    private final int status;

    public HttpResponse(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
