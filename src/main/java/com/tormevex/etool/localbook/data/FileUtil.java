package com.tormevex.etool.localbook.data;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

/**
 * Reads the text of local books, in characters (UTF-8).
 */
public class FileUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), UTF8);
        } catch (IOException e) {
            return "";
        }
    }

    /** The text of a chapter file of an unzipped EPUB; "" when it can't be read. */
    public static String getStrByEpubFile(File file) {
        return read(file);
    }

    /** How many characters the file holds. */
    public static long getStrCountByFile(File file) {
        return read(file).length();
    }

    /** The characters from start up to end. */
    public static String getStrByFile(String path, int start, int end) {
        String text = read(new File(path));
        end = Math.min(end, text.length());
        return start >= end ? "" : text.substring(start, end);
    }

    /** Writes the PDF's text to a .txt of the same name in outDir. */
    public static void pdfToTxt(String pdf, String outDir) throws IOException {
        PDDocument document = PDDocument.load(new File(pdf));
        try {
            String name = new File(pdf).getName().replaceAll("\\.[^.]*$", "") + ".txt";
            Files.write(new File(outDir, name).toPath(), new PDFTextStripper().getText(document).getBytes(UTF8));
        } finally {
            document.close();
        }
    }
}
