package app.settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.channel.list.SaveChannelsJob;
import app.data.ChannelRepository;
import app.guide.browse.BrowseController;
import app.guide.browse.BrowseTest;
import app.iptv.core.model.Channel;
import app.iptv.provider.StandInRule;
import app.text.index.ProviderMenus;
import app.tv.core.model.ChannelGroup;
import studio.daldefen.ottnavigatos.MainActivity;
import studio.daldefen.ottnavigatos.PlayerActivity;
import studio.daldefen.ottnavigatos.R;
import tv.core.app.data.WatchHistory;
import unnamed.StartupTaskAction;

/**
 * Settings that take effect from the start: the channel list's rules and names, the
 * browser's page keys and spacing, the saved list, network wait and last channel of the start, run
 * at boot and bad certificates.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAndStartSettingsTest {
    /**
     * One instance, set up once, serves every test of the class.
     */
    @ClassRule
    public static final StandInRule server = new StandInRule();

    @After
    public void removeProviders() {
        // The provider list outlives a test, so each test ends with it empty.
        ChannelRepository.getProviders(false).forEach(ChannelRepository.Provider::remove);
    }

    private static void idle() {
        // Advances the main looper's clock by 200 ms and runs every task due by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Lets the browser's background work finish. */
    private static void settle() throws InterruptedException {
        // Ten passes of a 50 ms sleep and a 200 ms looper advance: 0.5 s of real time and 2 s of
        // looper time.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** The channel named name once the list holds it, or null when it does not within two seconds. */
    private static Channel await(String name) throws InterruptedException {
        // Up to 40 × 50 ms, 2 s; it only sleeps, so work queued on the main looper does not run
        // while it waits.
        for (int wait = 0; wait < 40 && AppServices.channelStore.findChannel(null, name) == null; wait++) {
            Thread.sleep(50);
        }
        return AppServices.channelStore.findChannel(null, name);
    }

    /** A playlist file of the device: a News group with these channels. */
    private static String playlist(String... channels) throws Exception {
        // The first line names the group and each later line is "name,url"; the URL ends in the
        // name's hashCode, so each name gets its own stream URL.
        StringBuilder text = new StringBuilder("News,#genre#\n");
        for (String channel : channels) {
            text.append(channel).append(",http://playlist.local/live/public/").append(channel.hashCode()).append(".m3u8\n");
        }
        // Every call writes the same "list.txt", so a later call changes what an already saved
        // provider loads.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "list.txt");
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        return "file://" + file.getPath();
    }

    /** A playlist provider "Home" at url, the channel load that the start runs, and the main screen. */
    private static MainActivity startWithProvider(String url) {
        // The "_playlist" type with the name "Home", which the list rules test expects after each
        // title.
        ChannelRepository.Provider provider = new ChannelRepository.Provider("_playlist", "Home");
        provider.url = url;
        provider.enabled = true;
        ChannelRepository.save(provider, null);
        // The bad-certificate test reads the channel store straight after this call, relying on
        // the load being done once STOP returns.
        StartupTaskAction.STOP.invoke();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void theListRulesDropCopiesAndTheNamesShowAsSet() throws Exception {
        // Turns on four list rules at once: RemoveSDifHD, RemoveTZ, ListChannelNoCountry and
        // ProviderChannelName.
        SettingKey.preferences.edit().putString(SettingKey.RemoveSDifHD.key, "true").putString(SettingKey.RemoveTZ.key, "true")
                .putString(SettingKey.ListChannelNoCountry.key, "true").putString(SettingKey.ProviderChannelName.key, "true").commit();
        MainActivity activity = startWithProvider(playlist("News One", "News One HD", "News One +2", "Sport +1", "World (UA)"));
        BrowseController browser = activity.getContentFragment().browser;
        settle();
        // The browser's first item is the playlist's News group; loading it puts its channels in
        // listAdapter.
        browser.loadItems((ChannelGroup) browser.listAdapter.getItems().get(0), null, null);
        settle();
        // The titles the browser's channel rows show.
        List<String> titles = new ArrayList<>();
        for (Object channel : browser.listAdapter.getItems()) {
            // Only Channel items are read, so rows of other kinds do not count.
            if (channel instanceof Channel) titles.add(ProviderMenus.INSTANCE.formatChannelLabel(null, (Channel) channel));
        }
        // Five channels go in and three come out: "News One" goes while "News One HD" exists,
        // "News One +2" goes, "Sport +1" stays, "World (UA)" shows as "World", and each title ends
        // with " - Home".
        assertEquals(Arrays.asList("News One HD - Home", "Sport +1 - Home", "World - Home"), titles);
    }

    @Test
    public void leftAndRightTurnTheBrowsersPagesAndItsRowsAreSpaced() throws Exception {
        // Turns on page keys for left and right and spacing between rows.
        SettingKey.preferences.edit().putString(SettingKey.ListLeftRightAsPg.key, "true").putString(SettingKey.ListSpacing.key, "true").commit();
        MainActivity activity = BrowseTest.startWithGuideProvider();
        BrowseController browser = activity.getContentFragment().browser;
        VerticalGridView grid = browser.container.grid;
        settle();
        // With spacing on, the grid's vertical spacing is the padding_normal dimension.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.padding_normal), grid.getVerticalSpacing());
        List<Object> categories = new ArrayList<>(browser.listAdapter.getItems());
        // More than two rows are needed so that a page step can be told apart from a one-row step.
        assertTrue(categories.size() > 2);
        // The key goes to the browser's onKey directly, as the grid's key listener would pass it.
        browser.onKey(grid, KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        settle();
        // A page is more than one row.
        assertTrue(grid.getSelectedPosition() > 1);
        browser.onKey(grid, KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        settle();
        assertEquals(0, grid.getSelectedPosition());
        // The same items after both keys show that right and left moved the selection in the list
        // and opened no category.
        assertEquals(categories, browser.listAdapter.getItems());
    }

    @Test
    public void theNextStartShowsTheSavedListWaitsForTheNetworkAndOpensTheLastChannel() throws Exception {
        startWithProvider(playlist("News One", "News Two"));
        // Records "News Two" as the last watched live channel, which AutoStartLastChannel opens
        // later.
        WatchHistory.saveLive(AppServices.channelStore.findChannel(null, "News Two"));
        // Loops until SaveChannelsJob.saved() returns non-null, so a saved list exists before the
        // next start.
        while (SaveChannelsJob.saved() == null) {
            Thread.sleep(50);
        }
        // The provider's list changes; the next start comes while the network is down.
        playlist("News One", "News Two", "News Three");
        // WaitForNet is "300"; the 300 ms sleep below matches it.
        SettingKey.preferences.edit().putString(SettingKey.WaitForNet.key, "300")
                .putString(SettingKey.AutoStartLastChannel.key, "true").commit();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline for the next start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A new ChannelStore drops the channels in memory, so those found afterwards come from the
        // next start.
        AppServices.channelStore = new ChannelStore();
        StartupTaskAction.START.invoke();

        // "News Two" comes back from the saved list while "News Three", only in the changed file,
        // stays absent for the full 2 s.
        Channel last = await("News Two");
        assertNotNull(last);
        assertNull(await("News Three"));
        // A second main screen opens the last channel; the started activity is read from the
        // application, not this activity.
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(300);
        idle();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the channel through the "channel" extra holding its id.
        assertEquals(last.id, player.getStringExtra("channel"));

        // With a connected Wi-Fi network the load goes on and "News Three" from the changed file
        // appears.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertNotNull(await("News Three"));
    }

    @Test
    public void aProviderBehindABadCertificateLoadsOnlyWithAllowBadSsl() {
        startWithProvider("https://playlist.local/list.txt");
        // Without AllowBadSSL the https load of playlist.local leaves "News One" out of the store.
        assertNull(AppServices.channelStore.findChannel(null, "News One"));
        SettingKey.preferences.edit().putString(SettingKey.AllowBadSSL.key, "true").commit();
        // Runs the channel load again, now with AllowBadSSL on.
        StartupTaskAction.STOP.invoke();
        assertNotNull(AppServices.channelStore.findChannel(null, "News One"));
    }

    @Test
    public void theBootStartsTheMainScreenOnlyWithRunAtBoot() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // With RunAtBoot unset the boot broadcast starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        SettingKey.preferences.edit().putString(SettingKey.RunAtBoot.key, "true").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // With RunAtBoot on the same broadcast starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
