/*
 * Launches the app's launcher activity under Robolectric and follows it to the activity it starts.
 * It lets the main looper run for about two seconds, prints the texts of the visible views and
 * saves the window as a PNG. The ServerStandIn server started by TestHost.startServer is stopped
 * in a finally block, so it stops even when a step throws.
 */
package com.evribex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evribex.stub.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the app's launcher, run in Robolectric against the server stand-in.
 * Prints the texts of the first screen and saves it as target/screenshots/start.png. Not a test:
 * its name keeps it out of the normal test run, and it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        TestHost.startServer();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // Resolving MAIN with the LAUNCHER category inside the app's own package finds the
            // activity the device's launcher would open.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
            Activity activity = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(launcher.activityInfo.name), intent).setup().get();
            // The launcher hands over to the screen it opens; that screen is the first one shown.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // When the launcher starts nothing, the launcher itself is the screen captured.
            if (next != null) {
                activity = Robolectric.buildActivity(
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                        .setup().get();
            }
            // Twenty rounds of a 100 ms sleep plus idling the main looper, about 2 s in all, give
            // answers delivered from other threads time to be posted and run.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }

            View root = activity.getWindow().getDecorView();
            System.out.println("First screen: " + activity.getClass().getName());
            printTexts(root);

            // The bitmap takes the decor view's laid-out size. With the w360dp-h640dp-xhdpi
            // qualifiers at 2 px per dp, the display is 720 by 1280 px.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/start.png");
            // Creates target/screenshots relative to the working directory if it is missing.
            out.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Saved " + out.getAbsolutePath());
        } finally {
            ServerStandIn.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Non-empty text is printed as is, and an empty TextView with a hint prints the hint in
        // parentheses. Children follow in order, depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        else if (view instanceof TextView && ((TextView) view).getHint() != null)
            System.out.println("  (" + ((TextView) view).getHint() + ")");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                printTexts(group.getChildAt(i));
        }
    }
}
