package app.reactive;

import stream.UpstreamHandle;

/**
 * Lets one object be both a fusion queue and an upstream handle.
 */
public interface FusedConditional extends FusionQueue, UpstreamHandle {
    // API providing type mixin for UpstreamHandle and FusionQueue.
}
