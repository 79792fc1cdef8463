/*
 * An append-only list of key-value entries in which each entry stores the list size at insertion
 * as its index. Index and position therefore agree while entries are added only through put. Keys
 * may repeat, and getEntries returns the live list itself, which the managers index by Skript's
 * pattern number.
 */
package net.selnezo.util.collections;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys and values kept in the order they were put, each entry knowing its index
 */
public class IndexedDualStorage<K, V> {

    private final List<IndexedEntry<K, V>> entries = new ArrayList<>();

    public void put(K key, V value) {
        entries.add(new IndexedEntry<>(key, value, entries.size()));
    }

    public int size() {
        return entries.size();
    }

    public List<IndexedEntry<K, V>> getEntries() {
        return entries;
    }

    public static class IndexedEntry<K, V> {

        private final K key;
        private final V value;
        private final int index;

        private IndexedEntry(K key, V value, int index) {
            this.key = key;
            this.value = value;
            this.index = index;
        }

        public K getKey() {
            return key;
        }

        public V getValue() {
            return value;
        }

        public int getIndex() {
            return index;
        }
    }
}
