// Stand-in for Google Mobile Ads: the version this code calls is not served here.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class RewardedVideoAd extends InterstitialAd {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context) { super(context); }

    public void setRewardedVideoAdListener(RewardedVideoAdListener l) { listener = l; }

    public void loadAd(String unitId, AdRequest request) {
        setAdUnitId(unitId);
        loadAd(request);
    }

    /**
     * Only loaded and closed are reported here; the real SDK also calls onRewarded.
     */
    @Override
    protected void onLoaded() { listener.onRewardedVideoAdLoaded(); }

    @Override
    protected void onClosed() { listener.onRewardedVideoAdClosed(); }
}
