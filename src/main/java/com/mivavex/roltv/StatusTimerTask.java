/*
 * Polls stream health on each timer tick and reports it through the service's broadcast intent and
 * notification. On devices at or above the service's minimum SDK for ExoPlayer it first checks the
 * player: while idle or buffering it restarts or refreshes playback, and once ready or ended it
 * fetches server statistics for the stream URL. Older devices skip the player check and only fetch
 * statistics, restarting the platform media player when the network is lost. Every status message
 * is written to the same "DATA" extra, so each one overwrites the previous text before sending.
 */
package com.mivavex.roltv;

import stream.stats.StatsException;
import stream.stats.StatsFetcher;
import stream.stats.StreamStats;
import stream.stats.parser.ServerStatsFetcher;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

final class StatusTimerTask extends TimerTask {
    final RadioMediaPlayerService service;

    StatusTimerTask(RadioMediaPlayerService radioMediaPlayerService) {
        this.service = radioMediaPlayerService;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        Date date = new Date();
        // "hh" is the 12-hour clock with no AM/PM marker, so 14:05:09 is reported as "02:05:09".
        String timeText = new SimpleDateFormat("hh:mm:ss").format(date);
        StatsFetcher statsFetcher = new ServerStatsFetcher();
        // Chooses between the ExoPlayer path and the MediaPlayer path by comparing the device SDK
        // with the service's threshold.
        if (this.service.sdkVersion >= this.service.minExoSdk) {
            // Both values are read once up front; later checks in this run use these snapshots
            // even after the player is restarted.
            int playbackState = this.service.exoPlayer.getPlaybackState();
            long bufferedPosition = this.service.exoPlayer.getBufferedPosition();
            // States below 3 are idle (1) and buffering (2).
            if (playbackState < 3) {
                // A player not set to play when ready is treated as stalled and started again; one
                // that wants to play is only refreshed and reported as rebuffering.
                if (this.service.exoPlayer == null || !this.service.exoPlayer.getPlayWhenReady()) {
                    this.service.startExoPlayer();
                    this.service.showNotification(this.service.getString(R.string.app_radio), "Restart - Time: " + timeText);
                    this.service.broadcastIntent.putExtra("DATA", "Restart - Time: " + timeText);
                    this.service.sendBroadcast(this.service.broadcastIntent);
                    // A negative buffered position read before the restart adds a time-out report
                    // after the restart message.
                    if (bufferedPosition < 0) {
                        this.service.refreshPlayerState();
                        this.service.showNotification(this.service.getString(R.string.app_radio), "Time Out - Time: " + timeText);
                        this.service.broadcastIntent.putExtra("DATA", "Time Out - Time: " + timeText);
                        this.service.sendBroadcast(this.service.broadcastIntent);
                    }
                } else {
                    this.service.refreshPlayerState();
                    this.service.showNotification(this.service.getString(R.string.app_radio), "Rebuffer - Time: " + timeText);
                    this.service.broadcastIntent.putExtra("DATA", "Rebuffer - Time: " + timeText);
                    this.service.sendBroadcast(this.service.broadcastIntent);
                }
            } else {
                try {
                    // The stream URL is parsed as a URI for the fetcher; a malformed URL or a
                    // fetch failure is printed and the tick ends without a stats message.
                    List<StreamStats> statsList = statsFetcher.fetch(new URI(RadioMediaPlayerService.streamUrl));
                    for (int i = 0; i < statsList.size(); i++) {
                        StreamStats stats = statsList.get(i);
                        String appName = this.service.getString(R.string.app_radio);
                        int listeners = stats.listeners;
                        String bitrate = stats.bitrate;
                        int maxListeners = stats.maxListeners;
                        int peakListeners = stats.peakListeners;
                        // An empty bitrate is reported as offline, and that entry gets no pause or
                        // network check.
                        if (bitrate.isEmpty()) {
                            this.service.broadcastIntent.putExtra("DATA", "Offline");
                            this.service.sendBroadcast(this.service.broadcastIntent);
                            this.service.showNotification(appName, "Offline");
                        } else {
                            // For 12 listeners, peak 30, max 100 and bitrate "128" this sends
                            // "Listener: 12 - Peak: 30 - Max: 100\nBitrate: 128 kbps"; the
                            // notification carries only the listener and bitrate part.
                            this.service.broadcastIntent.putExtra("DATA", "Listener: " + listeners + " - Peak: " + peakListeners + " - Max: " + maxListeners + "\nBitrate: " + bitrate + " kbps");
                            this.service.sendBroadcast(this.service.broadcastIntent);
                            this.service.showNotification(appName, "Listener: " + listeners + " - Bitrate: " + bitrate + " kbps");
                            if (playbackState < 3) {
                                if (this.service.exoPlayer == null || !this.service.exoPlayer.getPlayWhenReady()) {
                                    this.service.refreshPlayerState();
                                } else {
                                    this.service.refreshPlayerState();
                                }
                            }
                            try {
                                // Blocks the running thread for 15 seconds per online entry, so
                                // two such entries hold this run for at least 30 seconds; on a
                                // java.util.Timer later ticks wait behind it.
                                Thread.sleep(15000);
                            } catch (Exception sleepException) {
                                sleepException.printStackTrace();
                            }
                            // After the pause the stats are resent and the notification switches
                            // to the service's radioInfo text if still connected; otherwise the
                            // player state is refreshed and an offline message is sent.
                            if (this.service.isNetworkConnected()) {
                                this.service.broadcastIntent.putExtra("DATA", "Listener: " + listeners + " - Peak: " + peakListeners + " - Max: " + maxListeners + "\nBitrate: " + bitrate + " kbps");
                                this.service.sendBroadcast(this.service.broadcastIntent);
                                this.service.showNotification(appName, RadioMediaPlayerService.radioInfo);
                            } else {
                                this.service.refreshPlayerState();
                                this.service.showNotification(this.service.getString(R.string.app_radio), "Network Offline - Time: " + timeText);
                                this.service.broadcastIntent.putExtra("DATA", "Network Offline - Time: " + timeText);
                                this.service.sendBroadcast(this.service.broadcastIntent);
                            }
                        }
                    }
                } catch (URISyntaxException uriException) {
                    System.out.println(uriException.getMessage());
                } catch (StatsException statsException) {
                    System.out.println(statsException.getMessage());
                }
                if (playbackState < 3) {
                    if (this.service.exoPlayer == null || !this.service.exoPlayer.getPlayWhenReady()) {
                        this.service.refreshPlayerState();
                    } else {
                        this.service.refreshPlayerState();
                    }
                }
            }
        } else {
            // Below the SDK threshold there is no ExoPlayer state to inspect, so each tick goes
            // straight to the statistics.
            try {
                List<StreamStats> statsList = statsFetcher.fetch(new URI(RadioMediaPlayerService.streamUrl));
                for (int i = 0; i < statsList.size(); i++) {
                    StreamStats stats = statsList.get(i);
                    String appName = this.service.getString(R.string.app_radio);
                    int listeners = stats.listeners;
                    String bitrate = stats.bitrate;
                    int maxListeners = stats.maxListeners;
                    int peakListeners = stats.peakListeners;
                    if (bitrate.isEmpty()) {
                        this.service.broadcastIntent.putExtra("DATA", "Offline");
                        this.service.sendBroadcast(this.service.broadcastIntent);
                        this.service.showNotification(appName, "Offline");
                    } else {
                        this.service.broadcastIntent.putExtra("DATA", "Listener: " + listeners + " - Peak: " + peakListeners + " - Max: " + maxListeners + "\nBitrate: " + bitrate + " kbps");
                        this.service.sendBroadcast(this.service.broadcastIntent);
                        this.service.showNotification(appName, "Listener: " + listeners + " - Bitrate: " + bitrate + " kbps");
                        try {
                            Thread.sleep(15000);
                        } catch (Exception sleepException) {
                            sleepException.printStackTrace();
                        }
                        if (this.service.isNetworkConnected()) {
                            this.service.broadcastIntent.putExtra("DATA", "Listener: " + listeners + " - Peak: " + peakListeners + " - Max: " + maxListeners + "\nBitrate: " + bitrate + " kbps");
                            this.service.sendBroadcast(this.service.broadcastIntent);
                            this.service.showNotification(appName, RadioMediaPlayerService.radioInfo);
                        } else {
                            // On this path lost connectivity restarts the platform media player
                            // instead of refreshing the ExoPlayer state.
                            this.service.startMediaPlayer();
                            this.service.showNotification(this.service.getString(R.string.app_radio), "Network Offline - Time: " + timeText);
                            this.service.broadcastIntent.putExtra("DATA", "Network Offline - Time: " + timeText);
                            this.service.sendBroadcast(this.service.broadcastIntent);
                        }
                    }
                }
            } catch (URISyntaxException uriException) {
                System.out.println(uriException.getMessage());
            } catch (StatsException statsException) {
                System.out.println(statsException.getMessage());
            }
        }
    }
}
