/*
 * Tests the app-wide channel store through ChannelStore's static helpers. Each test starts from
 * the three channels put in by setUp, then changes providers, settings, statuses or the channel
 * set, and checks the channel and category lists that result by their names. The public static
 * helpers channel and names build test channels and flatten result lists, so list order is part of
 * each check.
 */
package app.channel.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.ChannelRepository;
import app.iptv.ProviderKind;
import app.iptv.core.model.Channel;
import app.channel.model.GroupClassifier;
import app.iptv.provider.StandInRule;
import app.settings.SettingKey;
import app.text.index.LanguageCache;
import app.tv.core.model.ChannelGroup;
import tv.core.app.data.WatchHistory;
import unnamed.StartupTaskAction;

/** The live channel list and its categories, built from the providers' channels. */
@RunWith(RobolectricTestRunner.class)
public class ChannelStoreTest {
    /**
     * JUnit holds this rule once around all tests of the class, as a ClassRule, not around each
     * test.
     */
    @ClassRule
    public static final StandInRule server = new StandInRule();

    private ChannelStore store;

    /**
     * Every channel built here gets providerId 1; foldedDuplicatesShowOnce sets its second channel
     * to 2 to get one from another provider.
     */
    public static Channel channel(String id, String name, ChannelGroup group) {
        Channel channel = new Channel();
        channel.setIdAndName(id, name);
        channel.group = group;
        channel.providerId = 1;
        return channel;
    }

    /**
     * Each item is taken as a Channel or else cast to ChannelGroup, so any other item type throws
     * ClassCastException; order is kept as given.
     */
    public static List<String> names(List<?> items) {
        ArrayList<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(item instanceof Channel ? ((Channel) item).name : ((ChannelGroup) item).name);
        }
        return names;
    }

    /**
     * The store is the shared AppServices.channelStore, so each test begins by replacing its
     * channels: n1 and n2 in News, x1 in Adult.
     */
    @Before
    public void setUp() {
        store = AppServices.channelStore;
        ChannelGroup news = new ChannelGroup(ProviderKind.News, "news", "News");
        ChannelGroup adult = new ChannelGroup(ProviderKind.Adult, "adult", "Adult");
        ChannelStore.setChannels(store, Arrays.asList(
                channel("n1", "News One", news),
                channel("n2", "News Two", news),
                channel("x1", "Night (18+)", adult)), false, false, 6);
    }

    @Test
    public void syncReplacesAProvidersChannelsInTheirCategories() {
        ChannelRepository.Provider provider = new ChannelRepository.Provider("_playlist", "Home");
        provider.url = "http://playlist.local/list.txt";
        provider.enabled = true;
        ChannelRepository.save(provider, null);
        try {
            // Invoked twice in a row; afterwards four channels are expected in the list, Kids Time
            // among them.
            StartupTaskAction.STOP.invoke();
            StartupTaskAction.STOP.invoke();
            assertEquals(4, ChannelStore.listChannels(store, null, false, true, 3).size());
            Channel kids = store.findChannel(null, "Kids Time");
            assertEquals(provider.id, kids.providerId);
            assertEquals(Arrays.asList("Kids Time"), names(store.channelsOf(kids.group, false, false)));
            // n2 from setUp is expected gone once the saved provider's channels are in.
            assertNull(store.findChannel("n2", null));
        } finally {
            // Sits in finally so the saved provider is removed even when an assertion fails.
            provider.remove();
        }
    }

    @Test
    public void templatesFromTheTemplateHostGiveUnsortedChannelsTypeGuideIdAndLogo() {
        // Templates are read for a Russian or Ukrainian interface; the download is https.
        LanguageCache.code = "ru";
        // LanguageCache.code is a static field, so finally puts it back to null even when an
        // assertion fails.
        try {
            ChannelGroup unsorted = new ChannelGroup(ProviderKind.Generic, "unsorted", "Unsorted");
            ChannelStore.setChannels(store, Arrays.asList(channel("t1", "News One", unsorted), channel("o1", "Other", unsorted)), false, false, 6);
            Channel news = store.findChannel("t1", null);
            // News One leaves Unsorted for the News kind's category title and gains guide id news1
            // and a logo under param "it"; Other matches nothing and keeps its category and a null
            // guide id.
            assertEquals(GroupClassifier.byType(ProviderKind.News).getTitle(), news.group.name);
            assertEquals("news1", news.tvgId);
            assertEquals("http://templates.example/logo/news1.png", news.getParam("it"));
            Channel other = store.findChannel("o1", null);
            assertEquals("Unsorted", other.group.name);
            assertNull(other.tvgId);
        } finally {
            LanguageCache.code = null;
        }
    }

    @Test
    public void buildsCategoriesNumbersAndStripsAdultMarkers() {
        // The two categories from setUp are expected in this order, News before Adult.
        assertEquals(Arrays.asList("News", "Adult"), names(ChannelStore.listCategories(store, false, true, 1)));
        assertEquals(Arrays.asList("News One", "News Two"), names(store.channelsOf(store.findChannel("n1", null).group, false, false)));
        // The channel was set as "Night (18+)"; the marker is expected stripped from its name.
        assertEquals("Night", store.findChannel("x1", null).name);
        // Numbers follow setUp's order across categories: n1 is 1, n2 is 2, so x1 in Adult is 3.
        assertEquals(1, store.findChannel("n1", null).number);
        assertEquals(3, store.findChannel("x1", null).number);
    }

    @Test
    public void favouritesRecentsAndNewFollowTheUser() {
        Channel two = store.findChannel("n2", null);
        // The favourite mark on n2 and the Favorite setting "1" are both set before the favourites
        // category is read.
        AppServices.statuses.setFavorite(two, true);
        SettingKey.preferences.edit().putString(SettingKey.Favorite.key, "1").apply();
        assertEquals(Arrays.asList("News Two"), names(store.channelsOf(store.favoritesCategory(), false, false)));

        WatchHistory.saveLive(store.findChannel("n1", null));
        WatchHistory.saveLive(two);
        // n1 is saved first and n2 second, and recents are expected newest first; one watch is
        // counted for n2.
        assertEquals(Arrays.asList("News Two", "News One"), names(store.channelsOf(store.recentsCategory(), false, false)));
        assertEquals(1, AppServices.statuses.watchCount(two));

        ChannelGroup news = two.group;
        Channel fresh = channel("n3", "News Three", news);
        fresh.isNew = true;
        // Only two and fresh are passed, fresh flagged isNew; fresh alone is expected in the
        // category found by the title "Recently added".
        ChannelStore.setChannels(store, Arrays.asList(two, fresh), true, false, 4);
        ChannelGroup added = ChannelStore.findCategory(store, null, "Recently added", 1);
        assertEquals(Arrays.asList("News Three"), names(store.channelsOf(added, false, false)));
    }

    @Test
    public void hiddenChannelsAndCategoriesLeaveTheLists() {
        ChannelGroup quiz = new ChannelGroup(ProviderKind.Generic, "quiz", "Quiz");
        ChannelStore.setChannels(store, Arrays.asList(channel("q1", "Quiz One", quiz), channel("q2", "Quiz Two", quiz)), false, false, 6);
        // With 1 on channel q1 it leaves quiz's channel list; with 2 on quiz itself the category
        // leaves the category list.
        ChannelStore.setFlag(store, null, store.findChannel("q1", null), true, 1);
        assertEquals(Arrays.asList("Quiz Two"), names(store.channelsOf(quiz, false, false)));
        ChannelStore.setFlag(store, quiz, null, true, 2);
        assertFalse(names(ChannelStore.listCategories(store, false, false, 3)).contains("Quiz"));
    }

    @Test
    public void duplicateIdsGetASuffixAndEmptyCategoriesGo() {
        ChannelGroup empty = new ChannelGroup(ProviderKind.Generic, "g-empty", "Empty");
        ChannelGroup music = new ChannelGroup(ProviderKind.Music, "m", "Music");
        Channel moved = channel("o", "Moved", empty);
        // The status of moved is given category Music before setChannels, so moved leaves Empty;
        // with no channel left there, g-empty is expected not found.
        AppServices.statuses.statusOf(moved).update(new CategoryAssigner(null, "Music"));
        ChannelStore.setChannels(store, Arrays.asList(channel("a", "A", music), channel("a", "B", music), moved), false, false, 6);
        // Both channels carry id a; the second, B, is expected under a_2.
        assertEquals("B", store.findChannel("a_2", null).name);
        assertNull(ChannelStore.findCategory(store, "g-empty", null, 2));
        assertTrue(names(ChannelStore.listCategories(store, false, true, 1)).contains("Music"));
    }

    @Test
    public void foldedDuplicatesShowOnce() {
        // With FoldDuplicateCh on, Same from provider 1 and same from provider 2 differ only in
        // case; the list shows the first, and the second is reached as its linked channel.
        SettingKey.preferences.edit().putBoolean(SettingKey.FoldDuplicateCh.key, true).apply();
        ChannelGroup news = new ChannelGroup(ProviderKind.News, "news", "News");
        Channel first = channel("p1", "Same", news);
        Channel second = channel("p2", "same", news);
        second.providerId = 2;
        ChannelStore.setChannels(store, Arrays.asList(first, second), false, false, 6);
        assertEquals(Arrays.asList("Same"), names(store.channelsOf(news, false, false)));
        assertEquals(Arrays.asList("same"), names(ChannelLinks.INSTANCE.linkedChannels(store.findChannel("p1", null))));
    }
}
