/*
 * Starts the WeChat sign-in screen from the given activity, with no extras.
 */
package com.tormevex.etool.login;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the sign-in screen.
 */
public class UserForwardHelper {

    public static void toThirdLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ThirdLoginActivity.class));
    }
}
