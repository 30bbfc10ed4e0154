package com.tormevex.etool.book.data;

import com.tormevex.etool.common.dta.SuperDataMan;

/**
 * The books' data.
 */
public class BookDataMan extends SuperDataMan {

    /** Whether the local shelf is being edited. */
    public static boolean editableAtLocal;
}
