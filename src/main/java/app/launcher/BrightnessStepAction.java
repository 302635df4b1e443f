/*
 * A menu-item callback that sets the dimming overlay to one brightness step, then reopens the
 * brightness menu.
 */
package app.launcher;

import android.app.Activity;
import android.widget.FrameLayout;

import app.guide.browse.BottomSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BrightnessStepAction extends Lambda<Unit> implements Function0<Unit> {
	/**
	 * Step value from 255 down to 30 in 15s; 255 means no dimming.
	 */
	public final int level;
	public final FrameLayout layout;
	public final Activity activity;
	public final Function0<Unit> callback;

	public BrightnessStepAction(int level, BottomSheet sheet, int currentBright, FrameLayout layout, Activity activity, Function0<Unit> callback) {
		super(0);
		this.level = level;
		this.layout = layout;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public Unit invoke() {
		NightModeOverlay overlay = NightModeOverlay.INSTANCE;
		// Overlay alpha becomes 1 - level/255 and is stored for the menu, e.g. level 90 gives
		// about 0.65.
		NightModeOverlay.applyBrightness(overlay, this.activity, this.layout, this.level); // applies brightness level from a bottom sheet
		// Rebuilding the menu moves the selected mark to this level.
		overlay.showBrightnessMenu(this.activity, this.layout, this.callback); // shows the bottom sheet again
		return Unit.INSTANCE;
	}
}
