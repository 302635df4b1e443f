/*
 * Asks the portal for the main account info, reads its expirydate field and stores it on the
 * shared PortalClient as whole epoch seconds, or null. It runs as a no-argument function that
 * returns only Unit, so the result is visible only through lastSessionEndUtc.
 */
package app.iptv.provider;

import java.text.ParseException;

import org.json.JSONObject;

import app.tv.main.util.Logger;
import app.text.index.TimeFormat;
import text.util.TextUtils2;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AccountExpiryFetcher extends Lambda<Unit> implements Function0<Unit> {
    public final PortalClient api;

    public AccountExpiryFetcher(PortalClient portalClient) {
        super(0);
        this.api = portalClient;
    }

    @Override
    public Unit invoke() {
        Integer num;
        Long l;
        PortalClient portalClient = this.api;
        String response = PortalClient.request$default(portalClient, kotlin.collections.MapsKt.linkedMapOf(new Pair<>("type", "account_info"), new Pair<>("action", "get_main_info")), false, false, null, false, 30);
        JSONObject json = PortalClient.parseObject$default(portalClient, response, null, 1);
        PortalClient client = this.api;
        String trimToNull = TextUtils2.trimToNull(json.optString("expirydate"));
        boolean z = TimeFormat.useUtc;
        if (trimToNull != null) {
            try {
                // A blank or missing date and a date the formatter rejects both end as null; only
                // the parse failure is logged.
                l = Long.valueOf(TimeFormat.dateFormat.get().parse(trimToNull).getTime());
            } catch (ParseException e) {
                Logger.logError(e);
                l = null;
            }
        } else {
            l = null;
        }
        if (l != null) {
            // Milliseconds become whole seconds, e.g. 1700000000999 ms gives 1700000000.
            num = Integer.valueOf((int) (l.longValue() / 1000));
        } else {
            num = null;
        }
        // Written on every run, so a missing date clears any earlier value.
        client.lastSessionEndUtc = num;
        return Unit.INSTANCE;
    }
}
