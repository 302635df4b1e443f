/*
 * Parses the whole playlist within the constructor and sends each accepted line to the listener's
 * entry callback with the current group; a group carries over to every following line until the
 * next #genre# line.
 */
package app.iptv.provider;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import app.epg.parse.M3uParser;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Reads a text playlist: one "name,url" line a channel; a "group,#genre#" line starts a group.
 * Lines whose URL has no supported scheme are skipped.
 */
public final class TxtParser {

    public TxtParser(BufferedReader source, M3uParser.Listener listener) throws IOException {
        Function2<Map<M3uParser.Attribute, String>, String, Unit> onChannel = listener.getOnEntryLine();
        Map<M3uParser.Attribute, String> data = new EnumMap<>(M3uParser.Attribute.class);
        String group = null;
        for (String line = source.readLine(); line != null; line = source.readLine()) {
            int comma = line.lastIndexOf(',');
            if (comma <= 0) continue;
            String name = line.substring(0, comma).trim();
            String url = line.substring(comma + 1).trim();
            if (url.equals("#genre#")) {
                group = name;
                continue;
            }
            boolean supported = false;
            for (String scheme : UrlPatterns.supportedSchemes) {
                supported |= url.startsWith(scheme);
            }
            if (!supported || name.isEmpty() || onChannel == null) continue;
            // One map serves all lines, so it is cleared before it is filled.
            data.clear();
            data.put(M3uParser.Attribute.NAME, name);
            if (group != null) data.put(M3uParser.Attribute.GROUP_TITLE, group);
            onChannel.invoke(data, url);
        }
    }
}
