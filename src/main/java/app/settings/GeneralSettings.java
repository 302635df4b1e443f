package app.settings;

import java.util.LinkedHashMap;
import java.util.Map;

import app.MainApplication;
import kotlin.jvm.functions.Function1;
import studio.daldefen.ottnavigatos.R;

/**
 * The description panel beside the lists (ShowDescriptionView): whether it shows, how its text
 * scrolls, its poster, its transparency and how many earlier and later programmes it lists.
 */
public final class GeneralSettings extends SettingItem {
    public GeneralSettings() {
        super(null, text(R.string.cfg_section_desc), null, null, null, null, false, null, null, null,
                kotlin.collections.CollectionsKt.listOf(
                        row(R.string.cfg_list_show_desc, SettingKey.ListShowDesc, null),
                        row(R.string.cfg_desc_scroll, SettingKey.DescScroll, null),
                        row(R.string.cfg_desc_no_poster, SettingKey.DescNoPoster, null),
                        row(R.string.cfg_desc_trans, SettingKey.DescTrans, numbers(0, 100, 5, "%")),
                        row(R.string.cfg_prev_shows_in_desc, SettingKey.PrevShowsInDesc, numbers(0, 5, 1, "")),
                        row(R.string.cfg_next_shows_in_desc, SettingKey.NextShowsInDesc, numbers(0, 5, 1, ""))),
                null, null, null, false, null, null, 0);
    }

    /** A row that edits key: a switch without options, else a choice among them. */
    static SettingItem row(int title, SettingKey key, Function1<SettingsContext, Map<String, String>> options) {
        return new SettingItem(null, text(title), null, null, key, options, options != null, null, null, null,
                null, null, null, null, false, null, null, 0);
    }

    static Function1<SettingsContext, String> text(int id) {
        return ctx -> MainApplication.app.getString(id);
    }

    /** The numbers from first to last in steps, each keyed by itself and labelled with the unit. */
    static Function1<SettingsContext, Map<String, String>> numbers(int first, int last, int step, String unit) {
        return ctx -> {
            Map<String, String> map = new LinkedHashMap<>();
            for (int n = first; n <= last; n += step) {
                map.put(String.valueOf(n), n + unit);
            }
            return map;
        };
    }
}
