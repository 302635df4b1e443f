/*
 * Maps a provider to its name. showProviderSelection passes it to joinToString, so the
 * all-providers item lists names such as "A + B + C".
 */
package app.text.index;

import app.data.ChannelRepository;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProviderNameSelector extends Lambda<CharSequence> implements Function1<ChannelRepository.Provider, CharSequence> {
    public static final ProviderNameSelector INSTANCE = new ProviderNameSelector();

    public ProviderNameSelector() {
        super(1);
    }

    @Override
    public CharSequence invoke(ChannelRepository.Provider provider) {
        return provider.name;
    }
}
