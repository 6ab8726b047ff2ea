/*
 * Unchecked exception that carries the HTTP status code, the status message and the Response,
 * whose error body lets callers inspect a failed request.
 */
package com.drateria.sdk.core.http;

import ns.StringTable;

public class HttpException extends RuntimeException {
    private final int mCode;
    private final String mHttpMessage;
    /**
     * Transient, so serializing the exception leaves the response out.
     */
    private final transient Response<?> mResponse;

    public HttpException(int code, String message, Response<?> response) {
        super(StringTable.get(41031) + code + StringTable.get(41032) + message);

        mCode = code;
        mHttpMessage = message;
        mResponse = response;
    }

    public int getCode() {
        return mCode;
    }

    public String getHttpMessage() {
        return mHttpMessage;
    }

    public Response<?> getResponse() {
        return mResponse;
    }
}
