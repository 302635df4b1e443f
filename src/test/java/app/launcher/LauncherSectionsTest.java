package app.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.leanback.widget.VerticalGridView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ArchiveFragment;
import app.channel.list.AppServices;
import app.common.ErrorReporter;
import app.data.ChannelRepository;
import app.epg.parse.vod.VodItem;
import app.guide.browse.BrowseTest;
import app.tv.core.model.ChannelGroup;
import app.iptv.provider.StandInRule;
import app.launcher.providers.ProvidersFragment;
import app.providers.ProvidersScreenTest;
import studio.daldefen.ottnavigatos.LauncherTest;
import studio.daldefen.ottnavigatos.MainActivity;
import studio.daldefen.ottnavigatos.PlayerActivity;
import studio.daldefen.ottnavigatos.R;
import studio.daldefen.ottnavigatos.VodPlayActivity;
import unnamed.StartupTaskAction;

/**
 * Jobs 28 and 77: the launcher's sections over a panel provider of the stand-in server, after the
 * app's start has loaded its channels, its VOD catalogue and its guide.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherSectionsTest {
    @ClassRule
    public static final StandInRule server = new StandInRule();

    /** The services outlive a test, so each test leaves them as a new user finds them. */
    @After
    public void reset() {
        ErrorReporter.timeOffset = 0L;
        AppServices.INSTANCE.invalidate(2, false);
        AppServices.INSTANCE.invalidate(128, false);
        for (ChannelRepository.Provider provider : ChannelRepository.getProviders(false)) {
            provider.remove();
        }
    }

    public static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * The stand-in's panel (panel.local, demo/demo123) as the provider editor saves it, then the app's
     * start, which loads its channels, its VOD catalogue and its guide, and the main screen.
     */
    public static MainActivity startWithPanel() throws InterruptedException {
        ChannelRepository.Provider panel = new ChannelRepository.Provider("_xc", "Panel");
        panel.url = "http://panel.local";
        panel.login = "demo";
        panel.password = "demo123";
        panel.enabled = true;
        ChannelRepository.save(panel, null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartupTaskAction.START.invoke();
        for (int wait = 0; wait < 300 && !(AppServices.INSTANCE.hasFlag(2) && AppServices.INSTANCE.hasFlag(128)); wait++) {
            idle();
        }
        idle();
        return activity;
    }

    /** Today's start (UTC) plus the hours and minutes. */
    public static long today(int hours, int minutes) {
        return LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() + Duration.ofMinutes(hours * 60L + minutes).toMillis();
    }

    @Test
    public void theArchiveListsItsChannelsAndAPastShowPlaysFromTheArchive() throws Exception {
        MainActivity activity = startWithPanel();
        // Tomorrow 09:00 (UTC): the guide's "Morning news" on News One (three days of archive) has ended.
        ErrorReporter.timeOffset = today(24 + 9, 0) - System.currentTimeMillis();
        LauncherTest.tile(activity, activity.getString(R.string.menu_archive)).holder.performClick();
        idle();
        ArchiveFragment archive = (ArchiveFragment) activity.getContentFragment().getChildFragmentManager().findFragmentById(R.id.section_holder);
        VerticalGridView grid = archive.browser.container.grid;
        // The categories with an archive: News (News One) and Movies (Movie Club), not Sports.
        BrowseTest.row(grid, "News");
        List<String> categories = new ArrayList<>();
        for (Object item : archive.browser.listAdapter.getItems()) {
            if (item instanceof ChannelGroup && !((ChannelGroup) item).isPermanent()) categories.add(((ChannelGroup) item).name);
        }
        assertEquals(Arrays.asList("News", "Movies"), categories);
        BrowseTest.row(grid, "News").performClick();
        idle();
        // A channel's programmes that have begun, by day.
        BrowseTest.row(grid, "News One").findViewById(R.id.btn_go_deeper).performClick();
        idle();
        BrowseTest.row(grid, "Morning news").performClick();
        idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("mode", 0));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertEquals(1, player.state.mode);
        assertEquals("Morning news", player.state.show.title);
    }

    /** The media library, opened from the launcher's tile. */
    private static ProvidersFragment openLibrary(MainActivity activity) throws InterruptedException {
        LauncherTest.tile(activity, activity.getString(R.string.settings_media_library)).holder.performClick();
        idle();
        return (ProvidersFragment) activity.getContentFragment().getChildFragmentManager().findFragmentById(R.id.section_holder);
    }

    /** Clicks the media library's row with this title, waiting for the folder's background load. */
    private static void open(ProvidersFragment library, String title) throws InterruptedException {
        for (int wait = 0; wait < 100; wait++) {
            List<Object> rows = new ArrayList<>();
            for (int i = 0; library.list.getAdapter() != null && i < library.list.getAdapter().getCount(); i++) {
                rows.add(library.list.getAdapter().getItem(i));
            }
            if (rows.contains(title)) {
                shadowOf(library.list).performItemClick(rows.indexOf(title));
                idle();
                return;
            }
            idle();
        }
        throw new AssertionError(title + " not in the library");
    }

    @Test
    public void theMediaLibraryListsThePanelsFoldersAndAFavouriteMoviePlays() throws Exception {
        MainActivity activity = startWithPanel();
        ProvidersFragment library = openLibrary(activity);
        open(library, activity.getString(R.string.vod_folder_movies));
        open(library, "Drama");
        open(library, "The Long Road");
        // Added to the favourites, it is found there from the library's root.
        ProvidersScreenTest.clickSheetItem(activity, R.string.player_menu_favorite_on_details);
        open(library, "..");
        open(library, "..");
        open(library, activity.getString(R.string.category_by_favorite));
        open(library, "The Long Road");
        ProvidersScreenTest.clickSheetItem(activity, R.string.vod_play);

        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VodPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("The Long Road", VodPlayActivity.pending.info.title);
    }

    /** A series loads its episodes from its provider when it is opened; they play at the panel's address. */
    @Test
    public void aSeriesLoadsItsEpisodesWhenOpened() throws Exception {
        MainActivity activity = startWithPanel();
        ProvidersFragment library = openLibrary(activity);
        open(library, activity.getString(R.string.vod_folder_series));
        open(library, "Series");
        open(library, "Harbour");
        VodItem episode = library.rows.get(2);
        assertEquals("Harbour S01 E02", episode.info.episodeName);
        assertEquals("http://panel.local:80/series/demo/demo123/602.mkv", ChannelRepository.providerFor(episode).getVodUrl(episode, false));
    }

    /** Job 24: the main menu's search finds a VOD title of the panel's catalogue. */
    @Test
    public void theMenuSearchFindsAVodTitle() throws Exception {
        MainActivity activity = startWithPanel();
        BrowseTest.search(activity, "train");
        BrowseTest.clickSheetLabel("Night Train");
        assertEquals(VodPlayActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
