/*
 * Declares one method through which a caller hands back a result of type T.
 */
package com.obbevel.mygold.utils;

public interface ResultCallback<T> {
    void onResult(T result);
}
