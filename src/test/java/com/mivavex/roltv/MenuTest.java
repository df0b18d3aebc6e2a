/*
 * Robolectric checks of the splash timer and of MainActivity's options menu: share, rate, about
 * and exit. Each menu test builds a fresh main screen and clears the activities start-up launched,
 * so getNextStartedActivity returns only what the menu item started. The exit test drives both
 * buttons of the confirmation dialog and the refusal while RadioMediaPlayerService's static
 * isPlaying flag is set.
 */
package com.mivavex.roltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static MainActivity mainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void splashFinishesAfterItsDelay() {
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertFalse(splash.isFinishing());
        // Two seconds of looper time is exactly the splash's posted delay, so finish has run by
        // the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void shareSendsChooserAndRateOpensStore() {
        MainActivity activity = mainScreen();

        // A RoboMenuItem with only the resource id is passed to the handler the way a tap on that
        // entry would be.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser, which carries the actual ACTION_SEND intent in its
        // EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only checks that the text mentions "roltv", not the exact message.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("roltv"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_rate_app));
        // Rate must open an ACTION_VIEW intent; its target address is not checked.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aboutGetsItsExtrasAndShowsTheInterstitial() {
        MainActivity activity = mainScreen();
        // The interstitial loaded at start-up, kept to compare against after the about item is
        // chosen.
        InterstitialAd loaded = MainActivity.interstitialAd;
        assertTrue(loaded.a());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.about));
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        assertTrue(about.hasExtra("moto") && about.hasExtra("tentang") && about.hasExtra("kontak"));
        // shown and closed: a fresh one is loaded
        assertNotSame(loaded, MainActivity.interstitialAd);
        assertTrue(MainActivity.interstitialAd.a());

        // The test's own values replace whatever the main screen put there, so the About screen's
        // text can be compared exactly.
        about.putExtra("moto", "The motto").putExtra("tentang", "The station").putExtra("kontak", "info@station.example");
        Activity screen = Robolectric.buildActivity(About.class, about).setup().get();
        assertEquals("The motto", ((TextView) screen.findViewById(R.id.moto)).getText().toString());
        assertEquals("The station", ((TextView) screen.findViewById(R.id.tentang)).getText().toString());
        assertEquals("info@station.example", ((TextView) screen.findViewById(R.id.kontak)).getText().toString());
    }

    @Test
    public void exitAsksFirstAndRefusesWhilePlaying() {
        MainActivity activity = mainScreen();
        try {
            // The static flag is set directly, and finally clears it so later tests do not start
            // with it set.
            RadioMediaPlayerService.isPlaying = true;
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_exit));
            assertEquals("Stop Radio First !", ShadowToast.getTextOfLatestToast());
            // The refusal toasts instead of opening a dialog, so no AlertDialog exists yet in this
            // test.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            RadioMediaPlayerService.isPlaying = false;
        }

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_exit));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button goes first and must close the dialog without finishing the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dialog button clicks post their work to the main looper, and idle runs it before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_exit));
        // Each exit opens a new dialog, and its positive button must finish the main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
