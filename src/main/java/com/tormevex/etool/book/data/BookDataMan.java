/*
 * Keeps the online reading data in one shared instance. Preferences keyed by book id hold the
 * cached Book JSON, the reading position and the language type, while each chapter's JSON goes to
 * its own file under the app's files directory. The pull methods ask the server through handle and
 * turn the JSON answer into an object in a convert callback, caching a book or chapter before it
 * is handed on, so later get calls can read it without the network. getCacheChapterContent finds
 * text only after pullBookChapterByUrl or putCacheChapterContent has written that chapter, and it
 * picks the text by the type saved with saveLanguageType.
 */
package com.tormevex.etool.book.data;

import android.text.TextUtils;

import com.tormevex.etool.FontManager;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.book.nbook.NoadLoadListener;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.localbook.data.LocalBookInfo;

import java.io.File;
import java.util.HashMap;

/**
 * The online books: a book and its chapters from the server, kept once loaded (the chapters'
 * texts as files), each book's reading position and language.
 */
public class BookDataMan extends SuperDataMan {

    /**
     * Every request starts with this prefix followed by a handler name and, for some, its
     * arguments, e.g. QueryBookByIdHandler&id=7.
     */
    static final String API = "http://api.app.example/bookapi/api.s?h=";

    /** Whether the local shelf is being edited. */
    public static boolean editableAtLocal;
    /** Whether the shelf of favourite books is being edited. */
    public static boolean editable;

    /**
     * Made lazily by getBookDataMan, which is synchronized so two threads cannot each create an
     * instance.
     */
    private static BookDataMan dataMan;

    public static synchronized BookDataMan getBookDataMan() {
        if (dataMan == null) {
            dataMan = new BookDataMan();
        }
        return dataMan;
    }

    /**
     * Gives null when nothing was saved under "book_info_" + bookId, since the default is then
     * returned and has length 0; otherwise Gson parses the stored JSON.
     */
    public LocalBookInfo getlocalBookInfo(String bookId) {
        String json = getPref("book_info_" + bookId, "");
        return json.length() == 0 ? null : GsonProvider.getInstance().getGson().fromJson(json, LocalBookInfo.class);
    }

    /** Keeps where the book is being read: the chapter index, and the page in it. */
    public void markBookPosition(String bookId, int chapterIndex, double offset, int page) {
        // Read, change, write: fields of a stored info other than position, offset and page are
        // kept, and a book with no entry starts from new LocalBookInfo(null).
        LocalBookInfo info = getlocalBookInfo(bookId);
        if (info == null) {
            info = new LocalBookInfo(null);
        }
        info.setLastPos(chapterIndex);
        info.setOffset(offset);
        info.setPage(page);
        savePref("book_info_" + bookId, GsonProvider.getInstance().getGson().toJson(info));
    }

    /**
     * Same scheme as the reading info, under the key "book_" + id: null until putCacheBook has
     * stored this book.
     */
    public Book getCacheBook(Long bookId) {
        String json = getPref("book_" + bookId, "");
        return json.length() == 0 ? null : GsonProvider.getInstance().getGson().fromJson(json, Book.class);
    }

    public void putCacheBook(Book book) {
        savePref("book_" + book.getId(), GsonProvider.getInstance().getGson().toJson(book));
    }

    /**
     * 0 when nothing was saved; getCacheChapterContent reads 1 and 2 as the two other texts and
     * any other value as the default content.
     */
    public int getLanguageType(Long bookId) {
        return getPref("book_language_" + bookId, 0);
    }

    public void saveLanguageType(Long bookId, int type) {
        savePref("book_language_" + bookId, type);
    }

    /**
     * The path depends only on the chapter id: chapter 42 maps to bookchapter/chapter_42.json
     * under the files directory.
     */
    private static File chapterFile(Long chapterId) {
        return new File(FontManager.getContext().getFilesDir(), "bookchapter/chapter_" + chapterId + ".json");
    }

    public void putCacheChapterContent(Long bookId, Long chapterId, BookChapter chapter) {
        File file = chapterFile(chapterId);
        // The bookchapter directory is made before the write, so the first chapter cached also
        // works.
        file.getParentFile().mkdirs();
        FileUtil.writeFileString(GsonProvider.getInstance().getGson().toJson(chapter), file.getPath());
    }

    /**
     * The kept text of the chapter in the book's language ("" when it was never loaded); the
     * chapter is given all its kept texts.
     */
    public String getCacheChapterContent(Long bookId, BookChapter chapter) {
        // A chapter with no file gives "", which BookDownloadDataMan reads as not yet cached.
        File file = chapterFile(chapter.getChapter());
        if (!file.exists()) {
            return "";
        }
        // The stored chapter is parsed and passed to initContent on the caller's chapter, so the
        // language texts are read from that chapter afterwards.
        chapter.initContent(GsonProvider.getInstance().getGson().fromJson(FileUtil.getStrByFile(file.getPath()), BookChapter.class));
        int type = getLanguageType(bookId);
        // Type 1 picks getChContent and type 2 picks getBiContent; when the picked text is empty,
        // or the type is anything else, getContent is returned instead.
        String text = type == 1 ? chapter.getChContent() : type == 2 ? chapter.getBiContent() : null;
        return TextUtils.isEmpty(text) ? chapter.getContent() : text;
    }

    /**
     * Conversion runs inside convert: a parsed book is cached before Relay passes it to
     * listener.success, and a null book is passed on without caching.
     */
    public void pullBookByBookId(Long bookId, final NoadLoadListener listener) {
        handle(API + "QueryBookByIdHandler&id=" + bookId, new HashMap<String, String>(), new Relay(listener), new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                Book book = GsonProvider.getInstance().getGson().fromJson(json, BookData.class).getDatas();
                if (book != null) {
                    putCacheBook(book);
                }
                return book;
            }
        });
    }

    /**
     * The chapter file is named by the requested chapterId, not by the id inside the answer.
     */
    public void pullBookChapterByUrl(final Long chapterId, NoadLoadListener listener) {
        handle(API + "QueryBookChapterHandler&chapter=" + chapterId, new HashMap<String, String>(), new Relay(listener),
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String json) {
                        BookChapter chapter = GsonProvider.getInstance().getGson().fromJson(json, BookChapterData.class).getDatas();
                        if (chapter != null) {
                            putCacheChapterContent(null, chapterId, chapter);
                        }
                        return chapter;
                    }
                });
    }

    /** Notes that the default shelf has been given once. */
    public void saveNotFirstDefaultShelf() {
        savePref("book_default_shelf_given", true);
    }

    /** The books the shelf starts with, a BooksList. */
    public void queryDefaultShelfBook(HttpModuleHandleListener listener) {
        // This answer is parsed and handed on, but not cached.
        handle(API + "QueryDefaultShelfHandler", new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                return GsonProvider.getInstance().getGson().fromJson(json, BooksList.class);
            }
        });
    }

    /** The book mall as last loaded, or null. */
    public BookMall getCacheBookMall() {
        // Holds the raw server JSON that pullBookMall saved, so it is parsed again here.
        String json = getPref("book_mall", "");
        return json.length() == 0 ? null : GsonProvider.getInstance().getGson().fromJson(json, BookMall.class);
    }

    public void pullBookMall(HttpModuleHandleListener listener) {
        handle(API + "QueryBookMallHandler", new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                // The raw text is saved before parsing, so getCacheBookMall later parses the same
                // answer.
                savePref("book_mall", json);
                return GsonProvider.getInstance().getGson().fromJson(json, BookMall.class);
            }
        });
    }

    /** The books whose title has the keyword, a BooksList. */
    public void queryBookByKeyword(String keyword, HttpModuleHandleListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("k", keyword);
        handle(API + "QueryBookByKeywordHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                return GsonProvider.getInstance().getGson().fromJson(json, BooksList.class);
            }
        });
    }

    /** Hands a data call's result to a book listener. */
    private static class Relay implements HttpModuleHandleListener {
        /**
         * Relay passes the result or the error message on and drops the tag in both cases.
         */
        private final NoadLoadListener listener;

        Relay(NoadLoadListener listener) {
            this.listener = listener;
        }

        public void onComplete(Object tag, Object result) {
            listener.success(result);
        }

        public void onFail(Object tag, String error) {
            listener.fail(error);
        }
    }
}
