package com.altarix.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Similar to RxJava's synchronous operations, CollectionMethods provides
 * methods to operate on collections in a synchronous way.
 */
public class CollectionMethods {

    /**
     * Iterates over a collection.
     *
     * @param collection the collection to iterate over
     * @param callback   the callback to do the action for each item
     * @param <T>        the type of item to iterate over
     */
    public static <T> void forEach(Collection<T> collection, ForEachCallback<T> callback) {
        // Calls the callback once per item, in the collection's iteration order. A null collection
        // throws NullPointerException.
        for (T item : collection) callback.trigger(item);
    }

    /**
     * Returns a new list of the same length, in iteration order. Null results are kept.
     */
    public static <T, U> List<U> map(Collection<T> collection, MapCallback<T, U> callback) {
        final List<U> list = new ArrayList<>();
        forEach(collection, item -> list.add(callback.trigger(item)));
        return list;
    }

    /**
     * Returns a new list of the matching items in their original order. The input is not changed.
     */
    public static <T> List<T> filter(Collection<T> collection, FilterCallback<T> callback) {
        final List<T> list = new ArrayList<>();
        forEach(collection, item -> {
            if (callback.trigger(item)) list.add(item);
        });
        return list;
    }

    /**
     * Folds left: each result becomes the next obj. For example, seed 0 with addition over [1, 2,
     * 3] gives 1, 3, then 6. An empty collection returns the seed.
     */
    public static <T, U> U reduce(Collection<T> collection, ReduceCallback<T, U> callback, U obj) {
        for (T item : collection) obj = callback.trigger(obj, item);
        return obj;
    }

    /**
     * The seed is null, so the first call receives a null obj. An empty collection returns null.
     */
    public static <T, U> U reduce(Collection<T> collection, ReduceCallback<T, U> callback) {
        return reduce(collection, callback, null);
    }

    /**
     * Callback for {@link CollectionMethods#forEach(Collection , ForEachCallback)}.
     *
     * @param <T> the type of item being iterated over
     */
    public interface ForEachCallback<T> {
        void trigger(T item);
    }

    public interface MapCallback<T, U> {
        U trigger(T item);
    }

    public interface FilterCallback<T> {
        boolean trigger(T item);
    }

    public interface ReduceCallback<T, U> {
        U trigger(U obj, T item);
    }
}
