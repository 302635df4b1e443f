/*
 * Builds a new HashMap on every call by streaming the provider config's headersJson through
 * JsonStreamParser, with StringMapFiller putting the string pairs into that map before it is
 * returned.
 */
package app.iptv.provider;

import app.text.index.JsonStreamParser;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HeaderMapBuilder extends Lambda<HashMap<String, String>> implements Function0<HashMap<String, String>> {
    public final ProviderHolder holder;

    public HeaderMapBuilder(ProviderHolder providerHolder) {
        super(0);
        this.holder = providerHolder;
    }

    @Override
    public HashMap<String, String> invoke() {
        HashMap<String, String> headerMap = new HashMap<>();
        JsonStreamParser parser = JsonStreamParser.INSTANCE;
        JsonStreamParser.parse(this.holder.provider.config.headersJson, new StringMapFiller(this, headerMap));
        return headerMap;
    }
}
