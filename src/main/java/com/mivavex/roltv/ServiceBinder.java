/*
 * Hands bound clients a binder from which they can reach the playback service instance.
 */
package com.mivavex.roltv;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    final RadioMediaPlayerService service;

    public ServiceBinder(RadioMediaPlayerService radioMediaPlayerService) {
        this.service = radioMediaPlayerService;
    }
}
