/*
 * Stand-in for the Weibo SDK, which cannot be had here: the members the app calls.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
    boolean registerApp();
}
