// Stand-in for Google Mobile Ads: the version this code calls is not served here.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public Builder addTestDevice(String id) { return this; }

        public AdRequest build() { return new AdRequest(); }
    }
}
