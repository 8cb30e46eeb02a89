package unnamed;

/**
 * After a rationale, the request finishes only once resume() or cancel() is called on it.
 */
public interface RationaleListener {

    void showRationale(int requestCode, ResumableRequest request);

}
