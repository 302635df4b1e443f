/*
 * Playlist source whose channel list comes from the parent loader and whose archive flags come
 * from a second XML listing of the same service. getUri builds the M3U8 playlist address from the
 * stored token and the chosen server. loadChannels first loads that playlist, then downloads the
 * XML and collects the names of feeds with a positive archive depth. It then marks the channels
 * whose name matches one of them exactly.
 */
package app.iptv.provider;

import android.net.Uri;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.iptv.core.model.Channel;
import app.epg.parse.CatchupType;
import app.net.fetch.HttpSource;
import app.text.index.AppScope;
import text.util.TextUtils2;
import app.common.ErrorReporter;

public final class EpgSource extends PlaylistSource {

    public EpgSource() {
        super(null, kotlin.collections.CollectionsKt.listOf("http://s1.tvshka.net/epg/xmltv.xml.gz"), null, null, 13);
        // Archive catchup of 336 hours, that is 14 days, is set on the source itself.
        this.catchupType = CatchupType.Archive;
        this.hasCatchup = true;
        this.catchupHours = 336.0d;
    }

    @Override
    public int getForcedFormat() {
        return 1;
    }

    @Override
    public Uri getUri() {
        String str2 = getSettings().token;
        // Without a token no address is built and null is returned.
        if (str2 == null) {
            return null;
        }
        String str3 = getConfig().server;
        // A missing server choice falls back to server 1.
        if (str3 == null) {
            str3 = "1";
        }
        return Uri.parse("http://pl.tvshka.net/").buildUpon().appendQueryParameter("uid", str2).appendQueryParameter("srv", str3).appendQueryParameter("type", "m3u8").build();
    }

    @Override
    public List<Channel> loadChannels() throws XmlPullParserException {
        // The parent load runs first; the XML pass below only sets hasArchive on the channels it
        // returns.
        List<Channel> arrayList = super.loadChannels();
        Uri build = Uri.parse("http://pl.tvshka.net/").buildUpon().appendQueryParameter("uid", getSettings().token).appendQueryParameter("type", "xml").build();
        try {
            HttpSource httpSource = HttpSource.INSTANCE;
            String uri = build.toString();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uri, "xmlUrl.toString()");
            String loadText = HttpSource.INSTANCE.loadText(uri, null, false, null, null);
            // If the XML can't be fetched, the plain channel list is returned unchanged.
            if (loadText == null) {
                return arrayList;
            }
            // Names of feeds that report a non-zero archive depth
            HashSet hashSet = new HashSet();
            XmlPullParser createParser = AppScope.createXmlParser(new StringReader(loadText));
            String str = "";
            int parseIntOrDefault = 0;
            // Event codes are the XmlPullParser constants: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG,
            // 4 TEXT. A tag's text is read only when the very next event is TEXT.
            while (createParser.getEventType() != 1) {
                if (createParser.getEventType() == 2) {
                    String name = createParser.getName();
                    if (name != null) {
                        int hashCode = name.hashCode();
                        // Tag names are matched by hash first and then by equals, for the name and
                        // archive tags.
                        if (hashCode != -748101438) {
                            if (hashCode == 3373707 && name.equals("name") && createParser.next() == 4) {
                                String text = createParser.getText();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "parser.text");
                                str = text;
                            }
                        } else if (name.equals("archive") && createParser.next() == 4) {
                            String text2 = createParser.getText();
                            createParser.getText();
                            // Non-numeric archive text counts as 0, so that feed is not marked.
                            parseIntOrDefault = TextUtils2.parseIntOrDefault(text2, 0);
                        }
                    }
                } else if (createParser.getEventType() == 3 && kotlin.jvm.internal.Intrinsics.areEqual(createParser.getName(), "feed")) {
                    // At each closing feed tag the current name is kept when its archive depth is
                    // positive, and the depth is reset for the next feed. Example: name A with
                    // archive 7 adds A; name B with archive 0 does not.
                    if (parseIntOrDefault > 0) {
                        hashSet.add(str);
                    }
                    parseIntOrDefault = 0;
                }
                createParser.next();
            }
            // Matching is by exact channel name against the collected set.
            for (Channel channel : arrayList) {
                if (hashSet.contains(channel.name)) {
                    channel.hasArchive = true;
                }
            }
        } catch (IOException e) {
            ErrorReporter.report(e, null);
        }
        return arrayList;
    }
}
