// Stand-in for the media player library (not served), named as the app's code spells it: a media source.
package com.google.android.exoplayer2.g;

import android.net.Uri;

public interface m {
    /** The address that the player opens. */
    Uri uri();
}
