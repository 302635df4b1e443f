package app.settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.providers.ProvidersScreenTest;
import studio.daldefen.ottnavigatos.MainActivity;
import studio.daldefen.ottnavigatos.R;

/** Jobs 38, 40, 45: the settings screen, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private MainActivity activity;
    private ListView list;

    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_menu_button).performClick();
        idle();
        ProvidersScreenTest.clickSheetItem(activity, R.string.menu_settings);
        list = ShadowDialog.getLatestDialog().findViewById(R.id.settings_screen_list);
    }

    /** Clicks the row titled title. */
    private void click(String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(R.id.settings_item_title);
            if (title.contentEquals(text.getText())) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void enter(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aSwitchAndAChoiceStoreTheirSettings() {
        open();
        click(activity.getString(R.string.cfg_section_lists));
        click(activity.getString(R.string.settings_extended_hide_adult));
        assertTrue(SettingKey.DisableAdult.isEnabled());

        ShadowDialog.getLatestDialog().findViewById(R.id.settings_screen_back).performClick();
        idle();
        click(activity.getString(R.string.settings_extended));
        click(activity.getString(R.string.cfg_stream_tech));
        VerticalGridView choices = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView label = choices.getChildAt(i).findViewById(R.id.bottom_sheet_item_text);
            if (label != null && "HLS".contentEquals(label.getText())) choices.getChildAt(i).performClick();
        }
        idle();
        assertEquals("hls", SettingKey.StreamTech.getValue());
    }

    @Test
    public void theRestrictedCodeChangesOnlyAfterTheCurrentCode() {
        SettingKey.preferences.edit().putString(SettingKey.ChannelRestrictCode.key, "4321").commit();
        open();
        click(activity.getString(R.string.settings_extended));
        click(activity.getString(R.string.ch_man_restrict_access));
        click(activity.getString(R.string.cfg_set_restricted_code));
        Dialog codeCheck = ShadowAlertDialog.getLatestAlertDialog();

        enter("0000");
        assertTrue(codeCheck.isShowing());
        enter("4321");
        // The right code opens the entry of the new one.
        enter("2468");
        assertEquals("2468", SettingKey.ChannelRestrictCode.getValue());
    }
}
