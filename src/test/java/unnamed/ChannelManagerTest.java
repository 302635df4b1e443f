/*
 * Tests channel search, restricting and allowing a channel group, and unlocking restricted
 * channels with the parental code, all against the shared AppServices stores. setUp replaces the
 * channel list before each test with two channels in one group, so search results and restriction
 * state always start from the same list. The search helper runs ChannelSearchAction at once and
 * collects each channel handed to its callback.
 */
package unnamed;

import static app.channel.list.ChannelStoreTest.channel;
import static app.channel.list.ChannelStoreTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.common.ErrorReporter;
import app.iptv.ProviderKind;
import app.iptv.core.model.Channel;
import app.settings.SettingKey;
import app.text.index.RestrictCodeCheck;
import app.tv.core.model.ChannelGroup;
import app.tv.epg.store.EpgStore;
import app.tv.feed.model.ChannelInfo;
import app.tv.main.ui.providers.AllowAccess;
import app.tv.main.ui.providers.RestrictAccess;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The search rules, the channel manager's access changes, the parental-code unlock. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {
    /**
     * Both channels belong to this group, so restricting or allowing it affects both.
     */
    private final ChannelGroup talk = new ChannelGroup(ProviderKind.News, "talk", "Talk");
    private ChannelStore store;

    @Before
    public void setUp() {
        store = AppServices.channelStore;
        // Replacing the list on every run keeps channels left by other tests out of the search
        // results.
        ChannelStore.setChannels(store, Arrays.asList(channel("m1", "News One", talk), channel("m2", "Evening Talk", talk)), false, false, 6);
    }

    private List<String> search(String... words) {
        ArrayList<Channel> found = new ArrayList<>();
        // invoke runs the search, and the callback is called for each matching channel; names
        // turns the found channels into their names, in the order they were found.
        new ChannelSearchAction(0, Arrays.asList(words), (Function1<Channel, Unit>) channel -> {
            found.add(channel);
            return Unit.INSTANCE;
        }).invoke();
        return names(found);
    }

    @Test
    public void searchFindsChannelsByNameAndByCurrentShow() throws Exception {
        EpgStore guide = AppServices.epgStore;
        // Adding timeOffset puts now on the app's clock, which is the clock used to decide what
        // airs now.
        long now = System.currentTimeMillis() + ErrorReporter.timeOffset;
        // The show runs from a minute ago to an hour ahead, so it is airing now.
        ChannelInfo show = new ChannelInfo(now - 60000, now + 3600000, "m2");
        show.title = "Cooking with Anna";
        // The show is stored under "m2/" plus each day key from a day before to a day after, so
        // whichever day the lookup uses for now finds it.
        for (Pair<Long, String> day : guide.daysBetween(now - EpgStore.DAY, now + EpgStore.DAY)) {
            guide.cache.put("m2/" + day.getSecond(), new Pair<>(now, Collections.singletonList(show)));
        }
        // Only News One has these words in its name.
        assertEquals(Arrays.asList("News One"), search("news", "one"));
        // "anna" is in no channel name, only in the title of m2's current show.
        assertEquals(Arrays.asList("Evening Talk"), search("anna"));
    }

    @Test
    public void restrictedChannelsUnlockOnlyWithTheRightCode() {
        // Restricting the group flags m1, which belongs to it.
        RestrictAccess.INSTANCE.invoke(talk);
        assertTrue(Boolean.TRUE.equals(AppServices.statuses.statusOf(store.findChannel("m1", null)).currentFlag));
        SettingKey.preferences.edit().putString(SettingKey.ChannelRestrictCode.key, "4321").apply();
        SettingKey.preferences.edit().putString(SettingKey.ChannelRestrictFor.key, "5").apply();
        boolean[] opened = {false};
        RestrictCodeCheck check = new RestrictCodeCheck(true, () -> {
            opened[0] = true;
            return Unit.INSTANCE;
        });
        // A wrong code returns false and leaves isRestricted false.
        assertFalse(check.invoke("0000"));
        assertFalse(store.isRestricted());
        assertTrue(check.invoke("4321"));
        // The unlock callback is posted to the main looper and runs only once the looper is
        // drained.
        ShadowLooper.idleMainLooper();
        assertTrue(opened[0]);
        assertTrue(store.isRestricted());
        // Allowing the group clears the flag that restricting set on m1.
        AllowAccess.INSTANCE.invoke(talk);
        assertFalse(Boolean.TRUE.equals(AppServices.statuses.statusOf(store.findChannel("m1", null)).currentFlag));
    }
}
