package com.tormevex.etool.book.nbook;

/**
 * Run once a chapter is laid out in its view.
 */
public interface ABlock {
    void onSuccess();
}
