// Stand-in for Google Mobile Ads: the version this code calls is not served here.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private final Context context;
    private String unitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) { this.context = context; }

    public void setAdUnitId(String id) { unitId = id; }

    public void setAdListener(AdListener l) { listener = l; }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(unitId)) return;
                loaded = true;
                onLoaded();
            }
        });
    }

    protected void onLoaded() { listener.onAdLoaded(); }

    protected void onClosed() { listener.onAdClosed(); }

    public boolean isLoaded() { return loaded; }

    /**
     * This shows a plain dialog instead of the SDK's full-screen ad, and dismissing it fires
     * onClosed. loadAd fetches nothing.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        AlertDialog d = new AlertDialog.Builder(context).setMessage("Ad").setPositiveButton("Close", null).create();
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) { onClosed(); }
        });
        d.show();
    }
}
