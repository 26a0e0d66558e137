/*
 * Shared setup for the Robolectric tests. Before each test it clears app-wide state, starts an
 * ApiServer on a free port and points NParam.URL_API at it. After each test it stops that server.
 * The static helpers drive the app the way a user would: home() goes from the intro to a home
 * screen with a loaded list, and others tap list items and tabs, wait on the main looper, or leave
 * through back. Tests can change server.config before calling home(), because the app reads the
 * config only during that start.
 */
package com.app.video.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.video.define.ConstValue;
import com.app.video.define.GInstance;
import com.app.video.services.NParam;
import com.my.viewcustom.RecyclerviewCustom;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import stubserver.ApiServer;

/**
 * Each test gets its own stand-in API server and launches the app from ActivityIntro.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    /**
     * A new server for each test; tests change server.config or read server.errorReports through
     * it.
     */
    ApiServer server;
    /**
     * Static so the static helpers can set it and tests can pause and resume the latest home
     * screen. Each home() call overwrites it.
     */
    static ActivityController<ActivityHome> homeController;

    @Before
    public void startServer() {
        // GInstance carries, among other things, the token NParam sends. Dropping it and blanking
        // the device fields means no test starts with values left by an earlier one.
        GInstance.destroyInstance();
        ConstValue.DV_ID = "";
        ConstValue.DV_INFO = "";
        // Port 0 lets the system pick a free port, which server.port() reads back.
        server = new ApiServer(0);
        // NParam reads URL_API on every call, so setting it here before any activity starts is
        // enough.
        NParam.URL_API = "http://localhost:" + server.port() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Fails the test when done is still false after 10 s of real time.
     */
    static void until(BooleanSupplier done) throws Exception {
        assertTrue("timed out", AppStart.until(done, 10000));
    }

    /**
     * Moves the main looper's clock forward without real waiting, running the work that falls due
     * in that span.
     */
    static void clock(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The next Intent that the app starts, waiting up to 10 s for it.
     */
    static Intent nextIntent() throws Exception {
        final Intent[] next = new Intent[1];
        // The application's shadow collects starts from any activity. Taking an intent removes it,
        // so each intent is returned once. After 10 s with no start this returns null.
        AppStart.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    static ActivityHome home() throws Exception {
        // The intro is never looked at again; its start-up calls lead it to start the home screen,
        // whose Intent nextIntent catches.
        Robolectric.buildActivity(ActivityIntro.class).setup();
        Intent i = nextIntent();
        assertNotNull("no home screen", i);
        // Robolectric does not start activities itself, so the home screen is built from the
        // intent the intro started.
        homeController = Robolectric.buildActivity(ActivityHome.class, i).setup();
        ActivityHome home = homeController.get();
        // Returns only once the first page of the default tab has arrived.
        until(() -> list(home).getAdapter().getItemCount() > 0);
        return home;
    }

    static RecyclerviewCustom rc(Activity a) {
        return a.findViewById(R.id.recyclerview);
    }

    static RecyclerView list(Activity a) {
        return rc(a).recyclerView;
    }

    /**
     * Taps the item at a position of the shown list.
     */
    static void tapItem(Activity a, int position) {
        // The item must already be bound on screen; otherwise the holder is null and this throws.
        list(a).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Back asks before leaving; OK leaves.
     */
    static void leaveByBack(Activity a) {
        // The dialog must ask "Leave?", and the activity must keep running until its confirm
        // button is pressed.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Leave?", ((TextView) d.findViewById(R.id.title_text)).getText().toString());
        assertTrue(!a.isFinishing());
        d.findViewById(R.id.confirm_button).performClick();
        assertTrue(a.isFinishing());
    }

    static void tapTab(Activity a, int index) {
        // The tabs are the tab strip's children in title order. The short clock step lets work
        // posted by the tap run.
        View tab = ((android.view.ViewGroup) a.findViewById(R.id.t_home_tabstrip)).getChildAt(index);
        tab.performClick();
        clock(10);
    }
}
