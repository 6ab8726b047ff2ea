package app.reactive;

import org.reactivestreams.Subscription;

/**
 * Lets one object be both a fusion queue and an upstream handle.
 */
public interface FusedConditional extends FusionQueue, Subscription {
    // API providing type mixin for Subscription and FusionQueue.
}
