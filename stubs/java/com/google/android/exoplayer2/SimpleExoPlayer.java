// Stand-in for the media player library's player (not served). It decodes and plays nothing, but it opens the
// media source's address over HTTP and keeps reading it as a player of a live stream would, so the station counts
// it as a listener. States: 1 idle, 2 buffering, 3 ready. Changes found while loading reach the listeners through
// the main looper; setPlayWhenReady tells them at once, and only when it changes something.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int playbackState = 1;
    private volatile boolean playWhenReady;
    private volatile boolean stopped;
    private volatile HttpURLConnection connection;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(com.google.android.exoplayer2.g.m mediaSource) {
        stopped = false;
        post(2, null);
        Thread loader = new Thread(() -> load(mediaSource.uri().toString()), "player loader");
        loader.setDaemon(true);
        loader.start();
    }

    private void load(String address) {
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            try (InputStream stream = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                if (stream.read(buffer) < 0) {
                    throw new EOFException(address + " sent nothing");
                }
                post(3, null);
                while (!stopped) {
                    if (stream.read(buffer) < 0) {
                        throw new EOFException(address + " ended");
                    }
                }
            }
        } catch (IOException e) {
            // An error sets the state to 1 but reaches listeners only as onPlayerError, whereas
            // ExoPlayer also reports the idle state.
            post(1, new ExoPlaybackException(e));
        }
    }

    private void post(int state, ExoPlaybackException error) {
        mainHandler.post(() -> {
            if (stopped || (playbackState == state && error == null)) {
                return;
            }
            playbackState = state;
            for (EventListener listener : listeners) {
                if (error != null) {
                    listener.onPlayerError(error);
                } else {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * These three positions are always 0 here, unlike ExoPlayer's, which follow the loaded and
     * played media.
     */
    public long getBufferedPosition() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void seekTo(long positionMs) {
        // a live stream has nothing to seek
    }

    /** Closes the stream and goes idle quietly: the service stops it on its way out. */
    public void stop() {
        // ExoPlayer tells listeners it went idle; here they hear nothing, and queued events are
        // dropped as well.
        stopped = true;
        playbackState = 1;
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** Stops, and lets the player go for good: it tells its listeners nothing more. */
    public void release() {
        stop();
        listeners.clear();
    }
}
