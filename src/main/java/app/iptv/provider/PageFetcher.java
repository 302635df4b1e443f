/*
 * Fetches one page of a portal listing. Given a page number, it sends the stored request
 * parameters with p set to that number and returns the number paired with the data field of the
 * parsed reply. The authorized flag is passed through to the request.
 */
package app.iptv.provider;

import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PageFetcher extends Lambda<Pair<? extends Integer, ? extends Object>> implements Function1<Integer, Pair<? extends Integer, ? extends Object>> {
    public final PortalClient api;
    public final LinkedHashMap params;
    public final boolean authorized;

    public PageFetcher(PortalClient portalClient, LinkedHashMap linkedHashMap, boolean z) {
        super(1);
        this.api = portalClient;
        this.params = linkedHashMap;
        this.authorized = z;
    }

    @Override
    public Pair<? extends Integer, ? extends Object> invoke(Integer obj) {
        int intValue = ((Number) obj).intValue();
        PortalClient portalClient = this.api;
        // Copies the parameters on each call, so the shared map is never changed and calls for
        // different pages do not see each other's p.
        LinkedHashMap linkedHashMap = new LinkedHashMap(this.params);
        linkedHashMap.put("p", String.valueOf(intValue));
        // opt returns null when the reply has no data field, so the second value of the pair can
        // be null.
        return new Pair<>(Integer.valueOf(intValue), PortalClient.parseObject$default(portalClient, PortalClient.request$default(portalClient, linkedHashMap, false, false, null, this.authorized, 14), null, 1).opt("data"));
    }
}
