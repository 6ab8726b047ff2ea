package com.drateria.sdk.core;

/**
 * Receives the outcome of an enqueued {@link Call}.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(Throwable t);
}
