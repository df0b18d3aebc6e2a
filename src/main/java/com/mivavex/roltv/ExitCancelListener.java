/*
 * Dialog button handler that only cancels its own dialog, so pressing it dismisses the prompt and
 * leaves the MainActivity it was built with running.
 */
package com.mivavex.roltv;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitCancelListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
