/*
 * Adds or removes one provider id in the selection set that the multi-provider sheet shares with
 * its items. It then rebuilds that sheet with the same set so the check marks follow.
 */
package app.text.index;

import android.app.Activity;

import app.data.ChannelRepository;

import java.util.HashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProviderToggleAction extends Lambda<Unit> implements Function0<Unit> {
    public final HashSet selected;
    public final ChannelRepository.Provider provider;
    public final Activity activity;

    public ProviderToggleAction(HashSet selected, ChannelRepository.Provider provider, Activity activity) {
        super(0);
        this.selected = selected;
        this.provider = provider;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        if (this.selected.contains(Integer.valueOf(this.provider.id))) {
            this.selected.remove(Integer.valueOf(this.provider.id));
        } else {
            this.selected.add(Integer.valueOf(this.provider.id));
        }
        // Nothing is stored here; the set is written only when ApplySelectionAction runs from the
        // sheet's apply item.
        ProviderMenus.INSTANCE.showMultiProviderMenu(this.activity, this.selected);
        return Unit.INSTANCE;
    }
}
