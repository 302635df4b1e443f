package app.settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import studio.daldefen.ottnavigatos.ui.views.PlayerLayerOverlayView;

/** Jobs 38, 40, 45, 46, 48: the settings screen, opened from the main menu. */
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

    /** Picks the choice labelled label in the open choice sheet. */
    private static void choose(String label) {
        VerticalGridView choices = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView text = choices.getChildAt(i).findViewById(R.id.bottom_sheet_item_text);
            if (text != null && label.contentEquals(text.getText())) choices.getChildAt(i).performClick();
        }
        idle();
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
        choose("HLS");
        assertEquals("hls", SettingKey.StreamTech.getValue());
    }

    /** Jobs 46, 48: the clock's place, chosen in the player's HUD settings, places the player's clock. */
    @Test
    public void thePlayersClockGoesWhereTheSettingsPutIt() {
        open();
        click(activity.getString(R.string.settings_player));
        click(activity.getString(R.string.cfg_pla_hud_settings));
        click(activity.getString(R.string.settings_show_clock_in_player_always));
        choose(activity.getString(R.string.pos_top_right));
        assertEquals("1", SettingKey.ShowClockInPlayer.getValue());

        PlayerLayerOverlayView overlay = new PlayerLayerOverlayView(activity, Robolectric.buildAttributeSet().build());
        assertEquals(View.VISIBLE, overlay.getCurrent_time_overlay().getVisibility());
        assertEquals(Gravity.TOP | Gravity.RIGHT,
                ((FrameLayout.LayoutParams) overlay.getCurrent_time_overlay().getLayoutParams()).gravity);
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
