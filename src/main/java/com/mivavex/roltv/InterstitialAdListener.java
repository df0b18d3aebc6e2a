/*
 * Listener for the main interstitial: when it closes it has MainActivity load a new one, and when
 * a load fails it turns to MainActivity's static backup interstitial, calling b() only if that ad
 * exists and a() returns true.
 */
package com.mivavex.roltv;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {
    final MainActivity activity;

    InterstitialAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdClosed() {
        this.activity.loadInterstitialAd();
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdFailedToLoad(int errorCode) {
        if (MainActivity.backupInterstitialAd != null && MainActivity.backupInterstitialAd.a()) {
            MainActivity.backupInterstitialAd.b();
        }
    }
}
