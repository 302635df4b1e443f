package unnamed;

import app.epg.parse.vod.VodItem;
import app.channel.list.AppServices;
import app.tv.core.services.VodFavoriteUpdateTask;
import app.channel.list.VodLoader;
import app.tv.core.services.VodRefreshTask;

/**
 * Kind 0 clears the item's favorite flag through the loader. Kind 1 launches a refresh task. Kind
 * 2 launches a favorite update task only when the item's details are not yet complete.
 */
public final class VodStateUpdater extends n1.p.c.k implements n1.p.b.a<n1.k> {
    public final int kind;
    public final Object vod;

    public VodStateUpdater(int i, Object obj) {
        super(0);
        this.kind = i;
        this.vod = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        n1.k unit = n1.k.a;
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
                n1.p.c.j.e(vodItem, "vod");
                VodRefreshTask vodRefreshTask = new VodRefreshTask(vodItem);
                // Both launched tasks pass the same first argument, 10, to launch.
                appServices.launch(10, vodRefreshTask);
                return unit;
            case 2:
                appServices = AppServices.INSTANCE;
                vodLoader = AppServices.vodLoader;
                vodItem = (VodItem) this.vod;
                n1.p.c.j.e(vodItem, "vod");
                // Items whose details are already complete are skipped, so calling this again
                // after completion launches nothing.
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
