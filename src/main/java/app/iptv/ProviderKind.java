package app.iptv;

/**
 * Kind of a channel group. The ordinals are read by ChannelStore.channelsOf: 10 is All, 12
 * Favorite, 13 Recent and 14 New; the kinds below 10 and Radio are the content kinds.
 */
public enum ProviderKind {
    Generic(0), Games(0), Adult(0), Sports(4), Information(0), Movies(1), Children(5), Music(0), Foreign(0), News(0),
    All(0), Radio(0), Favorite(0), Recent(0), New(0);

    /** The programme kind code that TitleParser.bindItem takes for shows of this kind: 1 film, 4 documentary/sport, 5 cartoon. */
    public final int type;

    ProviderKind(int type) {
        this.type = type;
    }
}
