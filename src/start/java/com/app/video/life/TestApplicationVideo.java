package com.app.video.life;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

/**
 * The Application under Robolectric, which picks "Test" + the manifest's application class by
 * itself. There is no native library folder there, so SoLoader goes into test mode and Fresco's
 * pipeline runs with native code disabled.
 */
public class TestApplicationVideo extends ApplicationVideo {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
