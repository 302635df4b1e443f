package app.providers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

    @Test
    public void addsAPlaylistProviderWhoseChannelsReachTheStore() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProvidersScreen screen = new ProvidersScreen();
        screen.show(activity);
        idle();
        screen.d.findViewById(R.id.providers_screen_add).performClick();
        idle();

        // The add menu: pick the playlist item.
        VerticalGridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        View playlist = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.bottom_sheet_item_text);
            if (label != null && activity.getString(R.string.provider_playlist).contentEquals(label.getText())) {
                playlist = grid.getChildAt(i);
            }
        }
        assertNotNull(playlist);
        playlist.performClick();
        idle();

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

        ListView list = screen.d.findViewById(R.id.providers_screen_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("playlist.local", ((ChannelRepository.Provider) list.getAdapter().getItem(0)).name);

        // Refreshing loads the new provider's channels into the channel store.
        View refresh = screen.d.findViewById(R.id.manage_refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        for (int i = 0; i < 100 && AppServices.channelStore.findChannel(null, "Kids Time") == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(ChannelRepository.getProviders(true).get(0).id, AppServices.channelStore.findChannel(null, "Kids Time").providerId);
    }
}
