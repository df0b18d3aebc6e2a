/*
 * Radio button handler that reads RadioMediaPlayerService's static isPlaying flag to choose
 * between starting the service with the activity's stream address and info, or stopping it.
 */
package com.mivavex.roltv;

import android.content.Intent;
import android.view.View;

final class PlayRadioClickListener implements View.OnClickListener {
    final MainActivity activity;

    PlayRadioClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, RadioMediaPlayerService.class);
        // The label changes at once, before the service reports anything; RadioTest expects "Stop
        // Radio" right after the click.
        if (!RadioMediaPlayerService.isPlaying) {
            intent.putExtra(RadioMediaPlayerService.startPlayExtra, true);
            intent.putExtra("radio_url", this.activity.radioUrl);
            intent.putExtra("radio_info", this.activity.radioInfo);
            this.activity.startService(intent);
            MainActivity.playButton.setText(this.activity.getString(R.string.stopradio));
        } else {
            // Stopping matches on the component only, so the same Intent, with no extras, serves.
            this.activity.stopService(intent);
            MainActivity.playButton.setText(this.activity.getString(R.string.playradio));
        }
    }
}
