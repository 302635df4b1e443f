/*
 * Parses the whole list inside the constructor and pushes each finished service to the listener's
 * entry callback. One service is kept pending in the url and data fields until the next #SERVICE
 * line or the end of input flushes it through emit.
 */
package app.iptv.provider;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.EnumMap;
import java.util.Map;

import app.epg.parse.M3uParser;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Reads a receiver's service list: "#SERVICE type:...:url:name" lines whose stream URL is
 * percent-encoded in the eleventh field, each optionally followed by "#DESCRIPTION name".
 * "#NAME" gives the list's title, used as the group. Services without a supported URL are
 * skipped.
 */
public final class ServiceListParser {
    private final Function2<Map<M3uParser.Attribute, String>, String, Unit> onChannel;
    /**
     * Reused for every service: emit clears it right after the callback, so a listener that keeps
     * the map sees it emptied.
     */
    private final Map<M3uParser.Attribute, String> data = new EnumMap<>(M3uParser.Attribute.class);
    private String url;

    public ServiceListParser(BufferedReader source, M3uParser.Listener listener) throws IOException {
        onChannel = listener.getOnEntryLine();
        String group = null;
        for (String line = source.readLine(); line != null; line = source.readLine()) {
            line = line.trim();
            if (line.startsWith("#NAME ")) {
                group = line.substring(6).trim();
            } else if (line.startsWith("#SERVICE ")) {
                emit();
                String[] fields = line.substring(9).trim().split(":", 12);
                if (fields.length > 10) {
                    url = URLDecoder.decode(fields[10], "UTF-8");
                    if (fields.length > 11 && !fields[11].isEmpty()) data.put(M3uParser.Attribute.NAME, fields[11]);
                    if (group != null) data.put(M3uParser.Attribute.GROUP_TITLE, group);
                }
            } else if (line.startsWith("#DESCRIPTION ") && url != null) {
                // Replaces the name taken from the #SERVICE line. After a #SERVICE line with fewer
                // than eleven fields url stays null, so such a description is ignored.
                data.put(M3uParser.Attribute.NAME, line.substring(13).trim());
            }
        }
        emit();
    }

    private void emit() {
        String name = data.get(M3uParser.Attribute.NAME);
        boolean supported = false;
        for (String scheme : UrlPatterns.supportedSchemes) {
            supported |= url != null && url.startsWith(scheme);
        }
        if (supported && name != null && onChannel != null) onChannel.invoke(data, url);
        data.clear();
        url = null;
    }
}
