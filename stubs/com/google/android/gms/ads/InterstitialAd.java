/* Stand-in for the ads service's InterstitialAd (not served here): logs what it is asked, shows nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial loadAd " + adUnitId);
    }

    public void show() {
        Log.i("Ads", "interstitial show " + adUnitId);
    }
}
