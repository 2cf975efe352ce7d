/*
 * Hands objects across under a random UUID key in a shared static map, so only id serializes;
 * getItem removes the entry, so later calls return null.
 */
package com.altarix.controllers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Transfer<T> implements Serializable {
    private static final Map<String, Object> items = new HashMap<>();
    public final String id;

    public Transfer(T item) {
        id = UUID.randomUUID().toString();
        setItem(item);
    }

    public T getItem() {
        //noinspection unchecked
        return (T) items.remove(id);
    }

    public void setItem(T item) {
        items.put(id, item);
    }
}
