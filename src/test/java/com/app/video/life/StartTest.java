/*
 * Robolectric tests of the start-up screen ActivityIntro. Each test builds the activity, lets its
 * background work run, and then checks which activity it opens next, what the shared GInstance
 * holds, and which dialogs, toasts and log lines appear. The update cases are chosen by changing
 * server.config before the activity is built. Some tests drop GInstance and blank
 * ConstValue.DV_ID, then show that the device id, user id, token and config are still given back.
 * checkTrl is tested on a bare CfgObj, with no activity.
 */
package com.app.video.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.video.define.ConstValue;
import com.app.video.define.GInstance;
import com.app.video.obj.CfgObj;
import com.app.video.services.NParam;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start-up (token, config, user, home), the config's rules, and what is kept for later.
 */
public class StartTest extends AppTestBase {

    @Test
    public void startReachesHomeOneSecondAfterLoginAndKeepsTheDeviceId() throws Exception {
        ActivityIntro intro = Robolectric.buildActivity(ActivityIntro.class).setup().get();
        until(() -> GInstance.getInstance().uObj != null);
        // The user is loaded, but no activity has started yet. The switch to home is expected only
        // after the clock moves on by 1000 ms.
        assertNull(shadowOf(intro).getNextStartedActivity());
        clock(1000);
        assertEquals(ActivityHome.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertEquals("Welcome to the catalogue!", ShadowToast.getTextOfLatestToast());

        // The device id must be 32 characters long. After GInstance is dropped and DV_ID is
        // blanked, a second start must give back this same id and the same user id.
        String id = ConstValue.DV_ID;
        String user = GInstance.getInstance().getID();
        assertEquals(32, id.length());
        GInstance.destroyInstance();
        ConstValue.DV_ID = "";
        Robolectric.buildActivity(ActivityIntro.class).setup();
        nextIntent();
        assertEquals(id, ConstValue.DV_ID);
        assertEquals(user, GInstance.getInstance().getID());
    }

    @Test
    public void anErrorAnswerOrNoAnswerKeepsTheSplash() throws Exception {
        // Two kinds of failure: a wrong path under the API base gives an error answer, and port 1
        // on localhost is expected to give no answer at all.
        String[] urls = {NParam.URL_API + "wrong/", "http://localhost:1/"};
        for (String url : urls) {
            NParam.URL_API = url;
            ShadowLog.clear();
            ActivityIntro intro = Robolectric.buildActivity(ActivityIntro.class).setup().get();
            // The condition is never true. The checks after it only show that nothing moved on
            // within that span.
            AppStart.until(() -> false, 1500);
            assertNull(shadowOf(intro).getNextStartedActivity());
            assertFalse(intro.isFinishing());
            // A failed connection is expected to be logged under the ActivityBase tag and an error
            // answer under ActivityIntro. The url is passed as the message so that the failing
            // case is named.
            assertFalse(url, ShadowLog.getLogsForTag(url.endsWith("1/") ? "ActivityBase" : "ActivityIntro").isEmpty());
        }
    }

    @Test
    public void checkTrlGivesTrailerModeToItsVersionAndTheUpdateToOlderOnes() {
        CfgObj cfg = new CfgObj();
        cfg.hdVersionTrailer = 9;
        cfg.hdVersionNew = 11;
        // With a trailer version of 9 and a new version of 11: version 9 gets both trailer mode
        // and the update, 10 gets only the update, and 11 gets neither.
        cfg.checkTrl(9);
        assertTrue(cfg.isTrailer && cfg.isUpdate);
        cfg.checkTrl(10);
        assertTrue(!cfg.isTrailer && cfg.isUpdate);
        cfg.checkTrl(11);
        assertTrue(!cfg.isTrailer && !cfg.isUpdate);
    }

    /**
     * The method passes any dialog it finds to the title check, so it only works when the served
     * config has been made to ask for an update. Both callers first set hdVersionNew to 11.
     */
    static Dialog updateDialog() throws Exception {
        Robolectric.buildActivity(ActivityIntro.class).setup();
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Update available", ((TextView) d.findViewById(R.id.title_text)).getText().toString());
        return d;
    }

    @Test
    public void optionalUpdateCancelGoesOnToLoginAndOkOpensTheStoreLink() throws Exception {
        server.config.addProperty("hdVersionNew", 11);
        updateDialog().findViewById(R.id.cancel_button).performClick();
        Intent home = nextIntent();
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());

        // Without this reset, the second updateDialog call would return the dialog that was just
        // cancelled, not wait for a new one.
        ShadowDialog.reset();
        Dialog d = updateDialog();
        d.findViewById(R.id.confirm_button).performClick();
        Intent store = nextIntent();
        assertEquals("http://store.example/apps/com.app.video", store.getDataString());
    }

    @Test
    public void forcedUpdateOffersOnlyOkAndNeverLogsIn() throws Exception {
        server.config.addProperty("hdVersionNew", 11);
        server.config.addProperty("hdForceUpdate", true);
        Dialog d = updateDialog();
        // A forced update hides Cancel, which leaves OK as the only way out.
        assertEquals(View.GONE, d.findViewById(R.id.cancel_button).getVisibility());
        d.findViewById(R.id.confirm_button).performClick();
        assertEquals(Intent.ACTION_VIEW, nextIntent().getAction());
        // After the store intent, the test waits a further 1000 and still finds no user loaded,
        // which shows that login never ran.
        AppStart.until(() -> false, 1000);
        assertNull(GInstance.getInstance().uObj);
    }

    @Test
    public void storedConfigUserAndTokenAreReadBackWhenMemoryIsGone() throws Exception {
        Robolectric.buildActivity(ActivityIntro.class).setup();
        nextIntent();
        String token = GInstance.getInstance().token;
        String user = GInstance.getInstance().getID();
        GInstance.destroyInstance();
        // The config is read back first and must give hdDesignColum 2. After that, the user id and
        // token must match the ones saved before destroyInstance.
        assertEquals(2, GInstance.getInstance().getCfgObj(RuntimeEnvironment.getApplication()).hdDesignColum);
        assertEquals(user, GInstance.getInstance().getID());
        assertEquals(token, GInstance.getInstance().token);
    }
}
