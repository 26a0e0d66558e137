// Stand-in for Google Mobile Ads: the version this code calls is not served here.
package com.google.android.gms.ads.reward;

public interface RewardItem { }
