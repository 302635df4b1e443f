package app.text.index;

/** Channel list order chosen in the settings, as last applied. */
public final class TextSettings {
    /** Channel sort modes; the names are the stored keys of SettingKey.ChannelSortMode. */
    public enum SortMode { freq, prov, name, numb }

    public static SortMode sortMode;
    public static boolean favTopValue;
}
