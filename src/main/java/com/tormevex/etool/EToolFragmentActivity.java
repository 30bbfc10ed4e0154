package com.tormevex.etool;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens that host support fragments.
 */
public class EToolFragmentActivity extends FragmentActivity {
}
