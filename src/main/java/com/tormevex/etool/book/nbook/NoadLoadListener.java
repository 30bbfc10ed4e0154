package com.tormevex.etool.book.nbook;

/**
 * Told when a book or a chapter has loaded, with it, or why it could not.
 */
public interface NoadLoadListener {
    void success(Object loaded);

    void fail(String error);
}
