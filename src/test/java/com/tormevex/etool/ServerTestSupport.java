package com.tormevex.etool;

import com.tormevex.etool.common.HttpTask;
import com.tormevex.stub.StubServer;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the tests that talk to the server stand-in: it runs on a free port of 127.0.0.1 and
 * the app is pointed at it.
 */
public abstract class ServerTestSupport {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        System.setProperty(HttpTask.SERVER_PROPERTY, server.start(0));
    }

    /** Lets the calls still under way end within this test, so that none reaches the next. */
    @After
    public void stopServer() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.busy.get() == 0;
            }
        });
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        System.clearProperty(HttpTask.SERVER_PROPERTY);
        server.stop();
    }

    /** Starts the launcher and shows its page of that title; returns the page. */
    public static <T extends Fragment> T showPage(String title, Class<T> page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.mainPager)).setCurrentItem(main.titles.indexOf(title));
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return page.cast(f);
            }
        }
        throw new AssertionError(title + " is not shown");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
