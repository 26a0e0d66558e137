/*
 * Shows the clip list: it inflates fragment_clip, sets up the grid and banner, and loads the first
 * page of clips once BaseFrag's delay timer ends. It keeps BaseFrag's defaults of two columns,
 * horizontal cards and clip mode, so taps always open the trailer.
 */
package com.app.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.video.life.R;

public class FragmentClip extends BaseFrag {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clip, container, false);

        initView(view);

        return view;
    }

    public void initView(View mView) {
        initRecyclerView(mView);
        admobBannerInit(mView);
    }

    /**
     * Without this override the list would stay empty, since the base hook does nothing.
     */
    @Override
    public void DelayActionFinish() {
        getData();
    }
}
