package unnamed;

/**
 * An entry of CleanableStore, told when it is replaced or the store is cleared.
 */
public interface Cleanable {
    void onCleared();
}
