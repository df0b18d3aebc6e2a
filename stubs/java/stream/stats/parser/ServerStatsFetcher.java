// Replacement for the stream-statistics library (not served): reads a SHOUTcast server's statistics page /7.html,
// whose lines read CURRENTLISTENERS,STREAMSTATUS,PEAKLISTENERS,MAXLISTENERS,UNIQUELISTENERS,BITRATE,SONGTITLE.
package stream.stats.parser;

import stream.stats.StatsException;
import stream.stats.StatsFetcher;
import stream.stats.StreamStats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ServerStatsFetcher implements StatsFetcher {

    @Override
    public List<StreamStats> fetch(URI stream) throws StatsException {
        URI page = stream.resolve("/7.html");
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(page.toURL().openStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                body.append(line).append('\n');
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new StatsException("cannot read " + page, e);
        }
        List<StreamStats> statsList = new ArrayList<>();
        for (String line : body.toString().replaceAll("<[^>]*>", "\n").split("\n")) {
            if (!line.trim().isEmpty()) {
                statsList.add(parse(line.trim()));
            }
        }
        if (statsList.isEmpty()) {
            throw new StatsException(page + " holds no statistics", null);
        }
        return statsList;
    }

    private static StreamStats parse(String line) throws StatsException {
        String[] fields = line.split(",", 7);
        if (fields.length < 7) {
            throw new StatsException("not a statistics line: " + line, null);
        }
        try {
            StreamStats stats = new StreamStats();
            stats.listeners = Integer.parseInt(fields[0].trim());
            boolean onAir = Integer.parseInt(fields[1].trim()) == 1;
            stats.peakListeners = Integer.parseInt(fields[2].trim());
            stats.maxListeners = Integer.parseInt(fields[3].trim());
            stats.bitrate = onAir ? fields[5].trim() : "";
            return stats;
        } catch (NumberFormatException e) {
            throw new StatsException("not a statistics line: " + line, e);
        }
    }
}
