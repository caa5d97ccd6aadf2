// Stand-in name for androidx.collection.ArrayMap (Firebase Messaging's RequestDeduplicator map); hands on to the served class.
package collection;

import androidx.collection.ArrayMap;

public class RequestMap<K, V> extends ArrayMap<K, V> {
}
