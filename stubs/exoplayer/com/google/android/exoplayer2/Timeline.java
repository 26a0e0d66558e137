// Stand-in for ExoPlayer 2: the version this code calls is not served here.
package com.google.android.exoplayer2;

public abstract class Timeline {
    public static final class Window { }
}
