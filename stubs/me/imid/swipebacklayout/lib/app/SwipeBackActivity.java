/*
 * Stand-in for SwipeBackLayout's SwipeBackActivity, which can't be had here: a FragmentActivity
 * (swipe-to-close is not rebuilt).
 */
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;

public class SwipeBackActivity extends FragmentActivity {
}
