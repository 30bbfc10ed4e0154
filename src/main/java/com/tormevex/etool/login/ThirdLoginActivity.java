/*
 * Shows a WeChat sign-in button and handles WeChat's answer. onCreate passes the starting intent
 * to the API with this activity as handler, so a launch carrying WeChat's reply reaches onResp;
 * the button asks WeChat for authorization through LoginUtils. The code in a successful SendAuth
 * response is exchanged on a background thread for a JSON profile, saved as a User of type
 * "weixin", and the screen then closes on the UI thread.
 */
package com.tormevex.etool.login;

import android.os.Bundle;
import android.view.View;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.util.BackgroundExecutor;
import com.tormevex.etool.util.ToastUtil;

import org.json.JSONObject;

/**
 * Sign-in through WeChat: the code WeChat answers is exchanged by LoginUtils for the user's
 * profile, which is kept as the signed-in user.
 */
public class ThirdLoginActivity extends EToolActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate with the app id from UserConfig; the click handler uses this same
     * instance.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_login);
        api = WXAPIFactory.createWXAPI(this, UserConfig.WX_APP_ID);
        api.handleIntent(getIntent(), this);
        findViewById(R.id.weixinLoginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtils.weixinLogin(api);
            }
        });
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any error code, or a response of another kind, counts as failure, and nothing is saved.
        if (resp.errCode != BaseResp.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            ToastUtil.show("登录失败");
            return;
        }
        // Copied into a final local so the background task can use it.
        final String code = ((SendAuth.Resp) resp).code;
        BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
            @Override
            public void background() {
                try {
                    // openid is required: getString throws when it is missing and control lands in
                    // the catch, while nickname and headimgurl fall back to empty strings.
                    JSONObject info = new JSONObject(LoginUtils.loginBack(code));
                    UserDataMan.getUserDataMan().saveUser(new User(info.getString("openid"), "weixin",
                            info.optString("nickname"), info.optString("headimgurl")));
                    ToastUtil.show("登录成功");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // finish runs on the UI thread, after the save and the toast have
                            // happened on the background thread.
                            finish();
                        }
                    });
                } catch (Exception e) {
                    ToastUtil.show("登录失败");
                }
            }
        });
    }
}
