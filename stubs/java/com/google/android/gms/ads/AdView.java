// Stand-in for the ad network's banner view (not rebuilt here): a plain view the banner's size that shows a grey
// placeholder once an ad is "loaded"; it fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        // the unit id matters only to the ad network
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
    }

    /** Loads an ad: a load fills at once. */
    public void a(AdRequest request) {
        // Fetches nothing and tells no listener, unlike the real view.
        setBackgroundColor(Color.LTGRAY);
    }
}
