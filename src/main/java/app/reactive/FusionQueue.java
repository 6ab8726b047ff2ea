package app.reactive;

/**
 * ItemQueue that also negotiates a fusion mode.
 */
public interface FusionQueue extends ItemQueue {
    /**
     * Takes an int fusion mode and returns the mode that was negotiated.
     */
    int requestFusion(int i);
}
