package ott.suite.app.iptv.provider;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import app.iptv.core.model.Channel;
import app.net.fetch.HttpSource;
import app.iptv.provider.PlaylistSource;

/**
 * A link file at the user's address whose text is the playlist's address. The link is read again
 * on each load, so a service can move its playlist; a text that is not an http(s) address gives
 * no playlist.
 */
public final class LinkProvider extends PlaylistSource {
    public String target;

    public LinkProvider() {
        super(null, null, null, null, 15);
    }

    @Override
    public Uri getUri() {
        return target == null ? super.getUri() : Uri.parse(target);
    }

    @Override
    public List<Channel> loadChannels() throws XmlPullParserException {
        Uri link = super.getUri();
        String text = link == null ? null : HttpSource.INSTANCE.loadText(link.toString(), null, false, null, null);
        target = text != null && text.trim().matches("https?://\\S+") ? text.trim() : null;
        return target == null ? new ArrayList<>() : super.loadChannels();
    }
}
