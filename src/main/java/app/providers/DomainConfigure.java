package app.providers;

import android.net.Uri;

import app.data.ChannelRepository.Provider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Configures a portal given as a bare domain: its address becomes http://domain. */
public final class DomainConfigure extends Lambda<Unit> implements Function1<Provider, Unit> {
    public static final DomainConfigure INSTANCE = new DomainConfigure();

    private DomainConfigure() {
        super(1);
    }

    @Override
    public Unit invoke(Provider provider) {
        String url = provider.url == null ? "" : provider.url;
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        // When no host parses, the url is left as it was.
        if (host != null) {
            provider.url = "http://" + host;
        }
        return Unit.INSTANCE;
    }
}
