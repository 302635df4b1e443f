package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.iptv.core.provider.ProviderBase;
import ott.suite.app.iptv.provider.AccessProvider;
import ott.suite.app.iptv.provider.AccountProvider;
import ott.suite.app.iptv.provider.ApiProvider;
import app.iptv.provider.EpgSource;
import app.iptv.provider.FoxTvSource;
import app.iptv.provider.GoodGameSource;
import app.iptv.provider.GreatIptvSource;
import ott.suite.app.iptv.provider.HostProvider;
import app.iptv.provider.InfoLinkProvider;
import app.iptv.provider.IpStreamSource;
import app.iptv.provider.IptvxProvider;
import ott.suite.app.iptv.provider.KeyProvider;
import app.iptv.provider.ListDomainProvider;
import ott.suite.app.iptv.provider.ListHostProvider;
import ott.suite.app.iptv.provider.LoginProvider;
import app.iptv.provider.MyOttProvider;
import app.iptv.provider.OttgSource;
import app.iptv.provider.PlaylistUrlSource;
import ott.suite.app.iptv.provider.PortalProvider;
import app.iptv.provider.ProsToTvProvider;
import ott.suite.app.iptv.provider.ServiceCodeCheck;
import app.iptv.provider.SharavozProvider;
import app.iptv.provider.ShiftSource;
import app.iptv.provider.SlyNetProvider;
import app.iptv.provider.StalkerChannelProvider;
import app.iptv.provider.StalkerProvider;
import ott.suite.app.iptv.provider.TokenProvider;
import app.iptv.provider.TopProProvider;
import app.iptv.provider.VodPlaylistProvider;
import app.data.ChannelRepository.Provider;

import studio.daldefen.ottnavigatos.integration.providers.TvClub;
import studio.daldefen.ottnavigatos.integration.providers.XtreamCodes;

/**
 * Maps each kind to a freshly built provider. The argument is never read, so the result depends
 * only on kind. Each call returns a new instance, never a shared one.
 */
public final class ProviderFactory extends Lambda implements Function1<Provider, ProviderBase> {
    /**
     * Each constant's number must match its case in invoke. Renumbering one without the other
     * builds the wrong provider without any error.
     */
    public static final ProviderFactory STRAH_HOST = new ProviderFactory(0);
    public static final ProviderFactory LOGIN = new ProviderFactory(1);
    public static final ProviderFactory STALKER = new ProviderFactory(2);
    public static final ProviderFactory TV_CLUB = new ProviderFactory(3);
    public static final ProviderFactory TOP_PRO = new ProviderFactory(4);
    public static final ProviderFactory SERVICE_CODE_CHECK = new ProviderFactory(5);
    public static final ProviderFactory XTREAM_CODES = new ProviderFactory(6);
    public static final ProviderFactory LIST_DOMAIN = new ProviderFactory(7);
    public static final ProviderFactory IP_STREAM = new ProviderFactory(8);
    public static final ProviderFactory STALKER_ONLINE_OTT = new ProviderFactory(9);
    public static final ProviderFactory MY_OTT = new ProviderFactory(10);
    public static final ProviderFactory PROS_TO_TV = new ProviderFactory(11);
    public static final ProviderFactory SHARAVOZ = new ProviderFactory(12);
    public static final ProviderFactory FOX_TV = new ProviderFactory(13);
    public static final ProviderFactory STALKER_MIXTV = new ProviderFactory(14);
    public static final ProviderFactory VOD_PLAYLIST = new ProviderFactory(15);
    public static final ProviderFactory LIST_VIPSHARA = new ProviderFactory(16);
    public static final ProviderFactory OTTG = new ProviderFactory(17);
    public static final ProviderFactory LIST_1OTT = new ProviderFactory(18);
    public static final ProviderFactory KEY = new ProviderFactory(19);
    public static final ProviderFactory ACCESS = new ProviderFactory(20);
    public static final ProviderFactory SHIFT = new ProviderFactory(21);
    public static final ProviderFactory PORTAL = new ProviderFactory(22);
    public static final ProviderFactory STALKER_TOPPRO = new ProviderFactory(23);
    public static final ProviderFactory LIST_IPTVCOM = new ProviderFactory(24);
    public static final ProviderFactory LIST_TVDOSUG = new ProviderFactory(25);
    public static final ProviderFactory INFO_LINK = new ProviderFactory(26);
    public static final ProviderFactory IPTV_TEAM_HOST = new ProviderFactory(27);
    public static final ProviderFactory ACCOUNT = new ProviderFactory(28);
    public static final ProviderFactory STALKER_OTTP = new ProviderFactory(29);
    public static final ProviderFactory STALKER_PROKSIS = new ProviderFactory(30);
    public static final ProviderFactory EPG = new ProviderFactory(31);
    public static final ProviderFactory API = new ProviderFactory(32);
    public static final ProviderFactory SLY_NET = new ProviderFactory(33);
    public static final ProviderFactory IPTVX = new ProviderFactory(34);
    public static final ProviderFactory GOOD_GAME = new ProviderFactory(35);
    public static final ProviderFactory GREAT_IPTV = new ProviderFactory(36);
    public static final ProviderFactory PLAYLIST_URL = new ProviderFactory(37);
    public static final ProviderFactory TOKEN = new ProviderFactory(38);
    public final int kind;

    public ProviderFactory(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object providerRef) {
        // Kinds outside 0 to 38 throw NullPointerException. Adding a kind needs both a new
        // constant and a new case here.
        switch (kind) {
            case 0: {
                // HostProvider backs kinds 0 and 27, which differ only in the host string passed
                // in.
                return new HostProvider("strah.tv");
            }
            case 1: {
                return new LoginProvider();
            }
            case 2: {
                return new StalkerProvider();
            }
            case 3: {
                // TvClub and XtreamCodes come from the integration package, unlike the other
                // provider classes built here.
                return new TvClub();
            }
            case 4: {
                return new TopProProvider();
            }
            case 5: {
                return new ServiceCodeCheck();
            }
            case 6: {
                // SourceProviderFactory builds XtreamCodes with these same arguments.
                return new XtreamCodes(null, 0, null, 7);
            }
            case 7: {
                return new ListDomainProvider();
            }
            case 8: {
                return new IpStreamSource();
            }
            case 9: {
                // StalkerChannelProvider backs kinds 9, 14, 23, 29 and 30, one host each. Two of
                // those hosts carry an explicit port, which must stay part of the string.
                return new StalkerChannelProvider("stb.onlineott.tv");
            }
            case 10: {
                return new MyOttProvider();
            }
            case 11: {
                return new ProsToTvProvider();
            }
            case 12: {
                return new SharavozProvider();
            }
            case 13: {
                return new FoxTvSource();
            }
            case 14: {
                return new StalkerChannelProvider("stalker.mixtv.club");
            }
            case 15: {
                return new VodPlaylistProvider();
            }
            case 16: {
                // ListHostProvider backs kinds 16, 18, 24 and 25, again varying only by host.
                return new ListHostProvider("list.vipshara-iptv.com");
            }
            case 17: {
                return new OttgSource();
            }
            case 18: {
                return new ListHostProvider("list.1ott.net");
            }
            case 19: {
                return new KeyProvider();
            }
            case 20: {
                return new AccessProvider();
            }
            case 21: {
                return new ShiftSource();
            }
            case 22: {
                return new PortalProvider();
            }
            case 23: {
                return new StalkerChannelProvider("stb.toppro.xyz:88");
            }
            case 24: {
                return new ListHostProvider("list.iptvcom.net");
            }
            case 25: {
                return new ListHostProvider("lis.tvdosug.net");
            }
            case 26: {
                return new InfoLinkProvider();
            }
            case 27: {
                return new HostProvider("iptv.team");
            }
            case 28: {
                return new AccountProvider();
            }
            case 29: {
                return new StalkerChannelProvider("portal.ottp.top:88");
            }
            case 30: {
                return new StalkerChannelProvider("go.proksis.in");
            }
            case 31: {
                return new EpgSource();
            }
            case 32: {
                return new ApiProvider();
            }
            case 33: {
                return new SlyNetProvider();
            }
            case 34: {
                return new IptvxProvider();
            }
            case 35: {
                return new GoodGameSource();
            }
            case 36: {
                return new GreatIptvSource();
            }
            case 37: {
                return new PlaylistUrlSource();
            }
            case 38: {
                return new TokenProvider();
            }
            default:
                throw null;
        }
    }
}
