package ott.suite.app.iptv.provider;

import app.iptv.provider.XtreamProvider;

/**
 * A panel portal at the user's address, read through its M3U script (get.php with login and
 * password) and its XMLTV script, as XtreamProvider does.
 */
public final class PortalProvider extends XtreamProvider {
    public PortalProvider() {
        super(null, null, null, 7);
    }
}
