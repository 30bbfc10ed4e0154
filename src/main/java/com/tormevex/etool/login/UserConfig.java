package com.tormevex.etool.login;

/**
 * The app's ids at the sign-in services.
 */
public class UserConfig {
    public static final String WX_APP_ID = "wxetool";
    public static final String WX_SECRET_KEY = "etool-wx-secret";
    public static final String QQ_APP_ID = "1105001234";
    public static final String product = "etool";
}
