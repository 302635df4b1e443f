package app.iptv.core.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListSet;

import org.junit.Test;

import app.iptv.ProviderKind;
import app.tv.core.model.ChannelGroup;

public class ChannelOrderTest {

    private static Channel channel(String id, String name, int number) {
        Channel channel = new Channel();
        channel.setIdAndName(id, name);
        channel.number = number;
        return channel;
    }

    private static List<String> ids(Iterable<Channel> channels) {
        List<String> ids = new ArrayList<>();
        for (Channel channel : channels) {
            ids.add(channel.id);
        }
        return ids;
    }

    @Test
    public void sortedSetsOrderChannelsByNumberThenNameAndKeepOneCopy() {
        ConcurrentSkipListSet<Channel> members = new ConcurrentSkipListSet<>();
        members.add(channel("c", "Bravo", 2));
        members.add(channel("b", "alpha", 2));
        members.add(channel("a", "Zulu", 1));
        members.add(channel("b", "alpha", 2));
        assertEquals(Arrays.asList("a", "b", "c"), ids(members));
        members.remove(channel("b", "alpha", 2));
        assertEquals(Arrays.asList("a", "c"), ids(members));
        assertEquals(channel("c", "Other", 9), members.last());
    }

    @Test
    public void channelsWithSameNumberAndNameStayApartById() {
        TreeSet<Channel> sorted = new TreeSet<>(Arrays.asList(channel("y", "News", 5), channel("x", "News", 5)));
        assertEquals(Arrays.asList("x", "y"), ids(sorted));
    }

    @Test
    public void nullIdTakesTheName() {
        assertEquals("First", channel(null, "First", 0).id);
    }

    @Test
    public void permanentCategoriesComeFirstThenGroupsByOrder() {
        ChannelGroup news = new ChannelGroup(ProviderKind.News, "news", "News");
        news.order = 2;
        ChannelGroup sports = new ChannelGroup(ProviderKind.Sports, "sports", "Sports");
        sports.order = 1;
        TreeSet<ChannelGroup> groups = new TreeSet<>(Arrays.asList(news, sports,
                new ChannelGroup(ProviderKind.New, "newly_added", "New"),
                new ChannelGroup(ProviderKind.Recent, "recents", "Recent"),
                new ChannelGroup(ProviderKind.Favorite, "fav_channels", "Favourites"),
                new ChannelGroup(ProviderKind.All, "all_channels", "All"),
                new ChannelGroup(ProviderKind.All, "all_channels", "All")));
        List<String> order = new ArrayList<>();
        for (ChannelGroup group : groups) {
            order.add(group.id);
        }
        assertEquals(Arrays.asList("all_channels", "fav_channels", "recents", "newly_added", "sports", "news"), order);
    }

    @Test
    public void specialKindsHaveTheOrdinalsChannelStoreReads() {
        assertEquals(10, ProviderKind.All.ordinal());
        assertEquals(12, ProviderKind.Favorite.ordinal());
        assertEquals(13, ProviderKind.Recent.ordinal());
        assertEquals(14, ProviderKind.New.ordinal());
    }
}
