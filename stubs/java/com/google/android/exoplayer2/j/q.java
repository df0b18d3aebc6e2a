// Stand-in for the media player library (not served), named as the app's code spells it: the default data source factory.
package com.google.android.exoplayer2.j;

import android.content.Context;

public final class q implements j {
    /**
     * Both arguments are ignored.
     */
    public q(Context context, String userAgent) {
    }
}
