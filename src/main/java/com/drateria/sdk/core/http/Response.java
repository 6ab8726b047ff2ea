/*
 * Pairs an OkHttp response with a parsed body and an error body, either of which may be null.
 * Status, headers, message and the success check are read straight from the raw response.
 */
package com.drateria.sdk.core.http;

import androidx.annotation.Nullable;

import okhttp3.Headers;
import okhttp3.ResponseBody;

public class Response<T> {
    private final okhttp3.Response mRawResponse;
    private final T mBody;
    private final ResponseBody mErrorBody;

    /**
     * OkHttpCall builds error responses with a null body and a buffered error body.
     */
    public Response(okhttp3.Response rawResponse, @Nullable T body, @Nullable ResponseBody errorBody) {
        mRawResponse = rawResponse;
        mBody = body;
        mErrorBody = errorBody;
    }

    @Nullable
    public T getBody() {
        return mBody;
    }

    @SuppressWarnings("unused")
    public int getCode() {
        return mRawResponse.code();
    }

    @SuppressWarnings({"unused", "WeakerAccess"}) // Public api.
    @Nullable
    public ResponseBody getErrorBody() {
        return mErrorBody;
    }

    @SuppressWarnings("unused")
    public Headers getHeaders() {
        return mRawResponse.headers();
    }

    @SuppressWarnings("WeakerAccess") // Public api.
    public String getMessage() {
        return mRawResponse.message();
    }

    public okhttp3.Response getRaw() {
        return mRawResponse;
    }

    /**
     * True for codes 200 through 299, the same range that OkHttpCall treats as success.
     */
    @SuppressWarnings("unused")
    public boolean isSuccessful() {
        return mRawResponse.isSuccessful();
    }

    @Override
    public String toString() {
        return mRawResponse.toString();
    }
}
