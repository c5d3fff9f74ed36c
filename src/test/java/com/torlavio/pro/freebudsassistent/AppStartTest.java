/*
 * Finds the launcher activity through the manifest's launch intent instead of naming a class,
 * builds it with that intent, and checks that on a first start it opens the setup wizard. It has
 * no freshState rule, so it runs on whatever defaults a new Robolectric test provides.
 */
package com.torlavio.pro.freebudsassistent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import com.torlavio.pro.freebudsassistent.presentation.setupWizard.welcome.SetupWizardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherFromManifestOpensTheWizardOnAFirstStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the activity declared as the launcher; a manifest without one would give null
        // here and the test would fail.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SetupWizardActivity.class.getName(), next.getComponent().getClassName());
    }
}
