/*
 * Tests the listening article browser against the test server. open asks
 * ListenerBrowserTabForwardHelper to open an article by id from a bare host activity, polls until
 * that host has started an intent, and builds the browser from that intent. panel clicks the more
 * button and returns the content of the latest popup, reading the static listenBrowserFragment
 * that the browser sets. The tests check the loaded page, last-listened tracking and reporting,
 * the settings panel's switches and screens, and the prompt shown before a download over a mobile
 * network.
 */
package com.tormevex.etool.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.tormevex.etool.R;
import com.tormevex.etool.ServerTestSupport;
import com.tormevex.etool.comment.CommentListActivity;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.readfollow.FollowReadBrowserActivity;
import com.tormevex.etool.settings.SystemSettingDataMan;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ListenBrowserTest extends ServerTestSupport {

    private ListenerBrowserTabActivity open(long id) throws Exception {
        // The bare activity is only the starting context, used so that its started intents can be
        // read back.
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ListenerBrowserTabForwardHelper.openById(id, from);
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return Robolectric.buildActivity(ListenerBrowserTabActivity.class, started[0]).setup().get();
    }

    private static View panel(ListenerBrowserTabActivity browser) {
        browser.findViewById(R.id.moreBtn).performClick();
        // Returns null when no browser fragment is registered; otherwise returns the latest popup
        // window's content view.
        return ListenerBrowserFragment.listenBrowserFragment == null ? null
                : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theBrowserShowsTheArticleAndKeepsItAsTheLastListened() throws Exception {
        ListenerBrowserTabActivity browser = open(5002L);
        // The article is loaded through loadDataWithBaseURL, so its text is looked for in the data
        // passed to that call.
        String page = shadowOf(ListenerBrowserFragment.listenBrowserFragment.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Parks make cities cooler."));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListenActicle last = ListenDataMan.getListenDataMan().getLastListenActicle();
                return last != null && last.getId() == 5002L;
            }
        });
        // Opening also sends a UKeepHandler report with type "listen", and the first recorded
        // report is checked.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !server.ukeepReports.isEmpty() && "listen".equals(server.ukeepReports.get(0).get("type"));
            }
        });
        assertEquals("City Parks", browser.getTitle().toString());
    }

    @Test
    public void theSettingsPanelFavoursSwitchesAndOpensItsScreens() throws Exception {
        ListenerBrowserTabActivity browser = open(5001L);
        View settings = panel(browser);
        // Favouring updates both the stored favourites and the fragment's catch button label.
        settings.findViewById(R.id.favorBtn).performClick();
        assertTrue(ListenDataMan.getListenDataMan().containFavor(browser.acticle));
        assertEquals("已收藏", ListenerBrowserFragment.listenBrowserFragment.catchBtn.getText().toString());

        // The panel is opened again to reach the switches.
        settings = panel(browser);
        ((ToggleButton) settings.findViewById(R.id.chineseSwitch)).setChecked(false);
        assertFalse(ListenDataMan.getListenDataMan().isChineseSwitch());
        // Turning the Chinese switch off clears the stored flag and loads a URL in the web view
        // that contains 'none'.
        assertTrue(shadowOf(ListenerBrowserFragment.listenBrowserFragment.webView).getLastLoadedUrl().contains("'none'"));
        ToggleButton light = (ToggleButton) settings.findViewById(R.id.screenLightSwitch);
        light.setChecked(false);
        assertFalse(ListenDataMan.getListenDataMan().isScreenLight());
        light.setChecked(true);
        // Turning screen light back on sets FLAG_KEEP_SCREEN_ON on the window.
        assertTrue((browser.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        settings.findViewById(R.id.followReadBtn).performClick();
        assertEquals(FollowReadBrowserActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.commentBtn).performClick();
        Intent comments = shadowOf(browser).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        // Comment screens opened from here carry "audio" as the source extra.
        assertEquals("audio", comments.getStringExtra("source"));

        settings.findViewById(R.id.timerBtn).performClick();
        // Choosing the second timer entry sets a close time.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(SystemSettingDataMan.getDataMan().getSettingCloseTime() != null);

        settings.findViewById(R.id.fontSizeBtn).performClick();
        View sizes = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sizes.findViewById(R.id.TB_big).performClick();
        // Choosing the big size stores font size 2.
        assertEquals(2, com.tormevex.etool.book.data.SystemDataMan.getSystemDataMan().getBookFontSize());
        sizes.findViewById(R.id.TB_bigger).performClick();
        assertFalse(((ToggleButton) sizes.findViewById(R.id.TB_big)).isChecked());
        // Choosing bigger unchecks big, and the bigger button's text colour becomes 0xff999999.
        assertEquals(0xff999999, ((ToggleButton) sizes.findViewById(R.id.TB_bigger)).getCurrentTextColor());
    }

    @Test
    public void downloadAsksBeforeUsingAMobileNetwork() throws Exception {
        ListenerBrowserTabActivity browser = open(5001L);
        // Deleting any earlier audio file makes the final wait depend on a fresh download.
        new java.io.File(ListenDataMan.getFile(browser.acticle.getMp3path())).delete();
        shadowOf(((android.net.ConnectivityManager) browser.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo()).setConnectionType(android.net.ConnectivityManager.TYPE_MOBILE);
        View settings = panel(browser);
        settings.findViewById(R.id.downloadBtn).performClick();
        // The article counts as downloaded, and the label changes, before the prompt is answered.
        assertTrue(ListenDataMan.getListenDataMan().containDownloadListen(browser.acticle));
        assertEquals("已下载", ((android.widget.TextView) settings.findViewById(R.id.downloadText)).getText().toString());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming stores the 2G setting as true, after which the file is expected to appear on
        // disk.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SuperDataMan.getPref(SuperDataMan.SETTING_2G, false));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ListenDataMan.isExistFile(ListenDataMan.getListenDataMan().listDownloadListen().get(0).getMp3path());
            }
        });
    }
}
