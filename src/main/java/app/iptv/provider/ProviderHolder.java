package app.iptv.provider;

import app.iptv.core.provider.ProviderBase;

/** A provider with the JSON reader that its header map is read from. */
public final class ProviderHolder {
    public final ProviderBase provider;
    public final Source source;

    public ProviderHolder(ProviderBase provider, JsonReaderHolder stream) {
        this.provider = provider;
        this.source = new Source(stream);
    }

    public static final class Source {
        public final JsonReaderHolder stream;

        public Source(JsonReaderHolder stream) {
            this.stream = stream;
        }
    }
}
