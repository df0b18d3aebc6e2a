// Stand-in for the station's stream server (SHOUTcast-like), which can't be had here. It serves an endless stream
// of silent MP3 frames at any address and its statistics page /7.html from its own state, on this machine only.
package station;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StationServer implements Closeable {
    /** One silent MPEG-1 Layer III frame: 128 kbps, 44.1 kHz, 26 ms. */
    private static final byte[] FRAME = new byte[417];

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x90;
    }

    private final HttpServer server;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final int maxListeners;
    private final String bitrate;
    private final String title;
    private int listeners;
    private int peakListeners;

    public StationServer(int port, int maxListeners, String bitrate, String title) throws IOException {
        this.maxListeners = maxListeners;
        this.bitrate = bitrate;
        this.title = title;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::stream);
        server.createContext("/7.html", this::stats);
        server.setExecutor(threads);
        server.start();
    }

    private void stream(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.sendResponseHeaders(200, 0);
        synchronized (this) {
            // No connection is refused past maxListeners here, unlike the server it imitates,
            // which turns listeners away when full.
            peakListeners = Math.max(peakListeners, ++listeners);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            while (true) {
                out.write(FRAME);
                out.flush();
                Thread.sleep(26);
            }
        } catch (IOException | InterruptedException e) {
            // the listener went away, or the station closes
        } finally {
            synchronized (this) {
                listeners--;
            }
        }
    }

    private void stats(HttpExchange exchange) throws IOException {
        String line;
        synchronized (this) {
            // Stream status is always 1 and unique listeners repeat the current count, whereas the
            // imitated server reports 0 with no source and counts distinct addresses.
            line = listeners + ",1," + peakListeners + "," + maxListeners + "," + listeners + "," + bitrate + "," + title;
        }
        byte[] page = ("<html><body>" + line + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        threads.shutdownNow();
    }
}
