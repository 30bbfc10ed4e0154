/*
 * Lets the user pick a WeChat friend or the moments, then sends a web-page message with the given
 * title and url and shows a toast based on sendReq's result. The description is "图片" when image
 * transfer is set and the type otherwise.
 */
package com.tormevex.etool.share;

import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tormevex.etool.login.UserConfig;
import com.tormevex.etool.util.ToastUtil;

/**
 * Shares a page (an article, or an uploaded image) to WeChat: a friend or the moments.
 */
public class ShareDialog {

    /**
     * Any Context; it builds both the dialog and the WeChat API handle.
     */
    private final Context activity;
    final String title;
    final String type;
    final String url;
    final String imgUrl;
    final Long id;
    /**
     * False until setSupportImageTransfer is called, and read when sharing.
     */
    boolean imageTransfer;

    public ShareDialog(Context activity, String title, String type, String url, String imgUrl, Long id) {
        this.activity = activity;
        this.title = title;
        this.type = type;
        this.url = url;
        this.imgUrl = imgUrl;
        this.id = id;
    }

    /** The url is an image of its own, not a page about it. */
    public void setSupportImageTransfer(boolean imageTransfer) {
        this.imageTransfer = imageTransfer;
    }

    public void showShare(View anchor, int gravity, int x, int y) {
        new AlertDialog.Builder(activity).setTitle(title).setItems(new String[]{"微信好友", "微信朋友圈"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 sends to a chat with a friend, item 1 to the moments timeline.
                        share(which == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
                    }
                }).show();
    }

    private void share(int scene) {
        // A fresh API handle is made for each share, with the app id from UserConfig.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, UserConfig.WX_APP_ID);
        WXMediaMessage message = new WXMediaMessage();
        message.title = title;
        message.description = imageTransfer ? "图片" : type;
        message.webpageUrl = url;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = scene;
        // The toast follows sendReq's boolean result.
        ToastUtil.show(api.sendReq(req) ? "已分享" : "分享失败");
    }
}
