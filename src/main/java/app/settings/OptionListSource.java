/*
 * Produces the option maps offered by list settings, mapping the string stored for a choice to the
 * label shown for it. Each constant fixes a kind, and invoke switches on it to build a fresh map
 * on every call. Most labels come from string resources read at call time. Kotlin's mapOf and
 * toMap keep insertion order, so options appear in the order built here.
 */
package app.settings;

import android.os.Build;
import android.view.Display;

import app.MainApplication;
import app.player.input.DisplayModes;
import app.text.index.TimeFormat;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import studio.daldefen.ottnavigatos.R;

import java.util.ArrayList;
import java.util.Map;

public final class OptionListSource extends Lambda<Map<String, ? extends String>>
		implements Function1<SettingsContext, Map<String, ? extends String>> {
	public static final OptionListSource streamTech = new OptionListSource(0);
	public static final OptionListSource restrictFor = new OptionListSource(1);
	public static final OptionListSource timeShiftInternal = new OptionListSource(2);
	public static final OptionListSource timeShiftVisual = new OptionListSource(3);
	public static final OptionListSource timeWarp = new OptionListSource(4);
	public static final OptionListSource waitForNet = new OptionListSource(5);
	public static final OptionListSource fixedScreenMode = new OptionListSource(6);

	/**
	 * Chooses the branch in invoke; values outside 0 to 6 throw NullPointerException there.
	 */
	public final int kind;

	public OptionListSource(int kind) {
		super(1);
		this.kind = kind;
	}

	@Override
	public final Map<String, ? extends String> invoke(SettingsContext it) {
		switch (kind) {
			case 0: {
				Pair[] choices = new Pair[3];
				String auto = MainApplication.context().getString(R.string.choose_auto);
				choices[0] = new Pair<>("auto", auto);
				choices[1] = new Pair<>("hls", "HLS");
				choices[2] = new Pair<>("ts", "MPEG-TS");
				return kotlin.collections.MapsKt.mapOf(choices);
			}
			// Keys are the minute counts as text, and labels add the localized unit. For example,
			// 30 becomes key "30" with label "30 " plus the minutes string.
			case 1: {
				Iterable<Integer> minutes = kotlin.collections.CollectionsKt.listOf(new Integer[]{1, 5, 10, 15, 20, 30, 40, 50, 60, 80, 100, 120, 150, 180});
				ArrayList<Pair<String, String>> entries = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(minutes, 10));
				for (Integer minute : minutes) {
					int value = minute;
					String key = String.valueOf(value);
					String unit = MainApplication.context().getString(R.string.minutes);
					entries.add(new Pair<>(key, value + " " + unit));
				}
				return kotlin.collections.MapsKt.toMap(entries);
			}
			case 2:
			case 3:
				// Offsets from -12h to +12h in 30 minute steps
				return timeShiftChoices();
			// Hours 0 to 23 serve as keys. Key 0 is labelled with the no string, and every other
			// hour is shown as negative, e.g. key "3" gives "-3 " plus the hours string.
			case 4: {
				IntProgression hours = new IntRange(0, 23);
				ArrayList<Pair<String, String>> entries = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(hours, 10));
				IntIterator iterator = hours.iterator();
				while (iterator.hasNext()) {
					int hour = iterator.nextInt();
					String key = String.valueOf(hour);
					String label;
					if (hour != 0) {
						String unit = MainApplication.context().getString(R.string.hours);
						label = "-" + hour + " " + unit;
					} else {
						label = MainApplication.context().getString(R.string.no);
					}
					entries.add(new Pair<>(key, label));
				}
				return kotlin.collections.MapsKt.toMap(entries);
			}
			// Steps of 5 seconds from 0 to 300 inclusive give 61 entries, e.g. key "15" gives "15
			// " plus the seconds string.
			case 5: {
				IntProgression seconds = RangesKt.step(new IntRange(0, 300), 5);
				ArrayList<Pair<String, String>> entries = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(seconds, 10));
				IntIterator iterator = seconds.iterator();
				while (iterator.hasNext()) {
					int value = iterator.nextInt();
					String key = String.valueOf(value);
					String unit = MainApplication.context().getString(R.string.seconds);
					entries.add(new Pair<>(key, value + " " + unit));
				}
				return kotlin.collections.MapsKt.toMap(entries);
			}
			case 6: {
				Map modes;
				// Display.Mode exists only from API 23, so older devices get an empty map.
				if (Build.VERSION.SDK_INT < 23) {
					modes = MapsKt.emptyMap();
				} else {
					ArrayList<Display.Mode> list = new ArrayList<>();
					// The first entry stands for "no fixed mode"
					list.add(null);
					// Modes are sorted with DisplayModeComparator and then reversed. They
					// therefore follow the leading null in the opposite of the comparator's order.
					list.addAll(kotlin.collections.CollectionsKt.reversed(kotlin.collections.CollectionsKt.sortedWith(DisplayModes.instance.supportedModes(it.activity), new DisplayModeComparator<>())));
					ArrayList<Pair<String, String>> entries = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
					for (Display.Mode mode : list) {
						Pair<String, String> entry;
						if (mode == null) {
							String none = MainApplication.context().getString(R.string.no);
							entry = new Pair<>("", none);
						} else {
							// Key and label are the same text, e.g. 1920×1080×60.0 for a 60 Hz
							// mode. Two modes with equal width, height and rate collapse into one
							// map entry.
							String key = mode.getPhysicalWidth() + "\u00d7" + mode.getPhysicalHeight() + "\u00d7"
									+ mode.getRefreshRate();
							String label = mode.getPhysicalWidth() + "\u00d7" + mode.getPhysicalHeight() + "\u00d7"
									+ mode.getRefreshRate();
							entry = new Pair<>(key, label);
						}
						entries.add(entry);
					}
					modes = kotlin.collections.MapsKt.toMap(entries);
				}
				return modes;
			}
			default:
				throw null;
		}
	}

	private static Map<String, ? extends String> timeShiftChoices() {
		// Steps of 30 from -720 to 720 give 49 keys. Key "0" is labelled no. Others get a sign
		// plus TimeFormat.formatDuration of the absolute offset times 1000, e.g. key "-90" gives
		// "- " plus formatDuration(90000).
		IntProgression offsets = RangesKt.step(new IntRange(-720, 720), 30);
		ArrayList<Pair<String, String>> entries = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(offsets, 10));
		IntIterator iterator = offsets.iterator();
		while (iterator.hasNext()) {
			int offset = iterator.nextInt();
			String key = String.valueOf(offset);
			String label;
			if (offset >= 0) {
				if (offset == 0) {
					label = MainApplication.context().getString(R.string.no);
				} else {
					label = "+ " + TimeFormat.formatDuration(offset * 1000L);
				}
			} else {
				label = "- " + TimeFormat.formatDuration(offset * -1000L);
			}
			entries.add(new Pair<>(key, label));
		}
		return kotlin.collections.MapsKt.toMap(entries);
	}
}
