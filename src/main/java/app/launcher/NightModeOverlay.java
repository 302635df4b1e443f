package app.launcher;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewGroupKt;

import app.MainApplication;
import app.guide.browse.BottomSheet;
import app.text.index.UrlBuilder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import studio.daldefen.ottnavigatos.R;

/**
 * Singleton holding the dimming state. Overlay views are found by tag on the given layout, so
 * repeated calls reuse them and never add a second copy.
 */
public final class NightModeOverlay {
	public static final NightModeOverlay INSTANCE = new NightModeOverlay();
	/** The player's name for INSTANCE. */
	public static final NightModeOverlay instance = INSTANCE;
	// alpha of the dimming overlay last applied from the menu
	public static Float brightness;
	/**
	 * Read by addGrainOverlay to decide whether the amber and grain layers are shown or hidden.
	 */
	public static boolean nightMode = false;
	public static Float overlayAlpha;

	/**
	 * Reuses the opaque black child tagged "MBR", or adds one filling the layout. The alpha sets
	 * how dark the screen gets; 0 leaves it clear.
	 */
	public final void updateDimOverlay(Activity activity,
			FrameLayout layout, float alpha) {
		Iterator<View> iterator = ViewGroupKt.iterator(layout);
		View overlay = null;
		while (iterator.hasNext()) { // checks if iterable collection has next element
			View child = iterator.next();
			if (Intrinsics.areEqual(child.getTag(), "MBR")) { // checks if other object is equal to this one
				overlay = child;
				break;
			}
		}

		if (overlay == null) { // checks if overlay is null
			overlay = new View(activity);
			overlay.setBackgroundColor(-16777216);
			overlay.setTag("MBR");
			layout.addView(overlay, new FrameLayout.LayoutParams(-1, -1)); // adds view to frame layout
		}

		overlay.setAlpha(alpha);
		// Grain layers are refreshed here only when night mode is on. Turning it off hides them by
		// calling addGrainOverlay directly.
		if (nightMode) {
			this.addGrainOverlay(activity, layout);
		}

	}

	/**
	 * Creates the amber and grain layers if absent, even with night mode off, then shows or hides
	 * both from nightMode. FrameLayout draws later children on top, so whichever of this method
	 * and updateDimOverlay runs first on a layout decides the stacking.
	 */
	public final void addGrainOverlay(Activity activity, FrameLayout layout) {
		Iterator<View> iterator = ViewGroupKt.iterator(layout);
		View amber = null;
		while (iterator.hasNext()) { // checks if iterable collection has next element
			View child = iterator.next();
			if (Intrinsics.areEqual(child.getTag(), "MBRN")) { // checks if other object is equal to this one
				amber = child;
				break;
			}
		}

		if (amber == null) { // checks if amber is null
			amber = new View(activity);
			// ARGB colour with a low alpha byte, giving a translucent warm tint over the content.
			amber.setBackgroundColor(Color.parseColor("#40ffbb88")); // makes the background color parsed from "#40ffbb88"
			amber.setTag("MBRN");
			layout.addView(amber, new FrameLayout.LayoutParams(-1, -1)); // adds view to frame layout

		}

		Iterator<View> grainIterator = ViewGroupKt.iterator(layout);
		View grain = null;
		while (grainIterator.hasNext()) { // checks if iterable collection has next element
			View child = grainIterator.next();
			if (Intrinsics.areEqual(child.getTag(), "MBRN2")) { // checks if other object is equal to this one
				grain = child;
				break;
			}
		}

		if (grain == null) { // checks if grain is null
			SimpleDraweeView grainImage = new SimpleDraweeView(activity);
			grain = grainImage;
			grainImage.setAlpha(1.0F);
			grainImage.setTag("MBRN2");
			layout.addView(grain, new FrameLayout.LayoutParams(-1, -1)); // adds view to frame layout

			String url = "stream-app.example";
			// adds a scheme when the address has none
			Uri.Builder builder = Uri.parse(!url.contains("://") ? "http://" + url : url).buildUpon();
			UrlBuilder urlBuilder = new UrlBuilder(builder);
			urlBuilder.builder.appendPath("media");
			urlBuilder.builder.appendPath("img");
			urlBuilder.builder.appendPath("effect_grain2.png");
			grainImage.setImageRequest(ImageRequest.fromUri(urlBuilder.build())); // sets image request to SimpleDraweeView
		}

		if (nightMode) {
			amber.setVisibility(View.VISIBLE); // makes the amber view visible
			grain.setVisibility(View.VISIBLE); // makes the grain view visible
		} else {
			amber.setVisibility(View.GONE); // hides the amber view
			grain.setVisibility(View.GONE); // hides the grain view
		}

	}

	public final void showBrightnessMenu(Activity ctx,
			FrameLayout cont, Function0<Unit> callback) { // provides brightness steps and the night mode filter
		String title = MainApplication.app.getString(R.string.hud_short_bright);
		BottomSheet sheet = new BottomSheet(title, callback, false, 4);
		Iterator<View> iterator = ViewGroupKt.iterator(cont);
		View overlay = null;

		while (iterator.hasNext()) { // checks if iterable collection has next element
			View it = iterator.next();
			if (Intrinsics.areEqual(it.getTag(), "MBR")) { // checks if other object is equal to this one
				overlay = it;
				break;
			}
		}

		int currentBright;
		if (overlay != null) { // checks if overlay is not null
			Float dimAlpha = NightModeOverlay.brightness;
			// The stored alpha wins over the view's own, e.g. alpha 0.3 gives (1 - 0.3) * 255 =
			// 178. With no dim view yet, the screen counts as full brightness.
			currentBright = (int) ((1.0F - (dimAlpha != null ? dimAlpha.floatValue() : overlay.getAlpha())) * 255);
		} else {
			currentBright = 255;
		}

		// Rounds down to a multiple of 15 so the value can match a menu step: 178 becomes 165.
		currentBright = currentBright / 15 * 15;
		String nightTitle = MainApplication.app.getString(R.string.night_mode);
		Boolean checked = NightModeOverlay.nightMode;
		BottomSheet.addItem(sheet, nightTitle, 0, null, 0,
				new NightModeToggleAction(cont, ctx, callback), false, true, null, null, checked,
				NightModeOverlay.nightMode, null, null, 6574); // adds item to sheet
		// Steps are 255, 240, … 30, sixteen items; 20 itself is never reached.
		IntIterator levels = RangesKt.step(RangesKt.downTo(255, 20), 15).iterator();
		while (levels.hasNext()) { // checks if iterable collection has next element
			int level = levels.nextInt();
			// Integer percentage, so 255 shows "100%" and 30 shows "11%".
			String label = level * 100 / 255 + "%";
			boolean selected = level == currentBright;
			BottomSheet.addItem(sheet, label, 0, null, 0,
					new BrightnessStepAction(level,
							sheet, currentBright, cont, ctx, callback), selected, false, null, null, null,
					level == currentBright, null, null, 7118); // adds item to sheet
		}

		sheet.show(ctx);
	}

	/**
	 * Maps a 0–255 level to overlay alpha and stores it for the menu: 255 gives alpha 0, 90 gives
	 * about 0.65.
	 */
	public static final void applyBrightness(NightModeOverlay target,
			Activity activity, FrameLayout layout, int level) {
		float alpha = 1.0F - (float) level / 255;
		brightness = alpha;
		target.updateDimOverlay(activity, layout, alpha);
	}

}
