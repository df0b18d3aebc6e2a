/*
 * Forwards only the media play/pause key from a view to the activity's media controller; every
 * other key returns false so normal key handling continues.
 */
package com.mivavex.roltv;

import android.view.KeyEvent;
import android.view.View;

final class VideoKeyListener implements View.OnKeyListener {
    final VideoPlayerActivity activity;

    VideoKeyListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            return false;
        }
        return this.activity.mediaController.dispatchKeyEvent(keyEvent);
    }
}
