/*
 * Robolectric checks of the video path: the main screen's TV button, the player's touch and
 * media-key handling, the background-audio switch and the logging menu. playing() builds the
 * player activity and advances the looper 600 ms, past the registered 500 ms preparation delay, so
 * playback has begun. clickItem presses a toolbar button and calls the newest popup's listener
 * directly for one item.
 */
package com.mivavex.roltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.exoplayer.j.ac;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private static final Uri TV = Uri.parse("http://stream.example:8888/tv.mp4");

    /**
     * Registers the stream before each test as a 60000 ms medium with a 500 ms preparation delay,
     * so the player can prepare it.
     */
    @Before
    public void registerStream() {
        // as the media framework would know the stream
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), TV), new ShadowMediaPlayer.MediaInfo(60000, 500));
    }

    private static ActivityController<VideoPlayerActivity> playing(Intent intent) {
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return controller;
    }

    /**
     * A down and then an up at the same point make one tap; the times and meta state are zero.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void clickItem(int button, VideoPlayerActivity activity, int item) {
        activity.findViewById(button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener gets the menu item at that position directly, without the popup's own view.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
    }

    @Test
    public void playTvOpensThePlayerForTheTvAddress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        // tvUrl is replaced after start-up so the button opens the registered stream instead of
        // the start-up address.
        main.tvUrl = TV.toString();

        main.findViewById(R.id.PlayTV).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(TV, intent.getData());
        // The intent the button sent is fed straight into a new player activity.
        assertTrue(playing(intent).get().isPlaying());
    }

    @Test
    public void touchTogglesControlsAndMediaKeyPausesAndResumes() {
        VideoPlayerActivity activity = playing(new Intent(Intent.ACTION_VIEW, TV)).get();
        View root = activity.findViewById(R.id.root);
        View bar = activity.findViewById(R.id.controls);

        // The first tap shows the controller and the bar; the second tap hides both.
        touch(root);
        assertTrue(activity.mediaController.isShowing());
        assertEquals(View.VISIBLE, bar.getVisibility());
        touch(root);
        assertFalse(activity.mediaController.isShowing());
        assertEquals(View.GONE, bar.getVisibility());

        KeyEvent playPause = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // true means the root view's key handling consumed play/pause, which must pause playback;
        // the same key must then resume it.
        assertTrue(root.dispatchKeyEvent(playPause));
        assertFalse(activity.isPlaying());
        root.dispatchKeyEvent(playPause);
        assertTrue(activity.isPlaying());
    }

    @Test
    public void backgroundAudioItemKeepsSoundAfterLeaving() {
        ActivityController<VideoPlayerActivity> controller = playing(new Intent(Intent.ACTION_VIEW, TV));
        VideoPlayerActivity activity = controller.get();

        // Item 0 of the audio popup is the background-audio toggle.
        clickItem(R.id.audio_controls, activity, 0);
        assertTrue(activity.optionEnabled);
        // pause and then stop run onStop, and with the option on the player must keep playing.
        controller.pause().stop();
        assertTrue(activity.isPlaying());
        // A second click on the same item turns the option back off.
        clickItem(R.id.audio_controls, activity, 0);
        assertFalse(activity.optionEnabled);
    }

    @Test
    public void loggingMenuSwitchesVerboseLogging() {
        VideoPlayerActivity activity = playing(new Intent(Intent.ACTION_VIEW, TV)).get();
        // Item 1 is verbose and item 0 is normal, in the order showLoggingPopup adds them.
        clickItem(R.id.logging_controls, activity, 1);
        assertTrue(ac.verbose);
        clickItem(R.id.logging_controls, activity, 0);
        assertFalse(ac.verbose);
    }
}
