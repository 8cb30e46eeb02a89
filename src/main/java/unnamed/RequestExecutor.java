package unnamed;

/**
 * A task that runs a request and can also be cancelled.
 */
public interface RequestExecutor extends CancellableTask {

    void execute();

}
