package com.tormevex.etool.book.data;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * Reads and writes whole text files in UTF-8.
 */
public class FileUtil {

    public static void writeFileString(String content, String path) {
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), content.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's text, or "" when it can't be read.
     */
    public static String getStrByFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), Charset.forName("UTF-8"));
        } catch (IOException e) {
            return "";
        }
    }
}
