// Stand-in for the media player library (not served), named as the app's code spells it.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /**
     * All three arguments are ignored here.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, com.google.android.exoplayer2.i.e trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
