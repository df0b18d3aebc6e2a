/*
 * Checks the status text the radio service derives from a station's statistics. The first test
 * plays against the local station and records every notification text until the listener and
 * bitrate line has appeared and the stream's own info is back, and it also checks the longer line
 * broadcast under "GETDATA". The other two feed a one-off HTTP page straight to StatusTimerTask:
 * an off-air line must read "Offline", and a page that isn't statistics must leave no notification
 * text.
 */
package com.mivavex.roltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import station.StationServer;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    @Test
    public void timerShowsListenersAndBitrateWhilePlaying() throws Exception {
        List<String> broadcasts = new ArrayList<>();
        // Registered on the application for "GETDATA", it collects each DATA extra, the same extra
        // StatusReceiver shows.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getStringExtra("DATA"));
            }
        }, new IntentFilter("GETDATA"));
        // A TreeSet keeps each distinct text once, so repeated polls over the 40 s limit add
        // nothing new.
        Set<String> shown = new TreeSet<>();
        try (StationServer station = new StationServer(8888, 100, "128", "roltv live")) {
            ServiceController<RadioMediaPlayerService> service =
                    Robolectric.buildService(RadioMediaPlayerService.class, RadioTest.playIntent()).create().startCommand(0, 1);
            try {
                // the service's own timer: 10 s after start, then its 15 s pause, then the station's info
                Waits.until(40000, () -> {
                    shown.add(String.valueOf(Waits.notificationText(service.get())));
                    // Both must hold: the listener line was seen at some point, and the current
                    // text is back to "On air", the radio_info from playIntent.
                    return shown.contains("Listener: 1 - Bitrate: 128 kbps") && "On air".equals(Waits.notificationText(service.get()));
                });
            } finally {
                service.destroy();
            }
        }
        // The failure message prints every broadcast; this line also carries peak and max and
        // spans two lines.
        assertTrue(broadcasts.toString(), broadcasts.contains("Listener: 1 - Peak: 1 - Max: 100\nBitrate: 128 kbps"));
    }

    /** Runs the status task once, reading the statistics page given, on the MediaPlayer path (no player state). */
    private static String runTimerTaskAgainst(String page) throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back later with
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only "/7.html" is served, so the task must request that path under the stream address.
        server.createContext("/7.html", exchange -> {
            // page.length() counts chars, which match the byte count only because these pages are
            // ASCII.
            exchange.sendResponseHeaders(200, page.length());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page.getBytes());
            }
        });
        server.start();
        ServiceController<RadioMediaPlayerService> service = Robolectric.buildService(RadioMediaPlayerService.class);
        // Set before create, so no SDK level is high enough and the service takes its MediaPlayer
        // path.
        service.get().minExoSdk = Integer.MAX_VALUE;
        service.create();
        try {
            // streamUrl is static on the service and is set after create, pointing the task at
            // this server.
            RadioMediaPlayerService.streamUrl = "http://localhost:" + server.getAddress().getPort();
            // run is called once on the test thread instead of waiting for the service's timer.
            new StatusTimerTask(service.get()).run();
            return Waits.notificationText(service.get());
        } finally {
            service.destroy();
            server.stop(0);
        }
    }

    @Test
    public void offAirShowsOffline() throws Exception {
        // This comma-separated statistics line must map to "Offline".
        assertEquals("Offline", runTimerTaskAgainst("<html><body>0,0,3,100,0,128,Night, quiet</body></html>"));
    }

    @Test
    public void pageThatIsNotStatisticsShowsNothing() throws Exception {
        // null means the task set no notification text at all.
        assertNull(runTimerTaskAgainst("<html><body>Not Found</body></html>"));
    }
}
