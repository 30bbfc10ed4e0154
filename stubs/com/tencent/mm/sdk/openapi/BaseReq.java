/*
 * Stand-in for the WeChat SDK, which cannot be had here: the members the app calls. Sign-in
 * answers at once as if the user had agreed, with a new one-time code.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
