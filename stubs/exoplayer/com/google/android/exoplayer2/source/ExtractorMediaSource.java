// Stand-in for ExoPlayer 2: the version this code calls is not served here.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {
    public final Uri uri;

    private ExtractorMediaSource(Uri uri) { this.uri = uri; }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) { }

        public ExtractorMediaSource createMediaSource(Uri uri) { return new ExtractorMediaSource(uri); }
    }
}
