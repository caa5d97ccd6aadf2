/*
 * A linked map whose iterators survive removals. Entries live in a doubly linked list from head to
 * tail, and every walker that should survive is a Listener held weakly in listeners. remove first
 * notifies all listeners while the node is still linked, then splices it out, so each walker can
 * step off it. Lookups go through find, a scan here, which subclasses can replace; adding nodes is
 * left to subclasses, which set head, tail and size themselves.
 */
package collection;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * An insertion-ordered doubly linked list of immutable key/value nodes. Iterators register in a
 * WeakHashMap so that removals can move them on. Iterators that are no longer referenced drop out
 * of it by themselves.
 */
@SuppressWarnings("AssignmentUsedAsCondition")
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    public Node<K, V> head;
    /**
     * Keys are the walkers; iterator() always stores FALSE as the value.
     */
    public WeakHashMap<Listener<K, V>, Boolean> listeners = new WeakHashMap<>();
    /**
     * Count of linked nodes, lowered by remove before listeners run.
     */
    public int size = 0;
    public Node<K, V> tail;
    
    /**
     * Walks from start to end inclusive in one direction. leftOf and rightOf give the neighbour
     * against and along that direction.
     */
    public static abstract class BaseWalker<K, V> implements Iterator<Map.Entry<K, V>>, Listener<K, V> {
        /**
         * Next node to return, or null once the walk is over.
         */
        public Node<K, V> cursor;
        /**
         * Last node to return; null means there is nothing left to walk.
         */
        public Node<K, V> end;

        public BaseWalker(Node<K, V> start, Node<K, V> end) {
            this.end = end;
            this.cursor = start;
        }

        /**
         * Runs before the node is unlinked, so its links are still intact. Removing a node that is
         * both cursor and end ends the walk. Removing end pulls end back one step. Removing cursor
         * moves it on, or ends the walk if it was the last node.
         */
        public void onNodeRemoved(Node<K, V> killed) {
            if (end == killed && killed == cursor) {
                cursor = null;
                end = null;
            }
            if (end == killed) {
                // Example: walking A,B,C with end C, removing C moves end to B, so the walk stops
                // after B.
                end = leftOf(end);
            }
            if (cursor == killed) {
                // Example: in A,B,C with cursor B and end C, removing B moves cursor to C, which
                // is still linked at this point.
                cursor = (cursor == end || end == null) ? null : rightOf(cursor);
            }
        }

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            // Call only while hasNext is true; the current node is returned and the cursor steps
            // toward end, stopping after end itself.
            Node<K, V> returnValue = cursor;
            // end == null marks an empty walk. For an empty map, start and end are both null, so
            // hasNext is false at once.
            cursor = (cursor == end || end == null) ? null : rightOf(cursor);
            return returnValue;
        }

        public abstract Node<K, V> leftOf(Node<K, V> n);
        public abstract Node<K, V> rightOf(Node<K, V> n);
    }

    /**
     * Walks from start toward the head by previous links, so start must be end or come after it in
     * list order.
     */
    public static final class ReverseWalker<K, V> extends BaseWalker<K, V> {
        public ReverseWalker(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        public Node<K, V> leftOf(Node<K, V> n) {
            return n.next;
        }
        @Override
        public Node<K, V> rightOf(Node<K, V> n) {
            return n.previous;
        }
    }

    public static final class ForwardWalker<K, V> extends BaseWalker<K, V> {
        public ForwardWalker(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        public Node<K, V> leftOf(Node<K, V> n) {
            return n.previous;
        }
        @Override
        public Node<K, V> rightOf(Node<K, V> n) {
            return n.next;
        }
    }

    /**
     * Called by remove for each registered walker while the removed node is still linked.
     */
    public interface Listener<K, V> {
        void onNodeRemoved(Node<K, V> killed);
    }

    /**
     * Equality and hash use both key and value, as Map.Entry does, so neither may be null.
     */
    public static final class Node<K, V> implements Map.Entry<K, V> {
        public final K key;
        /**
         * next and previous are the list links, cleared by remove once the node is unlinked.
         */
        public Node<K, V> next;
        public Node<K, V> previous;
        public final V value;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if(!(obj instanceof Node)) {
                return false;
            }
            Node<K, V> n = (Node<K, V>) obj;
            // Compares only key and value, never the links, so equal entries can sit in different
            // maps.
            return key.equals(n.key) && value.equals(n.value);
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            // XOR of the key and value hashes, as Map.Entry specifies, so equal nodes hash alike.
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public V setValue(V object) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }
        
        public String toString() {
            return key + "=" + value;
        }
    }

    /**
     * A walker from head that steps back to the previous node when its current node is removed, so
     * next() still yields the node that followed it. Removing the head puts it before the start
     * again, and it resumes at the new head.
     */
    public final class ListenerWalker implements Iterator, Listener<K, V> {
        /**
         * Last node returned, or the node before a removed one; null with beforeStart false means
         * the walk is over.
         */
        public Node<K, V> cursor;

        /**
         * True until the first next(), and again after the head it stood on is removed.
         */
        public boolean beforeStart = true;

        /**
         * Receives removals only once the walker is put into listeners; iterator() registers a
         * ForwardWalker, not this class.
         */
        public void onNodeRemoved(Node<K, V> killed) {
            if (killed == cursor) {
                cursor = cursor.previous;
                // Example: in A,B,C with cursor B, removing B sets cursor to A, and next() then
                // returns C.
                beforeStart = cursor == null;
            }
        }

        @Override
        public boolean hasNext() {
            if(beforeStart) {
                return head != null;
            }
            else if(cursor == null || cursor.next == null) {
                return false;
            }
            return true;
        }

        @Override
        public Object next() {
            if(beforeStart) {
                beforeStart = false;
                cursor = head;
            }
            else {
                // Stepping from a null cursor keeps returning null instead of throwing.
                cursor = cursor == null ? null : cursor.next;
            }
            return cursor;
        }
    }

    /**
     * A linear scan from head that returns null when the key is absent. Stored keys must be
     * non-null.
     */
    public Node<K, V> find(K key) {
        // Example: for keys A,B,C, find(C) checks A and B before returning the C node; find(D)
        // runs off the tail and returns null.
        Node<K, V> n = head;
        while(n != null && !n.key.equals(key)) {
            n = n.next;
        }
        return n;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if(!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap<K, V> m = (SafeIterableMap<K, V>) obj;
        // Maps are equal only when they have the same size and pairwise-equal entries in the same
        // order.
        if(!(size != m.size)) {
            final Iterator<Map.Entry<K, V>> itr1 = iterator();
            final Iterator<Map.Entry<K, V>> itr2 = m.iterator();
            while(itr1.hasNext() && itr2.hasNext()) {
                Map.Entry<K, V> e1 = itr1.next();
                Object e2 = itr2.next();
                // Entries are compared with Node.equals, by key and value.
                if(e1 == null && e2 == null || e1 != null && (e1.equals(e2))) {
                    continue;
                }
                return false;
            }
            if(itr1.hasNext() || itr2.hasNext()) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The sum of entry hashes does not depend on order, while equals does.
        int hash = 0;
        final Iterator<Map.Entry<K, V>> itr = iterator();
        while (itr.hasNext()) {
            hash += itr.next().hashCode();
        }
        // Equal maps hold equal entries, so their sums match, which keeps hashCode consistent with
        // equals.
        return hash;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        // Every call adds one more weakly held listener, which leaves listeners only after the
        // walker is garbage-collected.
        final Iterator<Map.Entry<K, V>> itr = new ForwardWalker<>(head, tail);
        // Registered so that removals can move the walker past deleted nodes
        listeners.put((Listener<K, V>) itr, Boolean.FALSE);
        return itr;
    }

    public V remove(K key) {
        Node<K, V> node = find(key);
        if(node == null) {
            return null;
        }

        // Counted down before listeners run; a missing key has already returned null above and
        // leaves size alone.
        size--;

        // Listeners run before unlinking so they can still read the removed node's neighbours.
        if(!listeners.isEmpty()) {
            for (Listener<K, V> listener : listeners.keySet()) {
                listener.onNodeRemoved(node);
            }
        }

        // Splices the node out, moving head when it was first and tail when it was last.
        Node<K, V> previous = node.previous;
        if(previous == null) {
            head = node.next;
        }
        else {
            previous.next = node.next;
        }

        Node<K, V> next = node.next;
        if(next == null) {
            tail = previous;
        }
        else {
            next.previous = previous;
        }

        node.previous = null;
        node.next = null;

        return node.value;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        // toString and hashCode walk with iterator(), so each call also registers a walker.
        Iterator<Map.Entry<K, V>> itr = iterator();
        while (itr.hasNext()) {
            sb.append(itr.next().toString());
            if(itr.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
