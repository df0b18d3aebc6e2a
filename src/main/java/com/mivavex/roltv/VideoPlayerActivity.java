/*
 * Full-screen player for the stream address carried as the launching intent's data. onStart builds
 * a MediaPlayer that starts itself once prepareAsync completes and draws into the SurfaceView's
 * holder whenever one exists. The activity is itself the MediaController's player, so every
 * control call goes straight to that MediaPlayer. Popup menus switch tracks, logging and
 * background audio. onStop releases the player unless background audio is on, and onDestroy always
 * releases it.
 */
package com.mivavex.roltv;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.io.IOException;

public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback, MediaController.MediaPlayerControl {

	/**
	 * Created in onCreate with this activity as its player and the root view as its anchor; the
	 * tests read isShowing on it.
	 */
	MediaController mediaController;
	// background audio: when set, the sound goes on after the screen is left
	boolean optionEnabled;

	/**
	 * Null before onStart builds it and after releasePlayer runs; onStart builds a new one only
	 * while this is null, so a player kept for background audio survives a stop and restart.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Null until surfaceCreated and again after surfaceDestroyed.
	 */
	private SurfaceHolder surfaceHolder;
	/**
	 * Last percent from the buffering listener, 0 until the first update arrives; MediaController
	 * reads it through getBufferPercentage.
	 */
	private int bufferPercentage;
	private View root;
	private View controls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);

		root = findViewById(R.id.root);
		root.setOnTouchListener(new VideoTouchListener(this));
		root.setOnKeyListener(new VideoKeyListener(this));
		controls = findViewById(R.id.controls);
		((SurfaceView) findViewById(R.id.surface_view)).getHolder().addCallback(this);

		mediaController = new MediaController(this);
		mediaController.setMediaPlayer(this);
		mediaController.setAnchorView(root);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A second player here would leave a kept background-audio player playing with nothing
		// referring to it.
		if (mediaPlayer == null) {
			preparePlayer();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// With background audio on the player outlives the stop, so sound goes on on another
		// screen; VideoTest checks isPlaying after pause and stop.
		if (!optionEnabled) {
			releasePlayer();
		}
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy in every case, including a player kept for background
		// audio.
		releasePlayer();
		super.onDestroy();
	}

	private void preparePlayer() {
		mediaPlayer = new MediaPlayer();
		// Playback begins as soon as asynchronous preparation finishes; nothing else calls start
		// for the first play.
		mediaPlayer.setOnPreparedListener(MediaPlayer::start);
		mediaPlayer.setOnBufferingUpdateListener((player, percent) -> bufferPercentage = percent);
		try {
			// If setDataSource fails with one of the two caught kinds, only a long toast follows;
			// the unprepared player stays set, so onStart builds no other until onStop or
			// onDestroy releases it.
			mediaPlayer.setDataSource(this, getIntent().getData());
			// The holder may still be null here; surfaceCreated then attaches the surface later.
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.prepareAsync();
		} catch (IOException | IllegalArgumentException e) {
			Toast.makeText(this, "Cannot play " + getIntent().getData() + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private void releasePlayer() {
		// The null check lets onStop and onDestroy both call this, and clearing the field lets
		// onStart build a fresh player.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	final void toggleControls() {
		if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			// show(0) keeps the controller up with no timeout, so only another toggle hides it.
			mediaController.show(0);
		}
	}

	final void updateOverlay() {
		// GONE rather than INVISIBLE, so the hidden bar takes no layout space.
		controls.setVisibility(mediaController.isShowing() ? View.VISIBLE : View.GONE);
	}

	// media keys reach VideoKeyListener only while the root view has the focus
	final void onTouchReleased() {
		root.requestFocus();
	}

	/**
	 * Item ids are the TrackInfo indexes that addTracks assigns; false when the track at that
	 * index is of another type, leaving the item unhandled here.
	 */
	final boolean selectTrack(MenuItem menuItem, int trackType) {
		int track = menuItem.getItemId();
		if (mediaPlayer.getTrackInfo()[track].getTrackType() != trackType) {
			return false;
		}
		mediaPlayer.selectTrack(track);
		return true;
	}

	private void addTracks(Menu menu, int trackType) {
		MediaPlayer.TrackInfo[] tracks = mediaPlayer.getTrackInfo();
		// The id is the array index i, not a running count, so selectTrack can index getTrackInfo
		// directly; with tracks [video, audio, audio] the audio popup gets ids 1 and 2.
		for (int i = 0; i < tracks.length; i++) {
			if (tracks[i].getTrackType() == trackType) {
				menu.add(Menu.NONE, i, Menu.NONE, getString(R.string.track, i, tracks[i].getLanguage()));
			}
		}
	}

	/**
	 * VideoTest expects item 1 to switch verbose logging on and item 0 to switch it off.
	 */
	public void showLoggingPopup(View view) {
		PopupMenu popup = new PopupMenu(this, view);
		popup.getMenu().add(Menu.NONE, 0, Menu.NONE, R.string.logging_normal);
		popup.getMenu().add(Menu.NONE, 1, Menu.NONE, R.string.logging_verbose);
		popup.setOnMenuItemClickListener(new VideoMenuListener(this));
		popup.show();
	}

	public void showAudioPopup(View view) {
		PopupMenu popup = new PopupMenu(this, view);
		// Added first, so it is item 0 ahead of the audio tracks, and checked when optionEnabled
		// is already set, so the menu shows the current state.
		MenuItem backgroundAudio = popup.getMenu().add(R.string.background_audio).setCheckable(true).setChecked(optionEnabled);
		addTracks(popup.getMenu(), MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
		// ChainedMenuListener receives both the toggle handler for that item and the audio track
		// type for the track items.
		popup.setOnMenuItemClickListener(new ChainedMenuListener(this,
				new VideoToggleMenuListener(this, backgroundAudio), MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO));
		popup.show();
	}

	public void showVideoPopup(View view) {
		PopupMenu popup = new PopupMenu(this, view);
		addTracks(popup.getMenu(), MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO);
		// With no extra item here, null goes where the audio popup passes its toggle handler.
		popup.setOnMenuItemClickListener(new ChainedMenuListener(this, null, MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO));
		popup.show();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Kept for a player built later, while a player that already exists gets the surface now,
		// covering one prepared before the surface appeared.
		surfaceHolder = holder;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	// the sound goes on without a picture (background audio)
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(null);
		}
	}

	/**
	 * These calls reach mediaPlayer with no null check, so the controller must not act between
	 * releasePlayer and the next onStart.
	 */
	@Override
	public void start() {
		mediaPlayer.start();
	}

	@Override
	public void pause() {
		mediaPlayer.pause();
	}

	@Override
	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public void seekTo(int position) {
		mediaPlayer.seekTo(position);
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	/**
	 * Served from the listener's last value, not asked from the player.
	 */
	@Override
	public int getBufferPercentage() {
		return bufferPercentage;
	}

	/**
	 * These three return true whatever the stream, so the controller always enables pause and both
	 * seek directions.
	 */
	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return mediaPlayer.getAudioSessionId();
	}
}
