package app.iptv.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.iptv.core.model.Channel;
import app.iptv.core.provider.ProviderBase;
import app.net.fetch.HttpSource;
import unnamed.ProviderFactory;
import unnamed.SourceProviderFactory;

/** Playlist providers as the registry builds them, loading from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistSourceTest {
    @ClassRule
    public static final StandInRule server = new StandInRule();

    private static List<String> names(List<Channel> channels) {
        List<String> names = new ArrayList<>();
        for (Channel c : channels) names.add(c.name);
        return names;
    }

    private static List<Channel> load(String url) throws Exception {
        PlaylistSource source = StandInRule.provider(SourceProviderFactory.PLAYLIST, url, null, null, null);
        return source.loadChannels();
    }

    @Test
    public void channelXmlIsDetectedAndRead() throws Exception {
        List<Channel> channels = load("http://playlist.local/channels.xml");
        assertEquals(List.of("News One", "Sport Live", "Movie Club", "Kids Time"), names(channels));
        assertEquals("http://playlist.local/live/public/101.m3u8", channels.get(0).url);
    }

    /** A channel whose address has a scheme that no player takes is left out; the channels after it stay. */
    @Test
    public void channelXmlSkipsAChannelOfAnUnknownScheme() throws Exception {
        File xml = File.createTempFile("channels", ".xml");
        Files.writeString(xml.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<items>\n<category><category_id>1</category_id><category_title>News</category_title></category>\n"
                + "<channel><title>Radio</title><stream_url>mms://radio.example/live</stream_url></channel>\n"
                + "<channel><title>News One</title><stream_url>http://playlist.local/live/public/101.m3u8</stream_url></channel>\n</items>\n");
        assertEquals(List.of("News One"), names(load("file://" + xml.getPath())));
    }

    /** An M3U include's address may carry a user and password: they go as Basic authorisation. */
    @Test
    public void anAddressWithCredentialsIsFetched() throws Exception {
        assertEquals("http://playlist.local/channels.xml\n", HttpSource.INSTANCE.fetch("http://demo:demo123@playlist.local/link.txt", new HttpSource.FetchContext()));
    }

    @Test
    public void webTvXmlIsDetectedAndRead() throws Exception {
        List<Channel> channels = load("http://playlist.local/webtv.xml");
        assertEquals(4, channels.size());
        assertEquals("http://playlist.local/logo/101.png", channels.get(0).logo);
    }

    @Test
    public void textListKeepsItsGroups() throws Exception {
        List<Channel> channels = load("http://playlist.local/list.txt");
        assertEquals(List.of("News One", "Sport Live", "Movie Club", "Kids Time"), names(channels));
        assertNotNull(channels.get(1).group);
    }

    @Test
    public void xspfTracksBecomeChannels() throws Exception {
        assertEquals(4, load("http://playlist.local/list.xspf").size());
    }

    @Test
    public void serviceListUrlsAreDecoded() throws Exception {
        List<Channel> channels = load("http://playlist.local/userbouquet.tv?token=demotoken0001");
        assertEquals("http://playlist.local/live/demotoken0001/104.m3u8", channels.get(3).url);
    }

    @Test
    public void linkFileLeadsToThePlaylist() throws Exception {
        ProviderBase link = StandInRule.provider(SourceProviderFactory.LINK, "http://playlist.local/link.txt", null, null, null);
        assertEquals(4, link.loadChannels().size());
    }

    @Test
    public void wrongTokenGetsNoChannels() throws Exception {
        ProviderBase source = StandInRule.provider(ProviderFactory.KEY, "http://playlist.local/channels.xml", null, null, "nosuchtoken");
        assertTrue(source.loadChannels().isEmpty());
        source = StandInRule.provider(ProviderFactory.KEY, "http://playlist.local/channels.xml", null, null, "demotoken0001");
        assertEquals(4, source.loadChannels().size());
    }

    @Test
    public void fixedHostProvidersAskTheirOwnAddress() {
        PlaylistSource url = StandInRule.provider(ProviderFactory.PLAYLIST_URL, null, null, null, "t0k3n");
        assertEquals("http://ru1.play2paytv.space:35471/playlist.m3u8?token=t0k3n", url.getUri().toString());
        PlaylistSource prosto = StandInRule.provider(ProviderFactory.PROS_TO_TV, null, null, null, "abc");
        assertEquals("http://my.prosto.tv/abc.m3u", prosto.getUri().toString());
        assertFalse(StandInRule.<PlaylistSource>provider(ProviderFactory.PROS_TO_TV, null, null, null, null).isConfigured());
    }

    @Test
    public void everyKindBuildsAProvider() {
        for (int kind = 0; kind <= 38; kind++) assertNotNull(new ProviderFactory(kind).invoke(null));
        for (int kind = 0; kind <= 6; kind++) assertNotNull(new SourceProviderFactory(kind).invoke(null));
    }
}
