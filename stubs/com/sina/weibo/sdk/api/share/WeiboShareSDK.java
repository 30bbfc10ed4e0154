/*
 * Stand-in for the Weibo SDK, which cannot be had here: the members the app calls.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            public boolean registerApp() {
                return appKey != null && appKey.length() > 0;
            }
        };
    }
}
