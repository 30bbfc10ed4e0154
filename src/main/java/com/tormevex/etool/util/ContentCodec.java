package com.tormevex.etool.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The encoding of the articles' content, as the server sends it: Base64 of the UTF-8 text.
 */
public class ContentCodec {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decode(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), UTF8);
    }
}
