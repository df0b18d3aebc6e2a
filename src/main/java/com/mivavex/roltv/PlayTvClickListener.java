/*
 * TV button handler that starts VideoPlayerActivity with the activity's tvUrl parsed as the
 * intent's data, which that player hands to MediaPlayer as its source.
 */
package com.mivavex.roltv;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PlayTvClickListener implements View.OnClickListener {
    final MainActivity activity;

    PlayTvClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, VideoPlayerActivity.class).setData(Uri.parse(this.activity.tvUrl)));
    }
}
