/*
 * Starts the app from its launcher activity and follows the chain of activities that each screen
 * starts, one at a time. Each screen is saved as a numbered PNG under target/screens. The loop
 * builds each next activity from the intent Robolectric recorded, so that activity gets its
 * extras. Native graphics mode is what makes the decor view draw real pixels into the bitmap.
 */
package com.pelmevio.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelmevio.product.ui.minimvp.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README: mvn test -Dtest=Start): the backend stand-in up, the launcher activity
 * launched, each activity that the current one starts followed, and a screenshot of each screen
 * saved to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends BackendTestCase {

    @Test
    public void start() throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The counter numbers the files in visit order, e.g. "1-SplashActivity.png". The loop
        // stops as soon as a screen starts no activity.
        for (int screen = 1; activity != null; screen++) {
            settle();
            save(activity, new File(screens, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            // getNextStartedActivity takes the oldest recorded start off the queue, or returns
            // null when there is none, so only one started activity is followed per screen.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; with the 360x640dp xhdpi qualifiers
        // this comes to 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }
}
