package app.settings;

import java.util.LinkedHashMap;
import java.util.Map;

import app.MainApplication;
import studio.daldefen.ottnavigatos.R;

/**
 * The video preview in the description panel: after how many seconds on an item it starts
 * (-1 never) and whether it also plays while the player runs.
 */
public final class PlaybackSettings extends SettingItem {
    public PlaybackSettings() {
        super(null, GeneralSettings.text(R.string.cfg_section_preview), null, null, null, null, false, null, null,
                null,
                kotlin.collections.CollectionsKt.listOf(
                        GeneralSettings.row(R.string.cfg_show_video_preview_for, SettingKey.ShowVideoPreviewFor, ctx -> {
                            Map<String, String> map = new LinkedHashMap<>();
                            map.put("-1", MainApplication.app.getString(R.string.never));
                            for (int seconds : new int[]{0, 1, 2, 3, 5, 10}) {
                                map.put(String.valueOf(seconds), seconds + " " + MainApplication.app.getString(R.string.seconds));
                            }
                            return map;
                        }),
                        GeneralSettings.row(R.string.cfg_show_video_preview_while_playing,
                                SettingKey.ShowVideoPreviewWhilePlaying, null)),
                null, null, null, false, null, null, 0);
    }
}
