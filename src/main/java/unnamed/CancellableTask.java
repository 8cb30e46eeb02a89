package unnamed;

/**
 * Something started that can be called off.
 */
public interface CancellableTask {

    void cancel();

}
