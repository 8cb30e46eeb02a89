package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * MultiMap keeping each key's values in an ArrayList, in the order they were put.
 */
public class ArrayListMultiMap<K, V> implements MultiMap<K, V> {

    private final HashMap<K, ArrayList<V>> map = new HashMap<>();

    @Override
    public void put(K key, V value) {
        ArrayList<V> values = map.get(key);
        if (values == null) {
            values = new ArrayList<>();
            map.put(key, values);
        }
        values.add(value);
    }

    @Override
    public boolean containsKey(K key) {
        return map.containsKey(key);
    }

    @Override
    public List<V> getValues(K key) {
        return map.get(key);
    }

    @Override
    public V getValue(K key, int index) {
        return map.get(key).get(index);
    }
}
