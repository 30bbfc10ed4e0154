/*
 * Stores the signed-in user as a single JSON string in the "login_user" preference and reads it
 * back from there. A single instance is created on first request.
 */
package com.tormevex.etool.user;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.SuperDataMan;

/**
 * Keeps the signed-in user in the app's settings.
 */
public class UserDataMan extends SuperDataMan {

    private static final String USER_KEY = "login_user";
    private static UserDataMan dataMan;

    private UserDataMan() {
    }

    public static synchronized UserDataMan getUserDataMan() {
        if (dataMan == null) {
            dataMan = new UserDataMan();
        }
        return dataMan;
    }

    /**
     * The signed-in user, or null when signed out.
     */
    public User getUser() {
        String json = getPref(USER_KEY, "");
        // An unset preference gives the empty string, and that returns null without parsing
        // anything.
        return json.length() == 0 ? null : GsonProvider.getInstance().getGson().fromJson(json, User.class);
    }

    public void saveUser(User user) {
        // Overwrites any user saved before.
        savePref(USER_KEY, GsonProvider.getInstance().getGson().toJson(user));
    }
}
