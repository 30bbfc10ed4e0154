/*
 * Stand-in for the WeChat SDK, which cannot be had here: the members the app calls. Sign-in
 * answers at once as if the user had agreed, with a new one-time code; a shared message is
 * taken when it has content.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
