/*
 * Holds a VOD item's id together with an optional media type, season and episode, as parsed from
 * the item's JSON meta by the resolvers. Only the id is checked as non-null.
 */
package app.iptv.provider;

import kotlin.jvm.internal.Intrinsics;

public final class VodIdentity {
    public final String vodId;
    public final String mediaType;
    public final String season;
    public final String episode;

    public VodIdentity(String id, String mediaType, String season, String episode) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.vodId = id;
        this.mediaType = mediaType;
        this.season = season;
        this.episode = episode;
    }
}
