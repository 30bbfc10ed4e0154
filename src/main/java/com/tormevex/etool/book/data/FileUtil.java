package com.tormevex.etool.book.data;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Reads and writes whole text files in UTF-8.
 */
public class FileUtil {

    public static void writeFileString(String content, String path) {
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            // written aside and moved in whole, so that a reader never meets a half-written file
            File written = new File(path + ".part");
            Files.write(written.toPath(), content.getBytes(Charset.forName("UTF-8")));
            Files.move(written.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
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
