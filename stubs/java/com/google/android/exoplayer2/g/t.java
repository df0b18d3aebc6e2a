// Stand-in for the media player library (not served), named as the app's code spells it: the track groups.
package com.google.android.exoplayer2.g;

public final class t {
}
