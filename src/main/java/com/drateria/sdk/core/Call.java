package com.drateria.sdk.core;

/**
 * An operation that runs now (execute) or in the background with its result sent to a callback
 * (enqueue).
 */
public interface Call<T> {
    T execute() throws Exception;

    void enqueue(Callback<T> callback);
}
