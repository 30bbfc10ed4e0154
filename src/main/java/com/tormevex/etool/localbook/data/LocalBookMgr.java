/*
 * Keeps the user's local and shared book lists. Paths are held in four in-memory lists mirrored as
 * JSON arrays in preferences, while book records go to a database through HSQLDataMan.
 * getLocalBookMgr lazily builds the single instance and fills the lists from preferences before it
 * is returned. Several path methods re-read a preference before changing a list, so they build on
 * the stored JSON rather than on memory. The class also picks the LocalBook subclass for a file by
 * its suffix and hands EPUB and PDF opening to their own managers, with results reported through
 * an OpenBookListener.
 */
package com.tormevex.etool.localbook.data;

import android.text.TextUtils;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.SuperDataMan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalBookMgr extends SuperDataMan {

    /**
     * Created and loaded on the first getLocalBookMgr call.
     */
    private static LocalBookMgr bookMgr;

    private List<String> localPathList = new ArrayList<String>();
    private List<String> localLoadedPathList = new ArrayList<String>();
    private List<String> localSharePathList = new ArrayList<String>();
    private List<String> localShareLoadedPathList = new ArrayList<String>();

    /**
     * The last two loads read the _temp keys and overwrite localSharePathList and
     * localShareLoadedPathList. After setup, the share lists therefore hold the temp entries, not
     * those read from "local_book_share" and "local_book_loaded_share".
     */
    public static LocalBookMgr getLocalBookMgr() {
        if (bookMgr == null) {
            bookMgr = new LocalBookMgr();
            bookMgr.loadLocalBook();
            bookMgr.loadLocalBookPath();
            bookMgr.loadLocalShareBook();
            bookMgr.loadLocalShareBookPath();
            bookMgr.loadLocalShareBookTemp();
            bookMgr.loadLocalShareBookPathTemp();
        }

        return bookMgr;
    }

    /**
     * Gson parses the stored array with the raw List type, so JSON strings come back as String
     * elements. The "[]" default gives an empty list when nothing is stored.
     */
    public void loadLocalBook() {
        String books = getPref("local_book", "[]");
        localPathList = GsonProvider.getInstance().getGson()
                .fromJson(books, List.class);
    }

    public void loadLocalBookPath() {
        String books = getPref("local_book_loaded", "[]");
        localLoadedPathList = GsonProvider.getInstance().getGson()
                .fromJson(books, List.class);
    }

    public void loadLocalShareBook() {
        String books = getPref("local_book_share", "[]");
        localSharePathList = GsonProvider.getInstance().getGson()
                .fromJson(books, List.class);
    }

    public void loadLocalShareBookPath() {
        String books = getPref("local_book_loaded_share", "[]");
        localShareLoadedPathList = GsonProvider.getInstance().getGson()
                .fromJson(books, List.class);
    }

    public void loadLocalShareBookTemp() {
        String books = getPref("local_book_share_temp", "[]");
        localSharePathList = GsonProvider.getInstance().getGson()
                .fromJson(books, List.class);
    }

    public void loadLocalShareBookPathTemp() {
        String books = getPref("local_book_loaded_share_temp", "[]");
        localShareLoadedPathList = GsonProvider.getInstance().getGson()
                .fromJson(books, List.class);
    }


    /**
     * Flips membership of _path. A listed path is removed and its database record deleted;
     * otherwise it is added and saved with a title cut from the file name. The list is then
     * written back to "local_book". For example, "/sd/books/Tale.txt" gets the title "Tale". The
     * title cut needs a '.' after the last '/', or substring throws.
     */
    public void toggleLocalBook(String _path) {
        LocalBook localBook = new LocalBook();
        if (localPathList.contains(_path)) {

            localPathList.remove(_path);
            localBook.setLocalPath(_path);
            localBook.setTitle(_path.substring(_path.lastIndexOf("/") + 1,
                    _path.lastIndexOf(".")));
            localBook.setMainImage("");
            HSQLDataMan.getDbDataManager().deleteLocalBook(localBook);
        } else {
            localPathList.add(_path);
            localBook.setLocalPath(_path);
            localBook.setTitle(_path.substring(_path.lastIndexOf("/") + 1,
                    _path.lastIndexOf(".")));
            localBook.setMainImage("");
            HSQLDataMan.getDbDataManager().saveLocalBook(localBook);
        }

        savePref("local_book",
                GsonProvider.getInstance().getGson().toJson(localPathList));
    }

    /**
     * Adds the path to the in-memory list and saves the book only when no database record has this
     * path, overwriting the given book's title. The list is not written to preferences here.
     */
    public void saveLocalBook(LocalBook _localBook) {
        String _path = _localBook.getLocalPath();
        LocalBook localBook = HSQLDataMan.getDbDataManager().queryLocalBookByPath(_path);
        if (localBook == null) {
            localPathList.add(_localBook.getLocalPath());
            _localBook.setTitle(_path.substring(_path.lastIndexOf("/") + 1,
                    _path.lastIndexOf(".")));
            HSQLDataMan.getDbDataManager().saveLocalBook(_localBook);
        }
    }

    /**
     * Database-only variant: it creates a record with an empty cover when none exists for the path
     * and leaves localPathList untouched.
     */
    public void saveLocalBook(String _path) {
        LocalBook localBook = HSQLDataMan.getDbDataManager().queryLocalBookByPath(_path);
        if (localBook == null) {
            localBook = new LocalBook();
            localBook.setLocalPath(_path);
            localBook.setTitle(_path.substring(_path.lastIndexOf("/") + 1,
                    _path.lastIndexOf(".")));
            localBook.setMainImage("");
            HSQLDataMan.getDbDataManager().saveLocalBook(localBook);
        }
    }

    /**
     * Same check-then-save pattern as saveLocalBook(LocalBook), but against the shared-book
     * records and localSharePathList.
     */
    public void saveShareBook(LocalBook _localBook) {
        String _path = _localBook.getLocalPath();
        LocalBook localBook = HSQLDataMan.getDbDataManager().queryLocalShareBookByPath(_path);
        if (localBook == null) {
            localSharePathList.add(_localBook.getLocalPath());
            _localBook.setTitle(_path.substring(_path.lastIndexOf("/") + 1,
                    _path.lastIndexOf(".")));
            HSQLDataMan.getDbDataManager().saveLocalShareBook(_localBook);
        }
    }

    public void saveShareBook(List<LocalBook> localBooks) {
        for (LocalBook localBook : localBooks) {
            saveShareBook(localBook);
        }
    }

    /**
     * Checks for an existing record with queryLocalShareBookByPath but saves with
     * saveLocalShareBookTemp. A missing author or description is set to a fixed placeholder text,
     * and a null cover becomes an empty string before saving.
     */
    public void saveShareBookTemp(LocalBook _localBook) {
        String _path = _localBook.getLocalPath();
        LocalBook localBook = HSQLDataMan.getDbDataManager().queryLocalShareBookByPath(_path);
        if (localBook == null) {
            localSharePathList.add(_localBook.getLocalPath());
            _localBook.setTitle(_path.substring(_path.lastIndexOf("/") + 1,
                    _path.lastIndexOf(".")));

            if (TextUtils.isEmpty(_localBook.getAuthor()))
                _localBook.setAuthor("暂无");

            if (TextUtils.isEmpty(_localBook.getDescripation()))
                _localBook.setDescripation("暂无");

            if (TextUtils.isEmpty(_localBook.getMainImage()))
                _localBook.setMainImage("");

            HSQLDataMan.getDbDataManager().saveLocalShareBookTemp(_localBook);
        }
    }

    /**
     * Unlike the LocalBook overload, this saves without checking for an existing record, and it
     * always uses the placeholder author and description.
     */
    public void saveShareBookTemp(String _path) {
        LocalBook localBook = new LocalBook();
        localBook.setLocalPath(_path);
        localBook.setTitle(_path.substring(_path.lastIndexOf("/") + 1,
                _path.lastIndexOf(".")));
        localBook.setAuthor("暂无");
        localBook.setDescripation("暂无");
        localBook.setMainImage("");
        HSQLDataMan.getDbDataManager().saveLocalShareBookTemp(localBook);
    }

    /**
     * Reloads the list from "local_book" first. Any in-memory additions not yet saved, such as
     * those from saveLocalBook, are dropped before the toggle.
     */
    public void toggleLocalBookPath(String _path) {
        String books = getPref("local_book", "[]");
        localPathList = GsonProvider.getInstance().getGson()
                .fromJson(books, List.class);

        if (localPathList.contains(_path)) {
            localPathList.remove(_path);
        } else {
            localPathList.add(_path);
        }

        savePref("local_book",
                GsonProvider.getInstance().getGson().toJson(localPathList));
    }

    /**
     * Adds _path to the stored "local_book" array at most once, then writes the array back even
     * when it is unchanged.
     */
    public void saveLocalBookPath(String _path) {
        String books = getPref("local_book", "[]");
        localPathList = GsonProvider.getInstance().getGson()
                .fromJson(books, List.class);

        if (!localPathList.contains(_path))
            localPathList.add(_path);

        savePref("local_book",
                GsonProvider.getInstance().getGson().toJson(localPathList));
    }

    public void saveLocalShareBookPath(String _path) {
        String books = getPref("local_book_share", "[]");
        localSharePathList = GsonProvider.getInstance().getGson()
                .fromJson(books, List.class);

        if (!localSharePathList.contains(_path))
            localSharePathList.add(_path);

        savePref("local_book_share",
                GsonProvider.getInstance().getGson().toJson(localSharePathList));
    }

    /**
     * Re-reads preferences, so the answer reflects the stored array. A null parse result, for
     * example from a stored "null", returns false.
     */
    public boolean isSavedLocalBook(String _path) {
        String books = getPref("local_book", "[]");
        localPathList = GsonProvider.getInstance().getGson()
                .fromJson(books, List.class);

        if (localPathList == null || localPathList.isEmpty())
            return false;

        return localPathList.contains(_path);
    }

    /**
     * Appends every given path with addAll, so repeated paths pile up as duplicates; nothing is
     * removed here.
     */
    public void toggleLoadedBookPath(List<String> pathList) {
        localLoadedPathList.addAll(pathList);
        savePref("local_book_loaded",
                GsonProvider.getInstance().getGson().toJson(localLoadedPathList));

    }

    /**
     * Treats the database as the source of truth. When no record exists for _path, the path is
     * also dropped from the in-memory list, and that change is not saved to preferences.
     */
    public boolean isSelectedLocalBook(String _path) {
        boolean isSelected = true;
        LocalBook localBook = HSQLDataMan.getDbDataManager().queryLocalBookByPath(_path);
        if (localBook == null) {
            isSelected = false;
            if (localPathList.contains(_path))
                localPathList.remove(_path);
        }
        return isSelected;
    }

    /**
     * Stores the last scan result as a JSON array under its own preference key.
     */
    public void saveLastScanFile(List<String> pathList) {
        savePref(
                "recent_scan_local_book",
                GsonProvider.getInstance().getGson()
                        .toJson(pathList));
    }

    /**
     * A file is openable when it exists and its lowercased name ends with one of the four suffix
     * constants, so "BOOK.TXT" passes.
     */
    public boolean checkLocalBook(String localPath) {
        File file = new File(localPath);
        boolean openable = false;
        if (file.exists()) {
            String lcfilename = file.getName().toLowerCase();
            if (lcfilename.endsWith(LOCAL_BOOK_DIFFIX_TXT)
                    || lcfilename.endsWith(LOCAL_BOOK_DIFFIX_EPUB)
                    || lcfilename.endsWith(LOCAL_BOOK_DIFFIX_HTML)
                    || lcfilename.endsWith(LOCAL_BOOK_DIFFIX_HTM))
                openable = true;
        }

        return openable;
    }

    /**
     * Returns null for a missing file or for any other suffix. init runs only when a subclass was
     * chosen, and it receives the path exactly as passed in.
     */
    public LocalBook createLocalBook(String localPath) {

        File file = new File(localPath);
        LocalBook localBook = null;
        if (file.exists()) {

            String lcfilename = file.getName().toLowerCase();
            if (lcfilename.endsWith(LOCAL_BOOK_DIFFIX_TXT)) {
                localBook = new TxtLocalBook();
            } else if (lcfilename.endsWith(LOCAL_BOOK_DIFFIX_EPUB)) {
                localBook = new EPubLocalBook();
            } else if (lcfilename.endsWith(LOCAL_BOOK_DIFFIX_HTML)) {
                localBook = new HtmlLocalBook();
            } else if (lcfilename.endsWith(LOCAL_BOOK_DIFFIX_HTM)) {
                localBook = new HtmlLocalBook();
            }
        }

        if (localBook != null)
            localBook.init(localPath);

        return localBook;
    }

    /**
     * An unsupported file gets code 400 and a null book. EPUB files are opened again by
     * EPubBookMgr, which reports to the listener itself, so the book created here is discarded.
     * Other formats get the default code 200 together with the created book.
     */
    public void openLocalBook(String localPath, OpenBookListener listener) {
        LocalBook lb = createLocalBook(localPath);

        OpenBookResult result = new OpenBookResult();
        if (lb == null) {
            result.setCode(400);
            result.setMsg(OpenBookResult.ERROR_NOT_SUPPORT);
            listener.open(result, null);
            return;
        }
        if (lb instanceof EPubLocalBook) {
            EPubBookMgr.getDataMan().openNewEpub(localPath, listener);
            return;
        } else if (lb instanceof PdfLocalBook) {
            PdfBookMgr.getDataMan().openNewPdf(localPath, listener);
            return;
        }
        listener.open(result, lb);
    }


    /**
     * These are compared against lowercased file names, so each constant must stay lowercase.
     */
    public static final String LOCAL_BOOK_DIFFIX_TXT = ".txt";
    public static final String LOCAL_BOOK_DIFFIX_EPUB = ".epub";
    public static final String LOCAL_BOOK_DIFFIX_HTML = ".html";
    public static final String LOCAL_BOOK_DIFFIX_HTM = ".htm";


}
