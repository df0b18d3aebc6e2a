/*
 * Starts the service's shared media player as soon as preparation finishes and reports "Complete"
 * with the time given at construction, through both the broadcast intent and a notification.
 */
package com.mivavex.roltv;

import android.media.AudioManager;
import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final RadioMediaPlayerService service;
    private final String timestamp;

    PreparedListener(RadioMediaPlayerService radioMediaPlayerService, String str) {
        this.service = radioMediaPlayerService;
        this.timestamp = str;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Uses the service's static player rather than the callback argument, routing audio to the
        // music stream before starting it.
        RadioMediaPlayerService.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        RadioMediaPlayerService.mediaPlayer.start();
        this.service.broadcastIntent.putExtra("DATA", "Complete - Time: " + this.timestamp);
        this.service.sendBroadcast(this.service.broadcastIntent);
        this.service.showNotification(this.service.getString(R.string.app_radio), "Complete - Time: " + this.timestamp);
    }
}
