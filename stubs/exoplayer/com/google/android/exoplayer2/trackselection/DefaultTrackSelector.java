// Stand-in for ExoPlayer 2: the version this code calls is not served here.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory factory) { }
}
