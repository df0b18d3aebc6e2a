// Replacement for the stream-statistics library (not served): the statistics can't be read or parsed.
package stream.stats;

public final class StatsException extends Exception {
    public StatsException(String message, Throwable cause) {
        super(message, cause);
    }
}
