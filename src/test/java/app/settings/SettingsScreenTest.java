/*
 * Tests that open the settings screen from the main menu, move through its sections and check
 * stored SettingKey values and their effects on the player, the home screen, the display mode and
 * backups. open builds a main screen and fills the activity and list fields, which row and click
 * then use, so open must run again after a test finishes or replaces the activity. Row titles come
 * from string resources or SettingTitle functions invoked with null. Sheets, choices and text
 * entries are handled by choose, enter and helpers of the other test classes. This class has no
 * @After, so tests that add providers or turn on the television remove or reset them themselves.
 */
package app.settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import app.channel.list.AppServices;
import app.data.ChannelRepository;
import app.guide.browse.BrowseTest;
import app.guide.browse.DescriptionAndPlayerTest;
import app.iptv.core.model.Channel;
import app.iptv.provider.StandInRule;
import app.providers.ProvidersScreenTest;
import app.tv.epg.store.EpgStore;
import app.tvguide.list.TvGuideTest;
import stubs.tv.HomeScreenProvider;
import studio.daldefen.ottnavigatos.MainActivity;
import studio.daldefen.ottnavigatos.PlayerActivity;
import studio.daldefen.ottnavigatos.R;
import studio.daldefen.ottnavigatos.ui.views.PlayerLayerOverlayView;
import tv.core.app.data.WatchHistory;
import unnamed.HookRegistrar;

/** The settings screen, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * One instance, set up once, serves every test of the class.
     */
    @ClassRule
    public static final StandInRule server = new StandInRule();

    /**
     * The main screen built by the latest open; child mode finishes it, so open builds a new one.
     */
    private MainActivity activity;
    /**
     * The settings list of the latest open; sections show in this same ListView, which is how a
     * click on a section and then on one of its rows both find their row.
     */
    private ListView list;

    private static void idle() {
        // Advances the main looper's clock by 200 ms and runs every task due by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_menu_button).performClick();
        idle();
        // The menu sheet's Settings item is clicked with the providers test's helper, which checks
        // only laid-out items.
        ProvidersScreenTest.clickSheetItem(activity, R.string.menu_settings);
        list = ShadowDialog.getLatestDialog().findViewById(R.id.settings_screen_list);
    }

    /** The position of the row titled title, or -1 when the screen shows none. */
    private int row(String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no view to reuse builds a fresh row for each position, so rows scrolled
            // off screen are found too; the first match wins.
            TextView text = list.getAdapter().getView(i, null, list).findViewById(R.id.settings_item_title);
            if (title.contentEquals(text.getText())) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the row titled title. */
    private void click(String title) {
        int row = row(title);
        if (row < 0) {
            // A missing row fails here, not later with an index of -1.
            throw new AssertionError("no row " + title);
        }
        shadowOf(list).performItemClick(row);
        idle();
    }

    /** Picks the choice labelled label in the open choice sheet. */
    private static void choose(String label) {
        // Only laid-out choices are searched; every match is clicked, and no match clicks nothing,
        // leaving the caller's assertion to fail.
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
        // One click toggles the switch; DisableAdult starts off, so it reads on afterwards.
        click(activity.getString(R.string.settings_extended_hide_adult));
        assertTrue(SettingKey.DisableAdult.isEnabled());

        // The back button returns from the lists section to the top level, where the extended
        // settings row is.
        ShadowDialog.getLatestDialog().findViewById(R.id.settings_screen_back).performClick();
        idle();
        click(activity.getString(R.string.settings_extended));
        click(activity.getString(R.string.cfg_stream_tech));
        choose("HLS");
        // The "HLS" choice is stored as "hls".
        assertEquals("hls", SettingKey.StreamTech.getValue());
    }

    /** The clock's place, chosen in the player's HUD settings, places the player's clock. */
    @Test
    public void thePlayersClockGoesWhereTheSettingsPutIt() {
        open();
        click(activity.getString(R.string.settings_player));
        click(activity.getString(R.string.cfg_pla_hud_settings));
        click(activity.getString(R.string.settings_show_clock_in_player_always));
        choose(activity.getString(R.string.pos_top_right));
        // The top-right place is stored as "1".
        assertEquals("1", SettingKey.ShowClockInPlayer.getValue());

        // A new overlay is built after the choice is stored, as the overlay's clock follows the
        // setting as it was when the overlay was created.
        PlayerLayerOverlayView overlay = new PlayerLayerOverlayView(activity, Robolectric.buildAttributeSet().build());
        assertEquals(View.VISIBLE, overlay.getCurrent_time_overlay().getVisibility());
        assertEquals(Gravity.TOP | Gravity.RIGHT,
                ((FrameLayout.LayoutParams) overlay.getCurrent_time_overlay().getLayoutParams()).gravity);
    }

    @Test
    public void theRestrictedCodeChangesOnlyAfterTheCurrentCode() {
        // The current code is set to "4321" before the screen opens.
        SettingKey.preferences.edit().putString(SettingKey.ChannelRestrictCode.key, "4321").commit();
        open();
        click(activity.getString(R.string.settings_extended));
        click(activity.getString(R.string.ch_man_restrict_access));
        click(activity.getString(R.string.cfg_set_restricted_code));
        Dialog codeCheck = ShadowAlertDialog.getLatestAlertDialog();

        enter("0000");
        // A wrong code leaves the check dialog open.
        assertTrue(codeCheck.isShowing());
        enter("4321");
        // The right code opens the entry of the new one.
        enter("2468");
        // The new code replaces the old one only after the right current code was given.
        assertEquals("2468", SettingKey.ChannelRestrictCode.getValue());
    }

    /** A child code is set (a code other than four digits is dropped), then child mode is entered and left. */
    @Test
    public void aChildCodeLetsChildModeBeEnteredAndLeft() {
        open();
        click(SettingTitle.extendedSettings.invoke(null));
        click(SettingTitle.childSection.invoke(null));
        click(SettingTitle.childCode.invoke(null));
        enter("12");
        // "12" is not four digits, so no child code is stored.
        assertNull(SettingKey.ChildCode.getValue());
        click(SettingTitle.childCode.invoke(null));
        enter("2580");
        click(SettingTitle.enterChildMode.invoke(null));
        assertTrue(AppServices.childMode);
        // Entering child mode sets AppServices.childMode and finishes the main screen, so open
        // builds a new one to leave it.
        assertTrue(activity.isFinishing());

        open();
        click(SettingTitle.extendedSettings.invoke(null));
        click(SettingTitle.childSection.invoke(null));
        click(SettingTitle.exitChildMode.invoke(null));
        assertFalse(AppServices.childMode);
    }

    /** A backup saved to a picked file brings a changed setting and a removed provider back. */
    @Test
    public void aBackupSavedToAPickedFileLoadsBack() throws Exception {
        // A document app answers the system picker.
        ResolveInfo picker = new ResolveInfo();
        // The save and load intents resolve only if an activity answers them, so both actions are
        // registered with CATEGORY_OPENABLE and "text/plain".
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "org.example.documents";
        picker.activityInfo.name = "Picker";
        for (String action : new String[] {Intent.ACTION_CREATE_DOCUMENT, Intent.ACTION_OPEN_DOCUMENT}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                    new Intent(action).addCategory(Intent.CATEGORY_OPENABLE).setType("text/plain"), picker);
        }
        SettingKey.preferences.edit().putString(SettingKey.StreamTech.key, "hls").commit();
        ChannelRepository.Provider provider = new ChannelRepository.Provider("_playlist", "Home");
        // A provider with no URL is saved so the backup holds one; it is removed before the load.
        ChannelRepository.save(provider, null);
        Uri file = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.backup"));
        open();
        click(SettingTitle.extendedSettings.invoke(null));
        click(SettingTitle.backupSection.invoke(null));
        click(SettingTitle.backupLocal.invoke(null));
        // The answer to the picker's request carries the file's Uri, where the backup is written.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(file));

        SettingKey.preferences.edit().putString(SettingKey.StreamTech.key, "ts").commit();
        provider.remove();
        // The changed setting and removed provider come back only from the backup file chosen
        // below.
        click(SettingTitle.backupLoadLocal.invoke(null));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals("hls", SettingKey.StreamTech.getValue());
        assertEquals("Home", ChannelRepository.getProviders(false).get(0).name);
        // Removed here since no @After clears providers.
        ChannelRepository.getProviders(false).get(0).remove();
    }

    /** An app picked for the home screen shows there as a tile at the next start, and its click starts it. */
    @Test
    public void anAppPickedForTheHomeScreenShowsAsATile() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo radio = new PackageInfo();
        radio.packageName = "org.example.radio";
        radio.applicationInfo = new ApplicationInfo();
        radio.applicationInfo.packageName = radio.packageName;
        radio.applicationInfo.nonLocalizedLabel = "Radio";
        // A package with the label "Radio" and a launcher activity, so the home app choice lists
        // it.
        packages.installPackage(radio);
        ComponentName main = new ComponentName(radio.packageName, "org.example.radio.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, launcher);
        open();
        click(SettingTitle.extendedSettings.invoke(null));
        click(SettingTitle.systemSettings.invoke(null));
        click(SettingTitle.homeApp.invoke(null));
        BrowseTest.clickSheetLabel("Radio");

        // A new main screen stands for the next start; the picked app's tile is the menu grid's
        // last child.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tiles = home.getContentFragment().menu.grid;
        View tile = tiles.getChildAt(tiles.getChildCount() - 1);
        assertEquals("Radio", ((TextView) tile.findViewById(R.id.item_title)).getText().toString());
        tile.findViewById(R.id.item_holder).performClick();
        // A click on the tile starts the picked app's launcher activity.
        assertEquals(main, shadowOf(home).getNextStartedActivity().getComponent());
    }

    /** A user guide address added in the provider settings loads its programmes at the next sync, and is removed again. */
    @Test
    public void aUserGuideAddressLoadsItsProgrammesUntilItIsRemoved() {
        BrowseTest.startWithProvider(null);
        open();
        click(SettingTitle.extendedSettings.invoke(null));
        click(SettingTitle.providerSettings.invoke(null));
        click(activity.getString(R.string.cfg_user_epgs));
        // The add address item opens an alert dialog for the address.
        ProvidersScreenTest.clickSheetItem(activity, R.string.btn_add_address);
        enter("http://epg.example.test/guide.xml");
        // The next sync of the guides.
        HookRegistrar.cacheCleaner.invoke();
        long tomorrow = System.currentTimeMillis() + EpgStore.DAY;
        String day = AppServices.epgStore.daysBetween(tomorrow, tomorrow).get(0).getSecond();
        Channel news = AppServices.channelStore.findChannel(null, "News One");
        // The first programme of tomorrow on "News One" comes from the user address; the day key
        // is derived as in the providers test.
        assertEquals("Morning news", EpgStore.load(AppServices.epgStore, news.id, day, true, 0, 8).get(0).title);

        BrowseTest.clickSheetLabel("http://epg.example.test/guide.xml");
        ProvidersScreenTest.clickSheetItem(activity, R.string.yes);
        // Clicking the address in its sheet and confirming with yes leaves no user guide address
        // stored.
        assertNull(SettingKey.UserEpgs.getValue());
        ChannelRepository.getProviders(false).get(0).remove();
    }

    /** A fixed screen mode picked among the display's modes is the preferred mode of the main and player screens. */
    @Test
    public void aFixedScreenModeIsThePreferredModeOfTheScreens() throws Exception {
        // Of the two modes at 60 and 50 Hz, index 1 is the 50 Hz one.
        Display.Mode fifty = DescriptionAndPlayerTest.displayWith(60f, 50f)[1];
        // The row shows on a television.
        TvGuideTest.television(true);
        open();
        click(SettingTitle.extendedSettings.invoke(null));
        click(SettingTitle.systemSettings.invoke(null));
        click(SettingTitle.fixedScreenMode.invoke(null));
        // The choice label is width, height and the rate 50.0, joined by the multiplication sign.
        choose(fifty.getPhysicalWidth() + "\u00d7" + fifty.getPhysicalHeight() + "\u00d750.0");
        // The pick applies at once to the settings screen's window.
        assertEquals(fifty.getModeId(), activity.getWindow().getAttributes().preferredDisplayModeId);

        BrowseTest browse = new BrowseTest();
        browse.start();
        PlayerActivity player = browse.play();
        // The player started through the browser uses the same preferred mode.
        assertEquals(fifty.getModeId(), player.getWindow().getAttributes().preferredDisplayModeId);
        // Cleanup is not in a finally block, so a failed assertion leaves providers and the
        // television set.
        browse.removeProviders();
        TvGuideTest.television(false);
    }

    /** The home screen's channels (the stand-in TV provider's) by name, with their programmes' titles. */
    private static Map<String, List<String>> homeScreen() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A TreeMap orders channels by name, so equals compares by content; two channels of one
        // name keep the latest.
        Map<String, List<String>> channels = new TreeMap<>();
        try (Cursor channel = resolver.query(TvContract.Channels.CONTENT_URI, null, null, null, null)) {
            while (channel.moveToNext()) {
                List<String> titles = new ArrayList<>();
                // Each channel's preview programmes are read in the order the query returns them.
                try (Cursor programme = resolver.query(TvContract.buildPreviewProgramsUriForChannel(channel.getLong(channel.getColumnIndex(TvContract.Channels._ID))), null, null, null, null)) {
                    while (programme.moveToNext()) titles.add(programme.getString(programme.getColumnIndex(TvContract.PreviewPrograms.COLUMN_TITLE)));
                }
                channels.put(channel.getString(channel.getColumnIndex(TvContract.Channels.COLUMN_DISPLAY_NAME)), titles);
            }
        }
        return channels;
    }

    /** The home screen once it shows what is expected, or after three seconds what it shows then. */
    private static Map<String, List<String>> awaitHomeScreen(Map<String, List<String>> expected) throws InterruptedException {
        // Up to 30 passes of 100 ms plus a looper advance, about 3 s of real time.
        for (int wait = 0; wait < 30 && !expected.equals(homeScreen()); wait++) {
            Thread.sleep(100);
            idle();
        }
        return homeScreen();
    }

    /** A television with picture-in-picture, with the home screen's TV provider, and the channels of a playlist provider. */
    private static void television() throws Exception {
        TvGuideTest.television(true);
        // Picture-in-picture turned on here is what makes the Android TV section show.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        // Registers HomeScreenProvider under TvContract.AUTHORITY, so the home screen queries
        // reach it.
        Robolectric.setupContentProvider(HomeScreenProvider.class, TvContract.AUTHORITY);
        BrowseTest.startWithProvider(null);
    }

    /**
     * On a television the Android TV section shows where the device has picture-in-picture.
     * With Split on, its rows are home channels of their own that hold the favourite and the recent
     * channels; a row switched off loses its channel.
     */
    @Test
    public void onATelevisionWithPictureInPictureTheAndroidTvRowsAreHomeChannels() throws Exception {
        try {
            // A television without picture-in-picture first, whose extended settings hold no
            // Android TV row.
            TvGuideTest.television(true);
            open();
            click(SettingTitle.extendedSettings.invoke(null));
            assertEquals(-1, row(SettingTitle.androidTv.invoke(null)));
            television();
            // Split on and recent shows off, so just the favourites and recent channels rows hold
            // channels.
            SettingKey.preferences.edit().putString(SettingKey.ATvHomeSplit.key, "true").putString(SettingKey.ATvHomeRecentShows.key, "false").commit();
            open();
            click(SettingTitle.extendedSettings.invoke(null));
            click(SettingTitle.androidTv.invoke(null));
            AppServices.statuses.setFavorite(AppServices.channelStore.findChannel(null, "News One"), true);
            WatchHistory.saveLive(AppServices.channelStore.findChannel(null, "Sport Live"));
            Map<String, List<String>> expected = new TreeMap<>(Map.of(SettingTitle.atvHomeFavorites.invoke(null), List.of("News One"),
                    SettingTitle.atvHomeRecentChannels.invoke(null), List.of("Sport Live")));
            // Each row is its own home channel: the favourites one holds "News One" and the recent
            // channels one "Sport Live".
            assertEquals(expected, awaitHomeScreen(expected));

            // Clicking the favourites row switches it off, and its home channel is removed.
            click(SettingTitle.atvHomeFavorites.invoke(null));
            expected.remove(SettingTitle.atvHomeFavorites.invoke(null));
            assertEquals(expected, awaitHomeScreen(expected));
        } finally {
            TvGuideTest.television(false);
            ChannelRepository.getProviders(false).forEach(ChannelRepository.Provider::remove);
        }
    }

    /**
     * With Split off one home channel holds the rows' programmes, with no preview video
     * while unpaid, and a programme's intent opens its channel in the player.
     */
    @Test
    public void oneHomeChannelHoldsTheRowsAndAProgrammeOpensItsChannel() throws Exception {
        try {
            television();
            Channel news = AppServices.channelStore.findChannel(null, "News One");
            AppServices.statuses.setFavorite(news, true);
            WatchHistory.saveLive(AppServices.channelStore.findChannel(null, "Sport Live"));
            // With Split off one channel, named after the app, holds the recent "Sport Live" then
            // the favourite "News One".
            Map<String, List<String>> expected = Map.of(RuntimeEnvironment.getApplication().getString(R.string.app_name), List.of("Sport Live", "News One"));
            assertEquals(expected, awaitHomeScreen(expected));

            String link;
            try (Cursor programme = RuntimeEnvironment.getApplication().getContentResolver().query(TvContract.PreviewPrograms.CONTENT_URI,
                    new String[] {TvContract.PreviewPrograms.COLUMN_INTENT_URI, TvContract.PreviewPrograms.COLUMN_PREVIEW_VIDEO_URI}, null, null, null)) {
                // The last preview programme, "News One" by the order above, gives the intent
                // link; its preview video is null.
                programme.moveToLast();
                link = programme.getString(0);
                assertNull(programme.getString(1));
            }
            // Intent.parseUri with URI_INTENT_SCHEME rebuilds the programme's intent, and the main
            // screen is started with it.
            MainActivity home = Robolectric.buildActivity(MainActivity.class, Intent.parseUri(link, Intent.URI_INTENT_SCHEME)).setup().get();
            Intent player = null;
            // Polls up to 30 × 100 ms for the player to be started.
            for (int wait = 0; wait < 30 && player == null; wait++) {
                Thread.sleep(100);
                idle();
                player = shadowOf(home).getNextStartedActivity();
            }
            assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
            // The player receives the favourite's id as its channel.
            assertEquals(news.id, player.getStringExtra("channel"));
        } finally {
            TvGuideTest.television(false);
            ChannelRepository.getProviders(false).forEach(ChannelRepository.Provider::remove);
        }
    }

    /** The version row shows the app's version. */
    @Test
    public void theVersionRowShowsTheAppsVersion() {
        // The version text starts with "1.0 released".
        assertTrue(SettingTitle.versionInfo.invoke(null).startsWith("1.0 released"));
    }
}
