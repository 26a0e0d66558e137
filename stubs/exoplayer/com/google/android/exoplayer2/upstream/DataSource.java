// Stand-in for ExoPlayer 2: the version this code calls is not served here.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory { }
}
