package app.channel.list;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.data.ChannelRepository;
import app.iptv.core.model.Channel;
import app.settings.SettingKey;
import kotlin.Lazy;
import kotlin.LazyKt;

/** Naming rules of the channel list. */
public final class Rules {
    /**
     * The age markers stripped from adult channel names, longest first, so "(18+)" goes before
     * "18+" could leave its brackets behind.
     */
    public static final Lazy<List<String>> markers = LazyKt.lazy(() -> {
        ArrayList<String> sorted = new ArrayList<>(ChannelStore.ADULT_TAGS);
        sorted.sort((first, second) -> second.length() - first.length());
        return sorted;
    });

    /** An HD copy's name: the name and a closing "HD", "FHD" or "UHD" ("News HD", "News [FHD]"). */
    private static final Pattern HD = Pattern.compile("(.+?)\\s*[(\\[]?[FU]?HD[)\\]]?", Pattern.CASE_INSENSITIVE);
    /** A time-zone copy's name: the name and a closing shift in hours ("News +2", "News (-1)"). */
    private static final Pattern TIME_ZONE = Pattern.compile("(.+?)\\s*\\(?[+-]\\d{1,2}\\)?");
    /** A closing country code in brackets ("News (UA)", "News [DE]"). */
    private static final Pattern COUNTRY = Pattern.compile("(.+?)\\s*[(\\[]([A-Z]{2})[)\\]]");

    private Rules() {
    }

    /**
     * A provider's channels as its list rules leave them: with RemoveSDifHD, a channel goes when
     * the provider also has it in HD; with RemoveTZ, a time-zone copy goes when the provider has
     * the channel itself.
     */
    public static List<Channel> removeCopies(List<Channel> channels) {
        boolean sdIfHd = SettingKey.RemoveSDifHD.isEnabled();
        boolean timeZones = SettingKey.RemoveTZ.isEnabled();
        if (!sdIfHd && !timeZones) {
            return channels;
        }
        HashSet<String> names = new HashSet<>();
        HashSet<String> inHd = new HashSet<>();
        for (Channel channel : channels) {
            names.add(channel.name.toLowerCase());
            Matcher hd = HD.matcher(channel.name);
            if (hd.matches()) {
                inHd.add(hd.group(1).toLowerCase());
            }
        }
        ArrayList<Channel> kept = new ArrayList<>();
        for (Channel channel : channels) {
            Matcher copy = TIME_ZONE.matcher(channel.name);
            if (!(sdIfHd && inHd.contains(channel.name.toLowerCase()))
                    && !(timeZones && copy.matches() && names.contains(copy.group(1).toLowerCase()))) {
                kept.add(channel);
            }
        }
        return kept;
    }

    /**
     * The channel's name as the list settings show it: ListChannelNoCountry hides a closing country
     * code ("News (UA)" shows as "News"), ProviderChannelName adds the name of its provider.
     */
    public static String shownName(Channel channel) {
        String name = channel.name;
        Matcher country = COUNTRY.matcher(name);
        if (SettingKey.ListChannelNoCountry.isEnabled() && country.matches()
                && Arrays.asList(Locale.getISOCountries()).contains(country.group(2))) {
            name = country.group(1);
        }
        ChannelRepository.Provider provider = SettingKey.ProviderChannelName.isEnabled()
                ? ChannelRepository.findProvider(channel.providerId, false) : null;
        return provider == null ? name : name + " - " + provider.name;
    }
}
