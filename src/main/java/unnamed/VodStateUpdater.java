/*
 * Applies one of three operations to a single VOD item through AppServices. Kind 0 clears the
 * item's favorite flag in the VodLoader at once. Kind 1 always launches a VodRefreshTask for the
 * item. Kind 2 launches a VodFavoriteUpdateTask only while the item's details are not yet
 * complete. Kinds 1 and 2 hand their task to AppServices.launch with the same leading argument 10
 * instead of running it inline.
 */
package unnamed;

import app.epg.parse.vod.VodItem;
import app.channel.list.AppServices;
import app.tv.core.services.VodFavoriteUpdateTask;
import app.channel.list.VodLoader;
import app.tv.core.services.VodRefreshTask;

public final class VodStateUpdater extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final Object vod;

    public VodStateUpdater(int i, Object obj) {
        super(0);
        this.kind = i;
        this.vod = obj;
    }

    @Override
    public final kotlin.Unit invoke() {
        int i = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        AppServices appServices;
        VodLoader vodLoader;
        VodItem vodItem;
        switch (i) {
            case 0:
                appServices = AppServices.INSTANCE;
                AppServices.vodLoader.setFavorite((VodItem) this.vod, false);
                return unit;
            case 1:
                appServices = AppServices.INSTANCE;
                vodLoader = AppServices.vodLoader;
                vodItem = (VodItem) this.vod;
                // The null check runs before the task is built, so a null item fails here rather
                // than inside the task.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vodItem, "vod");
                VodRefreshTask vodRefreshTask = new VodRefreshTask(vodItem);
                appServices.launch(10, vodRefreshTask);
                return unit;
            case 2:
                appServices = AppServices.INSTANCE;
                vodLoader = AppServices.vodLoader;
                vodItem = (VodItem) this.vod;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vodItem, "vod");
                // Items whose details are already complete skip the task entirely.
                if (!vodItem.details.complete) {
                    VodFavoriteUpdateTask updateTask = new VodFavoriteUpdateTask(vodItem, null);
                    appServices.launch(10, updateTask);
                }
                return unit;
            default:
                throw null;
        }
    }
}
