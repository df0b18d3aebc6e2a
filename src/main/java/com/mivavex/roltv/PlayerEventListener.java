/*
 * Turns player events from the playback service into status text: each handled event logs, puts a
 * message in the service's shared broadcast intent under "DATA", broadcasts it and mirrors it in a
 * notification. The timestamp is fixed when the listener is built, so every message this listener
 * sends carries that same time. After each state change it also checks connectivity, marking the
 * network ready or reporting it offline. Loading, discontinuity, timeline and track callbacks are
 * accepted and ignored.
 */
package com.mivavex.roltv;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;

final class PlayerEventListener implements ExoPlayer.EventListener {
    final RadioMediaPlayerService service;
    private final String timestamp;

    PlayerEventListener(RadioMediaPlayerService radioMediaPlayerService, String str) {
        this.service = radioMediaPlayerService;
        this.timestamp = str;
    }

    @Override // com.google.android.exoplayer2.ExoPlayer.EventListener
    public final void onLoadingChanged(boolean isLoading) {
    }

    /**
     * Refreshes the service's player state before reporting; the message joins the exception text
     * and the stored time, for example "Error <message> - Time: 10:15:00".
     */
    @Override // com.google.android.exoplayer2.ExoPlayer.EventListener
    public final void onPlayerError(ExoPlaybackException exoPlaybackException) {
        this.service.refreshPlayerState();
        this.service.broadcastIntent.putExtra("DATA", "Error " + exoPlaybackException.getMessage() + " - Time: " + this.timestamp);
        this.service.sendBroadcast(this.service.broadcastIntent);
        this.service.showNotification(this.service.getString(R.string.app_radio), "Error " + exoPlaybackException.getMessage() + " - Time: " + this.timestamp);
    }

    @Override // com.google.android.exoplayer2.ExoPlayer.EventListener
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.i("MyService", "onPlayerStateChanged: playWhenReady = " + String.valueOf(playWhenReady) + " playbackState = " + playbackState);
        // The cases follow the player's state constants: 1 idle, 2 buffering, 3 ready, 4 ended;
        // any other value goes straight to the network check.
        switch (playbackState) {
            case 1:
                Log.i("MyService", "ExoPlayer idle!");
                this.service.broadcastIntent.putExtra("DATA", "Stop  - Time: " + this.timestamp);
                this.service.sendBroadcast(this.service.broadcastIntent);
                this.service.showNotification(this.service.getString(R.string.app_radio), "Stop - Time: " + this.timestamp);
                break;
            case 2:
                Log.i("MyService", "Playback buffering!");
                this.service.broadcastIntent.putExtra("DATA", "Buffering  - Time: " + this.timestamp);
                this.service.sendBroadcast(this.service.broadcastIntent);
                this.service.showNotification(this.service.getString(R.string.app_radio), "Buffering - Time: " + this.timestamp);
                break;
            case 3:
                Log.i("MyService", "ExoPlayer ready! pos: " + this.service.exoPlayer.getCurrentPosition() + " max: " + ((int) this.service.exoPlayer.getDuration()));
                this.service.refreshPlayerState();
                this.service.broadcastIntent.putExtra("DATA", "Complete - Time: " + this.timestamp);
                this.service.sendBroadcast(this.service.broadcastIntent);
                this.service.showNotification(this.service.getString(R.string.app_radio), "Complete - Time: " + this.timestamp);
                break;
            // On end the service resets playback and seeks to zero, so the stream starts over and
            // receivers see "End Restart".
            case 4:
                Log.i("MyService", "Playback ended!");
                this.service.resetPlayback();
                this.service.exoPlayer.seekTo(0);
                this.service.refreshPlayerState();
                this.service.broadcastIntent.putExtra("DATA", "End Restart - Time: " + this.timestamp);
                this.service.sendBroadcast(this.service.broadcastIntent);
                this.service.showNotification(this.service.getString(R.string.app_radio), "End Restart - Time: " + this.timestamp);
                break;
        }
        // This listener only ever sets the flag to true, never clears it. The offline report runs
        // after the state message, so its putExtra overwrites the DATA text the state message left
        // in the shared intent.
        if (this.service.isNetworkConnected()) {
            RadioMediaPlayerService.networkReady = true;
            return;
        }
        this.service.showNotification(this.service.getString(R.string.app_radio), "Network Offline - Time: " + this.timestamp);
        this.service.broadcastIntent.putExtra("DATA", "Network Offline - Time: " + this.timestamp);
        this.service.sendBroadcast(this.service.broadcastIntent);
    }

    @Override // com.google.android.exoplayer2.ExoPlayer.EventListener
    public final void onPositionDiscontinuity() {
    }

    @Override // com.google.android.exoplayer2.ExoPlayer.EventListener
    public final void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    @Override // com.google.android.exoplayer2.ExoPlayer.EventListener
    public final void onTracksChanged(com.google.android.exoplayer2.g.t trackGroups, com.google.android.exoplayer2.i.m trackSelections) {
    }
}
