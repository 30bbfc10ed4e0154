/*
 * Exercises the reader, NewBookBrowserActivity, on the server's book 3001. It covers opening, page
 * turns across chapters, catalog and bookmark jumps, font size and night mode, language switching,
 * the saved position, doodle sharing, word lookup, and the bottom buttons. Each test opens the
 * book through a static open method called on a plain Activity and builds the reader from the
 * Intent that call queued. settle then waits until the chapter requests have ended. Pages are
 * turned by synthetic taps on the current web view. Results are read from the HTML last loaded
 * into that view and from the page label, and compared with chapter text taken straight from the
 * server's data.
 */
package com.tormevex.etool.book.nbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.ServerTestSupport;
import com.tormevex.etool.book.NewBookDetailActivity;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.data.SystemDataMan;
import com.tormevex.etool.comment.CommentListActivity;
import com.tormevex.etool.dragMenu.SuspendButtonLayout;
import com.tormevex.etool.login.ThirdLoginActivity;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * At the default font size the tests expect three pages for chapter index 0 and two for index 1.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBookBrowserActivityTest extends ServerTestSupport {

    /**
     * Waits until the given activity has queued a start, then builds and sets up a
     * NewBookBrowserActivity from that Intent, whatever class the Intent names.
     */
    private static NewBookBrowserActivity started(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return Robolectric.buildActivity(NewBookBrowserActivity.class, started[0]).setup().get();
    }

    /** Opens the book as the shelf does and starts the reader with what it asks for. */
    private NewBookBrowserActivity openBook() throws Exception {
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        // openByBookId queues the reader's start on the caller. started builds the reader, and
        // settle waits for the chapter requests it sends.
        NewBookBrowserActivity.openByBookId(3001L, shelf, null);
        NewBookBrowserActivity reader = started(shelf);
        settle();
        return reader;
    }

    /** Lets the chapters being loaded arrive. */
    private void settle() throws Exception {
        // The first sleep gives requests just sent time to raise the server's busy count, so an
        // early zero does not end the wait. The later sleep and idle let the answers be posted and
        // run.
        Thread.sleep(100);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.busy.get() == 0;
            }
        });
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes a 37-character sample of a chapter's content from the server's JSON, from index 3 up
     * to 40, skipping the first three characters. Content shorter than 40 characters would make
     * substring throw.
     */
    private String chapterText(int index) {
        String html = server.data.getAsJsonArray("books").get(0).getAsJsonObject().getAsJsonArray("chapters")
                .get(index).getAsJsonObject().get("content").getAsString();
        return html.substring(3, 40);
    }

    /**
     * Returns the data of the last loadDataWithBaseURL call on the current web view, which is how
     * these tests read what the reader shows.
     */
    private static String shown(NewBookBrowserActivity reader) {
        return shadowOf(reader.currentWebView).getLastLoadDataWithBaseURL().data;
    }

    private static String pageInfo(NewBookBrowserActivity reader) {
        return ((TextView) reader.findViewById(R.id.pageInfo)).getText().toString();
    }

    /**
     * Sends a down and an up event 50 ms apart at the same point with y at 100. Only x differs
     * between a forward and a backward tap.
     */
    private static void tap(NewBookBrowserActivity reader, float x) {
        long t = SystemClock.uptimeMillis();
        reader.currentWebView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        reader.currentWebView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 100, 0));
    }

    /**
     * A tap at x 300 turns forward.
     */
    private static void next(NewBookBrowserActivity reader) {
        tap(reader, 300);
    }

    /**
     * A tap at x 20, near the left edge, turns back.
     */
    private static void previous(NewBookBrowserActivity reader) {
        tap(reader, 20);
    }

    @Test
    public void opensTheBookAtItsFirstChapterWithItsPages() throws Exception {
        NewBookBrowserActivity reader = openBook();
        assertTrue(shown(reader).contains(chapterText(0)));
        assertEquals("Chapter 1 The Drawing", ((TextView) reader.findViewById(R.id.chapterInfo)).getText().toString());
        assertEquals("1/3", pageInfo(reader));
    }

    @Test
    public void turningPagesCrossesIntoTheNextAndPreviousChapters() throws Exception {
        // On the first page of the first chapter, a backward tap changes nothing. Two forward taps
        // reach 3/3, and a third crosses into chapter index 1 at 1/2.
        NewBookBrowserActivity reader = openBook();
        previous(reader);
        assertEquals("1/3", pageInfo(reader));
        assertEquals(0, reader.currentChapterIndex);
        next(reader);
        next(reader);
        assertEquals("3/3", pageInfo(reader));
        next(reader);
        assertEquals(1, reader.currentChapterIndex);
        assertEquals("1/2", pageInfo(reader));
        assertTrue(shown(reader).contains(chapterText(1)));
        // settle waits for the loads started by the chapter change. Going back from page 1 of
        // chapter 1 then returns to chapter 0 with the web view scrolled to x 0.
        settle();
        previous(reader);
        assertEquals(0, reader.currentChapterIndex);
        assertEquals(0, reader.currentWebView.getScrollX());
        assertTrue(shown(reader).contains(chapterText(0)));
    }

    @Test
    public void theDrawerCatalogJumpsToAChapterAndItsBookmarksToAPage() throws Exception {
        // After two forward taps the reader is on page index 2 of chapter 0. containBookMarks is
        // therefore called with the id as the string 3001, chapter 0, and page 2.
        NewBookBrowserActivity reader = openBook();
        next(reader);
        next(reader);
        reader.findViewById(R.id.addBookMarkBtn).performClick();
        assertTrue(BookMarkDataMan.getBookDataMan().containBookMarks("3001", 0, 2));
        // catalogBtn opens the drawer. navigationList item 3 opens chapter index 2, so catalog
        // positions run one ahead of chapter indexes.
        reader.findViewById(R.id.catalogBtn).performClick();
        assertTrue(reader.isDrawerOpen);
        reader.navigationList.performItemClick(null, 3, 3);
        settle();
        assertEquals(2, reader.currentChapterIndex);
        assertEquals("Chapter 3 The Planet", ((TextView) reader.findViewById(R.id.chapterInfo)).getText().toString());
        assertTrue(shown(reader).contains(chapterText(2)));
        // bookMarksList item 1 is the only bookmark, so the reader returns to chapter 0 and its
        // third page.
        reader.bookMarksList.performItemClick(null, 1, 1);
        settle();
        assertEquals(0, reader.currentChapterIndex);
        assertEquals("3/3", pageInfo(reader));
        assertTrue(shown(reader).contains(chapterText(0)));
    }

    @Test
    public void bookmarksAreAddedRemovedAndKept() throws Exception {
        // On an unmarked page, addBookMarkBtn adds a mark and switches the button's drawable. A
        // second reader opened on the same page finds it stored with the label 第1章 第1页, and
        // another tap removes it.
        NewBookBrowserActivity reader = openBook();
        reader.findViewById(R.id.addBookMarkBtn).performClick();
        assertEquals(1, reader.bookMarksAdapter.getCount());
        assertEquals(R.drawable.bookbrowser_shuqianed, shadowOf(reader.addBookMarkButton.getDrawable()).getCreatedFromResId());
        NewBookBrowserActivity again = openBook();
        assertEquals(1, again.bookMarksAdapter.getCount());
        assertEquals("第1章 第1页", again.bookMarksAdapter.getItem(0).getLabel());
        again.findViewById(R.id.addBookMarkBtn).performClick();
        assertEquals(0, again.bookMarksAdapter.getCount());
        assertFalse(BookMarkDataMan.getBookDataMan().containBookMarks("3001", 0, 0));
    }

    @Test
    public void fontSizeAndNightModeAreKeptAndApplied() throws Exception {
        // TB_bigger raises the stored font size to 3 and reloads the chapter with 22px text.
        NewBookBrowserActivity reader = openBook();
        reader.findViewById(R.id.wordSizeBtn).performClick();
        assertTrue(reader.wordSizePopup.isShowing());
        reader.wordSizePopup.getContentView().findViewById(R.id.TB_bigger).performClick();
        assertEquals(3, SystemDataMan.getSystemDataMan().getBookFontSize());
        assertTrue(shown(reader).contains("font-size: 22px"));
        // The stored size carries over to a second reader, where the test expects TB_bigger drawn
        // in 0xff999999.
        NewBookBrowserActivity again = openBook();
        assertEquals(0xff999999, ((TextView) again.wordSizePopup.getContentView().findViewById(R.id.TB_bigger)).getCurrentTextColor());
        // Moves the first reader to its last page. After TB_little reflows the chapter, the label
        // must show the new total as both the current page and the count, so the reader stays on
        // the last page as the count changes.
        while (reader.currentPageOffset + 1 < reader.currentWebView.getTotalPage()) {
            next(reader);
        }
        reader.wordSizePopup.getContentView().findViewById(R.id.TB_little).performClick();
        assertEquals(reader.currentWebView.getTotalPage() + "/" + reader.currentWebView.getTotalPage(), pageInfo(reader));
        // yejianmoshi sets day-night to 1, and the reloaded HTML contains #2b2b2b.
        reader.findViewById(R.id.yejianmoshi).performClick();
        assertEquals(1, SystemDataMan.getSystemDataMan().getDayNight());
        assertTrue(shown(reader).contains("#2b2b2b"));
    }

    @Test
    public void theLanguageButtonsReopenTheChapterInThatLanguage() throws Exception {
        NewBookBrowserActivity reader = openBook();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.cnType).getVisibility());
        reader.findViewById(R.id.cnType).performClick();
        assertEquals(1, BookDataMan.getBookDataMan().getLanguageType(3001L));
        assertTrue(reader.isFinishing());
        NewBookBrowserActivity chinese = started(reader);
        assertTrue(shown(chinese).contains("小王子看着星星"));
        assertEquals(View.VISIBLE, chinese.findViewById(R.id.enType).getVisibility());
    }

    @Test
    public void theReadingPositionIsKeptAndRestored() throws Exception {
        // Four forward taps end on the second page of chapter index 1, after three pages and then
        // one more. onPause is called directly to store the position, and a new reader opens
        // there.
        NewBookBrowserActivity reader = openBook();
        next(reader);
        next(reader);
        next(reader);
        next(reader);
        reader.onPause();
        NewBookBrowserActivity again = openBook();
        assertEquals(1, again.currentChapterIndex);
        assertEquals("2/2", pageInfo(again));
        assertTrue(shown(again).contains(chapterText(1)));
    }

    @Test
    public void theDoodleSharesThePageAndSavesItAsANote() throws Exception {
        NewBookBrowserActivity reader = openBook();
        // tuya shows the floating buttons and the drawing view. The layout's child for a button
        // type sits at 1 plus its TYPE constant.
        reader.findViewById(R.id.tuya).performClick();
        assertEquals(View.VISIBLE, reader.suspendButtonLayout.getVisibility());
        assertEquals(View.VISIBLE, reader.doodleView.getVisibility());
        reader.suspendButtonLayout.getChildAt(1 + SuspendButtonLayout.TYPE_SHARE).performClick();
        // Sharing opens a dialog titled with the book title followed by _涂鸦笔记. It then sends a
        // report of type book_tuya_share_img whose URL-encoded values contain a /files/ path, and
        // the server keeps reports in the order received.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && "The Little Prince_涂鸦笔记".equals(shadowOf(dialog).getTitle().toString());
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !server.ukeepReports.isEmpty();
            }
        });
        Map<String, String> report = server.ukeepReports.get(0);
        assertEquals("book_tuya_share_img", report.get("type"));
        assertTrue(java.net.URLDecoder.decode(report.get("values"), "UTF-8").contains("/files/"));

        // With no user saved, item 3 of the more menu starts ThirdLoginActivity.
        reader.suspendButtonLayout.getChildAt(1 + SuspendButtonLayout.TYPE_MORE).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(ThirdLoginActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

        // With a user saved, the same item opens a note editor titled 请为涂鸦添加笔记. Confirming text
        // hides the floating buttons once the save completes.
        UserDataMan.getUserDataMan().saveUser(new User("oWx7Reader01", "weixin", "读书人", ""));
        reader.suspendButtonLayout.getChildAt(1 + SuspendButtonLayout.TYPE_MORE).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && "请为涂鸦添加笔记".equals(String.valueOf(shadowOf(dialog).getTitle()));
            }
        });
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(editor).getView()).setText("这一页画得好");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final NewBookBrowserActivity r = reader;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return r.suspendButtonLayout.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void aCaughtWordIsLookedUpAndItsHighlightClearedOnClose() throws Exception {
        // Calls readBrowserApi.showTranslate directly with a word, a sentence and two numeric
        // strings, which opens a lookup dialog titled with the word.
        final NewBookBrowserActivity reader = openBook();
        reader.readBrowserApi.showTranslate("prince", "the little prince", "10", "10");
        final AlertDialog lookup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("prince", shadowOf(lookup).getTitle().toString());
        // The dialog's message is filled in asynchronously. The test expects it to contain 王子 and
        // [prɪns].
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(shadowOf(lookup).getMessage()).contains("王子");
            }
        });
        assertTrue(String.valueOf(shadowOf(lookup).getMessage()).contains("[prɪns]"));
        // Dismissing the dialog must load a javascript: URL calling window.catchWord.hideResult,
        // which clears the highlight in the page.
        lookup.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:window.catchWord.hideResult(); void 0", shadowOf(reader.currentWebView).getLastLoadedUrl());
    }

    @Test
    public void theBottomButtonsPickAPageDownloadTheBookAndOpenItsCommentsAndDetail() throws Exception {
        UserDataMan.getUserDataMan().saveUser(new User("oWx7Reader01", "weixin", "读书人", ""));
        final NewBookBrowserActivity reader = openBook();
        // pageBtn offers a page list, and item 2 jumps to page 3 of 3.
        reader.findViewById(R.id.pageBtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("3/3", pageInfo(reader));

        // Clicking bottomBar and confirming downloads the whole book. After settle, every chapter
        // of book 3001 has cached content.
        reader.findViewById(R.id.bottomBar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        settle();
        for (BookChapter chapter : BookDataMan.getBookDataMan().getCacheBook(3001L).getChapters()) {
            assertFalse(BookDataMan.getBookDataMan().getCacheChapterContent(3001L, chapter).isEmpty());
        }

        // These starts are read at once, without polling, because each is queued during its click.
        // commentBtn sends the source book, bookDetailBtn opens the detail screen, and addComment
        // shows a dialog titled 评论.
        reader.findViewById(R.id.commentBtn).performClick();
        Intent comments = shadowOf(reader).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("book", comments.getStringExtra("source"));
        reader.findViewById(R.id.bookDetailBtn).performClick();
        assertEquals(NewBookDetailActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        reader.findViewById(R.id.addComment).performClick();
        assertEquals("评论", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    @Test
    public void aNoteOpensTheReaderAtItsChapter() throws Exception {
        Activity notes = Robolectric.buildActivity(Activity.class).setup().get();
        NewBookBrowserActivity.openByBookAndChapterId(3001L, 30013L, notes, null, new NewBookBrowserActivity.WaitListener() {
            public void success() {
            }

            public void fail() {
            }
        });
        NewBookBrowserActivity reader = started(notes);
        assertEquals(2, reader.currentChapterIndex);
        assertTrue(shown(reader).contains(chapterText(2)));
    }
}
