package unnamed;

import java.util.HashMap;

/**
 * 可清理的存储器实体
 */
public class CleanableStore {

    private final HashMap<String,Cleanable> entries = new HashMap<>();

    /**
     * 增加一个实体到 key，已存在的旧实体会先被清理
     * @param key 唯一 key
     * @param cleanable 可清理对象实体
     */
    final void put(String key, Cleanable cleanable) {
        // Replacing a key clears the previous entry first; putting the same object again still
        // calls onCleared on it before storing it back.
        Cleanable old = entries.get(key);
        if(old !=null){
            old.onCleared();
        }
        entries.put(key, cleanable);
    }

    /**
     * 获取 Key 对应的实体元素
     * @param key 唯一 key
     * @return 实体元素
     */
    final Cleanable getEntry(String key) {
        return entries.get(key);
    }

    /**
     * Clear all the Cleanable Object
     */
    public final void clear() {
        // Every entry is cleared before the map is emptied, so getEntry returns null afterwards.
        for (Cleanable cleanable : entries.values()) {
            cleanable.onCleared();
        }
        entries.clear();
    }
}
