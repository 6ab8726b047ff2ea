/*
 * Extends FlowableSubscriber with tryOnNext, which takes one item and returns a boolean.
 */
package app.reactive;

import io.reactivex.FlowableSubscriber;

public interface ConditionalSubscriber extends FlowableSubscriber {

    boolean tryOnNext(Object t);
}
