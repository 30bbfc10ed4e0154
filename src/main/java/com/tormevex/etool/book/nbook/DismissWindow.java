package com.tormevex.etool.book.nbook;

/**
 * Told when a popup over the page closes.
 */
public interface DismissWindow {
    void Dismiss();
}
