/*
 * A plain holder for the signed-in user's id, login type, nickname and image URL. The values can
 * only be read after construction.
 */
package com.tormevex.etool.user;

import com.google.gson.annotations.Expose;

/**
 * The signed-in user.
 */
public class User {
    @Expose
    private String openId;
    @Expose
    private String loginType;
    @Expose
    private String nickname;
    @Expose
    private String imgUrl;

    public User(String openId, String loginType, String nickname, String imgUrl) {
        this.openId = openId;
        this.loginType = loginType;
        this.nickname = nickname;
        this.imgUrl = imgUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
