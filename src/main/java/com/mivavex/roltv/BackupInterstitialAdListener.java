/*
 * Ad listener that calls loadBackupInterstitialAd on the MainActivity it was built with whenever
 * the ad closes; every other ad event keeps AdListener's default.
 */
package com.mivavex.roltv;

import com.google.android.gms.ads.AdListener;

final class BackupInterstitialAdListener extends AdListener {
    final MainActivity activity;

    BackupInterstitialAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdClosed() {
        this.activity.loadBackupInterstitialAd();
    }
}
