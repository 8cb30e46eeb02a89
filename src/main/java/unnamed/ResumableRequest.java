package unnamed;

/**
 * A request paused for a rationale. Resume continues it, and cancel reports the current permission
 * state.
 */
public interface ResumableRequest extends CancellableTask {

    void resume();

}
