package app.tv.core.model;

import app.tv.feed.model.ChannelInfo;

/** One broadcast of a channel as the screens show it; start and end are in seconds. */
public final class BroadcastItem {
    public int start;
    public int end;
    public String title;
    /** Title with the season, episode and kind marks taken out; null when parsing changed nothing. */
    public String parsedTitle;
    public String subtitle;
    public String episodeTitle;
    public String description = "";
    public String channelId;
    public int season;
    public int episode;
    /** Programme kind (1 film, 2 series, 3 show, 4 sport, 5 cartoon); 6 marks a placeholder without guide data. */
    public int kind;
    public ChannelInfo channelInfo;

    public BroadcastItem(String title, int start, int end, String channelId) {
        this.title = title;
        this.start = start;
        this.end = end;
        this.channelId = channelId;
    }

    public BroadcastItem(ChannelInfo info) {
        this(info.title, (int) (info.start / 1000), (int) (info.end / 1000), info.channelId);
        this.subtitle = info.subtitle;
        this.episodeTitle = info.episodeName;
        if (info.description != null) this.description = info.description;
        this.season = info.season;
        this.episode = info.episode;
        this.channelInfo = info;
    }

    public long getStartMs() {
        return start * 1000L;
    }

    public long getEndMs() {
        return end * 1000L;
    }

    /** Length in milliseconds. */
    public long getDuration() {
        return (end - start) * 1000L;
    }

    public long lengthSeconds() {
        return end - start;
    }

    public String getLabel() {
        return parsedTitle != null ? parsedTitle : title;
    }

    /** The kind under the name the description panel reads. */
    public int getType() {
        return kind;
    }

    /** The programme under the name the description panel reads and stores. */
    public ChannelInfo getShow() {
        return channelInfo;
    }

    public void setShow(ChannelInfo show) {
        channelInfo = show;
    }

    /** The fields under the names the description panel calls; the start in milliseconds. */
    public String title() {
        return title;
    }

    public String description() {
        return description;
    }

    public long startTime() {
        return getStartMs();
    }
}
