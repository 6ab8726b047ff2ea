/*
 * Each operation takes string identifiers, an authen value and a trailing Continuation, and
 * returns Object in the Kotlin suspend calling convention. upload is the one operation without
 * document or transaction ids, taking metaData and enrollData instead.
 */
package com.sc.rdc.ui.androidlib.daon.data.repositories;

import kotlin.coroutines.Continuation;

/**
 * Repository for DAON biometric identity operations: verify, submit, upload,
 * check, cancel, and fetch.
 */
public interface DaonRepository {

    Object verify(
            String docId,
            String transId,
            String authen,
            Continuation continuation
    );

    Object submit(
            String docId,
            String transId,
            String authen,
            Continuation continuation
    );

    Object upload(
            String metaData,
            String authen,
            String enrollData,
            Continuation continuation
    );

    /**
     * check is keyed by jobId plus transId rather than docId.
     */
    Object check(
            String jobId,
            String transId,
            String authen,
            Continuation continuation
    );

    /**
     * cancel needs only the transaction id and authen value.
     */
    Object cancel(
            String transId,
            String authen,
            Continuation continuation
    );

    Object fetch(
            String docId,
            String transId,
            String authen,
            Continuation continuation
    );
}
