package app.reactive;

/**
 * Queue interface.
 */
public interface ItemQueue {

    /**
     * The boolean result reports whether the value was accepted.
     */
    boolean offer(Object value);

    Object poll();

    boolean isEmpty();

    /**
     * Removes all elements from this queue.
     */
    void clear();
}
