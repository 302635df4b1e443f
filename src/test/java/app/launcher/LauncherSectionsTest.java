package app.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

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
import org.robolectric.android.controller.ActivityController;

import app.ArchiveFragment;
import app.channel.list.AppServices;
import app.channel.list.VodLoader;
import app.common.ErrorReporter;
import app.data.ChannelRepository;
import app.epg.parse.vod.VodItem;
import app.guide.browse.BrowseTest;
import app.tv.core.model.ChannelGroup;
import app.iptv.provider.StandInRule;
import app.launcher.providers.ProvidersFragment;
import app.providers.ProvidersScreenTest;
import app.settings.SettingKey;
import studio.daldefen.ottnavigatos.LauncherTest;
import studio.daldefen.ottnavigatos.MainActivity;
import studio.daldefen.ottnavigatos.PlayerActivity;
import studio.daldefen.ottnavigatos.R;
import studio.daldefen.ottnavigatos.VodPlayActivity;
import unnamed.StartupTaskAction;

/**
 * The launcher's sections over a panel provider of the stand-in server, after the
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
        return start();
    }

    /** The app's start: the main screen, and the channel sync with the VOD and guide loads that follow it. */
    private static MainActivity start() throws InterruptedException {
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

    /** The titles of the media library's rows, once the folder's background load shows this title. */
    private static List<Object> rowsWith(ProvidersFragment library, String title) throws InterruptedException {
        for (int wait = 0; wait < 100; wait++) {
            List<Object> rows = new ArrayList<>();
            for (int i = 0; library.list.getAdapter() != null && i < library.list.getAdapter().getCount(); i++) {
                rows.add(library.list.getAdapter().getItem(i));
            }
            if (rows.contains(title)) {
                return rows;
            }
            idle();
        }
        throw new AssertionError(title + " not in the library");
    }

    /** Clicks the media library's row with this title and answers its place. */
    private static int open(ProvidersFragment library, String title) throws InterruptedException {
        int row = rowsWith(library, title).indexOf(title);
        shadowOf(library.list).performItemClick(row);
        idle();
        return row;
    }

    /** The media library on the panel's movie The Long Road (Movies, Drama), whose actions show. */
    private static ProvidersFragment openMovie(MainActivity activity) throws InterruptedException {
        ProvidersFragment library = openLibrary(activity);
        open(library, activity.getString(R.string.vod_folder_movies));
        open(library, "Drama");
        open(library, "The Long Road");
        return library;
    }

    @Test
    public void theMediaLibraryListsThePanelsFoldersAndAFavouriteMoviePlays() throws Exception {
        MainActivity activity = startWithPanel();
        ProvidersFragment library = openMovie(activity);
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

    /** The VOD player that the activity started, once it has set its address; its video lasts ten minutes. */
    private static ActivityController<VodPlayActivity> play(Activity activity) throws InterruptedException {
        ActivityController<VodPlayActivity> player = Robolectric.buildActivity(VodPlayActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup();
        for (int wait = 0; wait < 100 && shadowOf(video(player)).getVideoURIString() == null; wait++) {
            idle();
        }
        shadowOf(video(player)).setDuration(600_000);
        return player;
    }

    private static VideoView video(ActivityController<VodPlayActivity> player) {
        return (VideoView) ((ViewGroup) player.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * A movie left half-way shows under Continue watching, at the top of the media library,
     * after a restart and plays from where it was left; the Suggest setting's -1 hides that folder,
     * and the movie watched to the end leaves it.
     */
    @Test
    public void aMovieLeftHalfWayContinuesFromTheMediaLibraryAfterARestart() throws Exception {
        MainActivity activity = startWithPanel();
        openMovie(activity);
        ProvidersScreenTest.clickSheetItem(activity, R.string.vod_play);
        ActivityController<VodPlayActivity> player = play(activity);
        video(player).seekTo(300_000);
        player.pause().stop().destroy();

        AppServices.INSTANCE.invalidate(128, false);
        AppServices.vodLoader = new VodLoader();
        activity = start();
        ProvidersFragment library = openLibrary(activity);
        String continueWatching = activity.getString(R.string.cat_vr_continue);
        String movies = activity.getString(R.string.vod_folder_movies);
        assertEquals(0, open(library, continueWatching));
        open(library, "The Long Road");
        player = play(activity);
        assertEquals(300_000, video(player).getCurrentPosition());

        SettingKey.preferences.edit().putString(SettingKey.Suggest.key, "-1").commit();
        open(library, "..");
        assertFalse(rowsWith(library, movies).contains(continueWatching));
        SettingKey.preferences.edit().remove(SettingKey.Suggest.key).commit();
        shadowOf(video(player)).getOnCompletionListener().onCompletion(null);
        player.pause();
        // The root lists its rows again after a folder.
        open(library, movies);
        open(library, "..");
        assertFalse(rowsWith(library, movies).contains(continueWatching));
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

    /** The main menu's search finds a VOD title of the panel's catalogue. */
    @Test
    public void theMenuSearchFindsAVodTitle() throws Exception {
        MainActivity activity = startWithPanel();
        BrowseTest.search(activity, "train");
        BrowseTest.clickSheetLabel("Night Train");
        assertEquals(VodPlayActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
