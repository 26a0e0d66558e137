// Stand-in for Google Mobile Ads: the version this code calls is not served here.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() { }
    public void onAdClosed() { }
    public void onAdLeftApplication() { }
    public void onAdFailedToLoad(int errorCode) { }
}
