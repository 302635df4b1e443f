/*
 * Called once per playlist line, it builds the movies and series trees and shares the attribute
 * map with the LineAction, so tag lines accumulate attributes until the next stream line consumes
 * and clears them; every created item also goes into the action's flat item list.
 */
package app.iptv.provider;

import java.util.HashMap;
import java.util.Map;

import app.channel.model.ChannelType;
import app.epg.parse.M3uParser;
import app.epg.parse.vod.VodItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Reads one playlist line for buildVodGroups. Tag lines fill the attributes; a stream line closes
 * the entry. Movies go into the movies folder; series episodes into one folder per group title
 * (or name) under the series folder. Other entries are dropped.
 */
public final class VodLineHandler extends Lambda<Unit> implements Function1<String, Unit> {
    public final LineAction action;
    /**
     * Series folders keyed by title for this handler's lifetime, so episodes sharing a group title
     * land in one folder created on first sight.
     */
    private final Map<String, VodItem> shows = new HashMap<>();

    public VodLineHandler(LineAction action) {
        super(1);
        this.action = action;
    }

    @Override
    public Unit invoke(String line) {
        Map<M3uParser.Attribute, String> data = action.val$attributes;
        line = line.trim();
        if (line.isEmpty()) return Unit.INSTANCE;
        if (line.charAt(0) == '#') {
            action.val$parser.parseLine(line, data);
            return Unit.INSTANCE;
        }
        String name = data.get(M3uParser.Attribute.NAME);
        String type = data.get(M3uParser.Attribute.TYPE);
        // An entry that passes both the movie and the series test goes to the movies folder, since
        // only the non-movie branch looks up a show folder.
        boolean movie = "movie".equals(type) || line.contains("/movie/");
        boolean series = "series".equals(type) || line.contains("/series/");
        if (name != null && (movie || series)) {
            VodItem folder = action.val$movies;
            if (!movie) {
                String show = data.get(M3uParser.Attribute.GROUP_TITLE);
                if (show == null) show = name;
                folder = shows.get(show);
                if (folder == null) {
                    folder = new VodItem(action.val$series, ChannelType.Group);
                    folder.setTitle(show);
                    action.val$series.children.add(folder);
                    shows.put(show, folder);
                }
            }
            VodItem item = new VodItem(folder, ChannelType.Show);
            item.setTitle(name);
            item.url = line;
            folder.children.add(item);
            action.val$items.add(item);
        }
        // Cleared even when the entry was dropped, so unused attributes never leak into the next
        // entry.
        data.clear();
        return Unit.INSTANCE;
    }
}
