// Stand-in for the media player library (not served), named as the app's code spells it: the extractors factory.
package com.google.android.exoplayer2.d;

public final class c_2 {
}
