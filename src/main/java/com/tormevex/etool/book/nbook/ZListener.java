package com.tormevex.etool.book.nbook;

/**
 * Told of a choice made in a menu.
 */
public interface ZListener<T> {
    void onResult(T result);
}
