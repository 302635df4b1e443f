/*
 * Handles one key of a channel JSON object: it reads that key's value from the shared reader held
 * two owners up and stores it on the Channel being built. It may also update playlist-wide catchup
 * state and the provider token. The enclosing object reader calls it once per key in stream order,
 * so a repeated key overwrites the earlier value on the same channel. Every branch must consume
 * exactly one value, or the reader loses its place for the next key.
 */
package app.iptv.provider;

import android.net.Uri;

import app.common.ErrorReporter;
import app.epg.parse.CatchupType;
import app.epg.parse.M3uParser.Attribute;
import app.iptv.core.model.Channel;
import app.iptv.core.provider.ProviderBase;
import app.text.index.AppScope;
import app.text.index.JsonStreamParser;

import java.util.List;

public final class ChannelKeyParser extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    public final ChannelEntryReader owner;
    public final Channel channel;
    /**
     * Shared with ChannelEntryReader, which reads it after the object ends to decide whether the
     * channel is dropped.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef hdFlag;

    public ChannelKeyParser(ChannelEntryReader owner, Channel channel, kotlin.jvm.internal.Ref.BooleanRef hdFlag) {
        super(1);
        this.owner = owner;
        this.channel = channel;
        this.hdFlag = hdFlag;
    }

    @Override
    public kotlin.Unit invoke(String o) {
        try {
            String key = (String) o;
            Number number = null;
            switch (key) {
                // Non-positive day counts are ignored. Otherwise the playlist is marked as having
                // catchup and catchupHours keeps the largest window seen: with no previous value
                // and 3 days it becomes 72, and a later 2-day channel leaves it at 72.
                case "archive_days": {
                    Number days = this.owner.owner.reader.nextInt();
                    if (days.intValue() > 0) {
                        number = days;
                    }
                    if (number != null) {
                        int intValue = number.intValue();
                        PlaylistSource playlist = this.owner.owner.provider.this$0;
                        playlist.hasCatchup = true;
                        Double catchupHours = playlist.catchupHours;
                        double current = catchupHours != null ? catchupHours.doubleValue() : 0.0;
                        double dayCount = intValue;
                        playlist.catchupHours = Math.max(current, 24.0 * dayCount);
                        Channel target = this.channel;
                        AppScope scope = AppScope.XmlParserFactory;
                        ErrorReporter reporter = ErrorReporter.ErrorLogger;
                        double dayMillis = 86400000L;
                        target.archiveDuration = (long) k1.b.b.a.a.a(dayMillis, dayCount, dayMillis, dayCount, dayMillis, dayCount);
                    }
                    break;
                }
                case "archive":
                    // Only the value 1 turns the archive on; it also marks the playlist as having
                    // catchup and sets the channel's c parameter to a catchup type key.
                    if (this.owner.owner.reader.nextInt() == 1) {
                        this.owner.owner.provider.this$0.hasCatchup = true;
                        Channel target = this.channel;
                        target.hasArchive = true;
                        target.setParam("c", CatchupType.Flussonic.getKey());
                    }
                    break;
                case "proxy_url": {
                    // The value is read even when a token already exists, so the reader stays
                    // aligned; only the first accepted token is ever stored.
                    String proxyUrl = this.owner.owner.reader.nextString();
                    if (this.owner.owner.provider.this$0.token == null) {
                        Uri uri = Uri.parse(proxyUrl);
                        List<String> pathSegments = uri.getPathSegments();
                        if (pathSegments.isEmpty()) break;
                        // Takes the second path segment, or the first when there is only one: for
                        // /a/bcdefghijk12/x the candidate is bcdefghijk12, which has twelve
                        // characters and is kept.
                        String token = kotlin.collections.CollectionsKt.last(kotlin.collections.CollectionsKt.take(pathSegments, 2));
                        // Tokens shorter than 10 characters are discarded, leaving token null
                        // so a later channel can supply one.
                        if (token.length() >= 10) {
                            this.owner.owner.provider.this$0.token = token;
                        }
                    }
                    break;
                }
                case "url": {
                    String url = this.owner.owner.reader.nextString();
                    this.channel.url = url;
                    break;
                }
                case "logo":
                    this.channel.logo = this.owner.owner.reader.nextString();
                    break;
                case "name": {
                    String name = this.owner.owner.reader.nextString();
                    Channel target = this.channel;
                    target.setIdAndName(null, name);
                    this.channel.setName(name);
                    break;
                }
                case "sort":
                    this.owner.owner.reader.skipValue();
                    break;
                case "category": {
                    String category = this.owner.owner.reader.nextString();
                    Channel target = this.channel;
                    ProviderBase base = this.owner.owner.provider.this$0;
                    Attribute attribute = Attribute.GROUP_TITLE;
                    // The category is passed to the base provider's group resolution as a single
                    // GROUP_TITLE attribute together with the provider's val$e, and the channel's
                    // group is whatever resolveGroup returns.
                    target.group = base.resolveGroup(kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>(attribute, category)), this.owner.owner.provider.val$e);
                    break;
                }
                case "alias": {
                    String alias = this.owner.owner.reader.nextString();
                    this.channel.alias = alias;
                    break;
                }
                case "is_hd": {
                    kotlin.jvm.internal.Ref.BooleanRef flag = this.hdFlag;
                    JsonStreamParser parser = JsonStreamParser.INSTANCE;
                    // is_hd and is_sd write the same flag with opposite sense: is_hd false or
                    // is_sd true sets it, and whichever of the two keys comes later in the object
                    // decides.
                    flag.element = !JsonStreamParser.readBoolean(this.owner.owner.reader);
                    break;
                }
                case "is_sd": {
                    kotlin.jvm.internal.Ref.BooleanRef flag = this.hdFlag;
                    JsonStreamParser parser = JsonStreamParser.INSTANCE;
                    flag.element = JsonStreamParser.readBoolean(this.owner.owner.reader);
                    break;
                }
                case "sound_51":
                    this.owner.owner.reader.skipValue();
                    break;
                case "is_orig":
                    this.owner.owner.reader.skipValue();
                    break;
                // Unknown keys are skipped rather than rejected, so extra fields in the feed do
                // not stop parsing.
                default:
                    this.owner.owner.reader.skipValue();
                    break;
            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Any failure, including the reader's IOException, propagates unwrapped to whoever
            // invoked this lambda.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the reader's checked exceptions from a method that cannot declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
