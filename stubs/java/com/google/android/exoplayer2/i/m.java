// Stand-in for the media player library (not served), named as the app's code spells it: the track selections.
package com.google.android.exoplayer2.i;

public final class m {
}
