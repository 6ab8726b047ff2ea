package app.reactive;

import io.reactivex.disposables.Disposable;

/**
 * Lets one object be both a fusion queue and a Disposable.
 */
public interface FusedDisposable extends FusionQueue, Disposable {
    // API providing type mixin for Disposables and FusionQueue.
}
