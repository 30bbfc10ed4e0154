/*
 * Covers the comment screens and the CommentDataMan calls behind them, the baike article and
 * favourites screens, and the video button of the page titled 小学, all against the local server.
 * Screens are built with Robolectric and polled with waitFor until their lists reach the sizes the
 * tests expect: three comments for target 7001 and twenty-five for 9001. call turns each
 * listener-based CommentDataMan request into a single value, so a request can be checked without
 * any screen.
 */
package com.tormevex.etool.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.CommentLauncher;
import com.tormevex.etool.R;
import com.tormevex.etool.ServerTestSupport;
import com.tormevex.etool.baike.BaikeActicle;
import com.tormevex.etool.baike.BaikeDetailActivity;
import com.tormevex.etool.baike.BaikeHSQLDataMan;
import com.tormevex.etool.baike.FavoriteBaikeActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.etata.XiaoxueTopFragment;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.quanzi.QuanziIndexActivity;
import com.tormevex.etool.ui.imageviewer.ImageViewerActivity;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.video.VideoIndexActivity;
import com.tormevex.publish.view.PublishAudioPlayer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommentTest extends ServerTestSupport {

    /**
     * Article 7001 is the comment target most tests use. The same object is passed as the news
     * extra to open its detail page and is saved as a favourite.
     */
    private static final BaikeActicle GREAT_WALL = new BaikeActicle(7001L, "长城", "", "http://baike.app.example/7001.html", true);

    /**
     * Starts a request with a listener that records either the result or an AssertionError
     * carrying the error text, waits until one arrives, and returns it. A failure is returned
     * rather than thrown, so the caller's cast or assertion is what fails. A null result never
     * ends the wait and times out after ten seconds.
     */
    private static Object call(final java.util.function.Consumer<HttpModuleHandleListener> request) throws Exception {
        final Object[] answer = new Object[1];
        request.accept(new HttpModuleHandleListener() {
            public void onComplete(Object tag, Object result) {
                answer[0] = result;
            }

            public void onFail(Object tag, String error) {
                answer[0] = new AssertionError(error);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    /**
     * Builds a comment list for a target. The source is menu for id 9001 and baike for any other
     * id, and the method waits until the list holds exactly rows comments.
     */
    private static CommentListActivity commentList(long id, final int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("targetId", id).putExtra("source", id == 9001 ? "menu" : "baike").putExtra("title", "t");
        final CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.list.size() == rows;
            }
        });
        return list;
    }

    /**
     * Finds the comment whose content matches exactly and builds its row through the adapter.
     * Fails with the content when none matches.
     */
    private static View row(CommentListActivity screen, String content) {
        for (int i = 0; i < screen.list.size(); i++) {
            if (content.equals(screen.list.get(i).getContent())) {
                return screen.adapter.getView(i, null, screen.listView);
            }
        }
        throw new AssertionError(content);
    }

    @Test
    public void commentRowsShowTheCommentAndOpenItsImageUserAndRecording() throws Exception {
        CommentListActivity screen = commentList(7001, 3);
        View withImage = row(screen, "这篇百科很有意思 http://example.org/x");
        assertEquals("小明", ((TextView) withImage.findViewById(R.id.commentNickname)).getText().toString());
        assertEquals("2", ((TextView) withImage.findViewById(R.id.zanText)).getText().toString());
        assertEquals(1, ((TextView) withImage.findViewById(R.id.commentItemContent)).getUrls().length);
        withImage.findViewById(R.id.mainimage).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        withImage.findViewById(R.id.commentNickname).performClick();
        Intent user = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuanziIndexActivity.class.getName(), user.getComponent().getClassName());
        final QuanziIndexActivity page = Robolectric.buildActivity(QuanziIndexActivity.class, user).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0))
                        .getAdapter().getCount() == 15;
            }
        });

        // The row with a recording shows the player text ▶ 4'' and a translation below it.
        View withVoice = row(screen, "Great wall is long");
        PublishAudioPlayer voice = (PublishAudioPlayer) withVoice.findViewById(R.id.fayin);
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals("▶ 4''", voice.getText().toString());
        assertEquals("the great wall is very long",
                ((TextView) withVoice.findViewById(R.id.translateText)).getText().toString());
    }

    @Test
    public void likingCountsOnceAndUnlikingTakesItBack() throws Exception {
        // The row is found by content, but comment is list item 0, so 同意！ is expected first. The
        // count moves from 1 to 2 at once, and isUpped turns true once the request ends.
        CommentListActivity screen = commentList(7001, 3);
        final View view = row(screen, "同意！");
        final Comment comment = screen.list.get(0);
        final String id = String.valueOf(comment.getId());
        view.findViewById(R.id.zanimage).performClick();
        assertEquals("2", ((TextView) view.findViewById(R.id.zanText)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CommentDataMan.getInstance().isUpped(id);
            }
        });
        // queryUpsComments returns a map from the comment id, as a string, to its like count on
        // the server. The cast is unchecked.
        Map<String, Integer> ups = (Map<String, Integer>) call(l -> CommentDataMan.getInstance()
                .queryUpsComments(java.util.Collections.singletonList(comment), l));
        assertEquals(Integer.valueOf(2), ups.get(id));
        // A second click takes the like back, in the view at once and on the server after isUpped
        // turns false.
        view.findViewById(R.id.zanimage).performClick();
        assertEquals("1", ((TextView) view.findViewById(R.id.zanText)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !CommentDataMan.getInstance().isUpped(id);
            }
        });
        ups = (Map<String, Integer>) call(l -> CommentDataMan.getInstance()
                .queryUpsComments(java.util.Collections.singletonList(comment), l));
        assertEquals(Integer.valueOf(1), ups.get(id));
    }

    @Test
    public void commentListOfATargetPostsThroughItsPublishBar() throws Exception {
        UserDataMan.getUserDataMan().saveUser(new User("oWx7Reader01", "weixin", "读书人", ""));
        android.app.Activity main = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CommentLauncher.launch(main, 7001L, "长城", "baike");
        final CommentListActivity screen = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.list.size() == 3;
            }
        });
        android.view.ViewGroup content = (android.view.ViewGroup) screen.findViewById(android.R.id.content);
        PublishView bar = (PublishView) content.getChildAt(content.getChildCount() - 1);
        bar.input.setText("我也去过长城");
        bar.getChildAt(1).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.list.size() == 4;
            }
        });
        assertEquals("我也去过长城", screen.list.get(0).getContent());
        assertEquals("baike", screen.list.get(0).getSource());
    }

    @Test
    public void commentsToMeListTheRepliesAndOpenTheirTarget() throws Exception {
        // The test waits until there is one reply and the loading view is gone. Clicking the reply
        // starts CommentListActivity for target 7001, and that Intent is read from the
        // application's queue.
        UserDataMan.getUserDataMan().saveUser(new User("oWx7Reader01", "weixin", "读书人", ""));
        final ToMyCommentActivity screen = Robolectric.buildActivity(ToMyCommentActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.comments.size() == 1 && screen.loadingView.getVisibility() == View.GONE;
            }
        });
        assertEquals("同意！", screen.comments.get(0).getContent());
        ListView list = (ListView) screen.findViewById(R.id.topicList);
        list.performItemClick(null, 0, 0);
        Intent target = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(7001L, target.getLongExtra("targetId", 0));
    }

    @Test
    public void baikeArticleShowsItsPageAndCommentsAndOpensFollowRead() throws Exception {
        // The header becomes 评论 (3) once the three comments load, and the web view has loaded a
        // URL ending in /7001.html.
        final BaikeDetailActivity screen = Robolectric.buildActivity(BaikeDetailActivity.class,
                new Intent().putExtra("news", GREAT_WALL)).setup().get();
        final TextView header = (TextView) screen.findViewById(R.id.commentHeaderText);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "评论 (3)".equals(header.getText().toString());
            }
        });
        android.webkit.WebView page = (android.webkit.WebView) screen.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/7001.html"));
        ListView list = (ListView) screen.findViewById(R.id.commentList);
        // Item 0 starts a follow-read screen with followText 长城. Item 1 starts nothing and instead
        // puts text beginning with 回复 into the publish bar.
        list.performItemClick(null, 0, 0);
        Intent follow = shadowOf(screen).getNextStartedActivity();
        assertEquals("长城", follow.getStringExtra("followText"));
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup content = (android.view.ViewGroup) screen.findViewById(android.R.id.content);
        PublishView bar = (PublishView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(bar.input.getText().toString().startsWith("回复"));
    }

    @Test
    public void favouriteBaikeArticlesAreListedAndDeleted() {
        BaikeHSQLDataMan db = BaikeHSQLDataMan.getDbDataManager();
        db.saveFavoriteActicle(GREAT_WALL, "oWx7Reader01");
        db.saveFavoriteActicle(new BaikeActicle(7002L, "故宫", "", "http://baike.app.example/7002.html", false), "oWx7Reader01");
        FavoriteBaikeActivity screen = Robolectric.buildActivity(FavoriteBaikeActivity.class).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("故宫", list.getAdapter().getItem(1));
        // Confirming the long-press dialog removes 7002 from both the database and the list. Item
        // 1 then opens article 7001.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(db.isExistFavoriteActicle(7002L));
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(Long.valueOf(7001L), ((BaikeActicle) shadowOf(screen).getNextStartedActivity()
                .getSerializableExtra("news")).getId());
    }

    @Test
    public void otherCommentCallsReachTheServer() throws Exception {
        UserDataMan.getUserDataMan().saveUser(new User("oWx7Reader01", "weixin", "读书人", ""));
        List<Comment> mine = (List<Comment>) call(l -> CommentDataMan.getInstance()
                .queryMyComments("oWx7Reader01", "weixin", "baike", l, null));
        assertEquals("Great wall is long", mine.get(0).getContent());
        List<Comment> all = (List<Comment>) call(l -> CommentDataMan.getInstance().queryCommentsByTarget(9001L, "menu", l));
        assertEquals(25, all.size());
        Object[] latest = (Object[]) call(l -> CommentDataMan.getInstance().queryLatestComments(9001L, "menu", l));
        assertEquals(5, ((List) latest[0]).size());
        assertEquals(25, latest[1]);
        String stats = (String) call(l -> CommentDataMan.getInstance().queryCommentStats("9001,7001", l));
        assertTrue(stats.contains("\"count\":25") && stats.contains("\"count\":3"));
        // A callback registered for 7001 receives the comment posted through CommentEditor, and it
        // stays registered afterwards.
        final Comment[] told = new Comment[1];
        CommentDataMan.getInstance().registerCallback("7001", new CommentCallback() {
            public void onComment(Comment comment) {
                told[0] = comment;
            }
        });
        BaikeDetailActivity screen = Robolectric.buildActivity(BaikeDetailActivity.class,
                new Intent().putExtra("news", GREAT_WALL)).setup().get();
        // show is called with null and zeros, and the editor dialog's custom view is the EditText.
        new CommentEditor(screen, "7001", "baike", "长城").show(null, 0, 0, 0);
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(editor).getView()).setText("壮观");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return told[0] != null;
            }
        });
        assertEquals("壮观", told[0].getContent());
        assertNotNull(CommentDataMan.getInstance().getCallback("7001"));
    }

    @Test
    public void primarySchoolPageOpensTheVideoIndex() {
        XiaoxueTopFragment page = showPage("小学", XiaoxueTopFragment.class);
        page.getView().findViewById(R.id.videoIndexBtn).performClick();
        assertEquals(VideoIndexActivity.class.getName(),
                shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
