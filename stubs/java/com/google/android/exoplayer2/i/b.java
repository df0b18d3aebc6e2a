// Stand-in for the media player library (not served), named as the app's code spells it: the adaptive track selection factory.
package com.google.android.exoplayer2.i;

public final class b implements l {
    /**
     * Ignores the bandwidth meter.
     */
    public b(com.google.android.exoplayer2.j.e bandwidthMeter) {
    }
}
