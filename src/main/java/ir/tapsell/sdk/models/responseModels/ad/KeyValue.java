/*
 * Generic key/value pair with no setters; VastTrackingData gets lists of these from Gson through
 * the field names key and value.
 */
package ir.tapsell.sdk.models.responseModels.ad;

import java.io.Serializable;

public class KeyValue<K, V> implements Serializable {
    private K key;
    private V value;

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
