/*
 * Covers the home screen through the app and the server the base class starts. Each test begins
 * with home(), which leaves the NEW tab showing its first page, then taps tabs, scrolls, types or
 * taps items, and waits on the main looper until the expected titles, counts or intents appear.
 * List contents and titles are those the server returns for each list. Config changes such as
 * trailer mode or ad ids are made on server.config before home(), because the app reads them only
 * at start.
 */
package com.app.video.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.video.fragment.FragmentNew;
import com.app.video.obj.ItemObj;
import com.app.video.services.NParam;
import com.app.video.view.ImageViewVertical;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen: tabs, paged lists, search, item taps and ads.
 */
public class HomeTest extends AppTestBase {

    /**
     * Title of a bound item of the current list; the position must be on screen.
     */
    static String title(ActivityHome home, int position) {
        View item = list(home).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.item_horizol_tv_title)).getText().toString();
    }

    /**
     * The poster view of the first item, whose measured size shows the shape the config asks for.
     */
    static View poster(ActivityHome home) {
        return list(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_horizol_img);
    }

    /**
     * Re-reads list(home) each round because a tab switch can swap the shown list. It waits until
     * position 0 is bound and carries this title.
     */
    static void showsFirst(ActivityHome home, String title) throws Exception {
        until(() -> list(home) != null && list(home).findViewHolderForAdapterPosition(0) != null
                && title.equals(title(home, 0)));
    }

    /**
     * The strip lists NEW, HOME, SEARCH and CLIP. Each list tab shows its own first title, the
     * search tab shows its text box, and back at tab 0 asks before leaving.
     */
    @Test
    public void eachTabShowsItsListAndBackAtATabRootAsksBeforeLeaving() throws Exception {
        ActivityHome home = home();
        assertEquals("NEW\nHOME\nSEARCH\nCLIP\n", AppStart.texts(home.findViewById(R.id.t_home_tabstrip)));
        showsFirst(home, "The Lantern Keeper");
        tapTab(home, 1);
        showsFirst(home, "Glass Meridian");
        tapTab(home, 3);
        showsFirst(home, "Clockwork Sparrow Teaser");
        // Clip posters are twice as wide as tall: a width of 300 gives a height of 150. With no
        // state bits set, getMeasuredHeightAndState equals the plain height.
        assertEquals(poster(home).getMeasuredWidth() / 2, poster(home).getMeasuredHeightAndState());
        tapTab(home, 2);
        assertTrue(home.findViewById(R.id.f_search_edt).isShown());
        tapTab(home, 0);
        showsFirst(home, "The Lantern Keeper");

        leaveByBack(home);
    }

    /**
     * NEW uses the config's two-column grid with portrait posters. Page 1 holds 4 items and
     * scrolling to the end adds page 2 for 6. A further scroll loads nothing, so indexData stays
     * at 2. A refresh empties the list and loads page 1 again, setting indexData back to 1.
     */
    @Test
    public void newListUsesTheConfigGridPagesToTheEndThenStopsAndRefreshStartsOver() throws Exception {
        ActivityHome home = home();
        FragmentNew fragment = (FragmentNew) home.getSupportFragmentManager().findFragmentById(R.id.t_home_content);
        assertEquals(2, ((GridLayoutManager) list(home).getLayoutManager()).getSpanCount());
        assertTrue(poster(home) instanceof ImageViewVertical);
        int width = poster(home).getMeasuredWidth();
        // Portrait posters are half again as tall as they are wide: a width of 200 gives a height
        // of 300.
        assertEquals(width + width / 2, poster(home).getMeasuredHeightAndState());
        assertEquals(4, list(home).getAdapter().getItemCount());
        until(() -> AppStart.postersShown(home));

        // 5000 px reaches the end of this short list, which is what starts the next page.
        list(home).scrollBy(0, 5000);
        until(() -> list(home).getAdapter().getItemCount() == 6);
        list(home).scrollBy(0, 5000);
        // An always-false condition is just a 500 ms wait that keeps the looper running, so a
        // wrongly started load would have time to change indexData.
        AppStart.until(() -> false, 500);
        assertEquals(2, fragment.indexData);

        // SwipeRefreshLayout keeps its listener private. Calling it directly stands in for a pull
        // gesture that Robolectric cannot easily perform.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(rc(home).swipe)).onRefresh();
        // The list is cleared right away, before page 1 comes back.
        assertEquals(0, list(home).getAdapter().getItemCount());
        until(() -> list(home).getAdapter().getItemCount() == 4);
        assertEquals(1, fragment.indexData);
    }

    /**
     * A load that cannot connect shows "no connection". Once the address is good again, a tap on
     * that view loads the HOME page and hides it.
     */
    @Test
    public void aFailedLoadShowsNoConnectionAndATapLoadsThePageAgain() throws Exception {
        ActivityHome home = home();
        String api = NParam.URL_API;
        // Nothing is expected to listen on port 1, so the HOME tab's load fails to connect.
        NParam.URL_API = "http://localhost:1/";
        tapTab(home, 1);
        until(() -> home.findViewById(R.id.view_result_load_disconnect).isShown());
        NParam.URL_API = api;
        home.findViewById(R.id.view_result_load_disconnect).performClick();
        showsFirst(home, "Glass Meridian");
        assertTrue(!home.findViewById(R.id.view_result_load_disconnect).isShown());
    }

    static void enter(EditText edt) {
        // Only the key-down event is sent; that is enough for the search box to act on enter.
        edt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Entering "ar" lists its matches in order. The clear icon empties the box and becomes
     * INVISIBLE. Enter on the empty box sends nothing, so a second later the list still holds 4
     * items, and a scroll to the end still pages it to 5.
     */
    @Test
    public void searchSendsTheEnteredTitleAndClearEmptiesTheBoxWhileEmptyTextSendsNothing() throws Exception {
        ActivityHome home = home();
        tapTab(home, 2);
        EditText edt = home.findViewById(R.id.f_search_edt);
        edt.setText("ar");
        enter(edt);
        showsFirst(home, "The Quiet Harbour");
        assertEquals("Midnight Orchard", title(home, 1));

        home.findViewById(R.id.f_search_img_clear).performClick();
        assertEquals("", edt.getText().toString());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.f_search_img_clear).getVisibility());
        enter(edt);
        AppStart.until(() -> false, 1000);
        assertEquals(4, list(home).getAdapter().getItemCount());
        list(home).scrollBy(0, 5000);
        until(() -> list(home).getAdapter().getItemCount() == 5);
    }

    /**
     * A NEW item starts ActivityPlay with the ItemObj as an extra under its class name. A CLIP
     * item instead starts a vnd.youtube URI made from its trailer id.
     */
    @Test
    public void anItemOpensThePlayerButAClipOpensItsTrailer() throws Exception {
        ActivityHome home = home();
        tapItem(home, 0);
        Intent play = nextIntent();
        assertEquals(ActivityPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("m1", ((ItemObj) play.getSerializableExtra(ItemObj.class.getName())).key);

        tapTab(home, 3);
        showsFirst(home, "Clockwork Sparrow Teaser");
        tapItem(home, 0);
        assertEquals("vnd.youtube://trlClockSp01", nextIntent().getDataString());

        // With no app for the trailer, the tap leaves the list up.
        shadowOf(home.getApplication()).checkActivities(true);
        tapItem(home, 1);
        assertTrue(list(home).isShown());
    }

    /**
     * With hdVersionTrailer set to 10, the test expects trailer mode, which CfgObj.checkTrl turns
     * on only when the running version code equals that number. The search tab is gone and NEW
     * items open their trailer.
     */
    @Test
    public void trailerModeHasNoSearchTabAndItemsOpenTheirTrailer() throws Exception {
        server.config.addProperty("hdVersionTrailer", 10);
        ActivityHome home = home();
        // With SEARCH gone, CLIP moves to index 2.
        assertEquals("NEW\nHOME\nCLIP\n", AppStart.texts(home.findViewById(R.id.t_home_tabstrip)));
        tapTab(home, 2);
        showsFirst(home, "Clockwork Sparrow Teaser");
        tapTab(home, 0);
        showsFirst(home, "The Lantern Keeper");
        tapItem(home, 0);
        assertEquals("vnd.youtube://trlLantern01", nextIntent().getDataString());
    }

    /**
     * Runs once with a rewarded-ad id and once with an empty one. A banner reading "Ad" sits under
     * the list either way. A return to the screen before any item tap shows no dialog. After a
     * tap, the next return shows exactly one dialog with the message "Ad", and a later return adds
     * none.
     */
    @Test
    public void aBannerShowsUnderTheListAndOneFullScreenAdOnReturnAfterATapRewardedOrElseInterstitial() throws Exception {
        for (String reward : new String[]{"stub-reward-0001", ""}) {
            server.config.addProperty("hdAdmodIdReward", reward);
            // Resets the shown-dialog record so each round counts from 0.
            ShadowDialog.reset();
            ActivityHome home = home();
            assertEquals("Ad\n", AppStart.texts(home.findViewById(R.id.linear_admod)));
            // pause() then resume() acts as leaving the screen and coming back.
            homeController.pause().resume();
            assertEquals(0, ShadowDialog.getShownDialogs().size());

            tapItem(home, 0);
            // Takes the play intent so it is not picked up later; the player itself is never built
            // here.
            nextIntent();
            homeController.pause().resume();
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            assertEquals("Ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            homeController.pause().resume();
            assertEquals(1, ShadowDialog.getShownDialogs().size());
        }
    }
}
