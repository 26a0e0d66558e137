package com.app.video.life;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Sets up Fresco, which every SimpleDraweeView needs.
 */
public class ApplicationVideo extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
