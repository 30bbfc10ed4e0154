/*
 * Hashes a string with MD5 and returns the digest as uppercase hexadecimal.
 */
package com.tormevex.etool.localbook.data;

import java.security.MessageDigest;

public class Md5Util {
    /**
     * Each digest byte becomes two hex characters, high nibble first, so the 16-byte digest gives
     * 32 characters. Any exception, including one from a null input, is printed and null is
     * returned. getBytes uses the platform default charset, so non-ASCII input is hashed in that
     * encoding.
     */
    public static final String MD5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte b = md[i];
                // b >>> 4 first promotes the signed byte to int, so the 0xf mask is needed. For
                // example, byte 0xAB gives 'A' and then 'B'.
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
