/*
 * Drives the player overlay from touches on a view: a press toggles the controls and updates the
 * overlay, and a release performs a click and notifies the activity.
 */
package com.mivavex.roltv;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
    final VideoPlayerActivity activity;

    VideoTouchListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.toggleControls();
            this.activity.updateOverlay();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
            this.activity.onTouchReleased();
        }
        // Returning true for every action, moves included, consumes the whole gesture so the
        // view's own touch handling never runs.
        return true;
    }
}
