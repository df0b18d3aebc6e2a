// Stand-in for the ad network's full-screen ad (not rebuilt here), with the members named as the app's code spells
// them. A load fills at once and tells the listener; showing tells the listener the ad opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        // the unit id matters only to the ad network
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    /** Is an ad loaded? */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void b() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
            // Closes at once; the real ad stays on screen until the user dismisses it.
            listener.onAdClosed();
        }
    }
}
