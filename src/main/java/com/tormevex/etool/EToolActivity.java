package com.tormevex.etool;

import android.app.Activity;

/**
 * Base of the app's plain screens.
 */
public class EToolActivity extends Activity {
}
