/*
 * Drives VideoListenerPowerBrowser, the transcript-and-player screen, under Robolectric against
 * the test server. open() starts the screen for article 5001 and returns it with its media
 * registered and posted work run. The tests then act the way the page would, by posting EventData,
 * WordQuery or String events on the default EventBus, and they read what the browser sends back to
 * the page as the last javascript: URL loaded into its WebView. Media lengths are registered with
 * ShadowMediaPlayer before each screen starts, so that progress, remaining time and the sleep
 * timer can be checked in milliseconds.
 */
package com.tormevex.etool.video.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.SeekBar;

import com.tormevex.etool.R;
import com.tormevex.etool.ServerTestSupport;
import com.tormevex.etool.baike.BaikeActicle;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.listen.WordQuery;
import com.tormevex.etool.note.NoteDetailActivity;
import com.tormevex.etool.readfollow.FollowReadDetailActivity;
import com.tormevex.etool.settings.TimerSettingUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoListenerPowerBrowserTest extends ServerTestSupport {

    /**
     * The title "空间站" is the one the share dialog must show.
     */
    private static final BaikeActicle VIDEO = new BaikeActicle(7001L, "空间站", "", "http://video.app.example/files/station.mp4", false);

    private VideoListenerPowerBrowser open() throws Exception {
        // The 20000 ms length makes a seek to 10000 ms leave 00:10.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HttpTask.resolve(VIDEO.getLandpage())),
                new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Deleting the stored transcript of article 5001 makes the browser load it from the
        // server.
        new java.io.File(com.tormevex.etool.listen.ListenDataMan.getFile("listen_5001.txt")).delete();
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListenerPowerBrowser.openById(5001L, VIDEO, from);
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // openById starts the screen asynchronously, and getNextStartedActivity hands an
                // intent out once, so the first non-null one is kept in the array.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        VideoListenerPowerBrowser browser = Robolectric.buildActivity(VideoListenerPowerBrowser.class, started[0]).setup().get();
        // Work the activity posts while starting runs here, so playback has begun by the time a
        // test gets the browser.
        ShadowLooper.idleMainLooper();
        return browser;
    }

    private static void line(VideoListenerPowerBrowser browser, String id, String time) {
        // EventData is an inner class, so it needs the browser as its outer instance.
        VideoListenerPowerBrowser.EventData line = browser.new EventData();
        // Type 1 is how a transcript line reports its id and its start time as "mm:ss".
        line.type = 1;
        line.data = id;
        line.data2 = time;
        EventBus.getDefault().post(line);
    }

    private static String lastJs(VideoListenerPowerBrowser browser) {
        // Calls the browser makes into the page are javascript: URLs, so the last loaded URL is
        // the last call.
        return shadowOf(browser.mWebView).getLastLoadedUrl();
    }

    @Test
    public void showsTheTranscriptAndPlaysAndPausesTheVideo() throws Exception {
        final VideoListenerPowerBrowser browser = open();
        assertTrue(shadowOf(browser.mWebView).getLastLoadDataWithBaseURL().data.contains("They will stay for six months."));
        // Robolectric's WebView loads nothing and calls no client methods, so the test calls
        // onPageFinished itself.
        shadowOf(browser.mWebView).getWebViewClient().onPageFinished(browser.mWebView, null);
        assertEquals(android.view.View.GONE, browser.refreshDrawable.getVisibility());
        assertTrue(browser.mediaView.isPlaying());
        browser.findViewById(R.id.playBtn).performClick();
        assertFalse(browser.mediaView.isPlaying());
        browser.findViewById(R.id.playBtn).performClick();
        assertTrue(browser.mediaView.isPlaying());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // count is filled in later, so the test waits for it.
                return "0".equals(browser.count);
            }
        });
        browser.findViewById(R.id.playBtn).performClick();
        SeekBar seek = (SeekBar) browser.findViewById(R.id.playSeekBar);
        seek.setProgress(200);
        // Setting the progress does not call onStopTrackingTouch, so it is called by hand, and the
        // seek happens there.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        ShadowLooper.idleMainLooper();
        assertEquals(10000, browser.mediaView.getCurrentProgressMilliSecs());
        // 20000 ms minus the 10000 ms position leaves ten seconds, shown as 00:10.
        assertEquals("00:10", browser.mediaView.getLeftSeconds().toString());
    }

    @Test
    public void anArticleWithoutAVideoPlaysItsRecordingUntilTheCloseTimer() throws Exception {
        final ListenActicle[] article = new ListenActicle[1];
        ListenDataMan.getListenDataMan().listArticle(5001L, new HttpModuleHandleListener() {
            public void onComplete(Object tag, Object result) {
                article[0] = (ListenActicle) result;
            }

            public void onFail(Object tag, String error) {
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return article[0] != null;
            }
        });
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HttpTask.resolve(article[0].getMp3path())),
                new ShadowMediaPlayer.MediaInfo(7200000, 0));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListenerPowerBrowser.open(article[0], from);
        VideoListenerPowerBrowser browser = Robolectric.buildActivity(VideoListenerPowerBrowser.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(browser.mediaView.isPlaying());
        TimerSettingUtils.showTimerSettingDialog(browser);
        // Item 1 of the timer dialog must stop playback within the 16 minutes the looper is
        // advanced.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper(16, TimeUnit.MINUTES);
        assertFalse(browser.mediaView.isPlaying());
    }

    @Test
    public void theLinesFollowPlaybackAndStepBackAndForth() throws Exception {
        VideoListenerPowerBrowser browser = open();
        // Pausing first keeps the position from moving while the lines are registered.
        browser.mediaView.pause();
        line(browser, "l1", "00:00");
        line(browser, "l2", "00:05");
        line(browser, "l3", "00:10");
        // No line is current yet, so the first Next selects l1 and the second seeks to l2 at 5000
        // ms.
        browser.findViewById(R.id.playNextBtn).performClick();
        assertEquals("javascript:window.playController.selectLine('l1');", lastJs(browser));
        browser.findViewById(R.id.playNextBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5000, browser.mediaView.getCurrentProgressMilliSecs());
        browser.findViewById(R.id.playPrevBtn).performClick();
        assertEquals("javascript:window.playController.selectLine('l1');", lastJs(browser));
        // 12 seconds is at or after l3's start time, 00:10, and before any later line.
        browser.mediaView.seekToSecs(12);
        browser.mediaView.play();
        ShadowLooper.idleMainLooper();
        // The String event "1" makes the browser select the line for the current position, which
        // is l3.
        EventBus.getDefault().post("1");
        assertEquals("javascript:window.playController.selectLine('l3');", lastJs(browser));
    }

    @Test
    public void thePageBridgeLooksUpWordsTakesNotesAndOpensFollowRead() throws Exception {
        final VideoListenerPowerBrowser browser = open();
        WordQuery word = new WordQuery();
        word.setWord("prince");
        EventBus.getDefault().post(word);
        // Posting a WordQuery opens a dialog titled with the word.
        assertEquals("prince", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

        VideoListenerPowerBrowser.EventData note = browser.new EventData();
        // Type 10 opens the note screen with data as the note's content.
        note.type = 10;
        note.data = "Astronauts arrived at the station.";
        note.data2 = "station";
        EventBus.getDefault().post(note);
        Intent opened = shadowOf(browser).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Astronauts arrived at the station.", ((com.tormevex.etool.note.Note) opened.getSerializableExtra("note")).getContent());

        VideoListenerPowerBrowser.EventData follow = browser.new EventData();
        // Type 14 opens the follow-read screen.
        follow.type = 14;
        follow.data = "12";
        EventBus.getDefault().post(follow);
        assertEquals(FollowReadDetailActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        VideoListenerPowerBrowser.EventData stats = browser.new EventData();
        stats.type = 11;
        // Type 11 asks for note data on the ids in data, and the answer reaches the page through
        // showNoteInfo, so the test waits for a call whose JSON has a count of 25.
        stats.data = "9001,7001,";
        EventBus.getDefault().post(stats);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String js = lastJs(browser);
                return js != null && js.startsWith("javascript:window.playController.showNoteInfo(") && js.contains("\"count\":25");
            }
        });

        browser.findViewById(R.id.shareBtn).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("空间站", String.valueOf(shadowOf(share).getTitle()));
    }
}
