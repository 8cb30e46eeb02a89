package unnamed;

/**
 * Receives the outcome of a share made through a share SDK.
 */
public abstract class ShareCallback<T> {
}
