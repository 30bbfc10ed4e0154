/*
 * Checks with Robolectric that the package's launch intent targets MainActivity, that its pager
 * holds one page per title, and that the activity can be recreated after selecting the 考研 page.
 */
package com.tormevex.etool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestSupport {

    @Test
    public void launcherOpensWithItsPages() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tormevex.etool");
        assertNotNull(launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so the pager and its adapter
        // exist before they are read.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mainPager);
        assertEquals(activity.titles.size(), pager.getAdapter().getCount());
        pager.setCurrentItem(activity.titles.indexOf("考研"));
        // recreate takes the activity through destruction and a fresh creation with saved state;
        // the test passes if that throws nothing.
        controller.recreate();
        System.out.println("Launcher pages: " + activity.titles);
    }
}
