/*
 * Handles a popup menu click by first offering it to an optional wrapped listener and, when that
 * listener is absent or declines, falling back to the player activity's track selection for a
 * fixed index.
 */
package com.mivavex.roltv;

import android.view.MenuItem;
import android.widget.PopupMenu;

final class ChainedMenuListener implements PopupMenu.OnMenuItemClickListener {
    final VideoPlayerActivity activity;
    private final PopupMenu.OnMenuItemClickListener listener;
    /**
     * Passed unchanged to selectTrack on every fallback.
     */
    private final int index;

    ChainedMenuListener(VideoPlayerActivity videoPlayerActivity, PopupMenu.OnMenuItemClickListener onMenuItemClickListener, int index) {
        this.activity = videoPlayerActivity;
        this.listener = onMenuItemClickListener;
        this.index = index;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The null check comes first so an absent listener is never called; a true result from the
        // wrapped listener ends handling without touching track selection.
        if (this.listener == null || !this.listener.onMenuItemClick(menuItem)) {
            return this.activity.selectTrack(menuItem, this.index);
        }
        return true;
    }
}
