/*
 * Shows a sheet listing every codec in SettingKey.codecs for a provider, reached from the provider
 * attributes sheet, with the provider's current codec checked. Tapping one runs a
 * CodecSelectAction with that codec's key.
 */
package app.text.index;

import android.app.Activity;

import app.data.ChannelRepository;
import app.tv.main.ui.widget.BottomSheetWrapper;
import app.MainApplication;
import app.settings.SettingKey;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatos.R;

public final class CodecMenuAction extends Lambda<Unit> implements Function0<Unit> {
    public final Activity activity;
    public final ChannelRepository.Provider provider;
    public final String currentCodec;

    public CodecMenuAction(Activity activity, ChannelRepository.Provider provider, String currentCodec) {
        super(0);
        this.activity = activity;
        this.provider = provider;
        this.currentCodec = currentCodec;
    }

    @Override
    public Unit invoke() {
        String title = MainApplication.context().getString(R.string.settings_codec);
        BottomSheetWrapper menu = new BottomSheetWrapper(title, new CodecMenuCallback(this), false, 4);
        for (Map.Entry<String, Pair<Integer, Integer>> entry : SettingKey.codecs.entrySet()) {
            String key = entry.getKey();
            // Each map entry pairs a key with two ints. Only the second is read here, as the
            // item's string resource; showProviderAttributes uses the same one for the current
            // codec.
            int intValue = entry.getValue().getSecond().intValue();
            // Items are checked by comparing keys. With no stored codec, showProviderAttributes
            // passes "auto", so that entry is checked if the map has it.
            BottomSheetWrapper.addItem$default(menu, null, intValue, null, 0, new CodecSelectAction(this, key), Intrinsics.areEqual(this.currentCodec, key), false, null, null, null, false, null, null, 8141);
        }
        menu.show(this.activity);
        return Unit.INSTANCE;
    }
}
