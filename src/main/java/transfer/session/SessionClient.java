/*
 * Declares asynchronous session operations: create, validate, refresh, renew, resume and close.
 * Each method takes a Kotlin Continuation as its last argument and returns Object. Validation
 * takes two strings, and every other operation takes three.
 */
package transfer.session;

import kotlin.coroutines.Continuation;

public interface SessionClient {
    Object closeSession(String str, String str2, String str3, Continuation continuation);

    Object createSession(String str, String str2, String str3, Continuation continuation);

    Object refreshSession(String str, String str2, String str3, Continuation continuation);

    Object renewSession(String str, String str2, String str3, Continuation continuation);

    Object resumeSession(String str, String str2, String str3, Continuation continuation);

    Object validateSession(String str, String str2, Continuation continuation);
}
