// Stand-in for the ad network's ad request (not rebuilt here): it carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    AdRequest() {
    }
}
