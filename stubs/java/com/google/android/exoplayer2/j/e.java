// Stand-in for the media player library (not served), named as the app's code spells it: a bandwidth meter.
package com.google.android.exoplayer2.j;

public interface e {
}
