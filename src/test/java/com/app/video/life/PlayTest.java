/*
 * Covers the player screen. Each test reaches it through the home screen: it taps an item and
 * builds ActivityPlay from the intent that tap starts. It waits until the progress bar is gone,
 * then moves the looper clock and checks the shown stream quality, subtitle text and dialogs.
 * Private state of ActivityPlay, such as the player, isLoadingLang and langSearch, is read by
 * reflection. Items differ in position on the NEW list: 0 has two streams and a subtitle link, 1
 * has one stream and no link, 2 fails in playback, and 3 finds no subtitles. The server records
 * error reports in errorReports.
 */
package com.app.video.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.video.obj.ItemObj;
import com.app.video.utility.Utils;
import com.app.video.view.DialogListItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The player: streams and quality, error report, subtitles, back.
 */
public class PlayTest extends AppTestBase {
    /**
     * The player's controller, kept for pause, resume and recreate. It is set by play() or
     * directly by a test.
     */
    ActivityController<ActivityPlay> controller;

    /**
     * Taps the item at a position of the NEW list and opens the player it starts.
     */
    ActivityPlay play(int position) throws Exception {
        // home() leaves the NEW tab showing, so position counts on that list.
        tapItem(home(), position);
        controller = Robolectric.buildActivity(ActivityPlay.class, nextIntent()).setup();
        return controller.get();
    }

    static void playing(ActivityPlay p) throws Exception {
        // The progress bar going GONE is taken as the sign that playback is under way.
        until(() -> p.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    /**
     * Reads a private field of ActivityPlay. A missing field fails the test as an AssertionError
     * instead of a checked exception.
     */
    static Object field(ActivityPlay p, String name) {
        try {
            Field f = ActivityPlay.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(p);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static SimpleExoPlayer player(ActivityPlay p) {
        return (SimpleExoPlayer) field(p, "player");
    }

    static String quality(ActivityPlay p) {
        return ((TextView) p.findViewById(R.id.activity_play_tv_qua)).getText().toString();
    }

    /**
     * The first stream, 360p, plays first. After 5 s, picking the second row of the quality dialog
     * switches to 720p and goes on from about the same point.
     */
    @Test
    public void playsTheFirstStreamAndAQualityPickSwitchesStreamAtTheSamePosition() throws Exception {
        ActivityPlay p = play(0);
        playing(p);
        assertEquals("360p", quality(p));
        clock(5000);
        p.findViewById(R.id.activity_play_tv_qua).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 of the quality list, the second stream.
        d.getListView().performItemClick(null, 1, 1);
        assertEquals("720p", quality(p));
        playing(p);
        long position = player(p).getCurrentPosition();
        // The floor of 5000 ms shows the switch did not restart from 0. The 2 s of headroom covers
        // the clock the wait loops move, 50 ms a round.
        assertTrue(position + " ms", position >= 5000 && position < 7000);
    }

    /**
     * With one stream the quality picker is hidden. An item whose key has no streams ends in the
     * toast "No stream for this video".
     */
    @Test
    public void oneStreamHidesTheQualityPickerAndNoStreamSaysSo() throws Exception {
        ActivityPlay p = play(1);
        playing(p);
        assertEquals(View.GONE, p.findViewById(R.id.activity_play_tv_qua).getVisibility());

        ItemObj none = new ItemObj();
        none.key = "none";
        // Starts the player for an item keyed "none", which nextIntent then catches.
        Utils.openActivityPlay(p, none);
        Robolectric.buildActivity(ActivityPlay.class, nextIntent()).setup();
        until(() -> "No stream for this video".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Item 2 fails in playback, and exactly one report is sent: its stream key with code 500.
     */
    @Test
    public void aPlaybackErrorIsReportedWithTheStreamKeyAnd500() throws Exception {
        play(2);
        until(() -> !server.errorReports.isEmpty());
        assertEquals(Collections.singletonList("s-m3:500"), server.errorReports);
    }

    /**
     * A language row of the list dialog, once it is shown.
     */
    static View language(int position) throws Exception {
        // First waits for the language list dialog, then for the wanted row to be bound.
        until(() -> ShadowDialog.getLatestDialog() instanceof DialogListItem);
        RecyclerView langs = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_rc_title);
        until(() -> langs.findViewHolderForAdapterPosition(position) != null);
        return langs.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Expands a language of the list dialog and picks its first subtitle.
     */
    static void pickSubtitle(int position, String language) throws Exception {
        // The row must name the expected language. Tapping its title opens its nested list, and
        // the first file in it is picked.
        View lang = language(position);
        assertEquals(language, ((TextView) lang.findViewById(R.id.dialog_list_item_adapter_tv_title)).getText());
        lang.findViewById(R.id.dialog_list_item_adapter_tv_title).performClick();
        RecyclerView files = lang.findViewById(R.id.dialog_list_item_adapter_rc);
        until(() -> files.findViewHolderForAdapterPosition(0) != null);
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    static void pickFirstSubtitle() throws Exception {
        pickSubtitle(0, "English");
        // The "load success" toast marks the cues as loaded.
        until(() -> "load success".equals(ShadowToast.getTextOfLatestToast()));
    }

    static String subtitle(ActivityPlay p) {
        return ((TextView) p.findViewById(R.id.activity_play_tv_text)).getText().toString();
    }

    /**
     * CC while paused only answers with a toast. While playing, English is picked from the item's
     * link and each cue shows in its time span. With a seek to 0, moving the clock 2 s, 6 s and
     * 9.5 s shows the first cue, the second, then nothing. A seek back to 2 s brings the first cue
     * back. Italian's cue file is missing, so after that load ends the English cues still show at
     * 5 s.
     */
    @Test
    public void subtitlesArePickedFromTheItemLinkAndShowInTimeAlsoAfterASeekBack() throws Exception {
        ActivityPlay p = play(0);
        controller.pause();
        p.findViewById(R.id.activity_play_tv_cc).performClick();
        assertEquals("Subtitles can be chosen while the video plays", ShadowToast.getTextOfLatestToast());
        controller.resume();
        playing(p);
        p.findViewById(R.id.activity_play_tv_cc).performClick();
        pickFirstSubtitle();

        // seekTo(window index, position in ms): the first window, at its start.
        player(p).seekTo(0, 0);
        clock(2000);
        assertEquals("The lamp is lit again.", subtitle(p));
        clock(4000);
        assertEquals("Who climbed the tower\nat this hour?", subtitle(p));
        clock(3500);
        assertEquals("", subtitle(p));
        player(p).seekTo(0, 2000);
        clock(400);
        assertEquals("The lamp is lit again.", subtitle(p));

        // Italian has no cue file on the server: the English cues go on.
        p.findViewById(R.id.activity_play_tv_cc).performClick();
        // Row 2 is Italian.
        pickSubtitle(2, "Italian");
        until(() -> !(Boolean) field(p, "isLoadingLang"));
        player(p).seekTo(0, 5000);
        clock(400);
        assertEquals("Who climbed the tower\nat this hour?", subtitle(p));
    }

    /**
     * With no subtitle link, CC first searches by title. The hits appear in a list dialog, with
     * "Salt and Thunder" first, and picking it leads to the language dialog. English's first cue
     * then shows about 1.6 s in.
     */
    @Test
    public void anItemWithoutSubtitleLinkSearchesByTitleFirst() throws Exception {
        ActivityPlay p = play(1);
        playing(p);
        p.findViewById(R.id.activity_play_tv_cc).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Salt and Thunder", d.getListView().getAdapter().getItem(0).toString());
        d.getListView().performItemClick(null, 0, 0);
        pickFirstSubtitle();
        player(p).seekTo(0, 1000);
        clock(600);
        assertEquals("The storm is coming in from the east.", subtitle(p));
    }

    /**
     * When the title search finds nothing, no choice dialog opens, and a second CC tap after the
     * answer does not open one either.
     */
    @Test
    public void aTitleWithNoSubtitlesFoundOpensNoChoiceAlsoOnASecondTap() throws Exception {
        ActivityPlay p = play(3);
        playing(p);
        p.findViewById(R.id.activity_play_tv_cc).performClick();
        // langSearch is set once the search answer has arrived, so the second tap comes after it.
        until(() -> field(p, "langSearch") != null);
        p.findViewById(R.id.activity_play_tv_cc).performClick();
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof AlertDialog));
    }

    /**
     * CC, picks a title search result, and gives the first language of the list dialog then shown.
     */
    static String searchPick(ActivityPlay p, int which) throws Exception {
        // The wait for an AlertDialog covers the title search answer.
        p.findViewById(R.id.activity_play_tv_cc).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        View lang = language(0);
        return ((TextView) lang.findViewById(R.id.dialog_list_item_adapter_tv_title)).getText().toString();
    }

    /**
     * On item 2 of the HOME list, the first search hit's languages start with French. After
     * cancelling, the second hit shows its own set, starting with German, not the first set again.
     */
    @Test
    public void aSecondTitleSearchPickShowsTheSecondSetsLanguages() throws Exception {
        ActivityHome home = home();
        tapTab(home, 1);
        HomeTest.showsFirst(home, "Glass Meridian");
        tapItem(home, 2);
        controller = Robolectric.buildActivity(ActivityPlay.class, nextIntent()).setup();
        ActivityPlay p = controller.get();
        playing(p);
        assertEquals("French", searchPick(p, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_bnt_cancel).performClick();
        assertEquals("German", searchPick(p, 1));
    }

    /**
     * After 4 s of play, the recreated activity resumes within 2 s of where it was, not from 0.
     */
    @Test
    public void aRecreatedPlayerGoesOnFromTheSavedPosition() throws Exception {
        ActivityPlay p = play(1);
        playing(p);
        clock(4000);
        controller.recreate();
        ActivityPlay again = controller.get();
        playing(again);
        long position = player(again).getCurrentPosition();
        assertTrue(position + " ms", position >= 4000 && position < 6000);
    }

    @Test
    public void backAsksBeforeLeavingThePlayer() throws Exception {
        // Item 1 is used because it plays without errors.
        leaveByBack(play(1));
    }
}
