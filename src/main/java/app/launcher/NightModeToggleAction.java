package app.launcher;

import android.app.Activity;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NightModeToggleAction extends Lambda<Unit> implements Function0<Unit> {
	public final FrameLayout layout;
	public final Activity activity;
	public final Function0<Unit> callback;

	public NightModeToggleAction(FrameLayout layout, Activity activity,
			Function0<Unit> callback) {
		super(0);
		this.layout = layout;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public Unit invoke() { // defines what happens by pressing the night mode item in the menu
		NightModeOverlay overlay = NightModeOverlay.INSTANCE;
		// The flag changes before addGrainOverlay so the layers follow the new state. Turning off
		// restores level 255, leaving the dim layer fully transparent; turning on dims to level
		// 90.
		if (NightModeOverlay.nightMode) {
			NightModeOverlay.nightMode = false;
			overlay.addGrainOverlay(this.activity, this.layout);
			NightModeOverlay.applyBrightness(overlay, this.activity, this.layout, 255); // applies the default brightness
		} else {
			NightModeOverlay.nightMode = true;
			overlay.addGrainOverlay(this.activity, this.layout);
			NightModeOverlay.applyBrightness(overlay, this.activity, this.layout, 90); // applies lower brightness with grain and amber colour overlay
		}
		return Unit.INSTANCE;
	}
}
