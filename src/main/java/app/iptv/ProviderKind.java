package app.iptv;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue;

/**
 * Kind of a channel group. The ordinals are read by ChannelStore.channelsOf: 10 is All, 12
 * Favorite, 13 Recent and 14 New; the kinds below 10 and Radio are the content kinds.
 */
public enum ProviderKind {
    Generic(0, IconValue.FOLDER), Games(0, IconValue.GAMEPAD_VARIANT), Adult(0, IconValue.LOCK), Sports(4, IconValue.TROPHY),
    Information(0, IconValue.INFORMATION_OUTLINE), Movies(1, IconValue.FILMSTRIP), Children(5, IconValue.BABY_BUGGY),
    Music(0, IconValue.MUSIC), Foreign(0, IconValue.EARTH), News(0, IconValue.NEWSPAPER), All(0, IconValue.ALL_INCLUSIVE),
    Radio(0, IconValue.RADIO), Favorite(0, IconValue.STAR), Recent(0, IconValue.HISTORY), New(0, IconValue.NEW_BOX);

    /** The programme kind code that TitleParser.bindItem takes for shows of this kind: 1 film, 4 documentary/sport, 5 cartoon. */
    public final int type;
    /** The icon of a category of this kind. */
    public final IconValue icon;

    ProviderKind(int type, IconValue icon) {
        this.type = type;
        this.icon = icon;
    }
}
