/*
 * Stand-in for the WeChat SDK, which cannot be had here: the members the app calls. Sign-in
 * answers at once as if the user had agreed, with a new one-time code.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public int errCode;
}
