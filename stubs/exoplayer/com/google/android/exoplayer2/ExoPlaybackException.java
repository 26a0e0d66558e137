// Stand-in for ExoPlayer 2: the version this code calls is not served here.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) { super(cause); }
}
