/*
 * Sends the portal request for agreement info as a no-argument function, for its side effect only.
 */
package app.iptv.provider;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AgreementInfoFetcher extends Lambda<Unit> implements Function0<Unit> {
    public final PortalClient api;

    public AgreementInfoFetcher(PortalClient portalClient) {
        super(0);
        this.api = portalClient;
    }

    @Override
    public Unit invoke() {
        // The response text is not read; nothing is stored, and only Unit is returned.
        PortalClient.request$default(this.api, kotlin.collections.MapsKt.linkedMapOf(new Pair<>("type", "account_info"), new Pair<>("action", "get_agreement_info")), false, false, null, false, 30);
        return Unit.INSTANCE;
    }
}
