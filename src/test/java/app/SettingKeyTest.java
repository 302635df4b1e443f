/*
 * Checks how SettingKey reads values: unset keys fall back to their defaults, stored values are
 * read whatever type they were put with, an unparsable number reads as 0, and the clock offset
 * follows TimeShiftFromUtcMin once the app is created.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.settings.SettingKey;
import app.text.index.TextSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingKeyTest {

    @Test
    public void unsetSettingsReadTheirDefaults() {
        // ModuleLive has no stored value, so getValue gives null, yet isEnabled is still expected
        // true.
        assertNull(SettingKey.ModuleLive.getValue());
        assertTrue(SettingKey.ModuleLive.isEnabled());
        assertFalse(SettingKey.ChildMode.isEnabled());
        assertEquals(20, SettingKey.SeekStepSec.intValue());
        assertEquals(TextSettings.SortMode.prov, SettingKey.ChannelSortMode.getSortMode());
        assertEquals("35", SettingKey.defaults.get(SettingKey.ListSize.key));
        // Language is expected to have no entry in defaults at all, unlike ListSize.
        assertFalse(SettingKey.defaults.containsKey(SettingKey.Language.key));
    }

    @Test
    public void storedValuesWinWhateverTypeTheyWereWrittenAs() {
        SettingKey.preferences.edit()
                .putBoolean(SettingKey.ChildMode.key, true)
                .putString(SettingKey.SeekStepSec.key, "45")
                .putString(SettingKey.ChannelSortMode.key, "name")
                .putInt(SettingKey.WALLPAPER_MODE.key, -1)
                .apply();
        assertTrue(SettingKey.ChildMode.isEnabled());
        assertEquals(45, SettingKey.SeekStepSec.intValue());
        assertEquals(TextSettings.SortMode.name, SettingKey.ChannelSortMode.getSortMode());
        // An int put as -1 reads back both as the string "-1" and as the int -1.
        assertEquals("-1", SettingKey.WALLPAPER_MODE.getValue());
        assertEquals(-1, SettingKey.WALLPAPER_MODE.intValue());
    }

    @Test
    public void unparsableNumberCountsAsZero() {
        SettingKey.preferences.edit().putString(SettingKey.RetryVideo.key, "often").apply();
        assertEquals(0, SettingKey.RetryVideo.intValue());
    }

    @Test
    public void theClockOffsetsFollowTheTimeShiftSettingsAtStart() {
        assertEquals(0L, app.common.ErrorReporter.timeOffset);
        // 180 minutes is expected to become 180 * 60000 = 10,800,000 ms, checked only after
        // onCreate runs again.
        SettingKey.preferences.edit().putString(SettingKey.TimeShiftFromUtcMin.key, "180").apply();
        MainApplication.app.onCreate();
        assertEquals(180 * 60000L, app.common.ErrorReporter.timeOffset);
    }
}
