package app.iptv.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.channel.list.LoadStatus;
import app.epg.parse.vod.VodItem;
import app.iptv.core.model.Channel;
import studio.daldefen.ottnavigatos.integration.providers.TvClub;
import studio.daldefen.ottnavigatos.integration.providers.XtreamCodes;
import unnamed.ProviderFactory;

/** The JSON API providers as the registry builds them, against the stand-in services. */
@RunWith(RobolectricTestRunner.class)
public class ApiProvidersTest {
    @ClassRule
    public static final StandInRule server = new StandInRule();

    private static XtreamCodes panel(String login, String password) {
        return StandInRule.provider(ProviderFactory.XTREAM_CODES, "http://panel.local", login, password, null);
    }

    @Test
    public void panelLoadsLiveChannelsWithCategories() throws Exception {
        List<Channel> channels = panel("demo", "demo123").loadChannels();
        assertEquals(4, channels.size());
        assertEquals("News One", channels.get(0).name);
        assertNotNull(channels.get(0).group);
    }

    @Test
    public void panelLoadsMoviesAndSeries() {
        List<VodItem> groups = panel("demo", "demo123").loadVodItems(null, new LoadStatus());
        assertEquals(2, groups.size());
        assertEquals(2, groups.get(0).children.size());
    }

    @Test
    public void panelWithWrongLoginFallsBackToItsPlaylist() throws Exception {
        XtreamCodes xc = panel("demo", "wrong");
        xc.loadChannels();
        assertFalse(xc.getHasAccountError());
    }

    @Test
    public void expiredPanelAccountIsBlocked() throws Exception {
        XtreamCodes xc = panel("old", "old123");
        assertTrue(xc.loadChannels().isEmpty());
        assertEquals("Expired", xc.getBlockedStatus());
    }

    @Test
    public void tokenApiLoadsChannels() throws Exception {
        // The token goes out only over TLS: plain HTTP leads nowhere here.
        String plainPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            TvClub club = StandInRule.provider(ProviderFactory.TV_CLUB, null, "demo", "demo123", null);
            assertEquals(4, club.loadChannels().size());
            TvClub wrong = StandInRule.provider(ProviderFactory.TV_CLUB, null, "demo", "wrong", null);
            assertTrue(wrong.loadChannels().isEmpty());
        } finally {
            System.setProperty("http.proxyPort", plainPort);
        }
    }

    @Test
    public void keyApiLoadsChannelsAndTakesTheStreamToken() throws Exception {
        IptvxProvider iptvx = StandInRule.provider(ProviderFactory.IPTVX, null, null, null, "demotoken0001");
        List<Channel> channels = iptvx.loadChannels();
        assertEquals(4, channels.size());
        assertEquals("pdemotoken0001x", iptvx.token);
        assertTrue(iptvx.isCatchupEnabled());
        List<VodItem> vod = iptvx.loadVodItems(null, new LoadStatus());
        assertEquals(2, vod.size());
        VodItem movie = vod.get(0).children.get(0).children.get(0);
        assertEquals("http://s01.iptvx.tv/vod/501.mp4?token=pdemotoken0001x", iptvx.getVodUrl(movie, false));
    }

    @Test
    public void expiredKeyApiPackageStopsTheLoad() throws Exception {
        IptvxProvider iptvx = StandInRule.provider(ProviderFactory.IPTVX, null, null, null, "oldtoken00001");
        assertTrue(iptvx.loadChannels().isEmpty());
        assertTrue(iptvx.getLastError().startsWith("Basic expired on"));
    }

    @Test
    public void gameStreamsLoadFourPages() {
        GoodGameSource games = StandInRule.provider(ProviderFactory.GOOD_GAME, null, null, null, null);
        List<Channel> channels = games.loadChannels();
        assertEquals(8, channels.size());
        assertTrue(channels.get(0).url.startsWith("https://hls.goodgame.ru/hls/"));
    }

    @Test
    public void channelListApiLoadsChannels() {
        MyOttProvider myOtt = StandInRule.provider(ProviderFactory.MY_OTT, null, null, null, "demotoken0001");
        assertEquals(4, myOtt.loadChannels().size());
    }
}
