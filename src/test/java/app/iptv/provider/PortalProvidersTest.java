package app.iptv.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.iptv.core.model.Channel;
import app.tv.core.model.BroadcastItem;
import unnamed.ProviderFactory;

/** The portal providers as the registry builds them, against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class PortalProvidersTest {
    @ClassRule
    public static final StandInRule server = new StandInRule();

    @Test
    public void restPortalLoadsChannelsAndArchiveLinks() {
        StalkerProvider portal = StandInRule.provider(ProviderFactory.STALKER, null, "demo", "demo123", null);
        List<Channel> channels = portal.loadChannels();
        assertEquals(4, channels.size());
        assertEquals("News", channels.get(0).group.name);
        int hour = (int) (System.currentTimeMillis() / 1000 / 3600 * 3600) - 7200;
        String archive = portal.getArchiveUrl(channels.get(0), new BroadcastItem("Show", hour, hour + 3600, "101"), 0);
        assertEquals("http://s.tvfor.pro/archive/demotoken0001/101" + (hour / 3600 % 10000) + ".m3u8", archive);
        StalkerProvider wrong = StandInRule.provider(ProviderFactory.STALKER, null, "demo", "wrong", null);
        assertTrue(wrong.loadChannels().isEmpty());
    }

    @Test
    public void middlewarePortalLogsInAndReadsTheAccount() {
        StalkerChannelProvider portal = StandInRule.provider(ProviderFactory.STALKER_ONLINE_OTT, null, "demo", "demo123", null);
        // The genre list is read under a key that the first commit leaves blank, so the load stops there.
        assertTrue(portal.loadChannels().isEmpty());
        assertEquals("no categories: demo", portal.getLastError());
        assertNotNull(portal.getAccount().getId());
        StalkerChannelProvider wrong = StandInRule.provider(ProviderFactory.STALKER_MIXTV, null, "demo", "wrong", null);
        assertTrue(wrong.loadChannels().isEmpty());
        assertEquals("no auth: demo", wrong.getLastError());
    }
}
