package com.drateria.sdk.model.business;

/** A deferred action with no argument and no result. */
public interface ICallback {
    void call();
}
