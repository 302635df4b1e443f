package app.channel.list;

import app.tv.core.model.ChannelGroup;

/** A category as an entry of the channel manager's lists: its icon and the icon's visibility. */
public final class CategoryEntry {
    public final ChannelGroup group;
    public final Object icon;
    public Object visibility;

    public CategoryEntry(ChannelGroup group, Object icon) {
        this.group = group;
        this.icon = icon;
    }

    public final void setVisibility(Object visibility) {
        this.visibility = visibility;
    }
}
