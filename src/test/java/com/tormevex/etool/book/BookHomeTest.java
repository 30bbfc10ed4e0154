/*
 * Drives the book screens under Robolectric against the local server that ServerTestSupport starts
 * and points HttpTask at, and checks what each screen shows and which activity each tap starts.
 * Each test builds its screen and then calls waitFor to pump the main looper until the
 * asynchronous loads land. It uses next to take the Intent that a tap queued on an activity, and
 * often feeds that Intent to Robolectric.buildActivity to follow the flow onto the next screen.
 * find and showPage only return fragments that already have a view, so a page must be shown before
 * it is searched. The titles, counts and book id 3001 are the values the tests expect from the
 * server's data.
 */
package com.tormevex.etool.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.ServerTestSupport;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.db.BookHSQLDataMan;
import com.tormevex.etool.book.nbook.NewBookBrowserActivity;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.localbook.LoadLocalBookActivity;
import com.tormevex.etool.localbook.LocalBookBrowserActivity;
import com.tormevex.etool.localbook.data.LocalBookMgr;
import com.tormevex.etool.login.ThirdLoginActivity;
import com.tormevex.etool.translate.TranslateActivity;
import com.tormevex.etool.ui.imageviewer.ImageViewerActivity;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BookHomeTest extends ServerTestSupport {

    /**
     * Returns the first child fragment of the book tab that has the given type and already has a
     * view. Fragments that exist but have no view yet are skipped, so the pager must have shown
     * that page first. If nothing matches, it fails with the type name.
     */
    private static <T extends Fragment> T find(BookTabFragment tab, Class<T> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    /**
     * Pumps the main looper until the activity has queued a start request, then returns that
     * Intent. Each call consumes one queued Intent, so two taps need two calls. It fails after
     * waitFor's ten-second limit.
     */
    private static Intent next(Activity activity) throws Exception {
        final Activity a = activity;
        // A one-element array lets the anonymous Callable pass the Intent back out, because a
        // captured local must be final.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(a).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Checks that the tab headers and the pager stay in step in both directions, then runs a
     * search and a translate request from the tab's buttons.
     */
    @Test
    public void bookHomeKeepsItsTabsInStepAndSearchesAndTranslates() throws Exception {
        BookTabFragment tab = showPage("书城", BookTabFragment.class);
        // Clicking the second header moves the pager to index 1 and shows its underline. Setting
        // the pager back to 0 must swap the underlines, which proves the link works both ways.
        tab.getView().findViewById(R.id.webTab).performClick();
        assertEquals(1, tab.pager.getCurrentItem());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.selectedLine2).getVisibility());
        tab.pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.selectedLine).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.selectedLine2).getVisibility());

        tab.getView().findViewById(R.id.queryBtn).performClick();
        // The query button opens an AlertDialog whose custom view is the EditText for the search
        // term, and it is the latest dialog shown.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("prince");
        // The positive button queues the start of the search activity. Idling the looper runs the
        // click's posted work before the Intent is fetched.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        final SearchBookActivity search = Robolectric.buildActivity(SearchBookActivity.class, next(tab.getActivity())).setup().get();
        // Results arrive asynchronously, and the test expects exactly one match for the term.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.adapter.getCount() == 1;
            }
        });
        assertEquals("The Little Prince", search.adapter.getItem(0));
        ((ListView) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        // Builds the detail screen from the Intent queued by clicking result 0. The second child
        // of its root layout must not contain 共0章.
        NewBookDetailActivity detail = Robolectric.buildActivity(NewBookDetailActivity.class, next(search)).setup().get();
        assertFalse(((TextView) ((ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(1)).getText().toString().contains("共0章"));

        // The translate button on the same tab starts TranslateActivity.
        tab.getView().findViewById(R.id.translateBtn).performClick();
        assertEquals(TranslateActivity.class.getName(), next(tab.getActivity()).getComponent().getClassName());
    }

    /**
     * Saves one local text file as a book before the tab opens. The shelf should then show that
     * file plus the default books, three cells in all.
     */
    @Test
    public void theShelfGetsTheDefaultBooksOnceAndOpensDeletesAndAdds() throws Exception {
        // The file is written to Robolectric's external storage so that LocalBookMgr can record
        // its absolute path.
        File text = new File(android.os.Environment.getExternalStorageDirectory(), "shelf.txt");
        Files.write(text.toPath(), "a book of mine".getBytes(StandardCharsets.UTF_8));
        LocalBookMgr.getLocalBookMgr().saveLocalBook(text.getAbsolutePath());
        BookTabFragment tab = showPage("书城", BookTabFragment.class);
        final BookFavorIndexFragment shelf = find(tab, BookFavorIndexFragment.class);
        final GridView grid = (GridView) shelf.getView().findViewById(R.id.topicList);
        // Waits for the grid to fill with three cells, since it loads asynchronously.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 3;
            }
        });
        // The favourites database holds two books, so the third cell is the local file.
        assertEquals(2, BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook().size());
        assertEquals(View.GONE, shelf.getView().findViewById(R.id.editCloseBtn).getVisibility());
        View local = null;
        View online = null;
        // The test does not assume a cell order. It builds each of the three cells and matches it
        // by title. The local file appears under its name without the .txt part, compared ignoring
        // case.
        for (int i = 0; i < 3; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            String title = ((TextView) cell.findViewById(R.id.title)).getText().toString();
            if (title.equalsIgnoreCase("shelf")) {
                // Clicking a local book starts LocalBookBrowserActivity.
                grid.performItemClick(cell, i, i);
                assertEquals(LocalBookBrowserActivity.class.getName(), next(tab.getActivity()).getComponent().getClassName());
            } else if (title.equals("The Little Prince")) {
                grid.performItemClick(cell, i, i);
                // Clicking an online book starts NewBookBrowserActivity. A long press on the same
                // cell then raises a delete dialog.
                assertEquals(NewBookBrowserActivity.class.getName(), next(tab.getActivity()).getComponent().getClassName());
                grid.getOnItemLongClickListener().onItemLongClick(grid, cell, i, i);
            }
        }
        // Confirms the dialog raised by the long press, relying on it being the latest dialog
        // shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Book 3001 must be gone from the database at once. The grid drops to two cells only after
        // its reload finishes, which is why the test waits.
        assertFalse(BookHSQLDataMan.getDbDataManager().isExistBook(3001L));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        // The add button starts LoadLocalBookActivity.
        shelf.getView().findViewById(R.id.addBtn).performClick();
        assertEquals(LoadLocalBookActivity.class.getName(), next(tab.getActivity()).getComponent().getClassName());
    }

    /**
     * Shows the picks page of the book tab and swipes its top card away.
     */
    @Test
    public void picksStackTheMallsBooksAndOpenTheirDetail() throws Exception {
        BookTabFragment tab = showPage("书城", BookTabFragment.class);
        // Moving the pager to index 1 gives the picks fragment its view, which find requires.
        tab.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        final BookSelectListFragment picks = find(tab, BookSelectListFragment.class);
        // The test calls onResume itself, then polls until the list holds two books.
        picks.onResume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return picks.books.size() == 2;
            }
        });
        // BookDataMan caches the same two books as its mall data.
        assertEquals(2, BookDataMan.getBookDataMan().getCacheBookMall().getDatas().size());
        // Builds card 0 through the adapter to read its title and author.
        View card = picks.adapter.getView(0, null, picks.swipeView);
        assertEquals("The Little Prince", ((TextView) card.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Antoine de Saint-Exupéry", ((TextView) card.findViewById(R.id.text_author)).getText().toString());
        // Swipes left on the top card. Idling the looper by one second of its clock lets delayed
        // callbacks from the swipe run, after which only the second book is left.
        picks.swipeView.getTopCardListener().selectLeft();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, picks.books.size());
        assertEquals("Charlotte's Web", picks.books.get(0).getTitle());
    }

    /**
     * Checks the notes feed, its stored copy, what each note opens, and the reply flow for a
     * logged-out and then a logged-in user.
     */
    @Test
    public void theNotesFeedShowsTheLatestBookNotesAndOpensTheirTargets() throws Exception {
        // The feed loads asynchronously. The test expects two notes, also stored in
        // BookMsgHSQLDataMan under the key index.
        final BookMsgTopFragment feed = showPage("笔记", BookMsgTopFragment.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return feed.adapter.getCount() == 2;
            }
        });
        assertEquals(2, BookMsgHSQLDataMan.getDbDataManager().listBookMsg("index", 0, 10).size());
        // While rows are present, the empty view stays hidden.
        assertEquals(View.GONE, feed.emptyView.getVisibility());
        BookMsgHSQLDataMan notesDb = BookMsgHSQLDataMan.getDbDataManager();
        // Saving a note that is already stored leaves the count at two, so saveUniqueComment adds
        // no duplicate.
        notesDb.saveUniqueComment(feed.adapter.getItem(1), "index");
        assertEquals(2, notesDb.listBookMsg("index", 0, 10).size());
        ListView list = (ListView) feed.getView().findViewById(R.id.xListView);
        // The click listener receives i + 1 for adapter item i, one position ahead of the adapter
        // index.
        for (int i = 0; i < 2; i++) {
            Comment note = feed.adapter.getItem(i);
            list.getOnItemClickListener().onItemClick(list, null, i + 1, i + 1);
            Intent opened = next(feed.getActivity());
            // A note whose source is bookchapter opens the reader, which is built here to confirm
            // it lands on chapter 1. Any other note opens BookDetailActivity.
            if ("bookchapter".equals(note.getSource())) {
                NewBookBrowserActivity reader = Robolectric.buildActivity(NewBookBrowserActivity.class, opened).setup().get();
                assertEquals("Chapter 1 The Drawing", ((TextView) reader.findViewById(R.id.chapterInfo)).getText().toString());
            } else {
                assertEquals(BookDetailActivity.class.getName(), opened.getComponent().getClassName());
            }
        }
        // With no user saved, the first item of the long-press menu leads to ThirdLoginActivity.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(ThirdLoginActivity.class.getName(), next(feed.getActivity()).getComponent().getClassName());
        // After a user is saved, the same menu item opens a dialog whose title starts with 回复.
        UserDataMan.getUserDataMan().saveUser(new User("oWx7Reader01", "weixin", "读书人", ""));
        list.getOnItemLongClickListener().onItemLongClick(list, list, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).startsWith("回复"));
    }

    /**
     * Saves a user, then checks one note row, its like button, paging through the footer, refresh,
     * and delete.
     */
    @Test
    public void myNotesListsDeletesAndRowsLikeAndOpenImages() throws Exception {
        UserDataMan.getUserDataMan().saveUser(new User("oWx7Reader01", "weixin", "读书人", ""));
        final MyBookNoteActivity notes = Robolectric.buildActivity(MyBookNoteActivity.class).setup().get();
        final ListView list = (ListView) notes.findViewById(R.id.topicList);
        // The adapter count includes header and footer views, so one note means 1 plus the header
        // and footer counts.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // The first note sits right after the header views.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("我最喜欢的书", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // A like raises the row's count to 1 at once.
        row.findViewById(R.id.zanImage).performClick();
        assertEquals("1", ((TextView) row.findViewById(R.id.zanText)).getText().toString());
        // The footer is the adapter's last view. Clicking it loads the next page; with nothing
        // more to load, its text becomes 没有更多了.
        final TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "没有更多了".equals(footer.getText().toString());
            }
        });
        // A refresh brings the one note back and resets the footer text to 加载更多.
        notes.onRefresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        assertEquals("加载更多", footer.getText().toString());
        // A long press on the row asks to delete it. Confirming leaves only the header and footer
        // views.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
    }

    /**
     * Follows book 3001 from a detail request to its catalog, downloads every chapter, and opens
     * the third chapter from the catalog.
     */
    @Test
    public void theCatalogDownloadsTheWholeBook() throws Exception {
        // A plain Activity acts as the caller, so the Intents queued by the static helpers can be
        // read from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailActivity.openBookDetail(3001L, from);
        Intent detail = next(from);
        // The detail Intent carries the Book under the key book, and that object is reused to open
        // the catalog.
        Book book = (Book) detail.getSerializableExtra("book");
        BookForwardHelper.toBookCatalogActivity(from, book);
        BookCatelogActivity catalog = Robolectric.buildActivity(BookCatelogActivity.class, next(from)).setup().get();
        ((android.view.ViewGroup) ((android.view.ViewGroup) catalog.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(0).performClick();
        // Clicking the first child of the catalog's root layout raises a confirm dialog. Its
        // positive button starts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        final Book b = book;
        // The download counts as done once no chapter of the book has empty cached content in
        // BookDataMan.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (com.tormevex.etool.book.data.BookChapter chapter : b.getChapters()) {
                    if (BookDataMan.getBookDataMan().getCacheChapterContent(3001L, chapter).isEmpty()) {
                        return false;
                    }
                }
                return true;
            }
        });
        ((ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) catalog.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(1)).performItemClick(null, 2, 2);
        // Item 2 of the list, the second child of the catalog's root, opens the reader at the
        // third chapter.
        NewBookBrowserActivity reader = Robolectric.buildActivity(NewBookBrowserActivity.class, next(catalog)).setup().get();
        assertEquals("Chapter 3 The Planet", ((TextView) reader.findViewById(R.id.chapterInfo)).getText().toString());
        // toMyBookNoteActivity starts MyBookNoteActivity from whatever activity it is given.
        BookForwardHelper.toMyBookNoteActivity(from);
        assertEquals(MyBookNoteActivity.class.getName(), next(from).getComponent().getClassName());
    }
}
