// Stand-in for the media player library (not served), named as the app's code spells it: the media's timeline.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
