// Stand-in for the media player library (not served), named as the app's code spells it: the media source of one address.
package com.google.android.exoplayer2.g;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.d.c_2;

public final class i implements m {
    private final Uri uri;

    public i(Uri uri, com.google.android.exoplayer2.j.j dataSourceFactory, c_2 extractorsFactory, Handler eventHandler) {
        // Keeps the address; drops the other three arguments.
        this.uri = uri;
    }

    @Override
    public Uri uri() {
        return uri;
    }
}
