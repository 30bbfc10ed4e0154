/*
 * A singleton that prepares an EPUB for reading and reports through an OpenBookListener.
 * openNewEpub checks the file type, unzips the file into the folder getBookFile gives, reads the
 * book with epublib, and stores the cover path and title through HSQLDataMan. Only then does it
 * report success; each failing step reports code 400 with its own message and a null book.
 */
package com.tormevex.etool.localbook.data;

import java.io.File;

import nl.siegmann.epublib.domain.Book;

/**
 * Opens EPUB books: unzips each into its folder under BOOK_PATH and reads its title and cover.
 * The chapter calls are PdfBookMgr's, which was written from this class.
 */
public class EPubBookMgr extends PdfBookMgr {

    private static EPubBookMgr dataMan;

    public static synchronized EPubBookMgr getDataMan() {
        if (dataMan == null) {
            dataMan = new EPubBookMgr();
        }
        return dataMan;
    }

    /**
     * Answers 200 with the EPubLocalBook, or 400 with an ERROR_EPUB_* message.
     */
    public void openNewEpub(String fileName, OpenBookListener listener) {
        OpenBookResult result = new OpenBookResult();
        // Starts at 400 so every early return reports failure; only the final step sets 200.
        result.setCode(400);
        LocalBook lbook = LocalBookMgr.getLocalBookMgr().createLocalBook(fileName);
        if (!(lbook instanceof EPubLocalBook)) {
            result.setMsg(OpenBookResult.ERROR_EPUB_NOT);
            listener.open(result, null);
            return;
        }
        File dir = getBookFile(fileName);
        try {
            dir.mkdirs();
            ZipUtils.decompress(fileName, dir.getAbsolutePath());
        } catch (Exception e) {
            result.setMsg(OpenBookResult.ERROR_EPUB_ZIP_FAIL);
            listener.open(result, null);
            return;
        }
        try {
            Book book = EPubLocalBook.read(fileName);
            // A book whose init found no chapters counts as unreadable.
            if (lbook.getChapters().isEmpty()) {
                throw new IllegalStateException("no chapters");
            }
            if (book.getCoverImage() != null) {
                // The cover href is relative to the OPF folder, so prefix goes before it to reach
                // the unzipped file.
                lbook.setMainImage(new File(dir, EPubLocalBook.prefix(book) + book.getCoverImage().getHref()).getAbsolutePath());
            }
            HSQLDataMan.getDbDataManager().updateLocalBookInfo(fileName, lbook.getMainImage(), lbook.getTitle());
        } catch (Exception e) {
            result.setMsg(OpenBookResult.ERROR_EPUB_ERROR);
            listener.open(result, null);
            return;
        }
        result.setCode(200);
        listener.open(result, lbook);
    }
}
