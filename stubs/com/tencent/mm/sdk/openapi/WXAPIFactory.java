/*
 * Stand-in for the WeChat SDK, which cannot be had here: the members the app calls. Sign-in
 * answers at once as if the user had agreed, with a new one-time code; a shared message is
 * taken when it has content.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            private IWXAPIEventHandler handler;

            public boolean handleIntent(Intent intent, IWXAPIEventHandler h) {
                handler = h;
                return true;
            }

            public boolean sendReq(BaseReq req) {
                if (req instanceof SendMessageToWX.Req) {
                    return ((SendMessageToWX.Req) req).message != null;
                }
                if (!(req instanceof SendAuth.Req) || handler == null) {
                    return false;
                }
                final SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ERR_OK;
                resp.code = UUID.randomUUID().toString();
                resp.state = ((SendAuth.Req) req).state;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        handler.onResp(resp);
                    }
                });
                return true;
            }
        };
    }
}
