package com.brilaria.schedule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.brilaria.schedule.presentation.scenes.tool.GuideActivity;
import com.brilaria.schedule.presentation.scenes.user.LoginActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Callable;

import backend.Backend;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import unnamed.Md5Utils;
import static org.junit.Assert.assertNull;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the backend stand-in, launches GuideActivity with the app's Application
 * as a device does, opens each screen the app starts (returning results to the screen that asked),
 * saves a PNG of it in target/screens and prints its name. The login page is not part of this tree,
 * so its one call, User.login, is handed to the login screen's bridge as the page would.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static Backend backend;

    /**
     * Starts the backend stand-in, once, at the address the app's setting names.
     */
    static synchronized String server() throws IOException {
        if (backend == null) {
            String server = System.getProperty("schedule.server");
            backend = new Backend(server == null ? 0 : Integer.parseInt(server.replaceAll(".*:", "")));
            System.setProperty("schedule.server", "http://127.0.0.1:" + backend.port());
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
        waitFor(15000, () -> shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing());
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

    /**
     * Hands a page's bridge call to the container's web view as the page's prompt() would.
     */
    static String prompt(Activity container, String module, String method, String params) {
        WebView webView = (WebView) ((ViewGroup) container.findViewById(R.id.main_container)).getChildAt(0);
        String message = "{\"id\":1,\"module\":\"" + module + "\",\"method\":\"" + method
                + "\",\"parameters\":[{\"type\":6,\"value\":" + new Gson().toJson(params) + "}]}";
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", result);
        return result.getStringResult();
    }

    @Test
    public void start() throws Exception {
        server();
        Deque<Activity> openers = new ArrayDeque<>();
        Deque<Intent> opened = new ArrayDeque<>();
        Activity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        int index = 1;
        save(activity, index);
        while (true) {
            if (activity instanceof LoginActivity && !activity.isFinishing()) {
                // The login page (not part of this tree) signs in with its one call.
                prompt(activity, "User", "login", "{\"type\":\"PHONE\",\"account\":\"13800000000\",\"password\":\"1234\"}");
                waitFor(20000, activity::isFinishing);
            }
            Intent next = nextScreen(activity);
            if (next != null) {
                openers.push(activity);
                opened.push(next);
                activity = open(next);
                save(activity, ++index);
            } else if (activity.isFinishing() && !openers.isEmpty()) {
                // Back to the screen that opened this one, with its result.
                Activity opener = openers.pop();
                shadowOf(opener).receiveResult(opened.pop(), shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
                activity = opener;
            } else {
                return;
            }
        }
    }

    /**
     * A request to the stand-in server as the app makes it, signed for the user when one is given.
     */
    static Map<?, ?> api(String path, String form, Map<?, ?> user) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server() + "/" + path).openConnection();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        c.setRequestProperty("TS", ts);
        c.setRequestProperty("OS", "Android");
        c.setRequestProperty("TYPE", "curriculum");
        if (user != null) {
            c.setRequestProperty("UUID", (String) user.get("uuid"));
            c.setRequestProperty("SIGN", Md5Utils.md5("" + user.get("token") + user.get("uuid") + ts));
        }
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        Map<?, ?> reply = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), Map.class);
        assertNull(reply.get("err_code"));
        return reply;
    }

    /**
     * A field of the backend stand-in's private state (the offered release, the count of app opens),
     * for a test to set or read on StartApp.backend.
     */
    static Field standIn(String name) throws Exception {
        server();
        Field field = Backend.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
