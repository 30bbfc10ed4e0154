/*
 * Exercises local books end to end: the shelf fragment, the import screen with its letter and time
 * pages, the reader activity, and the book managers behind them. Fixture books are written into a
 * "books" folder on external storage; txt builds plain text of an exact length and epub builds a
 * small uncompressed EPUB. Before each test the shelf database is emptied, while the files already
 * in the folder stay. Work that runs in the background, such as folder scanning and reports to the
 * test server, is awaited with waitFor or by idling the main looper before anything is asserted.
 */
package com.tormevex.etool.localbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.ServerTestSupport;
import com.tormevex.etool.localbook.data.EPubBookMgr;
import com.tormevex.etool.localbook.data.HSQLDataMan;
import com.tormevex.etool.localbook.data.LocalBook;
import com.tormevex.etool.localbook.data.LocalBookMgr;
import com.tormevex.etool.localbook.data.OpenBookListener;
import com.tormevex.etool.localbook.data.OpenBookResult;
import com.tormevex.etool.localbook.data.PdfBookMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalBookTest extends ServerTestSupport {

    /**
     * Folder that holds every fixture book; the import screens find the books there.
     */
    private File dir;

    @Before
    public void clearShelf() {
        dir = new File(Environment.getExternalStorageDirectory(), "books");
        dir.mkdirs();
        for (LocalBook book : HSQLDataMan.getDbDataManager().listLocalBooks()) {
            HSQLDataMan.getDbDataManager().deleteLocalBook(book);
        }
    }

    /** A text book of n characters: "第一行 0123..." repeated. */
    private File txt(String name, int chars) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; text.length() < chars; i++) {
            text.append("Line ").append(i).append(" of the story.\n");
        }
        File f = new File(dir, name);
        Files.write(f.toPath(), text.substring(0, chars).getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * A STORED zip entry must carry its size and CRC-32 before putNextEntry, or ZipOutputStream
     * rejects it; both are computed from the UTF-8 bytes.
     */
    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ZipEntry e = new ZipEntry(name);
        e.setMethod(ZipEntry.STORED);
        e.setSize(data.length);
        CRC32 crc = new CRC32();
        crc.update(data);
        e.setCrc(crc.getValue());
        zip.putNextEntry(e);
        zip.write(data);
        zip.closeEntry();
    }

    /** A two-chapter EPUB with a cover, stored uncompressed so that it is over 10 KB. */
    private File epub(String name, String title) throws Exception {
        File f = new File(dir, name);
        // Entries: mimetype, a container pointing at OEBPS/content.opf, a package with a cover
        // item and a two-chapter spine, an NCX naming "Chapter One" and "Chapter Two", and a cover
        // file holding text, since only its path and existence are checked.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f));
        put(zip, "mimetype", "application/epub+zip");
        put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
        put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + title + "</dc:title><dc:identifier id=\"id\">b1</dc:identifier><meta name=\"cover\" content=\"cover\"/></metadata><manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/><item id=\"cover\" href=\"cover.png\" media-type=\"image/png\"/><item id=\"c1\" href=\"ch1.xhtml\" media-type=\"application/xhtml+xml\"/><item id=\"c2\" href=\"ch2.xhtml\" media-type=\"application/xhtml+xml\"/></manifest><spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
        put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head/><docTitle><text>" + title + "</text></docTitle><navMap><navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>Chapter One</text></navLabel><content src=\"ch1.xhtml\"/></navPoint><navPoint id=\"n2\" playOrder=\"2\"><navLabel><text>Chapter Two</text></navLabel><content src=\"ch2.xhtml\"/></navPoint></navMap></ncx>");
        put(zip, "OEBPS/cover.png", "not drawn");
        // Each chapter body is padded with paragraphs until it reaches 6000 characters, so the two
        // chapters alone pass 12000 bytes.
        for (int c = 1; c <= 2; c++) {
            StringBuilder body = new StringBuilder();
            while (body.length() < 6000) {
                body.append("<p>Chapter ").append(c).append(" text goes on.</p>");
            }
            put(zip, "OEBPS/ch" + c + ".xhtml", "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>c</title></head><body><h1>Heading " + c + "</h1>" + body + "</body></html>");
        }
        zip.close();
        return f;
    }

    @Test
    public void shelfListsOpensAndDeletesImportedBooks() throws Exception {
        // A 12000-byte text book; the shelf shows its name without the extension and capitalised,
        // alice.txt giving "Alice".
        File book = txt("alice.txt", 12000);
        LocalBookMgr.getLocalBookMgr().saveLocalBook(book.getAbsolutePath());
        MyLocalBookFragment page = showPage("本地书", MyLocalBookFragment.class);
        // Idling lets the shelf load that was posted to the main thread fill the grid.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        GridView grid = (GridView) page.getView().findViewById(R.id.topicList);
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Alice", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        // Clicking a book opens the reader with the book's absolute path in the "path" extra.
        grid.performItemClick(cell, 0, 0);
        Intent reader = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(LocalBookBrowserActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(book.getAbsolutePath(), reader.getStringExtra("path"));

        // The add button opens the import screen and tells it, through "fromWhere", which page
        // sent it.
        page.getView().findViewById(R.id.btn_addLocalBook).performClick();
        Intent add = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals("MyLocalBookFragment", add.getStringExtra("fromWhere"));

        // A long click opens a dialog whose first item deletes the book; after idling, the grid is
        // empty.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(0, grid.getAdapter().getCount());
    }

    /**
     * Turns every adapter item into a string; items are either file paths or group header rows
     * such as "#1#2#3##aa".
     */
    private static List<String> rows(final ListView list) throws Exception {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /**
     * Clicks the row whose item equals the path, using a row view built fresh through getView, so
     * the adapter must attach the click handling to that view; a missing path throws
     * AssertionError.
     */
    private static void pick(ListView list, String path) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (path.equals(list.getAdapter().getItem(i))) {
                View row = list.getAdapter().getView(i, null, list);
                row.performClick();
                return;
            }
        }
        throw new AssertionError(path + " is not listed");
    }

    /**
     * Opens the import screen for the given source page and waits until the asynchronous scan
     * shows every path on the letter page; LetterLocalBookFragment.instance is the fragment the
     * new screen created.
     */
    private LoadLocalBookActivity importScreen(String from, final String... paths) throws Exception {
        Intent intent = new Intent().putExtra("fromWhere", from);
        LoadLocalBookActivity screen = Robolectric.buildActivity(LoadLocalBookActivity.class, intent).setup().get();
        final ListView list = (ListView) LetterLocalBookFragment.instance.getView().findViewById(R.id.fileList);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                List<String> shown = rows(list);
                for (String p : paths) {
                    if (!shown.contains(p)) {
                        return false;
                    }
                }
                return true;
            }
        });
        return screen;
    }

    @Test
    public void importSavesThePickedBooksAndReportsThem() throws Exception {
        String text = txt("alice.txt", 12000).getAbsolutePath();
        String book = epub("bob.epub", "Bob's Journey").getAbsolutePath();
        // This 5000-byte file is written but never listed, while the 11000-byte and 12000-byte
        // books are.
        txt("tiny.txt", 5000);
        LoadLocalBookActivity screen = importScreen("MyLocalBookFragment", text, book);
        ListView list = (ListView) LetterLocalBookFragment.instance.getView().findViewById(R.id.fileList);
        List<String> shown = rows(list);
        // Header rows sit between the entries: alice.txt falls after the first header and before
        // the second, and bob.epub after the second.
        assertTrue(shown.indexOf("#1#2#3##aa") < shown.indexOf(text));
        assertTrue(shown.indexOf(text) < shown.indexOf("#1#2#3##ab"));
        assertTrue(shown.indexOf("#1#2#3##ab") < shown.indexOf(book));
        assertTrue(!shown.toString().contains("tiny.txt"));
        pick(list, text);
        pick(list, book);
        Button load = (Button) LetterLocalBookFragment.instance.getView().findViewById(R.id.btn_loadtoshelf);
        // The load button asks for confirmation; pressing the positive button saves both picks and
        // finishes the screen.
        load.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(2, HSQLDataMan.getDbDataManager().listLocalBooks().size());
        LocalBook saved = HSQLDataMan.getDbDataManager().queryLocalBookByPath(book);
        // For an EPUB, the saved main image is the cover file unpacked to disk, its path ending in
        // the archive's entry name.
        assertTrue(saved.getMainImage().endsWith("OEBPS/cover.png"));
        assertTrue(new File(saved.getMainImage()).exists());
        // The import report goes out in the background; the first one has the letter-page type and
        // names alice.txt in its values.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !server.ukeepReports.isEmpty();
            }
        });
        Map<String, String> report = server.ukeepReports.get(0);
        assertEquals("localbook-import-letter", report.get("type"));
        assertTrue(report.get("values").contains("alice.txt"));
        // Saving may finish after the report, so the test waits for it before opening the screen
        // again.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LocalBookMgr.getLocalBookMgr().isSavedLocalBook(book);
            }
        });
        importScreen("MyLocalBookFragment", book);
        // A book that is already on the shelf cannot be selected again, so picking it leaves
        // selectedItems empty.
        pick((ListView) LetterLocalBookFragment.instance.getView().findViewById(R.id.fileList), book);
        assertTrue(LetterLocalBookFragment.instance.selectedItems.isEmpty());

        // Saving a path that is already on the shelf does not add a second entry; the count stays
        // at 2.
        LocalBookMgr.getLocalBookMgr().saveLocalBook(text);
        assertEquals(2, HSQLDataMan.getDbDataManager().listLocalBooks().size());
    }

    @Test
    public void shareModeSavesThePickedBooksForSharing() throws Exception {
        String text = txt("carol.txt", 11000).getAbsolutePath();
        importScreen("ShareAndNearFragment", text);
        ListView list = (ListView) LetterLocalBookFragment.instance.getView().findViewById(R.id.fileList);
        pick(list, text);
        Button share = (Button) LetterLocalBookFragment.instance.getView().findViewById(R.id.btn_loadtoshelf);
        // In share mode the same button is labelled for sharing; a click writes the path to
        // local_share_book_temp and puts nothing on the shelf.
        assertTrue(share.getText().toString().startsWith("分享图书("));
        share.performClick();
        assertEquals(1, HSQLDataMan.getDbDataManager().getSystemDbContext()
                .queryList("select path from local_share_book_temp where path = ?", new String[]{text}).size());
        assertTrue(HSQLDataMan.getDbDataManager().listLocalBooks().isEmpty());
        // Rebuilt and recreated in share mode, the time page still records the source page in its
        // from field.
        Robolectric.buildActivity(LoadLocalBookActivity.class, new Intent().putExtra("fromWhere", "ShareAndNearFragment")).setup().recreate();
        assertEquals("ShareAndNearFragment", TimeLocalBookFragment.instance.from);
    }

    @Test
    public void timePageGroupsByDayAndBothPagesFilterByKeyword() throws Exception {
        File old = txt("dune.txt", 11000);
        // The old book gets a fixed past modification time, so the time page lists it under its
        // own day header, below the recent book.
        old.setLastModified(1700049600000L);
        String recent = txt("emma.txt", 11000).getAbsolutePath();
        LoadLocalBookActivity screen = importScreen("MyLocalBookFragment", old.getAbsolutePath(), recent);
        final ListView byTime = (ListView) TimeLocalBookFragment.instance.getView().findViewById(R.id.fileList);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return rows(byTime).contains("#1#2#3##a2023-11-15");
            }
        });
        List<String> shown = rows(byTime);
        assertTrue(shown.indexOf(recent) < shown.indexOf("#1#2#3##a2023-11-15"));
        assertTrue(shown.indexOf("#1#2#3##a2023-11-15") < shown.indexOf(old.getAbsolutePath()));
        ((TextView) screen.findViewById(R.id.queryText)).setText("EMM");
        // The query filters both pages and ignores case: "EMM" keeps emma.txt and drops dune.txt,
        // and "dun" does the opposite.
        screen.findViewById(R.id.queryBtn).performClick();
        ListView byLetter = (ListView) LetterLocalBookFragment.instance.getView().findViewById(R.id.fileList);
        assertTrue(rows(byLetter).contains(recent));
        assertTrue(!rows(byLetter).contains(old.getAbsolutePath()));
        assertTrue(!rows(byTime).contains(old.getAbsolutePath()));
        ((TextView) screen.findViewById(R.id.queryText)).setText("dun");
        screen.findViewById(R.id.queryBtn).performClick();
        assertTrue(rows(byLetter).contains(old.getAbsolutePath()) && !rows(byLetter).contains(recent));
        assertTrue(rows(byTime).contains(old.getAbsolutePath()) && !rows(byTime).contains(recent));
    }

    @Test
    public void aTxtOverFiveMegabytesIsNotPicked() throws Exception {
        // 5 * 1024 * 1024 + 10 = 5242890 bytes, just over 5 MiB; picking it leaves the import
        // count at 0.
        String big = txt("huge.txt", 5 * 1024 * 1024 + 10).getAbsolutePath();
        importScreen("MyLocalBookFragment", big);
        ListView list = (ListView) LetterLocalBookFragment.instance.getView().findViewById(R.id.fileList);
        pick(list, big);
        assertEquals("导入图书(0)", ((Button) LetterLocalBookFragment.instance.getView()
                .findViewById(R.id.btn_loadtoshelf)).getText().toString());
    }

    @Test
    public void readerShowsTxtChaptersInTurnAndFromTheList() throws Exception {
        // A 6000-character book is split into three chapters of at most 2640 characters: 2640,
        // 2640 and 6000 - 5280 = 720. The reader shows the file name as it is, "frank", as the
        // title.
        String path = txt("frank.txt", 6000).getAbsolutePath();
        Intent intent = new Intent().putExtra("path", path);
        LocalBookBrowserActivity reader = Robolectric.buildActivity(LocalBookBrowserActivity.class, intent).setup().get();
        TextView content = (TextView) reader.findViewById(R.id.contentText);
        assertEquals(3, reader.book.getChapters().size());
        assertTrue(content.getText().toString().startsWith("Line 0 of the story."));
        assertEquals("frank", ((TextView) reader.findViewById(R.id.titleText)).getText().toString());
        assertEquals(2640, content.getText().length());
        reader.findViewById(R.id.nextBtn).performClick();
        assertEquals("第2章", reader.getTitle().toString());
        reader.findViewById(R.id.catalogBtn).performClick();
        ListView chapters = (ListView) reader.findViewById(R.id.chapterList);
        // Position 2 is the third chapter, which holds the last 720 characters.
        chapters.performItemClick(null, 2, 2);
        assertEquals(6000 - 2 * 2640, content.getText().length());
        // Next on the last chapter keeps index at 2, so there is no wrap round; Prev then moves
        // back to 1.
        reader.findViewById(R.id.nextBtn).performClick();
        assertEquals(2, reader.index);
        reader.findViewById(R.id.prevBtn).performClick();
        assertEquals(1, reader.index);
    }

    @Test
    public void readerShowsEpubChapters() throws Exception {
        String path = epub("grace.epub", "Grace").getAbsolutePath();
        LocalBookBrowserActivity reader = Robolectric.buildActivity(LocalBookBrowserActivity.class,
                new Intent().putExtra("path", path)).setup().get();
        TextView content = (TextView) reader.findViewById(R.id.contentText);
        // EPUB chapters are shown as text starting with the chapter heading, and the title comes
        // from the NCX label.
        assertTrue(content.getText().toString().startsWith("Heading 1"));
        assertEquals("Chapter One", reader.getTitle().toString());
        reader.findViewById(R.id.nextBtn).performClick();
        assertTrue(content.getText().toString().contains("Heading 2"));
    }

    @Test
    public void anUnreadableEpubAnswers400() throws Exception {
        // The file has an .epub name but is plain text, so it cannot be opened as a zip.
        File broken = new File(dir, "broken.epub");
        Files.write(broken.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        final OpenBookResult[] answer = new OpenBookResult[1];
        final LocalBook[] opened = new LocalBook[1];
        LocalBookMgr.getLocalBookMgr().openLocalBook(broken.getAbsolutePath(), new OpenBookListener() {
            public void open(OpenBookResult result, LocalBook book) {
                answer[0] = result;
                opened[0] = book;
            }
        });
        // The listener has already run when these asserts are reached, so openLocalBook answers on
        // the calling thread, with code 400, the zip error message and no book.
        assertEquals(400, answer[0].getCode());
        assertEquals(OpenBookResult.ERROR_EPUB_ZIP_FAIL, answer[0].getMsg());
        assertNull(opened[0]);
        // openNewEpub given a .txt path answers with the not-an-EPUB message instead of a zip
        // error.
        EPubBookMgr.getDataMan().openNewEpub(txt("h.txt", 100).getAbsolutePath(), new OpenBookListener() {
            public void open(OpenBookResult result, LocalBook book) {
                answer[0] = result;
            }
        });
        assertEquals(OpenBookResult.ERROR_EPUB_NOT, answer[0].getMsg());
    }

    @Test
    public void bookManagersPublicCalls() throws Exception {
        String path = epub("ivy.epub", "Ivy").getAbsolutePath();
        LocalBookMgr.getLocalBookMgr().saveLocalBook(path);
        // The PDF manager also serves this EPUB: updateBookInfo fills in the title and the
        // unpacked cover.
        PdfBookMgr.getDataMan().updateBookInfo(path);
        LocalBook saved = HSQLDataMan.getDbDataManager().queryLocalBookByPath(path);
        assertEquals("Ivy", saved.getTitle());
        assertTrue(new File(saved.getMainImage()).exists());
        com.tormevex.etool.localbook.data.EPubLocalBook book =
                (com.tormevex.etool.localbook.data.EPubLocalBook) LocalBookMgr.getLocalBookMgr().createLocalBook(path);
        // Chapter indexes start at 0, so index 1 is the second spine item and its NCX label.
        assertEquals("OEBPS/ch2.xhtml", PdfBookMgr.getDataMan().getChapterPath(book, 1));
        assertEquals("Chapter Two", PdfBookMgr.getDataMan().getChapterTitle(book, 1));
        assertTrue(PdfBookMgr.getDataMan().getBookFile(path).isDirectory());
        // Upload book names are indexed from 0, so the second of two ends in "_1".
        assertTrue(PdfBookMgr.getDataMan().createUploadBooks(2).get(1).getName().endsWith("_1"));
        final OpenBookResult[] answer = new OpenBookResult[1];
        PdfBookMgr.getDataMan().openNewPdf(path, new OpenBookListener() {
            public void open(OpenBookResult result, LocalBook b) {
                answer[0] = result;
            }
        });
        // An EPUB path given to openNewPdf answers with code 400.
        assertEquals(400, answer[0].getCode());

        // The scan is stopped and the looper idled so that no background scan is still running
        // when the path is toggled.
        ScanDataMgr.getMan().stopScan();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(path);
        // After toggleLocalBookPath on a path that is already saved, isSavedLocalBook still
        // reports it as saved.
        assertTrue(LocalBookMgr.getLocalBookMgr().isSavedLocalBook(path));
    }
}
