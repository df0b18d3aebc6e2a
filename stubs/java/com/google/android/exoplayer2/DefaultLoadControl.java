// Stand-in for the media player library (not served), named as the app's code spells it.
package com.google.android.exoplayer2;

public final class DefaultLoadControl implements LoadControl {
}
