/*
 * Dialog button handler that finishes the MainActivity it was built with, whichever button fired
 * it; it does not dismiss the dialog itself.
 */
package com.mivavex.roltv;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitConfirmListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
