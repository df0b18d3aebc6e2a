// Replacement for the stream-statistics library (not served): reads what a stream server tells of its stream.
package stream.stats;

import java.net.URI;
import java.util.List;

public interface StatsFetcher {
    List<StreamStats> fetch(URI stream) throws StatsException;
}
