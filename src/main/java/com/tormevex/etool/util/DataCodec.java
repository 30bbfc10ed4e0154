package com.tormevex.etool.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The encoding of the server's payload fields: Base64 of the UTF-8 text.
 */
public class DataCodec {

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String toText(byte[] bytes) {
        return new String(bytes, Charset.forName("UTF-8"));
    }
}
