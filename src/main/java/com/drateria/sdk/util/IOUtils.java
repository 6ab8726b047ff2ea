/*
 * Reads an OkHttp response body fully into memory and returns a new body with the same content
 * type and length.
 */
package com.drateria.sdk.util;

import java.io.IOException;

import okhttp3.ResponseBody;

import okio.Buffer;

public class IOUtils {
    public static ResponseBody bufferResponse(ResponseBody response) throws IOException {
        Buffer buffer = new Buffer();
        response.source().readAll(buffer);
        return ResponseBody.create(response.contentType(), response.contentLength(), buffer);
    }
}
