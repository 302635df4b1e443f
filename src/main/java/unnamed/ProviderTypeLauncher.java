/*
 * A zero-argument callback that opens provider setup for the captured activity, with the kind
 * choosing which screen. Kinds 0 to 3 open EditProviderActivity with the template that
 * ChannelRepository.findTemplate returns for _xc, _stalker, _stalkermac and astra respectively.
 * Kind 4 shows the ProvidersScreen, and any other kind throws. Every branch casts the callback
 * field to ProvidersScreen and hands it on, so the field must hold one.
 */
package unnamed;

import android.app.Activity;

import app.data.ChannelRepository;
import app.providers.ProvidersScreen;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.EditProviderActivity;

public final class ProviderTypeLauncher extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final Object callback;
    public final Object activity;

    public ProviderTypeLauncher(int kind, Object callback, Object activity) {
        super(0);
        this.kind = kind;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    if (kind != 3) {
                        if (kind != 4) {
                            throw null;
                        }
                        // Kind 4 passes null and 2 as its last two arguments and looks up no
                        // template.
                        ProvidersScreen.show((ProvidersScreen) callback, (Activity) activity, null, 2);
                        return unit;
                    }
                    // The template is looked up each time the callback runs, not when it is
                    // constructed.
                    EditProviderActivity.launch2((Activity) activity, ChannelRepository.findTemplate("astra"), null, (ProvidersScreen) callback);
                    return unit;
                }
                EditProviderActivity.launch2((Activity) activity, ChannelRepository.findTemplate("_stalkermac"), null, (ProvidersScreen) callback);
                return unit;
            }
            EditProviderActivity.launch2((Activity) activity, ChannelRepository.findTemplate("_stalker"), null, (ProvidersScreen) callback);
            return unit;
        }
        EditProviderActivity.launch2((Activity) activity, ChannelRepository.findTemplate("_xc"), null, (ProvidersScreen) callback);
        return unit;
    }
}
