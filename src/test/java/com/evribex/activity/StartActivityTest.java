/*
 * Checks where the launcher activity forwards: to LoginActivity by default, and to HomeActivity
 * once the session is marked logged in. The launcher is resolved from the manifest's MAIN/LAUNCHER
 * entry rather than named in the test.
 */
package com.evribex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import com.evribex.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Starts the activity that the manifest names for MAIN/LAUNCHER and returns the screen it opens. */
    @SuppressWarnings("unchecked")
    private String launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        // The cast is unchecked because the class is loaded by the name the package manager
        // reported.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // Only create() runs, so the forwarding must happen in onCreate for getNextStartedActivity
        // to see it.
        Activity activity = Robolectric.buildActivity(type, intent).create().get();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void anyoneElseGoesToSignIn() throws Exception {
        // No session is set up here, so the launcher sends the user to sign-in.
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void aSignedInPersonGoesHome() throws Exception {
        TestHost.session().setLoggedIn(true);
        assertEquals(HomeActivity.class.getName(), launch());
    }
}
