/*
 * Checks the login data manager's requests and the Weixin sign-in flow against the test server.
 * Requests are asynchronous, so each test waits, either on a listener's result or on the count of
 * requests the server has recorded in ukeepReports. Every request recorded there carries the
 * common parameters the manager adds, such as the platform and a device identifier.
 */
package com.tormevex.etool.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tormevex.etool.R;
import com.tormevex.etool.ServerTestSupport;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestSupport {

    @Test
    public void loginDataManPostsTheCommonParamsAndHandsOnTheBody() throws Exception {
        final Object[] body = new Object[1];
        // The server records each request's parameters, so the first entry in ukeepReports shows
        // what this call sent.
        LoginDataMan.getLoginDataMan().getJsonDatas("http://api.app.example/openapi/api.s?h=UKeepHandler&type=login",
                new HttpModuleHandleListener() {
                    public void onComplete(Object url, Object result) {
                        body[0] = result;
                    }

                    public void onFail(Object url, String error) {
                        body[0] = "fail " + error;
                    }
                });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return body[0] != null;
            }
        });
        // The response body reaches the listener unchanged, as the raw JSON string.
        assertEquals("{\"code\":\"200\"}", body[0]);
        Map<String, String> sent = server.ukeepReports.get(0);
        assertEquals("android", sent.get("platform"));
        assertTrue(sent.get("imei").length() > 0);

        // Extra name-value pairs sent through handleRequest become request parameters; the
        // non-ASCII nickname must arrive intact.
        java.util.List<org.apache.http.NameValuePair> nick = new java.util.ArrayList<org.apache.http.NameValuePair>();
        nick.add(new org.apache.http.message.BasicNameValuePair("nickname", "读书人"));
        LoginDataMan.getLoginDataMan().handleRequest("http://api.app.example/openapi/api.s?h=UKeepHandler&type=login", nick,
                new java.util.HashMap<String, String>(), new com.tormevex.etool.common.dta.HttpHandleListener() {
                    public void onFail(String url, String errorMsg) {
                    }

                    public void onComplete(String url, com.tormevex.etool.common.HttpResult result, String data) {
                    }
                });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.ukeepReports.size() == 2;
            }
        });
        assertEquals("读书人", server.ukeepReports.get(1).get("nickname"));
    }

    @Test
    public void weixinSignInKeepsTheUserItReturns() throws Exception {
        // No user is stored before sign-in; after the button click the activity finishes once the
        // user the server returns has been kept.
        assertNull(UserDataMan.getUserDataMan().getUser());
        final ThirdLoginActivity activity = Robolectric.buildActivity(ThirdLoginActivity.class).setup().get();
        activity.findViewById(R.id.weixinLoginBtn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        User user = UserDataMan.getUserDataMan().getUser();
        assertEquals("oWx7Reader01", user.getOpenId());
        assertEquals("读书人", user.getNickname());
        assertEquals("weixin", user.getLoginType());
    }
}
