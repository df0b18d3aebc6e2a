// Stand-in for the old player library's logging switch (not served), named as the app's code spells it.
package com.google.android.exoplayer.j;

public final class ac {
    public static boolean verbose;

    private ac() {
    }

    /** Switches verbose logging on or off. */
    public static void a(boolean verbose) {
        ac.verbose = verbose;
    }
}
