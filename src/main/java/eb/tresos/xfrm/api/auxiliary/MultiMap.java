package eb.tresos.xfrm.api.auxiliary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map that holds any number of values under each key, in the order they were put.
 *
 * @param <K> the type of the keys
 * @param <V> the type of the values
 */
public class MultiMap<K, V> {

    private final Map<K, List<V>> m_map = new LinkedHashMap<>();

    /**
     * Adds a value under a key.
     *
     * @param key the key
     * @param value the value
     */
    public void put(final K key, final V value) {
        m_map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /**
     * Returns the values of a key.
     *
     * @param key the key
     * @return the values, an empty list for an unknown key
     */
    public List<V> get(final K key) {
        return m_map.getOrDefault(key, Collections.emptyList());
    }

    /**
     * Returns whether values were put under a key.
     *
     * @param key the key
     * @return true if the key is known
     */
    public boolean containsKey(final K key) {
        return m_map.containsKey(key);
    }

    /**
     * Returns the keys in the order they were first put.
     *
     * @return the keys
     */
    public Set<K> keySet() {
        return m_map.keySet();
    }
}
