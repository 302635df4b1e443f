/*
 * Starts playback of a VOD item from an activity through the shared VodLoader. The two kinds
 * differ only in the last argument to startVod: kind 0 passes false and kind 1 passes true, while
 * the third argument is true in both.
 */
package unnamed;

import android.app.Activity;

import app.epg.parse.vod.VodItem;
import app.channel.list.AppServices;
import app.channel.list.VodLoader;

public final class PlayVodAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    /**
     * host and vod are cast to Activity and VodItem on each invoke, so the constructor's untyped
     * arguments must have those types or a ClassCastException follows.
     */
    public final Object host;
    public final Object vod;

    public PlayVodAction(int i, Object obj, Object obj2) {
        super(0);
        this.kind = i;
        this.host = obj;
        this.vod = obj2;
    }

    @Override
    public final kotlin.Unit invoke() {
        int i = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        AppServices appServices;
        VodLoader vodLoader;
        Activity activity;
        VodItem vodItem;
        switch (i) {
            case 0:
                appServices = AppServices.INSTANCE;
                vodLoader = AppServices.vodLoader;
                activity = (Activity) this.host;
                vodItem = (VodItem) this.vod;
                vodLoader.startVod(activity, vodItem, true, false);
                return unit;
            case 1:
                appServices = AppServices.INSTANCE;
                vodLoader = AppServices.vodLoader;
                activity = (Activity) this.host;
                vodItem = (VodItem) this.vod;
                vodLoader.startVod(activity, vodItem, true, true);
                return unit;
            default:
                throw null;
        }
    }
}
