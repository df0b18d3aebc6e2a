// Stand-in for the ad network's request builder (not rebuilt here), named as the app's code spells it.
package com.google.android.gms.ads;

public final class e_2 {
    /** Builds the request. */
    public AdRequest a() {
        return new AdRequest();
    }
}
