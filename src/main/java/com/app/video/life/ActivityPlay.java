/*
 * Plays one video item with ExoPlayer and overlays subtitles that are timed against the playback
 * position. onCreate reads the ItemObj from the intent, builds the player, restores any saved
 * position, and asks the server for the item's streams. The stream chosen by index goes through
 * NParam.deBase64 and is then played. The quality dialog changes that index and replays the stream
 * from the saved position. The CC button fetches a subtitle language list, either from the item's
 * subtitle link or by a search on its title, then loads the cue list for the language the user
 * picks. While the player is ready and playing, a Handler loop polls the position every 300 ms and
 * shows the cue that matches it.
 */
package com.app.video.life;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.video.obj.ContentData;
import com.app.video.obj.ContentObj;
import com.app.video.obj.ItemObj;
import com.app.video.obj.LangData;
import com.app.video.obj.LangSmallObj;
import com.app.video.obj.SObj;
import com.app.video.obj.StrData;
import com.app.video.obj.StrObj;
import com.app.video.services.NParam;
import com.app.video.utility.Debug;
import com.app.video.view.DialogListItem;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityPlay extends ActivityBase {
    private TextView tvQua, tvCC, tvSubtitle;
    private LinearLayout linearTop;
    /**
     * Log tag that is passed to every Debug.logErr call in this activity except the one in
     * postError.
     */
    private String tg = ActivityPlay.class.getSimpleName();

    private PlayerView playerView;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private ItemObj itemObj;
    private String linkLang = "";
    private ProgressBar progressBar;
    private StrObj currentStream;
    private ArrayList<StrObj> listStream;
    /**
     * Position in listStream of the stream being played. getQuality reads it, and the quality
     * dialog shows it as the checked row.
     */
    private int indexStream = 0;
    /**
     * Key returned with the stream list. onPlayerError reports it through postError, which does
     * nothing while it is still empty.
     */
    private String valueKey = "";

    /**
     * One busy flag shared by getListLang, searchLang and getLang, so only one subtitle request
     * runs at a time. A tap made while a request is in flight is dropped and is not queued.
     */
    private boolean isLoadingLang = false;
    /**
     * Cached language list for linkLang. It is reset to null when a search result is picked, so
     * the next getListLang fetches it again.
     */
    private LangData langData;
    private LangData langSearch;
    private int indexLangSearch = 0;

    private boolean shouldAutoPlay;
    private BandwidthMeter bandwidthMeter;
    private DataSource.Factory mediaDataSourceFactory;

    /**
     * Bundle keys for the playback state that onSaveInstanceState writes and playerRestoreInstance
     * reads.
     */
    private String KEY_PLAY_WHEN_READY = "play_when_ready";
    private String KEY_WINDOW = "window";
    private String KEY_POSITION = "position";

    private boolean playWhenReady;
    private int currentWindow;
    private long playbackPosition;
    private Timeline.Window window;

    /**
     * Drives the subtitle loop. Each message runs one cue lookup and schedules the next SHOW in
     * 300 ms. The loop ends when SHOW messages are removed, when the player is null, or when no
     * valid cue list is loaded.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Debug.logErr(tg, "handleMessage");

            if (player != null && isValidContent) {
                // Milliseconds are truncated to whole seconds, so 9850 ms becomes 9. This matches
                // the whole-second scale of the cue fields compared in checkIndexTime.
                int pos = (int) (player.getCurrentPosition() / 1000);
                checkIndexTime(pos);

                sendMessageDelayed(obtainMessage(SHOW), 300);
            }
        }
    };

    /**
     * Pushes the current contentShow into the subtitle view. The text is read when the runnable
     * runs, not when it is posted.
     */
    private Runnable runnableShowContent = new Runnable() {

        @Override
        public void run() {
            tvSubtitle.setText(contentShow);
        }
    };

    private ImageView ivHideControllerButton;

    /**
     * What the code is used for: contentStart sends this what code, contentStop removes it, and
     * the loop reschedules it.
     */
    private static final int SHOW = 1;

    private ContentData contentData;
    /**
     * Cursor into contentData.data. checkIndexTime only moves it forward, so a seek, a fresh load
     * or a new cue list must set it back to 0.
     */
    private int indexContent = 0;
    /**
     * True only while a non-empty cue list from a successful getLang response is loaded. Both the
     * polling loop and contentStart check it.
     */
    private boolean isValidContent = false;
    /**
     * Seconds added to every cue's start and end time before they are compared with the playback
     * position.
     */
    private float valueSync = 0;
    /**
     * Text waiting for runnableShowContent. An empty string clears the subtitle view.
     */
    private String contentShow = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // Keeps the screen awake for as long as this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        itemObj = (ItemObj) getIntent().getSerializableExtra(ItemObj.class.getName());
        tvSubtitle = findViewById(R.id.activity_play_tv_text);

        initView();
        // Must run before initPlayer and getData so that play() finds currentWindow and
        // playbackPosition already set.
        playerRestoreInstance(savedInstanceState);
        initPlayer();
        getData();
    }

    /**
     * Wires the top bar buttons. The CC button only works while video is actually playing, and its
     * text turns red when the item has no subtitle link, which means CC will fall back to a title
     * search.
     */
    private void initView() {
        linearTop = findViewById(R.id.activity_play_linear_top);

        tvQua = findViewById(R.id.activity_play_tv_qua);
        tvQua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogQua();
            }
        });

        tvCC = findViewById(R.id.activity_play_tv_cc);
        tvCC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlay()) {
                    Debug.toast(ActivityPlay.this, getString(R.string.usewhenplay));
                    return;
                }

                // Hides the controls first so the language dialog is not covered by them.
                playerView.hideController();
                checkLang();
            }
        });
        if (TextUtils.isEmpty(itemObj.subtitle)) {
            tvCC.setTextColor(getResources().getColor(R.color.red_btn_bg_color));
        }
    }

    /**
     * Offers a single-choice list of stream resolutions. Choosing a different row saves the
     * current position and replays the new stream from that position. Tapping the row already
     * checked leaves the dialog open.
     */
    private void showDialogQua() {
        if (listStream == null || listStream.size() <= 0)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] array = new String[listStream.size()];
        for (int i = 0; i < listStream.size(); i++) {
            array[i] = listStream.get(i).resolution;
        }
        builder.setSingleChoiceItems(array, indexStream, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which != indexStream) {
                    indexStream = which;
                    // Must run before getQuality, because play() seeks to the saved window and
                    // position. Without it the new stream would start from the last saved point.
                    updateStartPosition();
                    getQuality();

                    dialog.dismiss();
                }
            }
        });

        builder.setNegativeButton("cancel", null);
        builder.create().show();
    }

    /**
     * Reports a stream failure for the given key. The response is only logged, and a network
     * failure is ignored.
     */
    public void postError(String key, int errorCode) {
        if (!TextUtils.isEmpty(key)) {
            NParam.postStreamError(key, errorCode, new Callback<SObj>() {
                @Override
                public void onResponse(Call<SObj> call, Response<SObj> response) {
                    SObj mObj = response.body();
                    if (mObj != null && !TextUtils.isEmpty(mObj.status)) {
                        if ("success".equals(mObj.status)) {
                            Debug.logErr("log", "getLogErrStr OK");
                        }
                    }
                }

                @Override
                public void onFailure(Call<SObj> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Fetches the stream list for the item and starts the stream at indexStream. It does nothing
     * when there is no item or no key. On an empty list or a status other than success it shows
     * the "no link" toast.
     */
    private void getData() {
        if (itemObj == null || TextUtils.isEmpty(itemObj.key))
            return;

        showDialogLoading();
        NParam.postStreams(itemObj.key, new Callback<StrData>() {
            @Override
            public void onResponse(Call<StrData> call, Response<StrData> response) {
                StrData mData = response.body();
                // The activity may be closing by the time the callback arrives, so nothing in the
                // UI is touched in that case.
                if (isFinishing())
                    return;

                hideDialogLoading();
                if (mData == null || TextUtils.isEmpty(mData.status))
                    return;

                if ("success".equals(mData.status)) {
                    if (mData.data != null && mData.data.size() > 0) {
                        valueKey = mData.key;
                        listStream = mData.data;
                        getQuality();

                        // With only one stream there is nothing to switch to, so the quality
                        // button is hidden.
                        if (mData.data.size() < 2) {
                            tvQua.setVisibility(View.GONE);
                        }
                    } else {
                        Debug.toast(ActivityPlay.this, getString(R.string.nolink));
                    }
                } else {
                    Debug.toast(ActivityPlay.this, getString(R.string.nolink));
                }
            }

            @Override
            public void onFailure(Call<StrData> call, Throwable t) {
                if (isFinishing())
                    return;

                hideDialogLoading();
                Debug.toast(ActivityPlay.this, "load error " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Expects listStream to be set already. getData sets it before calling this, and showDialogQua
     * refuses to open without it. An out-of-range index is ignored.
     */
    private void getQuality() {
        if (indexStream < listStream.size()) {
            currentStream = listStream.get(indexStream);
            tvQua.setText(currentStream.resolution);

            if (currentStream != null && !TextUtils.isEmpty(currentStream.url)) {
                play(NParam.deBase64(currentStream.url));
            }
        }
    }

    /**
     * Uses the item's own subtitle link when there is one. Otherwise it searches languages by the
     * item's title.
     */
    private void checkLang() {
        if (itemObj == null)
            return;

        if (!TextUtils.isEmpty(itemObj.subtitle)) {
            linkLang = itemObj.subtitle;
            getListLang();
        } else {
            searchLang();
        }
    }

    /**
     * Shows the cached language list, or fetches it from linkLang when nothing is cached yet. A
     * status other than success leaves the returned body in langData, so a later tap reuses it
     * without a new request.
     */
    private void getListLang() {
        if (langData == null) {
            if (isLoadingLang || TextUtils.isEmpty(linkLang))
                return;

            Debug.toast(ActivityPlay.this, "Loading...");
            isLoadingLang = true;
            NParam.getListLang(linkLang, new Callback<LangData>() {
                @Override
                public void onResponse(Call<LangData> call, Response<LangData> response) {
                    isLoadingLang = false;
                    langData = response.body();

                    if (langData != null && !TextUtils.isEmpty(langData.status)) {
                        if ("success".equals(langData.status)) {
                            Debug.logErr(tg, "get Lang OK");
                            showDialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<LangData> call, Throwable t) {
                    isLoadingLang = false;
                    handleErrorApi(t);
                }
            });
        } else {
            showDialog();
        }
    }

    /**
     * Searches subtitle files by the item's title. The first result is cached in langSearch and
     * reused on later taps. A failed request leaves langSearch null, so the next tap searches
     * again.
     */
    private void searchLang() {
        String linkKey = itemObj.title;
        if (isLoadingLang)
            return;

        if (langSearch == null) {
            isLoadingLang = true;
            Debug.toast(ActivityPlay.this, "Searching...");

            NParam.searchListLang(linkKey, new Callback<LangData>() {
                @Override
                public void onResponse(Call<LangData> call, Response<LangData> response) {
                    isLoadingLang = false;
                    langSearch = response.body();

                    if (langSearch != null && !TextUtils.isEmpty(langSearch.status)) {
                        if ("success".equals(langSearch.status)) {
                            Debug.logErr(tg, "get Lang OK");
                            showDialogSearch();
                        }
                    }
                }

                @Override
                public void onFailure(Call<LangData> call, Throwable t) {
                    isLoadingLang = false;
                }
            });
        } else {
            showDialogSearch();
        }

    }

    /**
     * Lets the user pick one search result. The choice replaces linkLang and drops both the cached
     * language list and its item dialog, so getListLang loads and shows the list for the chosen
     * file.
     */
    private void showDialogSearch() {
        if (langSearch != null && langSearch.data != null && langSearch.data.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String[] listItems = new String[langSearch.data.size()];
            for (int i = 0; i < langSearch.data.size(); i++) {
                listItems[i] = langSearch.data.get(i).fileName;
            }
            builder.setSingleChoiceItems(listItems, indexLangSearch, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    indexLangSearch = which;
                    linkLang = langSearch.data.get(indexLangSearch).link;
                    langData = null;
                    ActivityPlay.this.dialog = null;
                    getListLang();

                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("cancel", null);
            builder.create().show();
        }
    }

    private DialogListItem dialog;

    private void showDialog() {
        // The item dialog is built from the first non-empty langData and then reused, until a
        // title search pick drops it along with langData.
        if (dialog == null) {
            if (langData != null && langData.data != null && langData.data.size() > 0) {
                dialog = new DialogListItem(ActivityPlay.this, langData.data);
                dialog.setInterfaceDialogClickItem(new DialogListItem.InterfaceDialogClickItem() {
                    @Override
                    public void onClickItem(LangSmallObj item) {
                        getLang(item);
                    }
                });
            }
        }

        if (dialog != null)
            dialog.show();

    }

    /**
     * Loads the cue list for one language entry. A successful response with cues replaces
     * contentData and starts the display. A successful response without cues stops it and hides
     * the subtitle view.
     */
    private void getLang(LangSmallObj item) {
        if (item == null || TextUtils.isEmpty(item.link) || isLoadingLang)
            return;

        isLoadingLang = true;
        NParam.getLang(item.link, new Callback<ContentData>() {
            @Override
            public void onResponse(Call<ContentData> call, Response<ContentData> response) {
                isLoadingLang = false;
                // A failed load keeps the cue list that is loaded, as onFailure does.
                ContentData body = response.body();

                if (body != null && !TextUtils.isEmpty(body.status)) {
                    if ("success".equals(body.status)) {
                        contentData = body;
                        if (contentData.data != null && contentData.data.size() > 0) {
                            Debug.toast(ActivityPlay.this, "load success");
                            isValidContent = true;
                            checkContentStart();

                        } else {
                            Debug.toast(ActivityPlay.this, "load error");
                            isValidContent = false;
                            tvSubtitle.setVisibility(View.INVISIBLE);
                            contentStop();
                        }
                    } else {
                        Debug.toast(ActivityPlay.this, "load error");
                    }
                }
            }

            @Override
            public void onFailure(Call<ContentData> call, Throwable t) {
                isLoadingLang = false;
                Debug.toast(ActivityPlay.this, "load error " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * A fresh start plays from window 0 at position 0 with auto-play on. A restored start takes
     * all three values from the saved bundle.
     */
    private void playerRestoreInstance(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            playWhenReady = true;
            currentWindow = 0;
            playbackPosition = 0;
        } else {
            playWhenReady = savedInstanceState.getBoolean(KEY_PLAY_WHEN_READY);
            currentWindow = savedInstanceState.getInt(KEY_WINDOW);
            playbackPosition = savedInstanceState.getLong(KEY_POSITION);
        }
    }

    /**
     * Builds the player once for the activity's lifetime. The same bandwidth meter feeds both the
     * HTTP data source, as its transfer listener, and the adaptive track selection.
     */
    private void initPlayer() {
        shouldAutoPlay = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
        window = new Timeline.Window();

        ivHideControllerButton = findViewById(R.id.exo_controller);
        progressBar = findViewById(R.id.progress_bar);
        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();

        TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        playerView.setPlayer(player);
        player.addListener(new PlayerEventListener());
        player.setPlayWhenReady(shouldAutoPlay);

        ivHideControllerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.hideController();
            }
        });

        // The top bar with the quality and CC buttons shows and hides together with the player
        // controls.
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.VISIBLE) {
                    linearTop.setVisibility(View.VISIBLE);
                } else {
                    linearTop.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * True only when the player is set to play and has enough data to do so. A paused or buffering
     * player returns false.
     */
    private boolean isPlay() {
        if (player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
            return true;
        }

        return false;
    }

    /**
     * currentWindow starts at 0 or a saved value and is never C.INDEX_UNSET in this class, so each
     * call seeks to the saved window and position. For the same reason prepare() keeps that
     * position instead of resetting it. For example, a quality switch at 65000 ms restarts the new
     * stream at 65000 ms.
     */
    private void play(String url) {
        MediaSource mediaSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(url));
        boolean haveStartPosition = currentWindow != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(currentWindow, playbackPosition);
        }

        player.prepare(mediaSource, !haveStartPosition, false);
    }

    /**
     * Saves the position before release so a saved state still holds it, then drops the player.
     * After this, every method guarded by player != null becomes a no-op.
     */
    private void releasePlayer() {
        if (player != null) {
            updateStartPosition();
            shouldAutoPlay = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Reads the live player. The callers either check that player is non-null or run while it
     * exists.
     */
    private void updateStartPosition() {
        playbackPosition = player.getCurrentPosition();
        currentWindow = player.getCurrentWindowIndex();
        playWhenReady = player.getPlayWhenReady();
    }

    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    private void startPlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    /**
     * Keeps the subtitle loop tied to actual playback and shows the spinner while the player is
     * idle or buffering.
     */
    private class PlayerEventListener extends Player.DefaultEventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
                Debug.logErr(tg, "Playing.....");
                // Removing pending SHOW messages before sending a new one keeps a single polling
                // loop running, even when this callback fires several times while ready.
                contentStop();
                contentStart();
            } else {
                Debug.logErr(tg, "Stop.....");
                contentStop();
            }

            switch (playbackState) {
                case Player.STATE_IDLE:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case Player.STATE_BUFFERING:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case Player.STATE_READY:
                    progressBar.setVisibility(View.GONE);
                    break;
                case Player.STATE_ENDED:
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Each playback error is reported under the stream-list key with code 500.
            postError(valueKey, 500);
        }

        @Override
        public void onSeekProcessed() {
            // The cue scan only moves forward, so after a seek, and especially after a seek
            // backwards, it must restart from the first cue.
            indexContent = 0;
        }
    }

    @Override
    protected void onPause() {
        // Stops the polling loop before pausing so it does not run on while the activity is in the
        // background.
        contentStop();
        pausePlayer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlayer();
        // Restarts the polling loop. contentStart returns at once when no cue list is loaded.
        contentStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Takes the live position when there is a player. Otherwise it saves the values already
        // kept in the fields.
        if (player != null) {
            updateStartPosition();
        }
        outState.putBoolean(KEY_PLAY_WHEN_READY, playWhenReady);
        outState.putInt(KEY_WINDOW, currentWindow);
        outState.putLong(KEY_POSITION, playbackPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Shows the subtitle view for a newly loaded cue list and restarts the scan from its first
     * cue. The polling loop starts right away only if video is playing. Otherwise the next
     * ready-and-playing state change starts it.
     */
    private void checkContentStart() {
        tvSubtitle.setVisibility(View.VISIBLE);
        indexContent = 0;
        if (player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
            contentStop();
            contentStart();
        }
    }

    private void contentStart() {
        if (!isValidContent)
            return;

        if (mHandler != null)
            mHandler.sendEmptyMessage(SHOW);
    }

    private void contentStop() {
        if (mHandler != null)
            mHandler.removeMessages(SHOW);
    }

    /**
     * Finds the first cue that ends after pos and shows its text once pos is within one second of
     * its start. Before that point the view is blank. For example, with valueSync 0 and a cue from
     * 10 to 14, the view is blank at pos 8. At pos 9 the cue shows, because 9 is not greater than
     * 9. At pos 14 the scan moves on to the next cue. Null entries are skipped.
     */
    private void checkIndexTime(int pos) {
        if (!isValidContent)
            return;

        for (; indexContent < contentData.data.size(); indexContent++) {
            ContentObj temp = contentData.data.get(indexContent);
            if (temp == null)
                continue;

            if (temp.endTimeSeconds + valueSync > pos) {
                if (temp.startTimeSeconds - 1 + valueSync > pos) {
                    contentShow = "";
                    runOnUiThread(runnableShowContent);
                } else {
                    contentShow = temp.allLines;
                    runOnUiThread(runnableShowContent);
                }

                // Stops at the first cue that matches and leaves the cursor on it, so the next
                // poll starts from here instead of from the first cue.
                break;
            }
        }
    }

    /**
     * Back does not leave at once. It asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        actionBackKey();
    }

    public void actionBackKey() {
        showDialogOffApp();
    }

    private void showDialogOffApp() {
        String title = getString(R.string.dialog_close_app_title);
        String des = getString(R.string.dialog_close_app_des);

        SweetAlertDialog dialog = new SweetAlertDialog(this);
        dialog.setTitleText(title).setContentText(des)
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // Calls the superclass back handling directly. Calling this class's own
                        // onBackPressed would only open the dialog again.
                        ActivityPlay.super.onBackPressed();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }

}
