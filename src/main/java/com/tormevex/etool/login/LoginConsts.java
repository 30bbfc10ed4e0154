package com.tormevex.etool.login;

/**
 * The app's keys at the share services.
 */
public class LoginConsts {
    public static final String WEIBO_APP_KEY = "2045436852";
}
