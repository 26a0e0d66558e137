// Stand-in for Google Mobile Ads: the version this code calls is not served here.
package com.google.android.gms.ads.reward;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) { this.context = context; }

    public void setRewardedVideoAdListener(RewardedVideoAdListener l) { listener = l; }

    public void loadAd(final String unitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(unitId)) return;
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() { return loaded; }

    public void show() {
        if (!loaded) return;
        loaded = false;
        AlertDialog d = new AlertDialog.Builder(context).setMessage("Ad").setPositiveButton("Close", null).create();
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) { listener.onRewardedVideoAdClosed(); }
        });
        d.show();
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
    }
}
