// Stand-in for Google Mobile Ads SDK's AdListener: the callbacks of an ad's load and display.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
