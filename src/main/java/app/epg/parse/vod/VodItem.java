package app.epg.parse.vod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.channel.model.ChannelType;
import app.tv.core.model.ChannelGroup;
import app.tv.feed.model.ChannelInfo;
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

/**
 * One entry of a VOD catalogue: a folder (movies, a series, a season) or a playable show. The
 * title and the details live in info. Sorted sets order items by title, then address.
 */
public final class VodItem implements Comparable<VodItem> {
    public final VodItem parent;
    public final ChannelType type;
    public final ChannelInfo info = new ChannelInfo();
    public final List<VodItem> children = new ArrayList<>();
    public MaterialDrawableBuilder.IconValue icon;
    public String url;
    /** Address resolved from the portal, once known. */
    public String link;
    /** Provider data the link is built from. */
    public String meta;
    /** The provider's JSON record of the item. */
    public String extra;
    /** Provider key of the folder's contents (category, genre or item id). */
    public Object groupId;
    /** What loads the folder's contents on demand; null when there is nothing to load. */
    public Object owner;
    public boolean adult;
    public Integer seriesId;
    public Map<String, String> headers;
    public final Details details = new Details();

    /** Whether the full description has been loaded. */
    public static final class Details {
        public boolean complete;
    }

    public VodItem(VodItem parent, ChannelType type) {
        this.parent = parent;
        this.type = type;
    }

    public void setTitle(String title) {
        info.title = title;
    }

    @Override
    public int compareTo(VodItem other) {
        int result = ChannelGroup.compareNullable(info.title, other.info.title);
        if (result == 0) {
            result = ChannelGroup.compareNullable(url, other.url);
        }
        return result != 0 ? result : Integer.compare(System.identityHashCode(this), System.identityHashCode(other));
    }
}
