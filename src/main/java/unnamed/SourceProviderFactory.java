package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.iptv.core.provider.ProviderBase;
import ott.suite.app.iptv.provider.LinkProvider;
import app.iptv.provider.M3uProvider;
import app.iptv.provider.PlaylistSource;
import app.iptv.provider.StalkerChannelProvider;
import app.iptv.provider.XtreamProvider;
import app.data.ChannelRepository.Provider;

import studio.daldefen.ottnavigatos.integration.providers.XtreamCodes;

/**
 * Maps each kind to a new provider instance; the argument is never read. Kinds outside 0 to 6
 * throw NullPointerException.
 */
public final class SourceProviderFactory extends Lambda implements Function1<Provider, ProviderBase> {
    public static final SourceProviderFactory PLAYLIST = new SourceProviderFactory(0);
    public static final SourceProviderFactory LINK = new SourceProviderFactory(1);
    public static final SourceProviderFactory M3U = new SourceProviderFactory(2);
    public static final SourceProviderFactory XTREAM_CODES = new SourceProviderFactory(3);
    public static final SourceProviderFactory STALKER = new SourceProviderFactory(4);
    public static final SourceProviderFactory STALKER_OTHER = new SourceProviderFactory(5);
    public static final SourceProviderFactory XTREAM = new SourceProviderFactory(6);
    public final int kind;

    public SourceProviderFactory(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object providerRef) {
        switch (this.kind) {
            case 0:
                return new PlaylistSource(null, null, null, null, 15);
            case 1:
                return new LinkProvider();
            case 2:
                return new M3uProvider();
            case 3:
                // Same construction as ProviderFactory kind 6.
                return new XtreamCodes(null, 0, null, 7);
            // Kinds 4 and 5 build the same thing: a StalkerChannelProvider with no fixed host,
            // unlike the host-bound ones in ProviderFactory.
            case 4:
                return new StalkerChannelProvider(null);
            case 5:
                return new StalkerChannelProvider(null);
            case 6:
                return new XtreamProvider(null, null, null, 7);
            default:
                throw null;
        }
    }
}
