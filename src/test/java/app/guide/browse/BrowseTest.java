package app.guide.browse;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.MainApplication;
import app.channel.list.AppServices;
import app.common.ErrorReporter;
import app.data.ChannelRepository;
import app.iptv.core.model.Channel;
import app.iptv.provider.StandInRule;
import app.launcher.LauncherSectionsTest;
import app.ott.core.ui.channels.ChannelFlagAction;
import app.settings.PlayerAction;
import app.settings.SettingKey;
import app.providers.ProvidersScreenTest;
import com.android.billingclient.api.Purchase;

import ott.suite.billing.client.BillingManager;
import studio.daldefen.ottnavigatos.MainActivity;
import studio.daldefen.ottnavigatos.PlayerActivity;
import studio.daldefen.ottnavigatos.R;
import unnamed.HookRegistrar;
import unnamed.StartupTaskAction;

/** The main screen's channel browser, over a provider's channels and guide from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @ClassRule
    public static final StandInRule server = new StandInRule();

    MainActivity activity;
    private VerticalGridView grid;

    @After
    public void removeProviders() {
        for (ChannelRepository.Provider provider : ChannelRepository.getProviders(false)) {
            provider.remove();
        }
    }

    static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private List<String> titles() {
        return titles(grid);
    }

    /** The titles of the rows the browser shows. */
    private static List<String> titles(VerticalGridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            for (int id : new int[] {R.id.category_title, R.id.channel_title, R.id.back_title, R.id.show_title}) {
                TextView title = grid.getChildAt(i).findViewById(id);
                if (title != null) titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    View row(String title) throws InterruptedException {
        return row(grid, title);
    }

    /** The row of a browser whose title starts with title, waiting for the browser's background load to show it. */
    public static View row(VerticalGridView grid, String title) throws InterruptedException {
        for (int wait = 0; wait < 100; wait++) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                for (int id : new int[] {R.id.category_title, R.id.channel_title, R.id.back_title, R.id.show_title}) {
                    TextView text = grid.getChildAt(i).findViewById(id);
                    if (text != null && text.getText().toString().startsWith(title)) return grid.getChildAt(i);
                }
            }
            Thread.sleep(50);
            idle();
        }
        throw new AssertionError(title + " not in " + titles(grid));
    }

    /** A playlist provider with a guide on the stand-in server, then the app's start and its main screen. */
    public static MainActivity startWithGuideProvider() {
        return startWithProvider("http://epg.example.test/guide.xml");
    }

    /** The same with the provider's guide address guide, or none when it is null. */
    public static MainActivity startWithProvider(String guide) {
        ChannelRepository.Provider provider = new ChannelRepository.Provider("_playlist", "Home");
        provider.url = "http://playlist.local/list.txt";
        provider.enabled = true;
        if (guide != null) provider.attrs.put("epg", guide);
        ChannelRepository.save(provider, null);
        // What the app's start runs: the channels, then the guides.
        StartupTaskAction.STOP.invoke();
        HookRegistrar.cacheCleaner.invoke();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public void start() throws InterruptedException {
        AppServices.channelStore.recentIds = new ArrayList<>();
        activity = startWithGuideProvider();
        grid = activity.getContentFragment().browser.container.grid;
        idle();
    }

    @Test
    public void categoriesOpenOnTheirChannelsAndAFavouriteShowsInFavourites() throws Exception {
        start();
        assertNotNull(row("News"));
        row("News").performClick();
        idle();
        assertNotNull(row("News One"));
        // Right on a channel lists its programmes by day.
        row("News One").requestFocus();
        activity.getContentFragment().browser.onKey(grid, KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
        assertNotNull(row("Morning news"));
        row(titles().get(0)).performClick();
        idle();

        // The channel's menu marks it a favourite; the Favourites category then lists it.
        row("News One").performLongClick();
        idle();
        ProvidersScreenTest.clickSheetItem(activity, R.string.category_fav_channels);
        row(titles().get(0)).performClick();
        idle();
        row(activity.getString(R.string.category_fav_channels)).performClick();
        idle();
        assertNotNull(row("\u2606 News One"));
    }

    /** A category's menu restricts access to its channels. */
    @Test
    public void aCategoryMenuRestrictsItsChannels() throws Exception {
        start();
        row("News").performLongClick();
        idle();
        ProvidersScreenTest.clickSheetItem(activity, R.string.ch_man_restrict_access);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Channel news = AppServices.channelStore.findChannel(null, "News One");
        assertEquals(Boolean.TRUE, AppServices.statuses.statusOf(news).currentFlag);
    }

    /** The main menu's search finds a channel by the words of its name. */
    @Test
    public void theMenuSearchFindsAChannelByName() throws Exception {
        start();
        search(activity, "one news");
        List<String> labels = new ArrayList<>();
        for (View item : sheetItems()) labels.add(label(item));
        assertEquals(Arrays.asList("News One"), labels);
    }

    /** Searches the words from the main menu's search. */
    public static void search(MainActivity activity, String words) {
        activity.findViewById(R.id.main_menu_button).performClick();
        idle();
        ProvidersScreenTest.clickSheetItem(activity, R.string.search_bar);
        AlertDialog query = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(query).getView()).setText(words);
        query.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The items of the bottom sheet on top. */
    static List<View> sheetItems() {
        VerticalGridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) items.add(grid.getChildAt(i));
        return items;
    }

    /** Clicks the item of the bottom sheet on top whose label is label, scrolling the sheet to it. */
    public static void clickSheetLabel(String label) {
        VerticalGridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            grid.scrollToPosition(position);
            idle();
            for (View item : sheetItems()) {
                if (label(item).equals(label)) {
                    item.performClick();
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError(label + " not in the sheet");
    }

    static String label(View item) {
        return ((TextView) item.findViewById(R.id.bottom_sheet_item_text)).getText().toString();
    }

    /** The main menu's export writes the favourite channels' list. */
    @Test
    public void theMenuExportWritesTheFavouritesList() throws Exception {
        start();
        AppServices.statuses.setFavorite(AppServices.channelStore.findChannel(null, "News One"), true);
        activity.findViewById(R.id.main_menu_button).performClick();
        idle();
        ProvidersScreenTest.clickSheetItem(activity, R.string.menu_export_lists);
        clickSheetLabel("Channels: Favourites");
        File list = new File(activity.getExternalFilesDir(null), "lists/Channels_ Favourites.txt");
        assertEquals(Arrays.asList("News One"), Files.readAllLines(list.toPath(), StandardCharsets.UTF_8));
    }

    ActivityController<PlayerActivity> playerScreen;

    /** Clicks News One in the News category and starts the player that the click asks for. */
    public PlayerActivity play() throws Exception {
        return play("News", "News One");
    }

    /** Clicks a channel in its category and starts the player that the click asks for. */
    PlayerActivity play(String category, String channel) throws Exception {
        row(category).performClick();
        idle();
        row(channel).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        playerScreen = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        settle();
        return playerScreen.get();
    }

    /** Lets the player's background work (stream URL, channel switch) finish. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Presses and releases a key in the player. */
    static void press(PlayerActivity player, int keyCode) throws InterruptedException {
        player.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        player.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    /** The channel menu renames a channel and moves it to another category. */
    @Test
    public void aChannelRenamedAndMovedFromItsMenuShowsSo() throws Exception {
        start();
        row("News").performClick();
        idle();
        row("News One").performLongClick();
        idle();
        ProvidersScreenTest.clickSheetItem(activity, R.string.channel_rename);
        answer("Morning Channel");
        row("Morning Channel").performLongClick();
        idle();
        ProvidersScreenTest.clickSheetItem(activity, R.string.channel_move);
        answer("Daily");
        Channel renamed = AppServices.channelStore.findChannel(null, "Morning Channel");
        for (int wait = 0; wait < 100 && !"Daily".equals(renamed.group.name); wait++) Thread.sleep(50);
        assertEquals(Arrays.asList(renamed), AppServices.channelStore.channelsOf(renamed.group, false, false));
    }

    /** Types text into the dialog on top and confirms it. */
    private static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A channel opened from the browser plays and joins the recents. */
    @Test
    public void aChannelOpensInThePlayerAndJoinsTheRecents() throws Exception {
        start();
        PlayerActivity player = play();
        Channel news = AppServices.channelStore.findChannel(null, "News One");
        assertEquals(news.id, AppServices.channelStore.recentIds.get(0));
        assertEquals(Arrays.asList(news), AppServices.channelStore.channelsOf(AppServices.channelStore.recentsCategory(), false, false));
        assertEquals(true, player.videoPlayer.started);
    }

    /** A restricted channel plays only after the right parental code. */
    @Test
    public void aRestrictedChannelPlaysOnlyAfterTheRightCode() throws Exception {
        start();
        SettingKey.preferences.edit().putString(SettingKey.ChannelRestrictCode.key, "4321").apply();
        Channel news = AppServices.channelStore.findChannel(null, "News One");
        AppServices.statuses.statusOf(news).update(new ChannelFlagAction(true, news));
        play();
        AlertDialog code = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(code).getView();
        input.setText("0000");
        code.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(true, code.isShowing());
        assertEquals(0, AppServices.channelStore.recentIds.size());
        input.setText("4321");
        code.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(news.id, AppServices.channelStore.recentIds.get(0));
    }

    /** In the player, the Down key switches to the next channel of the list. */
    @Test
    public void theDownKeySwitchesToTheNextChannel() throws Exception {
        start();
        SettingKey.preferences.edit().putString(SettingKey.NoCategories.key, "true").apply();
        PlayerActivity player = play();
        Channel news = AppServices.channelStore.findChannel(null, "News One");
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        Channel next = AppServices.channelStore.findChannel(null, "Sport Live");
        assertEquals(next, player.state.channel);
        // Leaving the player records the channel that plays in the recents, before the one left.
        playerScreen.pause();
        assertEquals(Arrays.asList(next.id, news.id), AppServices.channelStore.recentIds.subList(0, 2));
    }

    /**
     * The player's action menu opens the brightness menu, whose steps dim the screen; the
     * menu is premium-only, so an unpaid user gets a note instead.
     */
    @Test
    public void theActionMenuDimsThePlayerScreenForPremiumUsers() throws Exception {
        start();
        PlayerActivity player = play();
        String brightness = PlayerAction.Brightness.labelSupplier.invoke();
        press(player, KeyEvent.KEYCODE_MENU);
        clickSheetLabel(brightness);
        List<String> shown = new ArrayList<>();
        for (View item : sheetItems()) shown.add(label(item));
        assertFalse(shown.contains("100%"));

        paid();
        try {
            press(player, KeyEvent.KEYCODE_MENU);
            clickSheetLabel(brightness);
            clickSheetLabel("52%");
            assertEquals(1 - 135 / 255f, player.top_layer.findViewWithTag("MBR").getAlpha(), 0.001f);
        } finally {
            unpaid();
        }
    }

    /** Paid, as the billing client would report a purchase (tests only). */
    private void paid() throws org.json.JSONException {
        BillingManager.create(activity).handlePurchases(Collections.singletonList(new Purchase("{}", "")));
    }

    /** Unpaid again for the other tests (the licence holds the purchase for the process). */
    private static void unpaid() throws ReflectiveOperationException {
        java.lang.reflect.Field purchased = MainApplication.license().getClass().getDeclaredField("purchased");
        purchased.setAccessible(true);
        purchased.setBoolean(MainApplication.license(), false);
    }

    private static void set(SettingKey key, String value) {
        SettingKey.preferences.edit().putString(key.key, value).apply();
    }

    /**
     * The player engine's settings: the resize mode and the cutout place the picture, a
     * failing stream starts again RetryVideo times, RetryAfter ms apart, and the sleep timer leaves
     * live playback after that long without a key.
     */
    @Test
    public void thePlayerEngineFollowsItsSettings() throws Exception {
        set(SettingKey.ResizeMode, "Zoom");
        set(SettingKey.VideoCutout, "16");
        set(SettingKey.BufferSize, "10");
        set(SettingKey.RetryVideo, "2");
        set(SettingKey.RetryAfter, "3000");
        set(SettingKey.IdleStopPlayAfter, "120");
        start();
        PlayerActivity player = play();
        // A 720x576 picture zoomed to cover a 1280x720 view, less 16 pixels an edge.
        player.videoPlayer.videoWidth = 720;
        player.videoPlayer.videoHeight = 576;
        player.videoPlayer.viewWidth = 1280;
        player.videoPlayer.viewHeight = 720;
        player.videoPlayer.applySize();
        assertEquals(1340, player.videoPlayer.surfaceView.getLayoutParams().width);
        assertEquals(1084, player.videoPlayer.surfaceView.getLayoutParams().height);

        // The stream can't play here (README): each error waits RetryAfter before the next try.
        assertEquals(1, player.getRetryCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        settle();
        assertEquals(2, player.getRetryCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6000));
        settle();
        assertEquals(2, player.getRetryCount());

        assertFalse(player.isFinishing());
        player.setLastTouchTime(System.currentTimeMillis() - 121 * 60000L);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(true, player.isFinishing());
    }

    /**
     * The keys and HUD settings: the action menu is laid out as cards, lists the quick
     * provider switch and closes after ShowMenuFor; an archive seek jumps at once with JumpSeek.
     */
    @Test
    public void theActionMenuAndTheArchiveSeekFollowTheHudSettings() throws Exception {
        set(SettingKey.HudMenuType, "1");
        set(SettingKey.ShowMenuFor, "3000");
        set(SettingKey.ProviderQuickSwitch, "true");
        set(SettingKey.JumpSeek, "true");
        start();
        PlayerActivity player = play();
        press(player, KeyEvent.KEYCODE_MENU);
        List<View> items = sheetItems();
        assertEquals(items.get(0).getTop(), items.get(1).getTop());
        assertEquals(PlayerAction.QuickProvSwitch.labelSupplier.invoke(), label(items.get(items.size() - 1)));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Rewind moves a channel with an archive from live into it; a step forward applies at once.
        // News One's guide has Morning news from 07:00 to 08:00 (UTC): the clock shows tomorrow's 07:10.
        player.state.channel.hasArchive = true;
        ErrorReporter.timeOffset = LauncherSectionsTest.today(24 + 7, 10) - System.currentTimeMillis();
        press(player, KeyEvent.KEYCODE_MEDIA_REWIND);
        assertEquals(1, player.state.mode);
        player.onKeyDown(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(null, player.pendingCallback);
    }

    /** The picture-in-picture actions run only while the PiP module is on. */
    @Test
    public void thePipActionsFollowThePipModule() throws Exception {
        set(SettingKey.PlayBtnPRed, PlayerAction.SystemPiP.key);
        set(SettingKey.ModulePiP, "false");
        start();
        PlayerActivity player = play();
        paid();
        try {
            press(player, KeyEvent.KEYCODE_PROG_RED);
            assertFalse(player.isInPictureInPictureMode());
            set(SettingKey.ModulePiP, "true");
            press(player, KeyEvent.KEYCODE_PROG_RED);
            assertEquals(true, player.isInPictureInPictureMode());
        } finally {
            unpaid();
        }
    }
}
