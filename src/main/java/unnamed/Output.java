package unnamed;

/**
 * A task that a progress screen runs on a thread of its own, and cancels from its left soft key.
 */
public interface Output extends Runnable {
    void cancel();
}
