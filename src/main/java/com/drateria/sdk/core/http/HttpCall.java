package com.drateria.sdk.core.http;

import java.io.IOException;

/**
 * One prepared HTTP request whose reply body is mapped to T.
 */
public interface HttpCall<T> {
    T execute() throws IOException, HttpException;

    void enqueue(HttpCallback<T> callback);
}
