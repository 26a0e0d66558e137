package com.app.video.life;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/**
 * The app's start on this machine, with Robolectric as the Android host: starts the stand-in API
 * server (or uses the one listening on its port), launches the launcher activity, runs the main
 * looper and the clock, and opens each activity the app starts. Every screen reached is printed
 * as its texts and saved as target/screens/NAME.png.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = null;
        try (Socket s = new Socket("localhost", 8090)) {
            System.out.println("using the API server on port 8090");
        } catch (Exception e) {
            server = new ApiServer(8090);
        }
        Activity screen = Robolectric.buildActivity(ActivityIntro.class).setup().get();
        while (screen != null) {
            final Activity current = screen;
            final Intent[] next = new Intent[1];
            until(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null || postersShown(current), 20000);
            show(current);
            screen = next[0] == null ? null : open(next[0]);
        }
        if (server != null) server.stop();
    }

    /**
     * Runs the main looper, 50 ms of the clock a round with a pause for the network's threads,
     * until done or ms of real time have passed.
     */
    public static boolean until(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        return true;
    }

    /**
     * Starts the activity of an Intent the app started, as Android would; null for another app's.
     */
    public static Activity open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("intent for another app: " + intent);
            return null;
        }
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * The visible views of a tree.
     */
    public static List<View> views(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * The texts shown, one a line.
     */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        for (View v : views(root, new ArrayList<View>())) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                sb.append(((TextView) v).getText()).append('\n');
            }
        }
        return sb.toString();
    }

    static boolean postersShown(Activity a) {
        int n = 0;
        for (View v : views(a.getWindow().getDecorView(), new ArrayList<View>())) {
            if (v instanceof SimpleDraweeView) {
                if (!((SimpleDraweeView) v).getHierarchy().hasImage()) return false;
                n++;
            }
        }
        return n > 0;
    }

    static void show(Activity a) throws Exception {
        String name = a.getClass().getSimpleName();
        System.out.println("== screen " + name + "\n" + texts(a.getWindow().getDecorView()));
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        save(a.getWindow().getDecorView(), name);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("== dialog\n" + texts(d.getWindow().getDecorView()));
            save(d.getWindow().getDecorView(), name + "-dialog");
        }
    }

    static void save(View v, String name) throws Exception {
        // a drawee fades its image in from the first draw: draw, move the clock 1 s, draw again
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + f);
    }
}
