// Stand-in for the media player library (not served), named as the app's code spells it: a track selection factory.
package com.google.android.exoplayer2.i;

public interface l {
}
