package unnamed;

import java.util.List;

/**
 * A map from one key to a list of values; put appends to the key's list.
 */
public interface MultiMap<K, V> {

    void put(K key, V value);

    boolean containsKey(K key);

    List<V> getValues(K key);

    V getValue(K key, int index);
}
