package com.drateria.sdk.core.http;

/**
 * Receives the outcome of an enqueued {@link HttpCall}.
 */
public interface HttpCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable t);
}
