/*
 * Reacts only to the one menu item it was built with, compared by identity; clicking it sets the
 * activity's option flag to the opposite of that item's current checked state.
 */
package com.mivavex.roltv;

import android.view.MenuItem;
import android.widget.PopupMenu;

final class VideoToggleMenuListener implements PopupMenu.OnMenuItemClickListener {
    final VideoPlayerActivity activity;
    private final MenuItem item;

    VideoToggleMenuListener(VideoPlayerActivity videoPlayerActivity, MenuItem menuItem) {
        this.activity = videoPlayerActivity;
        this.item = menuItem;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem != this.item) {
            return false;
        }
        // The item's own check mark is left unchanged here.
        this.activity.optionEnabled = !menuItem.isChecked();
        return true;
    }
}
