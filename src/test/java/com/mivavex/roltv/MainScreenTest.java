/*
 * Robolectric checks of MainActivity's start-up, online and offline. With the default network the
 * screen must wire the radio and TV buttons, put an AdView in the ad slot, fall back to first-run
 * text and radio address when the config can't be read, and start the splash at once, then
 * MainActivity again 3 s later. With no active network it must toast, show the splash and leave
 * the ad slot empty.
 */
package com.mivavex.roltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void onlineShowsButtonsBannerAndFirstRunFallback() {
        // setup() runs create, start, resume and visible, so all start-up work is done before the
        // checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(shadowOf(MainActivity.playButton).getOnClickListener() instanceof PlayRadioClickListener);
        assertTrue(shadowOf((android.view.View) activity.findViewById(R.id.PlayTV)).getOnClickListener() instanceof PlayTvClickListener);
        assertEquals("Play Radio", MainActivity.playButton.getText().toString());
        assertTrue(((ViewGroup) activity.findViewById(R.id.AdProfile)).getChildAt(0) instanceof AdView);
        // the config can't be read: first-run branch
        assertTrue(((TextView) activity.findViewById(R.id.info)).getText().toString().startsWith("Cannot get data, please check your internet !"));
        // The fallback radio address, the same host and port RadioTest's StationServer is opened
        // on.
        assertEquals("http://stream.example:8888", activity.radioUrl);
        // the splash at once; MainActivity starts anew 3 s later, the main thread not held meanwhile
        assertEquals(ActivitySplash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Robolectric's paused looper runs delayed posts only when the test advances its clock, so
        // the relaunch has not happened yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advancing the looper 3 s runs the delayed relaunch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineToastsAndShowsSplash() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection, which drives the offline
        // branch.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Please Turn On Your Internet - Wifi or Data !", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivitySplash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No banner is added when offline.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.AdProfile)).getChildCount());
    }
}
