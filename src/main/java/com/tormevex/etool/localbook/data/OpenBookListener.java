/*
 * Callback that receives the outcome of opening a local book, together with the book, which may be
 * null when opening fails.
 */
package com.tormevex.etool.localbook.data;

public interface OpenBookListener {
    public void open(OpenBookResult result, LocalBook localbook);
}
