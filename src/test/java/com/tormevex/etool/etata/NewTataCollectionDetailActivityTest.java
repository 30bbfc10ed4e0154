/*
 * Drives the collection detail screen under Robolectric against the test server. open builds the
 * screen from a JSON-decoded collection with id 9001 and waits until its first 20 comments, its
 * item-count label and its comment count are shown, so every test starts from the same loaded
 * state. findComment asks the server for that collection's comments and matches on content and
 * parent id. findCommentSoon repeats findComment while it pumps the main looper, because posting
 * finishes after the dialog click returns. The tests cover paging, the shelf toggle, navigation to
 * other screens, comments and replies posted through dialogs and the publish bar, the sign-in
 * redirect and a failed upload.
 */
package com.tormevex.etool.etata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.R;
import com.tormevex.etool.ServerTestSupport;
import com.tormevex.etool.comment.CommentListActivity;
import com.tormevex.etool.tingshu.TingshuDataMan;
import com.tormevex.etool.ui.imageviewer.ImageViewerActivity;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NewTataCollectionDetailActivityTest extends ServerTestSupport {

    private NewTataCollectionDetailActivity open() throws Exception {
        // Id 9001 is the target that findComment and the comment-intent assertion use later.
        TataActicle collection = GsonProvider.getInstance().getGson().fromJson("{\"id\":9001,\"title\":\"小王子有声书\","
                + "\"imgUrl\":\"http://img.app.example/files/cover-9001.png\",\"viewTimes\":120,\"typeName\":\"有声书\","
                + "\"subtitle\":\"一本给大人的童话\"}", TataActicle.class);
        // The collection goes in the "collection" extra; setup takes the activity through create,
        // start and resume.
        final NewTataCollectionDetailActivity activity = Robolectric.buildActivity(NewTataCollectionDetailActivity.class,
                new Intent().putExtra("collection", collection)).setup().get();
        // Waiting on all three conditions means each test starts only after the list, the
        // item-count label and the comment button are all filled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.list.size() == 20 && "3个条目".equals(activity.chapterNumText.getText().toString())
                        && "25".equals(activity.commentBtn.getText().toString());
            }
        });
        return activity;
    }

    /** The publish bar, which the screen's base puts last in its content. */
    static android.view.ViewGroup publishBar(android.app.Activity activity) {
        // Takes the last child of the content frame, so this relies on the publish bar being added
        // after the layout.
        android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
        return (android.view.ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private static void signIn() {
        UserDataMan.getUserDataMan().saveUser(new User("oWx7Reader01", "weixin", "读书人", ""));
    }

    /**
     * Returns false when the query gives no answer within waitFor's limit, because the exception
     * from waitFor is caught.
     */
    private boolean findComment(String content, String parentId) {
        final Object[] found = new Object[1];
        com.tormevex.etool.comment.CommentDataMan.getInstance().queryCommentsByTarget(9001L, "menu",
                new com.tormevex.etool.common.dta.HttpModuleHandleListener() {
                    public void onComplete(Object tag, Object result) {
                        found[0] = result;
                    }

                    public void onFail(Object tag, String error) {
                        found[0] = error;
                    }
                });
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return found[0] != null;
                }
            });
        } catch (Exception e) {
            return false;
        }
        for (com.tormevex.etool.listen.Comment c : (java.util.List<com.tormevex.etool.listen.Comment>) found[0]) {
            // A null content counts as "", so passing "" looks for a blank comment; a null
            // parentId matches only top-level comments.
            if (content.equals(c.getContent() == null ? "" : c.getContent()) && (parentId == null ? c.getParentId() == null : parentId.equals(c.getParentId()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheCollectionItsItemsAndPagedComments() throws Exception {
        final NewTataCollectionDetailActivity activity = open();
        assertEquals("小王子有声书", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        assertEquals("120次下载", ((TextView) activity.findViewById(R.id.downloadText)).getText().toString());
        assertEquals("一本给大人的童话", ((TextView) activity.findViewById(R.id.descText)).getText().toString());
        // The first row is comment 25, so the first page runs newest first.
        assertEquals("第25条评论", activity.list.get(0).getContent());
        assertEquals(View.VISIBLE, activity.commentHeader.getVisibility());
        activity.findViewById(R.id.xListView);
        // The footer is the adapter's last view, and clicking it asks for the next page.
        View footer = activity.mListView.getAdapter().getView(activity.mListView.getAdapter().getCount() - 1, null, activity.mListView);
        footer.performClick();
        // With 25 comments in all, page 2 adds the remaining 5 to the first 20.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.list.size() == 25 && activity.page == 2;
            }
        });
        // A second click finds nothing more, so the footer text changes and no rows are added; the
        // footer view is rebuilt to read the new text.
        footer.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "没有更多了".equals(((TextView) activity.mListView.getAdapter()
                        .getView(activity.mListView.getAdapter().getCount() - 1, null, activity.mListView)).getText().toString());
            }
        });
        assertEquals(25, activity.list.size());
        // Refresh and the forced layout only have to run without throwing.
        activity.onRefresh();
        activity.mListView.requestLayout();
        activity.mListView.layout(0, 0, 480, 800);
    }

    @Test
    public void shelfButtonTogglesTheCollection() throws Exception {
        NewTataCollectionDetailActivity activity = open();
        // The label is checked at once, but the stored favourite is polled, since it may be
        // written later.
        activity.saveBtn.performClick();
        assertEquals("移除书架", activity.saveBtn.getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return TingshuDataMan.getDataMan().isFavor("9001");
            }
        });
        activity.saveBtn.performClick();
        assertEquals("加入书架", activity.saveBtn.getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !TingshuDataMan.getDataMan().isFavor("9001");
            }
        });
    }

    @Test
    public void coverAndCommentButtonsOpenTheirScreens() throws Exception {
        NewTataCollectionDetailActivity activity = open();
        // Each click's intent is read from the shadow straight after the click, so the clicks and
        // the reads have to stay in step.
        activity.findViewById(R.id.mainImage).performClick();
        assertEquals(ImageViewerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.commentIconBtn).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(9001L, comments.getLongExtra("targetId", 0));
        activity.findViewById(R.id.catalogBtn).performClick();
        Intent items = shadowOf(activity).getNextStartedActivity();
        assertEquals(TataCollectionListActivity.class.getName(), items.getComponent().getClassName());
        // The list screen is built from the catalog button's intent, and its first item is the
        // first chapter title.
        TataCollectionListActivity list = Robolectric.buildActivity(TataCollectionListActivity.class, items).setup().get();
        assertEquals("第一章 小行星", list.adapter.getItem(0));
    }

    @Test
    public void addCommentAndReplyPostThroughTheEditor() throws Exception {
        signIn();
        NewTataCollectionDetailActivity activity = open();
        activity.findViewById(R.id.addCommentBtn).performClick();
        // The first editor is confirmed while empty; the assertFalse below checks that this posted
        // no blank top-level comment.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.addCommentBtn).performClick();
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(editor).getView()).setText("写得真好");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The post completes asynchronously, so the lookup is retried while the main looper runs.
        assertTrue(findCommentSoon("写得真好", null));
        assertFalse(findComment("", null));

        View row = activity.mListView.getChildAt(0);
        // The parent asserted at the end is list entry 0, so position 2 is the first comment row;
        // item 0 of the options dialog opens a reply editor prefilled with a reply prefix.
        activity.mListView.getOnItemLongClickListener().onItemLongClick(activity.mListView, row, 2, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        EditText replyText = (EditText) shadowOf(reply).getView();
        assertEquals("回复小明：", replyText.getText().toString());
        replyText.setText("回复小明：同感");
        reply.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The reply is stored with the first comment's id, as a string, as its parent.
        assertTrue(findCommentSoon("回复小明：同感", String.valueOf(activity.list.get(0).getId())));
    }

    private boolean findCommentSoon(final String content, final String parentId) throws Exception {
        // Gives up after five seconds; each round runs pending main-thread tasks and then queries
        // the server again.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (findComment(content, parentId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSignedOutAreSentToSignIn() throws Exception {
        NewTataCollectionDetailActivity activity = open();
        activity.findViewById(R.id.addCommentBtn).performClick();
        // Without a saved user, the add-comment button opens the third-party sign-in screen.
        assertEquals(com.tormevex.etool.login.ThirdLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingACommentStartsAReplyAndThePublishBarPostsIt() throws Exception {
        signIn();
        final NewTataCollectionDetailActivity activity = open();
        // The publish bar stays hidden until a comment row is tapped.
        assertEquals(View.GONE, publishBar(activity).getVisibility());
        // Tapping a row shows the bar and prefills its input with a reply prefix for that row's
        // author.
        activity.mListView.performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, publishBar(activity).getVisibility());
        // Child 0 of the bar is the input and child 1 the send button.
        EditText input = (EditText) publishBar(activity).getChildAt(0);
        assertEquals("回复Lily : ", input.getText().toString());
        input.setText("欢迎大家来听");
        publishBar(activity).getChildAt(1).performClick();
        // After sending, the new comment sits at the top of the list with the user's name and the
        // collection title, and the input is cleared.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.list.isEmpty() && "欢迎大家来听".equals(activity.list.get(0).getContent());
            }
        });
        assertEquals("读书人", activity.list.get(0).getFromLabel());
        assertEquals("小王子有声书", activity.list.get(0).getTargetTitle());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aFailedUploadLeavesNoComment() throws Exception {
        signIn();
        final NewTataCollectionDetailActivity activity = open();
        // With the server stopped, the send fails; the sleep and the looper idle let that failure
        // be handled before the server comes back.
        server.stop();
        EditText input = (EditText) publishBar(activity).getChildAt(0);
        input.setText("发不出去");
        publishBar(activity).getChildAt(1).performClick();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        server.start(0);
        // The base property is reset after the restart so the lookup below reaches the server at
        // its current base.
        System.setProperty(com.tormevex.etool.common.HttpTask.SERVER_PROPERTY, server.base());
        assertFalse(findComment("发不出去", null));
    }
}
