// Replacement for the stream-statistics library (not served): one stream's statistics.
package stream.stats;

public final class StreamStats {
    public int listeners;
    /** Empty while the stream is off the air. */
    public String bitrate;
    public int maxListeners;
    public int peakListeners;
}
