/*
 * Delivers each ResultEvent from one shared instance to every registered listener, in registration
 * order. register and unregister lock the bus. post copies the list under the lock and calls the
 * listeners outside it, so a listener may register or unregister during delivery without a
 * ConcurrentModificationException. Such a change takes effect from the next post.
 */
package event;

import java.util.ArrayList;
import java.util.List;

/** Hands capture outcomes to whoever listens (the host activity). */
public class ResultBus {
    public interface Listener {
        void onResult(ResultEvent event);
    }

    private static final ResultBus INSTANCE = new ResultBus();
    private final List<Listener> listeners = new ArrayList<>();

    public static ResultBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Listener listener) {
        // A listener registered twice is called twice on each post, and unregister removes one
        // occurrence.
        listeners.add(listener);
    }

    public synchronized void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void post(ResultEvent event) {
        List<Listener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
        }
        for (Listener listener : targets) {
            listener.onResult(event);
        }
    }
}
