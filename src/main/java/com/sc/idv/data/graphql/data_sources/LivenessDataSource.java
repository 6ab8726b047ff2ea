/*
 * Declares five asynchronous liveness operations, each keyed by string values such as event code,
 * session id or device details. Every method takes a trailing Continuation and returns Object, in
 * the Kotlin suspend calling convention. Under that convention the returned Object is either the
 * result or a suspension marker, and the result is then delivered through the Continuation.
 */
package com.sc.idv.data.graphql.data_sources;

import kotlin.coroutines.Continuation;

public interface LivenessDataSource {
    Object initialize(String eventCode,
                      String srcId,
                      String userId,
                      String clientId,
                      String storefrontId,
                      Continuation continuation);

    Object startSession(String sessionId,
                        String facialCapColors,
                        String facialCapWidth,
                        String facialTol,
                        String svrResp,
                        String deviceDetails,
                        Continuation continuation);

    Object sendLivenessResult(String sessionId,
                              String mode,
                              String status,
                              String phase,
                              Continuation continuation);

    Object getStatus(String sessionId,
                     String deviceDetails,
                     Continuation continuation);

    Object enquiry(String eventCode,
                   String srcId,
                   String clientId,
                   String storeFrontId,
                   Continuation continuation);
}
