/*
 * Broadcast receiver that writes the "DATA" string extra of each intent it receives into
 * MainActivity's static song info view; RadioTest watches the service's status strings arrive
 * there.
 */
package com.mivavex.roltv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StatusReceiver extends BroadcastReceiver {
    final MainActivity activity;

    StatusReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        MainActivity.songInfoText.setText(intent.getStringExtra("DATA"));
    }
}
