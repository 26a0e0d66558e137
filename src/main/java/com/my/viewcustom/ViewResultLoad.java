/*
 * Shows one of three load states for a list: only the progress view, only the "no connection"
 * view, or neither. Its own layout is inflated into it once at construction, from either
 * constructor. A tap on the "no connection" view is passed to the listener, which decides how to
 * retry.
 */
package com.my.viewcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.my.libs.R;

/**
 * Load state of a list: a progress indicator, a 'no connection' message that retries on a tap, or
 * nothing.
 */
public class ViewResultLoad extends FrameLayout {
    /**
     * Looked up once in initView; both constructors call it, so these are set before any show
     * method can run.
     */
    private View progress, disconnect;
    private InterfaceNetworkListener mListener;

    public interface InterfaceNetworkListener {
        void onclickNetwork();
    }

    public ViewResultLoad(Context context) {
        super(context);
        initView();
    }

    public ViewResultLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // With this as root the layout's views are attached to this frame, and the returned view
        // is the frame itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_result_load, this);
        progress = view.findViewById(R.id.view_result_load_progress);
        disconnect = view.findViewById(R.id.view_result_load_disconnect);
        disconnect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the "no connection" view does nothing.
                if (mListener != null) {
                    mListener.onclickNetwork();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns retry taps off.
     */
    public void setListenerClick(InterfaceNetworkListener listener) {
        mListener = listener;
    }

    public void showProgress() {
        progress.setVisibility(VISIBLE);
        disconnect.setVisibility(GONE);
    }

    public void showDisconnect() {
        progress.setVisibility(GONE);
        disconnect.setVisibility(VISIBLE);
    }

    public void hideAll() {
        progress.setVisibility(GONE);
        disconnect.setVisibility(GONE);
    }
}
