/*
 * Stores the providers picked in the multi-provider sheet and schedules a sync when that sheet's
 * apply item is tapped.
 */
package app.text.index;

import app.channel.list.AppServices;
import app.channel.list.SyncScheduler;

import java.util.HashSet;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApplySelectionAction extends Lambda<Unit> implements Function0<Unit> {
    public final HashSet selected;

    public ApplySelectionAction(HashSet selected) {
        super(0);
        this.selected = selected;
    }

    @Override
    public Unit invoke() {
        // An empty set stores nothing and schedules no sync, so the earlier selection stays. The
        // set {3, 7} is saved as "3,7", in HashSet iteration order.
        if (!this.selected.isEmpty()) {
            AppServices.eventTracker.putString("115", CollectionsKt.joinToString(this.selected, ",", "", "", -1, "...", null));
            SyncScheduler.instance.scheduleSync();
        }
        return Unit.INSTANCE;
    }
}
