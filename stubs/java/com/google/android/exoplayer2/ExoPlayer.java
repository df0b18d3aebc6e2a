// Stand-in for the media player library (not served), named as the app's code spells it.
package com.google.android.exoplayer2;

public interface ExoPlayer {

    interface EventListener {
        void onLoadingChanged(boolean isLoading);

        void onPlayerError(ExoPlaybackException error);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPositionDiscontinuity();

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onTracksChanged(com.google.android.exoplayer2.g.t trackGroups, com.google.android.exoplayer2.i.m trackSelections);
    }
}
