/*
 * Handles two provider selection items built by showProviderSelection, chosen by the action code.
 * Code 0 opens the multi-provider sheet with a fresh empty selection, and code 1 makes the held
 * provider the only selected one.
 */
package app.text.index;

import android.app.Activity;

import app.channel.list.AppServices;
import app.channel.list.SyncScheduler;
import app.data.ChannelRepository;

import java.util.HashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MultiSelectAction extends Lambda<Unit> implements Function0<Unit> {
    public final int action;
    public final Object target;

    public MultiSelectAction(int action, Object target) {
        super(0);
        this.action = action;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.action;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            // Stores the single id as an int under key "115", the same key ApplySelectionAction
            // fills with a comma-joined string, then schedules a sync.
            AppServices.eventTracker.putInt("115", ((ChannelRepository.Provider) this.target).id);
            SyncScheduler.instance.scheduleSync();
            return unit;
        }
        ProviderMenus.INSTANCE.showMultiProviderMenu((Activity) this.target, new HashSet<>());
        return unit;
    }
}
