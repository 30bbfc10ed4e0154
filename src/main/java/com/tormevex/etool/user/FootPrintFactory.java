/*
 * Lets code outside this package build a FootPrint, whose constructor is package-private.
 */
package com.tormevex.etool.user;

/**
 * Makes the user's footprints.
 */
public class FootPrintFactory {

    public static FootPrint createSaveListenFootPrint(Long id, String action, String title, String imgUrl) {
        return new FootPrint(id, action, title, imgUrl);
    }
}
