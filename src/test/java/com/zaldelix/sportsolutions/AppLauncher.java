package com.zaldelix.sportsolutions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zaldelix.sportsolutions.data.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host of the app on this machine: starts the launcher activity that the manifest names under Robolectric, follows
 * the activities it starts for -Dlaunch.seconds, against the server at -Dserver (default: Constants.API_URL), and
 * saves a PNG of the last screen to -Dlaunch.png; with -Dlaunch.email and -Dlaunch.password it types them into Login
 * and taps its button. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Set before any activity starts, so the app's first requests go to the chosen server.
        Constants.API_URL = System.getProperty("server", Constants.API_URL);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity answering MAIN/LAUNCHER for this package; fails if the manifest names
        // none.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name);
        Activity current = start(main);
        // launch.seconds is whole seconds, 5 by default: 5 gives 5000 ms.
        long end = System.currentTimeMillis() + 1000L * Long.parseLong(System.getProperty("launch.seconds", "5"));
        while (System.currentTimeMillis() < end) {
            // Runs 100 ms of the main looper per pass, then sleeps so the network threads can
            // answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // One started screen is taken per pass; the screen before it is not closed.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                current = start(next);
                // Typed only on the Login screen and only when launch.email is set.
                if (current instanceof Login && System.getProperty("launch.email") != null) {
                    ((EditText) current.findViewById(R.id.login_email)).setText(System.getProperty("launch.email"));
                    ((EditText) current.findViewById(R.id.login_password)).setText(System.getProperty("launch.password"));
                    current.findViewById(R.id.login_button).performClick();
                }
            }
        }
        System.out.println("Screen shown: " + current.getClass().getSimpleName());
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("launch.png", "target/screen.png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("Starting " + intent.getComponent().getClassName());
        // Only explicit intents can be followed: the component must be set.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate and resume, so WRActivity's banner request starts
        // too.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
