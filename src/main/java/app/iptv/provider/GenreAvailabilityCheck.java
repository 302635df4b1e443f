/*
 * Mapping function that asks the portal for the first page of items in one genre. It returns the
 * genre pair unchanged when the reply counts any items, and null otherwise. Category and type are
 * fixed per instance, while the genre comes from the first element of each pair.
 */
package app.iptv.provider;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.json.JSONObject;

public final class GenreAvailabilityCheck extends Lambda<Pair<? extends String, ? extends String>>
        implements Function1<Pair<? extends String, ? extends String>, Pair<? extends String, ? extends String>> {
    public final PortalClient portal;
    public final String category;
    public final String type;

    public GenreAvailabilityCheck(PortalClient portal, String category, String type) {
        super(1);
        this.portal = portal;
        this.category = category;
        this.type = type;
    }

    // Keeps the genre only if the portal lists at least one item for it.
    @Override
    public Pair<? extends String, ? extends String> invoke(Pair<? extends String, ? extends String> pair) {
        PortalClient portalClient = this.portal;
        String category = this.category;
        String genre = pair.getFirst();
        String type = this.type;
        // The parameters go into a linked map, which keeps them in the order they are given.
        JSONObject request = PortalClient.parseObject$default(portalClient, PortalClient.request$default(portalClient, kotlin.collections.MapsKt.linkedMapOf(new Pair<>("type", type), new Pair<>("action", "get_ordered_list"), new Pair<>("category", category), new Pair<>("genre", genre), new Pair<>("p", "1")), false, false, null, false, 14), null, 1);
        // optInt gives 0 when total_items is absent or not numeric, so such a reply also yields
        // null.
        return request.optInt("total_items") > 0 ? pair : null;
    }
}
