/*
 * Builds a LocalBook from an EPUB. init reads the archive with epublib, sets the title, and adds
 * one chapter per spine reference, named from the table of contents. Each chapter's content URL is
 * its href with the OPF folder put in front. Chapter text and titles come from EPubBookMgr. Any
 * failure while reading leaves the book with no chapters.
 */
package com.tormevex.etool.localbook.data;

import java.io.IOException;

import net.sf.jazzlib.ZipFile;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.SpineReference;
import nl.siegmann.epublib.domain.TOCReference;
import nl.siegmann.epublib.epub.EpubReader;

/**
 * An EPUB book: a chapter per spine item, read from the files EPubBookMgr unzips.
 */
public class EPubLocalBook extends LocalBook {

    @Override
    public void init(String path) {
        super.init(path);
        // Cleared first so that a repeated init does not add a second set of chapters.
        getChapters().clear();
        try {
            Book book = read(path);
            setTitle(book.getTitle());
            for (SpineReference ref : book.getSpine().getSpineReferences()) {
                LocalBookChapter chapter = new LocalBookChapter();
                chapter.setName(tocTitle(book.getTableOfContents().getTocReferences(), ref.getResource().getHref()));
                if (chapter.getName() == null) {
                    // Named by position: with two chapters already added, an untitled one becomes
                    // "第3章".
                    chapter.setName("第" + (getChapters().size() + 1) + "章");
                }
                chapter.setContentUrl(prefix(book) + ref.getResource().getHref());
                getChapters().add(chapter);
            }
        } catch (Exception e) {
            getChapters().clear();
        }
    }

    /** Reads the EPUB at path; throws when it is no zip archive. */
    static Book read(String path) throws IOException {
        ZipFile zip = new ZipFile(path);
        try {
            return new EpubReader().readEpub(zip);
        } finally {
            zip.close();
        }
    }

    /** The folder of the OPF file inside the archive, which the hrefs are relative to. */
    static String prefix(Book book) {
        String opf = book.getOpfResource().getHref();
        // For "OEBPS/content.opf" this gives "OEBPS/"; an OPF at the archive root gives an empty
        // prefix.
        return opf != null && opf.contains("/") ? opf.substring(0, opf.lastIndexOf('/') + 1) : "";
    }

    /**
     * Searches depth first, each node before its children, and returns the title of the first
     * entry whose resource href equals href exactly, or null.
     */
    private static String tocTitle(java.util.List<TOCReference> refs, String href) {
        for (TOCReference ref : refs) {
            if (ref.getResource() != null && href.equals(ref.getResource().getHref())) {
                return ref.getTitle();
            }
            String inner = tocTitle(ref.getChildren(), href);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Override
    public String currentContent() {
        // The current content is the first chapter's.
        return chaptorContentByIndex(0);
    }

    @Override
    public String chaptorContentByIndex(int index) {
        return EPubBookMgr.getDataMan().getChapterContent(this, index);
    }

    @Override
    public String chapterTitle(int index) {
        return EPubBookMgr.getDataMan().getChapterTitle(this, index);
    }
}
