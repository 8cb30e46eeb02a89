package com.brilaria.schedule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brilaria.schedule.presentation.scenes.tool.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import backend.Backend;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the backend stand-in, launches GuideActivity with the app's Application
 * as a device does, opens each screen the app starts, saves a PNG of it in target/screens and prints
 * its name. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Points the app at the backend stand-in, started once for the whole run.
     */
    static synchronized String server() throws IOException {
        if (System.getProperty("schedule.server") == null) {
            System.setProperty("schedule.server", "http://127.0.0.1:" + new Backend(0).port());
        }
        return System.getProperty("schedule.server");
    }

    /**
     * Runs the main thread until the condition holds or the time is up; the app's requests run on
     * their own threads.
     */
    static boolean waitFor(long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * The screen the activity opens next, or null when it closes or waits for the user.
     */
    static Intent nextScreen(final Activity activity) throws Exception {
        waitFor(5000, () -> shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void save(Activity activity, int index) throws IOException {
        shadowOf(getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = activity.getClass().getSimpleName();
        try (FileOutputStream out = new FileOutputStream(new File(dir, index + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + index + ": " + name);
    }

    @Test
    public void start() throws Exception {
        server();
        Activity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        int index = 1;
        save(activity, index);
        Intent next = nextScreen(activity);
        while (next != null) {
            activity = open(next);
            save(activity, ++index);
            next = nextScreen(activity);
        }
    }
}
