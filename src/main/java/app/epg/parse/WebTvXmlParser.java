/*
 * Reports each webtv start tag to the listener's entry callback, with the tag's title as NAME, its
 * url as the stream address and its iconsrc, when present, as TVG_LOGO; the constructor runs the
 * parse and logs any exception instead of throwing it.
 */
package app.epg.parse;

import app.text.index.AppScope;
import app.epg.parse.M3uParser.Attribute;
import app.epg.parse.M3uParser.Listener;
import app.tv.main.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class WebTvXmlParser {
    public final void parse(XmlPullParser parser, Listener listener) throws IOException, XmlPullParserException {
        LinkedHashMap<Attribute, String> attributes = new LinkedHashMap<>();
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "webtv".equals(parser.getName())) {
                // Attributes are read without a namespace, and a missing one comes back null.
                String title = parser.getAttributeValue(null, "title");
                String iconSrc = parser.getAttributeValue(null, "iconsrc");
                String url = parser.getAttributeValue(null, "url");
                attributes.clear();
                if (iconSrc != null) attributes.put(Attribute.TVG_LOGO, iconSrc);
                // Entries lacking title or url are skipped even when a logo was set; the one
                // shared map is cleared at the next webtv tag, so a listener must copy it to keep
                // it.
                if (title != null && url != null) {
                    attributes.put(Attribute.NAME, title);
                    Function2<Map<Attribute, String>, String, Unit> onChannel = listener.getOnEntryLine();
                    if (onChannel != null) {
                        onChannel.invoke(attributes, url);
                    }
                }
            }
            parser.next();
        }
    }

    public WebTvXmlParser(BufferedReader source, Listener listener) {
        try {
            parse(AppScope.INSTANCE.createXmlParser(source), listener);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
