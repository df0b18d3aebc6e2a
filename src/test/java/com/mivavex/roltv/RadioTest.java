/*
 * Robolectric tests of the radio service. One drives the main screen's play button against a local
 * station on port 8888 and follows the status text from playing through a second start to stopped.
 * One starts the service with no station and expects an error status. One forces SDK 19 so the
 * service takes its MediaPlayer path. playIntent builds the start intent StatsTest also uses.
 */
package com.mivavex.roltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.time.Duration;

import station.StationServer;
import stream.stats.parser.ServerStatsFetcher;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /**
     * Carries the same extras PlayRadioClickListener puts on its intent, so a test can start the
     * service without the main screen.
     */
    static Intent playIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), RadioMediaPlayerService.class)
                .putExtra(RadioMediaPlayerService.startPlayExtra, true)
                .putExtra("radio_url", "http://stream.example:8888")
                .putExtra("radio_info", "On air");
    }

    @Test
    public void playShowsStatusThenStopStops() throws Exception {
        // try-with-resources closes the station even when an assertion fails, freeing port 8888
        // for later tests.
        try (StationServer station = new StationServer(8888, 100, "128", "roltv live")) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView songInfo = activity.findViewById(R.id.songinfo);

            MainActivity.playButton.performClick();
            assertEquals("Stop Radio", MainActivity.playButton.getText().toString());
            // The click only records the start request; building the service from that intent,
            // then create and startCommand(0, 1), runs its lifecycle by hand with start id 1.
            ServiceController<RadioMediaPlayerService> service =
                    Robolectric.buildService(RadioMediaPlayerService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
            // Waits.until gets 5000 and the condition; the text must begin with "Complete - Time:
            // " both in the song info view and in the service's notification.
            Waits.until(5000, () -> songInfo.getText().toString().startsWith("Complete - Time: "));
            assertTrue(Waits.notificationText(service.get()).startsWith("Complete - Time: "));
            assertTrue(RadioMediaPlayerService.isPlaying);
            // a second start lets the first player go: the station keeps one listener
            service.startCommand(0, 2);
            Waits.until(5000, () -> service.get().exoPlayer.getPlaybackState() == 3);
            Waits.until(5000, () -> stationListeners() == 1);

            MainActivity.playButton.performClick();
            // The second click only records the stop, so destroy then runs the service's teardown
            // by hand.
            assertNotNull(shadowOf(activity).getNextStoppedService());
            service.destroy();
            // idle runs work queued on the main thread, such as the status broadcast, before the
            // text and the button are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(songInfo.getText().toString().startsWith("Stoped - Time: "));
            assertEquals("Play Radio", MainActivity.playButton.getText().toString());
            assertFalse(RadioMediaPlayerService.isPlaying);
        }
    }

    /**
     * Reads the listener count of the first entry on the station's statistics page; any failure
     * becomes an AssertionError so the call fits in a lambda without a throws clause.
     */
    private static int stationListeners() {
        try {
            return new ServerStatsFetcher().fetch(new URI("http://stream.example:8888")).get(0).listeners;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void noStationGivesError() throws Exception {
        // No StationServer runs here, so nothing answers at the stream address on port 8888.
        ServiceController<RadioMediaPlayerService> service =
                Robolectric.buildService(RadioMediaPlayerService.class, playIntent()).create().startCommand(0, 1);
        try {
            // String.valueOf turns a null notification text into "null", so startsWith never
            // throws while waiting.
            Waits.until(5000, () -> String.valueOf(Waits.notificationText(service.get())).startsWith("Error "));
            assertTrue(Waits.notificationText(service.get()).contains(" - Time: "));
        } finally {
            // finally destroys the service even if the wait times out.
            service.destroy();
        }
    }

    @Test
    public void mediaPlayerPathBelowSdk21() {
        // Registers the address with ShadowMediaPlayer as a 60000 ms medium with a 500 ms
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://stream.example:8888"), new ShadowMediaPlayer.MediaInfo(60000, 500));
        // an Android 4.4 phone: the old player, and the support library's notification
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set through reflection and restored in finally, because other tests read the
        // real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        ServiceController<RadioMediaPlayerService> service =
                Robolectric.buildService(RadioMediaPlayerService.class, playIntent()).create().startCommand(0, 1);
        try {
            // Before preparation finishes, the status must read as buffering.
            assertTrue(Waits.notificationText(service.get()).startsWith("Buffering - Time: "));
            // 600 ms passes the 500 ms preparation delay, so the shadow finishes preparing and the
            // status must read complete.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertTrue(Waits.notificationText(service.get()).startsWith("Complete - Time: "));
            assertTrue(RadioMediaPlayerService.mediaPlayer.isPlaying());
        } finally {
            service.destroy();
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // After destroy, the service's static player must be null again.
        assertNull(RadioMediaPlayerService.mediaPlayer);
    }
}
