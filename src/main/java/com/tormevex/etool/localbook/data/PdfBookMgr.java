/*
 * Manages a cache of extracted or converted local books under BOOK_PATH, with one subfolder per
 * book named by the MD5 of its absolute path. openNewPdf converts a PDF into that folder and
 * reports through an OpenBookListener, reusing stored book info from preferences when the folder
 * already exists. updateBookInfo unzips an EPUB into the same kind of folder, reads its OPF
 * location, cover and title with epublib, and writes them to the database. The chapter helpers
 * read paths, titles and text from an EPubLocalBook's chapter list, resolved against that folder.
 */
package com.tormevex.etool.localbook.data;


import android.text.TextUtils;
import android.util.Log;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.SuperDataMan;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.epub.EpubReader;

public class PdfBookMgr extends SuperDataMan {

    private static PdfBookMgr localBookDataMan;

    /**
     * The singleton is created lazily, and creation is synchronized.
     */
    public synchronized static PdfBookMgr getDataMan() {
        if (localBookDataMan == null) {
            localBookDataMan = new PdfBookMgr();
        }

        return localBookDataMan;
    }


    /**
     * The name carries the current milliseconds, so two calls in the same millisecond give the
     * same file.
     */
    public File createUploadBook() {
        checkCacheBase();
        return new File(BOOK_PATH, "upload_book_" + System.currentTimeMillis());
    }

    /**
     * All files share one timestamp and differ by an index suffix, from _0 to _count-1. The files
     * are only named here, not created. A negative count makes the ArrayList constructor throw.
     */
    public List<File> createUploadBooks(int count) {
        checkCacheBase();
        List<File> list = new ArrayList<File>(count);
        File f = null;
        long time = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            f = new File(BOOK_PATH, "upload_book_" + time + "_" + i);
            list.add(f);
        }
        return list;
    }


    /**
     * An index past the end gives an empty string; a negative index is not checked and throws from
     * List.get.
     */
    public String getChapterPath(EPubLocalBook book, int chapterIndex) {
        if (chapterIndex >= book.getChapters().size())
            return "";

        LocalBookChapter chapter = book.getChapters().get(chapterIndex);
        if (chapter != null) {
            return chapter.getContentUrl();
        }
        return "";
    }


    public String getChapterTitle(EPubLocalBook book, int chapterIndex) {
        if (chapterIndex >= book.getChapters().size())
            return "";

        LocalBookChapter chapter = book.getChapters().get(chapterIndex);
        if (chapter != null) {
            return chapter.getName();
        }
        return "";
    }

    /**
     * Resolves the chapter's content URL against the book's cache folder. If that file is missing,
     * a '#fragment' is stripped and the path retried, so "text/ch1.html#p3" becomes
     * "text/ch1.html". The text is then read whether or not the file now exists.
     */
    public String getChapterContent(EPubLocalBook book, int chapterIndex) {
        if (chapterIndex >= book.getChapters().size())
            return "";

        LocalBookChapter chapter = book.getChapters().get(chapterIndex);
        if (chapter != null) {
            String content = chapter.getContentUrl();
            File baseFile = getBookFile(book.getLocalPath());

            File f = new File(baseFile, content);
            if (!f.exists()) {
                int pos = content.lastIndexOf("#");
                if (pos > -1)
                    f = new File(baseFile, content.substring(0, pos));
                Log.i("tttttttttt", f.getAbsolutePath() + "======2==========" + f.exists() + ":");
            }

            String text = FileUtil.getStrByEpubFile(f);

            return text;
        }
        return "";
    }

    /**
     * Info is stored per book under a key built from the raw path; an absent or empty entry gives
     * null.
     */
    private PdfLocalBook getLocalBookInfo(String bookpath) {
        String info = getPref("localbookinfo_book_" + bookpath, "");
        if (TextUtils.isEmpty(info))
            return null;

        PdfLocalBook book = GsonProvider.getInstance().getGson()
                .fromJson(info, PdfLocalBook.class);
        return book;
    }

    /**
     * Both the extraction and the EPUB read must succeed before the database is updated.
     */
    public void updateBookInfo(String fileName) {
        checkCacheBase();
        File bookDir = getBookFile(fileName);

        if (!bookDir.exists())
            bookDir.mkdirs();


        String descompressDir = bookDir.getAbsolutePath();
        // An extraction error is logged and the stored info is left as it was, since the cover
        // would point into an empty folder.
        try {
            ZipUtils.decompress(fileName, descompressDir);
        } catch (Exception e) {
            Log.w("localbookmgr-zip", e);
            return;
        }


        // The stream is closed however the read or the update ends.
        try (FileInputStream epubInputStream = new FileInputStream(new File(fileName))) {
            Book book = new EpubReader().readEpub(epubInputStream);
            // The directory of the OPF href becomes a prefix for the cover href. For example, OPF
            // "OEBPS/content.opf" gives "/OEBPS/", and the image path becomes bookDir + "//OEBPS/"
            // + cover href. An OPF at the archive root gives no prefix.
            String prefix = book.getOpfResource().getHref();
            if (prefix != null && prefix.contains("/")) {
                prefix = "/" + prefix.substring(0, prefix.lastIndexOf("/") + 1);
            } else {
                prefix = "";
            }
            String imgUrl = bookDir + "/" + prefix + book.getCoverImage().getHref();
            String title = book.getTitle();


            HSQLDataMan.getDbDataManager().updateLocalBookInfo(fileName, imgUrl, title);
        } catch (IOException e) {
            Log.e("epublib", e.getMessage());
        }
    }

    /**
     * The cache directory is named by the MD5 of the full path, so same-named files in different
     * folders each have their own.
     */
    public File getBookFile(String fileName) {
        String decompressDirName = Md5Util.MD5(new File(fileName).getAbsolutePath());
        return new File(BOOK_PATH, decompressDirName);
    }

    //打开 PDF 文件
    public void openNewPdf(String fileName, OpenBookListener listener) {

        checkCacheBase();

        OpenBookResult result = new OpenBookResult();
        File f = getBookFile(fileName);

        LocalBook lbook = LocalBookMgr.getLocalBookMgr().createLocalBook(fileName);
        // An existing cache folder with stored info skips conversion and returns that stored book.
        // Otherwise the PDF is converted into the folder. If conversion fails, the listener still
        // gets the book, with code 400. A non-PDF file gets a null book.
        if (lbook instanceof PdfLocalBook) {
            PdfLocalBook pdfBook = (PdfLocalBook) lbook;
            // A missing folder is created before conversion. An existing folder without stored
            // info also falls through to conversion.
            if (!f.exists())
                f.mkdirs();
            else {
                PdfLocalBook book = getLocalBookInfo(fileName);
                if (book != null) {
                    listener.open(result, book);
                    return;
                }
            }

            try {
                FileUtil.pdfToTxt(fileName, f.getAbsolutePath());
            } catch (Exception e) {
                Log.w("pdf to txt", e);
                result.setMsg(OpenBookResult.ERROR_PDF_CONVERT_FAIL);
                result.setCode(400);
                listener.open(result, pdfBook);
                return;
            }
            // On success the listener gets the freshly created book, not stored info; nothing here
            // writes info to preferences.
            listener.open(result, lbook);
        } else {
            result.setMsg(OpenBookResult.ERROR_PDF_NOT);
            result.setCode(400);
            listener.open(result, null);
            return;
        }

    }

    /**
     * mkdirs also creates any missing parent directories; its result is not checked.
     */
    private void checkCacheBase() {
        File f = new File(BOOK_PATH);
        if (!f.exists())
            f.mkdirs();
    }


    /**
     * Fixed absolute cache root that every cache path built here sits under.
     */
    public static final String BOOK_PATH = "/sdcard/tatatimes/dushu/localbook";


}
