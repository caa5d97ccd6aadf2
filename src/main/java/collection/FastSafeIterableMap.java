/*
 * Subclasses the linked map, keeping the list links and an index HashMap in step: put appends a
 * node and records it, and remove unlinks the node first and then drops the index entry.
 */
package collection;

import java.util.HashMap;

/**
 * Keeps a key-to-node HashMap alongside the list, so find is a hash lookup.
 */
public final class FastSafeIterableMap<K, V> extends SafeIterableMap<K, V> {
    /**
     * Must hold exactly the keys in the list; find trusts it and never scans.
     */
    public HashMap<K, SafeIterableMap.Node<K, V>> index = new HashMap<>();

    @Override
    public SafeIterableMap.Node<K, V> find(K key) {
        return index.get(key);
    }

    @Override
    public V remove(K key) {
        // super.remove finds the node through the index, so the key must leave the index only
        // afterwards.
        V v = super.remove(key);
        index.remove(key);
        return v;
    }

    /**
     * An existing key keeps its value, which is returned. A new key is appended at the tail and
     * null is returned.
     */
    public V put(K key, V value) {
        SafeIterableMap.Node<K, V> n = find(key);
        if(n != null) {
            return n.getValue();
        }

        HashMap<K, SafeIterableMap.Node<K, V>> index = this.index;
        n = new SafeIterableMap.Node<>(key, value);
        // size, head and tail are the inherited fields, set here directly.
        size++;

        if(tail == null) {
            this.head = n;
            this.tail = n;
        }
        else {
            this.tail.next = n;
            n.previous = this.tail;
            this.tail = n;
        }

        index.put(key, n);
        return null;
    }
}
