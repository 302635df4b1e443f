/*
 * Builds the decoder section as one SettingItem whose children are three rows made by
 * GeneralSettings.row: two choice lists and one switch. Each choice list is rebuilt whenever its
 * row is shown, as a LinkedHashMap from stored value to label, so the options appear in insertion
 * order.
 */
package app.settings;

import java.util.LinkedHashMap;
import java.util.Map;

import app.MainApplication;
import kotlin.Pair;
import studio.daldefen.ottnavigatos.R;

/**
 * The decoder section of the player settings: the codec (SettingKey.codecs), the ExoPlayer
 * compatibility mode that MediaSourceFactory reads, and whether a channel's last codec is ignored.
 */
public final class SectionHeader extends SettingItem {
    public SectionHeader() {
        // The final 0 is the mask, so no argument is replaced by its default.
        super(null, GeneralSettings.text(R.string.cfg_section_decoder), null, null, null, null, false, null, null,
                null,
                kotlin.collections.CollectionsKt.listOf(
                        GeneralSettings.row(R.string.cfg_codec, SettingKey.Codec, ctx -> {
                            Map<String, String> map = new LinkedHashMap<>();
                            for (Pair<Integer, Integer> codec : SettingKey.codecs.values()) {
                                // Entries with a negative value are left out. "auto" carries -1,
                                // so the list holds "0" (ExoPlayer) and "3" (hardware), each keyed
                                // by that number as text, which is the form Codec stores.
                                if (codec.getFirst() >= 0) {
                                    map.put(String.valueOf(codec.getFirst()), MainApplication.app.getString(codec.getSecond()));
                                }
                            }
                            return map;
                        }),
                        GeneralSettings.row(R.string.cfg_codec_exo_quality, SettingKey.CodecExoQuality, ctx -> {
                            Map<String, String> map = new LinkedHashMap<>();
                            // "0" equals CodecExoQuality's default, so a fresh install shows the
                            // automatic choice as current.
                            map.put("0", MainApplication.app.getString(R.string.choose_auto));
                            map.put("compat", MainApplication.app.getString(R.string.cfg_codec_compat));
                            return map;
                        }),
                        GeneralSettings.row(R.string.cfg_ignore_last_codec, SettingKey.IgnoreLastCodec, null)),
                null, null, null, false, null, null, 0);
    }
}
