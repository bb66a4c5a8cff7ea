/*
 * Boots the app under Robolectric the way the launcher would, and checks that it lands on the
 * country menu. The test first confirms that the application object is LotteryApplication. It then
 * resolves the package's launch intent to an Activity class and requires that class to be
 * CyveMexActivity. Finally it drives that activity through setup with the same intent, checks two
 * menu buttons and tears the activity down.
 */
package com.cyvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android would: the launcher intent that the manifest declares, in the
 * application class that the manifest names. The README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentOpensTheMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof LotteryApplication);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(CyveMexActivity.class, launcher);

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity menu = controller.get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.button_FR).getVisibility());
        // isShown also requires every ancestor to be visible, which the getVisibility check above
        // does not.
        assertTrue(menu.findViewById(R.id.button_1).isShown());
        controller.pause().stop().destroy();
    }
}
