package app.reactive;

import flow.ItemSubscriber;

public interface ConditionalSubscriber extends ItemSubscriber {

    /**
     * Takes one item like onNext, but also returns a boolean result.
     */
    boolean tryOnNext(Object t);
}
