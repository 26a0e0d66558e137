// Stand-in for ExoPlayer 2: the version this code calls is not served here.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;
    private PlayerControlView.VisibilityListener listener;
    private boolean shown;

    public PlayerView(Context context) { this(context, null); }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // No controller is drawn here: a tap only flips a flag and reports VISIBLE or GONE to the
        // listener.
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                shown = !shown;
                if (listener != null) listener.onVisibilityChange(shown ? VISIBLE : GONE);
            }
        });
    }

    public void setPlayer(Player player) { this.player = player; }

    public void hideController() {
        shown = false;
        if (listener != null) listener.onVisibilityChange(GONE);
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener l) { listener = l; }
}
