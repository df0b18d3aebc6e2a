/*
 * Maps a popup menu choice to a call on ac.a: item id 0 passes false and any other id passes true,
 * and the click is always reported as handled.
 */
package com.mivavex.roltv;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.google.android.exoplayer.j.ac;

final class VideoMenuListener implements PopupMenu.OnMenuItemClickListener {
    final VideoPlayerActivity activity;

    VideoMenuListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == 0) {
            ac.a(false);
            return true;
        }
        ac.a(true);
        return true;
    }
}
