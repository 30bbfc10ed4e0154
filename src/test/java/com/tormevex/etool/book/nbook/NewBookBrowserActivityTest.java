package com.tormevex.etool.book.nbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.ServerTestSupport;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewBookBrowserActivityTest extends ServerTestSupport {

    /** Opens the book as the shelf does and starts the reader with what it asks for. */
    static NewBookBrowserActivity openBook() throws Exception {
        final Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        NewBookBrowserActivity.openByBookId(3001L, shelf, null);
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(shelf).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return Robolectric.buildActivity(NewBookBrowserActivity.class, started[0]).setup().get();
    }

    static String shown(NewBookBrowserActivity reader) {
        return shadowOf(reader.currentWebView).getLastLoadDataWithBaseURL().data;
    }

    static void tap(NewBookBrowserActivity reader, float x) {
        long t = SystemClock.uptimeMillis();
        reader.currentWebView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        reader.currentWebView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 100, 0));
    }

    @Test
    public void opensTheBookAtItsFirstChapterWithItsPages() throws Exception {
        NewBookBrowserActivity reader = openBook();
        assertTrue(shown(reader).contains("thought rose small"));
        assertEquals("Chapter 1 The Drawing", ((TextView) reader.findViewById(R.id.chapterInfo)).getText().toString());
        assertEquals("1/" + reader.currentWebView.getTotalPage(),
                ((TextView) reader.findViewById(R.id.pageInfo)).getText().toString());
        assertTrue(reader.currentWebView.getTotalPage() > 1);
        assertNotNull(reader);
    }
}
