/*
 * Exercises SuperDataMan's HTTP handling and typed preferences against the local server from
 * ServerTestSupport. The call helper sends one request, stores the converted result or the error,
 * plus the delivering looper, in the shared outcome array, and blocks in waitFor until the looper
 * slot is set. Tests that call it more than once clear that slot in between, because otherwise the
 * wait would pass at once on the earlier value.
 */
package com.tormevex.etool.common.dta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.tormevex.etool.ServerTestSupport;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuperDataManTest extends ServerTestSupport {

    private final SuperDataMan dataMan = new SuperDataMan();
    /**
     * Slot 0 holds a result, slot 1 an error and slot 2 the delivering looper; slot 2 doubles as
     * call's done flag.
     */
    private final Object[] outcome = new Object[3];

    private void call(String handler, final Object converted) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // The non-ASCII text and the ampersand check that parameter encoding survives; the first
        // test reads the value back from the server's record.
        params.put("values", "中文 & more");
        dataMan.handle("http://api.app.example/openapi/api.s?h=" + handler, params, new HttpModuleHandleListener() {
            public void onComplete(Object url, Object result) {
                outcome[0] = result;
                outcome[2] = Looper.myLooper();
            }

            public void onFail(Object url, String error) {
                outcome[1] = error;
                outcome[2] = Looper.myLooper();
            }
        }, new IHttpJsonConvert() {
            public Object convert(String json) {
                assertFalse(Looper.getMainLooper().isCurrentThread());
                // A null marker returns null, which the second test expects to reach onFail as
                // "data is null"; otherwise "got " plus the body {"code":"200"} gives the value
                // the first test asserts.
                return converted == null ? null : converted + json;
            }
        });
        // Both callbacks set slot 2, so success and failure end the wait the same way.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return outcome[2] != null;
            }
        });
    }

    @Test
    public void resultIsConvertedInTheBackgroundAndHandedOnOnTheMainThread() throws Exception {
        // A saved user makes the request carry the openId that is checked below.
        UserDataMan.getUserDataMan().saveUser(new User("oWx7Reader01", "weixin", "n", ""));
        call("UKeepHandler", "got ");
        assertEquals("got {\"code\":\"200\"}", outcome[0]);
        assertSame(Looper.getMainLooper(), outcome[2]);
        Map<String, String> sent = server.ukeepReports.get(0);
        assertEquals("中文 & more", sent.get("values"));
        assertEquals("oWx7Reader01", sent.get("openId"));
    }

    @Test
    public void failedRequestsReachOnFail() throws Exception {
        call("NoSuchHandler", "got ");
        assertEquals("HTTP 404", outcome[1]);
        // Clears the done flag so the next call waits for its own callback; slot 1 is simply
        // overwritten.
        outcome[2] = null;
        call("UKeepHandler", null);
        assertEquals("data is null", outcome[1]);
        outcome[2] = null;
        // With the server down, the third request fails on the network rather than with an HTTP
        // status.
        server.stop();
        call("UKeepHandler", "got ");
        assertEquals("network error", outcome[1]);
        server.start(0);
    }

    @Test
    public void theServerSettingPointsEveryHostAtIt() {
        // resolve swaps the URL's scheme and host for this base and keeps the path and query.
        String base = System.getProperty(HttpTask.SERVER_PROPERTY);
        assertEquals(base + "/tataeraapi/api.s?h=UKeepHandler&type=a",
                HttpTask.resolve("http://duoting.tatatimes.com/tataeraapi/api.s?h=UKeepHandler&type=a"));
        // With the property cleared, resolve returns URLs unchanged.
        System.clearProperty(HttpTask.SERVER_PROPERTY);
        assertEquals("http://api.app.example/x?y=1", HttpTask.resolve("http://api.app.example/x?y=1"));
    }

    @Test
    public void prefsKeepTheirTypes() {
        SuperDataMan.savePref("n", 3);
        SuperDataMan.savePref("l", 4L);
        SuperDataMan.savePref(SuperDataMan.SETTING_2G, true);
        assertEquals(Integer.valueOf(3), SuperDataMan.getPref("n", 1));
        assertEquals(Long.valueOf(4L), SuperDataMan.getPref("l", 0L));
        assertEquals(Boolean.TRUE, SuperDataMan.getPref(SuperDataMan.SETTING_2G, false));
        // Once the key is removed, the default 1 comes back instead of the stored 3.
        SuperDataMan.removePref("n");
        assertEquals(Integer.valueOf(1), SuperDataMan.getPref("n", 1));
    }
}
