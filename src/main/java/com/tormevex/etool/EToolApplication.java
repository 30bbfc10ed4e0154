package com.tormevex.etool;

import android.app.Application;

/**
 * The app's Application: hands its Context to the classes that read FontManager.getContext().
 */
public class EToolApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FontManager.init(this);
    }
}
