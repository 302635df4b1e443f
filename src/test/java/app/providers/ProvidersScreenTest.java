/*
 * Tests that go from the main screen's menu into the provider manager, add or edit a provider, and
 * check that the provider is stored and that its channels or programmes reach
 * AppServices.channelStore and AppServices.epgStore. Each step clicks a view and then calls idle,
 * which runs the main looper's queued work so the next dialog or sheet exists. The helpers find
 * sheet items by their text: one overload checks only the rows already laid out, the other scrolls
 * the grid to find the row. Waits loop over a real sleep plus idle, so work that finishes on the
 * looper or outside it is both seen. The provider list is shared across tests, and removeProviders
 * clears it after each one.
 */
package app.providers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.channel.list.AppServices;
import app.data.ChannelRepository;
import app.iptv.core.model.Channel;
import app.iptv.provider.StandInRule;
import app.tv.epg.store.EpgStore;
import app.tv.feed.model.ChannelInfo;
import studio.daldefen.ottnavigatos.EditProviderActivity;
import studio.daldefen.ottnavigatos.MainActivity;
import studio.daldefen.ottnavigatos.R;
import unnamed.StartupTaskAction;

/** Job: the user adds a playlist provider in the provider manager, and its channels reach the channel store. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersScreenTest {
    /**
     * One instance, set up once, serves every test of the class; the other test classes declare
     * the same rule.
     */
    @ClassRule
    public static final StandInRule server = new StandInRule();

    private static void idle() {
        // Advances the main looper's clock by 200 ms and runs every task due by then, delayed
        // posts included.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The provider list outlives a test, so each test leaves it empty. */
    @After
    public void removeProviders() {
        for (ChannelRepository.Provider provider : ChannelRepository.getProviders(false)) {
            provider.remove();
        }
    }

    /** Clicks the item of the latest bottom sheet whose label is the string label. */
    public static void clickSheetItem(Activity activity, int label) {
        // Only the grid's laid-out children are searched, so an item scrolled out of view is not
        // found here.
        VerticalGridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        View item = null;
        // The loop does not stop at a match: with two items of the same label, the later one is
        // clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.bottom_sheet_item_text);
            if (text != null && activity.getString(label).contentEquals(text.getText())) {
                item = grid.getChildAt(i);
            }
        }
        // Fails with an assertion rather than a NullPointerException at performClick when no
        // laid-out item matches.
        assertNotNull(item);
        item.performClick();
        // Runs the click's posted work, such as opening the next sheet, so the caller's
        // getLatestDialog sees it.
        idle();
    }

    /** Clicks the item labelled label of the latest bottom sheet, scrolling the sheet down to it. */
    private static void clickSheetItem(String label) {
        VerticalGridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        // Selecting each position in turn scrolls the grid, so an item beyond the first screenful
        // is laid out once the selection reaches it.
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            grid.setSelectedPosition(position);
            // The layout after a selection is posted to the looper, so the children are read only
            // after idle.
            idle();
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView text = grid.getChildAt(i).findViewById(R.id.bottom_sheet_item_text);
                if (text != null && label.contentEquals(text.getText())) {
                    grid.getChildAt(i).performClick();
                    idle();
                    return;
                }
            }
        }
        // Reached only when every adapter position was selected and no laid-out row had the label.
        throw new AssertionError("no item " + label);
    }

    /** From the main screen: the menu button, then the menu's Providers item. */
    private static Dialog openManager(Activity activity) {
        activity.findViewById(R.id.main_menu_button).performClick();
        idle();
        clickSheetItem(activity, R.string.menu_qs_provider);
        // The Providers click opened the manager, so the latest dialog is the manager screen the
        // tests read views from.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addsAPlaylistProviderWhoseChannelsReachTheStore() throws Exception {
        // setup() runs the activity through create, start and resume, so its views and menu button
        // exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog screen = openManager(activity);
        screen.findViewById(R.id.providers_screen_add).performClick();
        idle();

        // The add menu: pick the playlist item.
        clickSheetItem(activity, R.string.provider_playlist);

        // The editor opens for the playlist template; the user types the URL, applies and returns.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Robolectric records the started activity instead of launching it, so the editor is built
        // by hand from the recorded intent and gets its extras.
        EditProviderActivity editor = Robolectric.buildActivity(EditProviderActivity.class, edit).setup().get();
        idle();
        // The edit fragment is looked up in the editor's container; getUrlView is a static
        // accessor on the fragment.
        ProviderEditFragment fragment = (ProviderEditFragment) editor.getSupportFragmentManager().findFragmentById(R.id.provider_edit_container);
        ProviderEditFragment.getUrlView(fragment).setText("http://playlist.local/list.txt");
        fragment.applyButton.performClick();
        // The apply step is not finished when performClick returns; this polls up to 50 × 100 ms,
        // 5 s, until a provider is listed.
        for (int i = 0; i < 50 && ChannelRepository.getProviders(true).isEmpty(); i++) {
            Thread.sleep(100);
            idle();
        }
        fragment.returnButton.performClick();
        // The result goes back with the same intent the manager started, as the system would
        // deliver it on return, so the manager reloads its list.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        idle();

        ListView list = screen.findViewById(R.id.providers_screen_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("playlist.local", ((ChannelRepository.Provider) list.getAdapter().getItem(0)).name);

        // Refreshing loads the new provider's channels into the channel store.
        View refresh = screen.findViewById(R.id.manage_refresh);
        // The refresh button is expected to show once a provider exists.
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        // Polls up to 100 × 100 ms, 10 s, for the playlist's "Kids Time" channel.
        for (int i = 0; i < 100 && AppServices.channelStore.findChannel(null, "Kids Time") == null; i++) {
            Thread.sleep(100);
            idle();
        }
        // A matching providerId shows that the channel came from the provider just added.
        assertEquals(ChannelRepository.getProviders(true).get(0).id, AppServices.channelStore.findChannel(null, "Kids Time").providerId);
    }

    /**
     * An InfoLink provider added from the generic list ends its load (its playlist's
     * entries are all read as includes while the M3U tags are hidden) and the provider after it loads.
     */
    @Test
    @Config(qualifiers = "ru")
    public void anInfoLinkProviderEndsItsLoadAndTheNextProviderLoads() throws Exception {
        // With the ru qualifier, activity.getString returns that locale's strings, so the sheet
        // labels are matched in ru.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog screen = openManager(activity);
        screen.findViewById(R.id.providers_screen_add).performClick();
        idle();
        // The string overload scrolls, as the generic list's item and its "Info link" entry may
        // lie beyond the sheet's first screenful.
        clickSheetItem(activity.getString(R.string.provider_generic_list));
        clickSheetItem("Info link");
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        EditProviderActivity editor = Robolectric.buildActivity(EditProviderActivity.class, edit).setup().get();
        idle();
        ProviderEditFragment fragment = (ProviderEditFragment) editor.getSupportFragmentManager().findFragmentById(R.id.provider_edit_container);
        // Applied with no URL typed, unlike the playlist test.
        fragment.applyButton.performClick();
        for (int i = 0; i < 50 && ChannelRepository.getProviders(true).isEmpty(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals("infolink", ChannelRepository.getProviders(true).get(0).getType().id);
        // The second provider is saved straight to the repository, after the InfoLink one, so the
        // start loads it second.
        ChannelRepository.Provider next = new ChannelRepository.Provider("_playlist", "Home");
        next.url = "http://playlist.local/list.txt";
        next.enabled = true;
        ChannelRepository.save(next, null);

        // The second provider's channel appears only if the InfoLink provider's load ended and the
        // start went on to the next provider.
        StartupTaskAction.START.invoke();
        for (int i = 0; i < 100 && AppServices.channelStore.findChannel(null, "Kids Time") == null; i++) {
            Thread.sleep(100);
            idle();
        }
        // The channel's providerId ties it to the second provider and not the InfoLink one.
        assertEquals(next.id, AppServices.channelStore.findChannel(null, "Kids Time").providerId);
    }

    /** Job: the user gives a provider a guide address in its attributes; the next start loads its programmes. */
    @Test
    public void aProvidersGuideAddressLoadsItsProgrammes() throws Exception {
        ChannelRepository.Provider provider = new ChannelRepository.Provider("_playlist", "Home");
        provider.url = "http://playlist.local/list.txt";
        provider.enabled = true;
        // Saved before the main screen is built, so the manager lists it at position 0.
        ChannelRepository.save(provider, null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog screen = openManager(activity);
        ListView list = screen.findViewById(R.id.providers_screen_list);
        // A click on the provider's row opens its action sheet.
        shadowOf(list).performItemClick(0);
        idle();
        clickSheetItem(activity, R.string.btn_provider_attrs);
        // The guide item opens an alert dialog whose custom view is the address field.
        clickSheetItem(activity, R.string.btn_provider_attr_epg);
        AlertDialog address = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(address).getView()).setText("http://epg.example.test/guide.xml");
        address.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The address is kept in the provider's attrs under the key "epg".
        assertEquals("http://epg.example.test/guide.xml", ChannelRepository.getProviders(true).get(0).attrs.get("epg"));

        // The app's next start syncs the channels, then the guides.
        StartupTaskAction.START.invoke();
        EpgStore store = AppServices.epgStore;
        // Shows that have ended are dropped, so tomorrow's are read.
        long tomorrow = System.currentTimeMillis() + EpgStore.DAY;
        // Adding EpgStore.DAY to now gives a time in tomorrow; daysBetween over that one instant
        // yields its day, and the second value of the first pair is the key load reads by.
        String day = store.daysBetween(tomorrow, tomorrow).get(0).getSecond();
        List<ChannelInfo> shows = null;
        // Polls up to 10 s; the channel is looked up again on each pass because the sync may not
        // have created it yet.
        for (int i = 0; i < 100 && (shows == null || shows.isEmpty()); i++) {
            Thread.sleep(100);
            idle();
            Channel news = AppServices.channelStore.findChannel(null, "News One");
            shows = news == null ? null : EpgStore.load(store, news.id, day, true, 0, 8);
        }
        // The first programme of tomorrow on "News One" comes from the guide at the address set
        // above.
        assertEquals("Morning news", shows.get(0).title);
    }
}
