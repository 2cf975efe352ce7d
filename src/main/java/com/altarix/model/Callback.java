/*
 * Generic single-method interface that turns one input of type T into a result of type U.
 */
package com.altarix.model;

public interface Callback<T, U> {
    U call(T obj);
}
