/*
 * Two options-menu actions for the VOD player, each reaching the VodPlayActivity through the
 * handler's activity field. Kind 0 shows a bottom sheet titled with the playback-speed string,
 * with one entry per rate in Constants.PLAY_SPEED_RATES_D. Each entry is bound to a
 * PlaySpeedAction for that activity and rate. Kind 1 opens InfoScreen for the activity's current
 * item.
 */
package unnamed;

import app.MainApplication;
import app.tv.core.PlaySpeedAction;
import app.tv.core.common.Constants;
import app.tv.core.ui.InfoScreen;
import app.tv.main.ui.widget.BottomSheetWrapper;
import studio.daldefen.ottnavigatos.R;
import studio.daldefen.ottnavigatos.VodPlayActivity;

public final class VodSpeedMenuAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final Object handler;

    public VodSpeedMenuAction(int i, Object obj) {
        super(0);
        this.kind = i;
        this.handler = obj;
    }

    @Override
    public final kotlin.Unit invoke() {
        int i = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int length;
        VodPlayActivity activity;
        switch (i) {
            case 0:
                BottomSheetWrapper bottomSheet;
                activity = ((VodPlayActivity.OptionsMenu.ItemHandler) this.handler).activity;
                int requestCode = VodPlayActivity.REQUEST_CODE;
                activity.getClass();
                double[] dArr = Constants.PLAY_SPEED_RATES_D;
                MainApplication companion = MainApplication.app;
                String string = MainApplication.getApp().getString(R.string.player_menu_playback_parameters_speed);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "MainApplication.app.getString(this)");
                bottomSheet = new BottomSheetWrapper(string, null, false, 6);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dArr, "Constants.PLAY_SPEED_RATES_D");
                length = dArr.length;
                // Labels come from PLAY_SPEED_LABELS at the same index, so that array must be at
                // least as long as the rates array or the loop throws an index error.
                for (int i2 = 0; i2 < length; i2++) {
                    BottomSheetWrapper.addItem$default(bottomSheet, Constants.PLAY_SPEED_LABELS[i2], 0, null, 0, new PlaySpeedAction(activity, dArr[i2]), false, false, null, null, null, false, null, null, 8174);
                }
                bottomSheet.show(activity);
                return unit;
            case 1:
                InfoScreen infoScreen = InfoScreen.INSTANCE;
                activity = ((VodPlayActivity.OptionsMenu.ItemHandler) this.handler).activity;
                // The item is read from the activity's state when the action runs, not when the
                // action was created.
                infoScreen.open(activity, VodPlayActivity.getState(activity).item, null);
                return unit;
            default:
                throw null;
        }
    }
}
