package com.tormevex.etool.localbook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class Strings {

    public static String fromStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Reads to EOF in 4096-byte chunks and decodes the whole once, so a character split
        // between chunks stays whole. The stream is closed only when reading ends normally.
        for (int n; (n = in.read(b)) != -1; ) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toString();
    }

    public static boolean isEmpty(String str) {
        // Only "" counts as empty; null returns false.
        return (str != null && str.length() == 0);
    }

    public static String setFileSize(long fileS) {
        String wrongSize;
        DecimalFormat df = new DecimalFormat("###.##");
        // Example: 524288 bytes is 0.5 MB, below 1, so the result is "512KB". 1572864 bytes gives
        // "1.5M", with at most two decimals.
        float fileSizeM = fileS / 1048576F;
        if (fileSizeM < 1) {
            float fileSizeK = fileS / 1024F;
            wrongSize = df.format(fileSizeK) + "KB";
        } else {
            wrongSize = df.format(fileSizeM) + "M";
        }
        return wrongSize;
    }


}
