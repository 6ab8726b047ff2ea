/*
 * Each operation takes its own domain request type plus a trailing Continuation and returns
 * Object, following the Kotlin suspend calling convention for asynchronous results.
 */
package com.sc.idv.initializer;

import com.sc.idv.domain.CheckResultRequest;
import com.sc.idv.domain.InitRequest;
import com.sc.idv.domain.StartRequest;

import kotlin.coroutines.Continuation;

/**
 * Contract for IDV initializer operations: start, init, and checkResult.
 */
public interface IdvInitializer {

    Object start(StartRequest request, Continuation continuation);

    Object init(InitRequest request, Continuation continuation);

    Object checkResult(CheckResultRequest request, Continuation continuation);
}
