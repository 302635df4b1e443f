/*
 * Reads a channel XML feed with a pull parser and reports each accepted channel to the listener's
 * entry callback as an attribute map plus a stream URL. The outer loop walks every event. On a
 * category start tag an inner loop collects category_id and category_title up to the closing tag
 * and stores them in a map; on a channel start tag another inner loop collects title, stream_url
 * and category_id. Categories are looked up when a channel closes, so only categories appearing
 * earlier in the document can supply a group title. The constructor runs the whole parse.
 */
package app.epg.parse;

import app.text.index.AppScope;
import app.epg.parse.M3uParser.Attribute;
import app.epg.parse.M3uParser.Listener;
import app.tv.main.util.Logger;
import app.iptv.provider.UrlPatterns;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ChannelXmlParser {
    public final void parse(XmlPullParser parser, Listener listener) throws IOException, XmlPullParserException {
        LinkedHashMap<Attribute, String> attributes = new LinkedHashMap<>();
        LinkedHashMap<String, String> categories = new LinkedHashMap<>();
        // Each inner loop stops on its own closing tag, and the parser.next() at the bottom of
        // this loop then steps past it.
        while (true) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                break;
            }

            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name != null) {
                    switch (name) {
                        case "category": {
                            String categoryId = null;
                            String categoryTitle = null;
                            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                                if (parser.getEventType() == XmlPullParser.START_TAG) {
                                    String tag = parser.getName();
                                    if (tag != null) {
                                        switch (tag) {
                                            case "category_id":
                                                // A value is taken only when the event right after
                                                // the start tag is text; an empty element yields
                                                // END_TAG and leaves the field null, and the text is
                                                // kept as read, without trimming.
                                                if (parser.next() == XmlPullParser.TEXT) categoryId =
                                                        parser.getText();
                                                break;

                                            case "category_title":
                                                if (parser.next() == XmlPullParser.TEXT) categoryTitle =
                                                        parser.getText();
                                                break;
                                        }
                                    }
                                } else if (parser.getEventType() == XmlPullParser.END_TAG && "category".equals(parser.getName())) {
                                    if (categoryId != null && categoryTitle != null) {
                                        // A repeated category id replaces the earlier title; a
                                        // category missing either field is dropped.
                                        categories.put(categoryId, categoryTitle);
                                    }
                                    break;
                                }
                                parser.next();
                            }
                            break;
                        }

                        case "channel": {
                            String title = null;
                            String streamUrl = null;
                            String categoryId = null;
                            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                                if (parser.getEventType() == XmlPullParser.START_TAG) {
                                    String tag = parser.getName();
                                    if (tag != null) {
                                        switch (tag) {
                                            case "title":
                                                if (parser.next() == XmlPullParser.TEXT) title =
                                                        parser.getText();
                                                break;

                                            case "stream_url":
                                                if (parser.next() == XmlPullParser.TEXT) streamUrl =
                                                        parser.getText();
                                                break;

                                            case "category_id":
                                                if (parser.next() == XmlPullParser.TEXT) categoryId =
                                                        parser.getText();
                                                break;
                                        }
                                    }
                                } else if (parser.getEventType() == XmlPullParser.END_TAG && "channel".equals(parser.getName())) {
                                    // Channels without a title or a stream URL are dropped without
                                    // notice.
                                    if (title != null && streamUrl != null) {
                                        // A channel whose stream URL matches no known pattern is skipped
                                        boolean supported = false;
                                        for (String pattern : UrlPatterns.supportedSchemes) {
                                            // The prefix match is case-sensitive, so a URL whose
                                            // scheme differs only in case from every listed
                                            // pattern is skipped.
                                            if (kotlin.text.StringsKt.startsWith(streamUrl, pattern, false)) {
                                                supported = true;
                                                break;
                                            }
                                        }
                                        if (!supported) break;
                                        // The same attributes map is cleared and refilled for each
                                        // channel and handed to the callback, so a listener that
                                        // keeps it must copy it.
                                        attributes.clear();
                                        attributes.put(Attribute.NAME, title);
                                        // A category id with no stored title adds no GROUP_TITLE,
                                        // leaving only NAME.
                                        if (categoryId != null && categories.get(categoryId) != null) {
                                            attributes.put(Attribute.GROUP_TITLE, categories.get(categoryId));
                                        }
                                        Function2<Map<Attribute, String>, String, Unit> onChannel = listener.getOnEntryLine();
                                        // With no entry callback set, the channel is parsed but
                                        // not reported.
                                        if (onChannel != null) {
                                            onChannel.invoke(attributes, streamUrl);
                                        }
                                    }
                                    break;
                                }
                                parser.next();
                            }
                            break;
                        }
                    }
                }
            }
            parser.next();
        }
    }

    /**
     * Parsing happens inside the constructor; any exception is logged and not rethrown, so the
     * listener may already have received the channels read before the failure.
     */
    public ChannelXmlParser(BufferedReader source, Listener listener) {
        try {
            parse(AppScope.INSTANCE.createXmlParser(source), listener);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
