// Stand-in for the ad network's ad sizes (not rebuilt here): only the banner, as the app's code spells it.
package com.google.android.gms.ads;

public final class AdSize {
    /** The banner, 320 x 50 dp. */
    public static final AdSize a = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
