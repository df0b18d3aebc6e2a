// Stand-in for the media player library (not served), named as the app's code spells it: the default bandwidth meter.
package com.google.android.exoplayer2.j;

public final class n implements e {
}
