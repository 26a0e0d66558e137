// Stand-in for ExoPlayer 2: the version this code calls is not served here.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int window;
    private long base;
    private long since;
    private int generation;

    public void addListener(EventListener listener) { listeners.add(listener); }

    public boolean getPlayWhenReady() { return playWhenReady; }

    public int getPlaybackState() { return state; }

    public int getCurrentWindowIndex() { return window; }

    /**
     * Unlike ExoPlayer, the position is not read from the media. It is counted from uptime while
     * playing and READY, so it runs on past the end, and ENDED is never reached.
     */
    public long getCurrentPosition() {
        return playWhenReady && state == STATE_READY ? base + SystemClock.uptimeMillis() - since : base;
    }

    private void moveTo(long position) {
        base = position;
        since = SystemClock.uptimeMillis();
    }

    private void setState(int newState) {
        moveTo(getCurrentPosition());
        state = newState;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    public void setPlayWhenReady(boolean play) {
        moveTo(getCurrentPosition());
        playWhenReady = play;
        setState(state);
    }

    public void seekTo(int windowIndex, long positionMs) {
        window = windowIndex;
        moveTo(positionMs);
        for (EventListener l : listeners) l.onSeekProcessed();
    }

    /**
     * Unlike ExoPlayer, nothing is decoded. prepare only requests the source URL on a thread, then
     * goes READY if the status is below 400, or IDLE with onPlayerError otherwise.
     */
    public void prepare(final MediaSource source, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            window = 0;
            moveTo(0);
        }
        final int g = ++generation;
        setState(STATE_BUFFERING);
        new Thread(new Runnable() {
            public void run() {
                Exception error = null;
                try {
                    String url = ((ExtractorMediaSource) source).uri.toString();
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    int code = c.getResponseCode();
                    c.disconnect();
                    if (code >= 400) throw new IOException("HTTP " + code);
                } catch (Exception e) { error = e; }
                final Exception result = error;
                main.post(new Runnable() {
                    public void run() {
                        if (g != generation) return;
                        if (result == null) {
                            setState(STATE_READY);
                            return;
                        }
                        setState(STATE_IDLE);
                        ExoPlaybackException e = new ExoPlaybackException(result);
                        for (EventListener l : listeners) l.onPlayerError(e);
                    }
                });
            }
        }).start();
    }

    public void release() {
        generation++;
        moveTo(getCurrentPosition());
        state = STATE_IDLE;
        listeners.clear();
    }
}
