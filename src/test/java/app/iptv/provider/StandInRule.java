package app.iptv.provider;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import app.data.ChannelRepository;
import app.iptv.core.provider.ProviderBase;
import kotlin.jvm.functions.Function1;
import stubs.server.StandInServer;

/** Starts the stand-in server, routes plain HTTP to it, and builds providers as the registry does. */
public final class StandInRule extends ExternalResource {
    private HttpServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        StandInServer.routeHttpTo(server);
    }

    @Override
    protected void after() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** A provider of the factory's kind, configured with these settings. */
    @SuppressWarnings("unchecked")
    public static <T extends ProviderBase> T provider(Function1<ChannelRepository.Provider, ProviderBase> factory,
                                                      String url, String login, String password, String token) {
        ChannelRepository.Provider config = new ChannelRepository.Provider("_playlist", "Test");
        config.url = url;
        config.login = login;
        config.password = password;
        config.token = token;
        ProviderBase base = factory.invoke(config);
        base.applyConfig(config);
        return (T) base;
    }
}
