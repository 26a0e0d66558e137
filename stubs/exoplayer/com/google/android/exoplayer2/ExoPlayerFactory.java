// Stand-in for ExoPlayer 2: the version this code calls is not served here.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector selector) {
        return new SimpleExoPlayer();
    }
}
