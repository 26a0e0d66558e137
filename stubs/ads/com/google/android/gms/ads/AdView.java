// Stand-in for Google Mobile Ads: the version this code calls is not served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private String unitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFC107);
        setTextColor(0xFF212121);
        float dp = context.getResources().getDisplayMetrics().density;
        setHeight((int) (50 * dp));
        setWidth((int) (320 * dp));
    }

    public void setAdSize(AdSize size) { }

    public void setAdUnitId(String id) { unitId = id; }

    public void setAdListener(AdListener l) { listener = l; }

    /**
     * Unlike the real SDK, no ad is fetched: onAdLoaded is posted to the main looper, and a
     * failure is never reported.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null && !TextUtils.isEmpty(unitId)) listener.onAdLoaded(); }
        });
    }

    public void pause() { }
    public void resume() { }

    public void destroy() { listener = null; }
}
