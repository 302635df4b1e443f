package app.providers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.channel.list.AppServices;
import app.data.ChannelRepository;
import app.iptv.provider.StandInRule;
import studio.daldefen.ottnavigatos.EditProviderActivity;
import studio.daldefen.ottnavigatos.MainActivity;
import studio.daldefen.ottnavigatos.R;

/** Job: the user adds a playlist provider in the provider manager, and its channels reach the channel store. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersScreenTest {
    @ClassRule
    public static final StandInRule server = new StandInRule();

    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Clicks the item of the latest bottom sheet whose label is the string label. */
    private static void clickSheetItem(Activity activity, int label) {
        VerticalGridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        View item = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.bottom_sheet_item_text);
            if (text != null && activity.getString(label).contentEquals(text.getText())) {
                item = grid.getChildAt(i);
            }
        }
        assertNotNull(item);
        item.performClick();
        idle();
    }

    @Test
    public void addsAPlaylistProviderWhoseChannelsReachTheStore() throws Exception {
        // From the main screen: the menu button, then the menu's Providers item.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_menu_button).performClick();
        idle();
        clickSheetItem(activity, R.string.menu_qs_provider);
        Dialog screen = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.providers_screen_add).performClick();
        idle();

        // The add menu: pick the playlist item.
        clickSheetItem(activity, R.string.provider_playlist);

        // The editor opens for the playlist template; the user types the URL, applies and returns.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        EditProviderActivity editor = Robolectric.buildActivity(EditProviderActivity.class, edit).setup().get();
        idle();
        ProviderEditFragment fragment = (ProviderEditFragment) editor.getSupportFragmentManager().findFragmentById(R.id.provider_edit_container);
        ProviderEditFragment.getUrlView(fragment).setText("http://playlist.local/list.txt");
        fragment.applyButton.performClick();
        for (int i = 0; i < 50 && ChannelRepository.getProviders(true).isEmpty(); i++) {
            Thread.sleep(100);
            idle();
        }
        fragment.returnButton.performClick();
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        idle();

        ListView list = screen.findViewById(R.id.providers_screen_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("playlist.local", ((ChannelRepository.Provider) list.getAdapter().getItem(0)).name);

        // Refreshing loads the new provider's channels into the channel store.
        View refresh = screen.findViewById(R.id.manage_refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        for (int i = 0; i < 100 && AppServices.channelStore.findChannel(null, "Kids Time") == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(ChannelRepository.getProviders(true).get(0).id, AppServices.channelStore.findChannel(null, "Kids Time").providerId);
    }
}
