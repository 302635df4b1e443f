package app.tvguide.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.channel.list.AppServices;
import app.launcher.LauncherSectionsTest;
import app.iptv.provider.StandInRule;
import app.common.ErrorReporter;
import app.guide.browse.BrowseTest;
import app.iptv.core.model.Channel;
import app.text.index.ProviderMenus;
import studio.daldefen.ottnavigatos.LauncherTest;
import studio.daldefen.ottnavigatos.MainActivity;
import studio.daldefen.ottnavigatos.PlayerActivity;
import studio.daldefen.ottnavigatos.R;

/**
 * The TV guide tile, shown once the panel's guide has loaded, opens the guide: on a
 * television the guide driven by keys, on a touch screen the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class TvGuideTest {
    @ClassRule
    public static final StandInRule server = new StandInRule();

    private final LauncherSectionsTest sections = new LauncherSectionsTest();

    @After
    public void reset() throws Exception {
        sections.reset();
        television(false);
    }

    /** The device kind, which the app reads once a run (ProviderMenus.isTvDevice): a television or a phone. */
    public static void television(boolean tv) throws Exception {
        Field value = ProviderMenus.isTvDevice.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(ProviderMenus.isTvDevice, tv);
    }

    /** The view under root that shows text, or null. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The guide's view that shows text, waiting for the guide's background load. */
    private View shown(String text) throws InterruptedException {
        View root = guide.getWindow().getDecorView();
        for (int wait = 0; wait < 100 && find(root, text) == null; wait++) {
            LauncherSectionsTest.idle();
        }
        return find(root, text);
    }

    private Dialog guide;

    /** Opens the TV guide from its tile, at tomorrow 07:10 (UTC), while the guide's "Morning news" airs on News One. */
    private MainActivity openGuide() throws Exception {
        MainActivity activity = LauncherSectionsTest.startWithPanel();
        ErrorReporter.timeOffset = LauncherSectionsTest.today(24 + 7, 10) - System.currentTimeMillis();
        LauncherTest.tile(activity, activity.getString(R.string.menu_tv_guide)).holder.performClick();
        LauncherSectionsTest.idle();
        guide = ShadowDialog.getLatestDialog();
        return activity;
    }

    /**
     * Waits for the guide's shows to be stored, then sets the app's clock to 07:10 (UTC) of tomorrow:
     * the stand-in guide has "Morning news" on News One from 07:00 to 08:00 (UTC) each day, and
     * today's is dropped once it ended six hours before the guide loads.
     */
    public static void atMorningNews() throws InterruptedException {
        long at = LauncherSectionsTest.today(24 + 7, 10);
        for (int wait = 0; wait < 100; wait++) {
            Channel news = AppServices.channelStore.findChannel(null, "News One");
            if (news != null && !AppServices.epgStore.getShows(news, at, at + 1).isEmpty()) break;
            LauncherSectionsTest.idle();
        }
        ErrorReporter.timeOffset = at - System.currentTimeMillis();
    }

    private static void assertPlays(MainActivity activity, int mode) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AppServices.channelStore.findChannel(null, "News One").id, intent.getStringExtra("channel"));
        assertEquals(mode, intent.getIntExtra("mode", 0));
    }

    @Test
    public void onATelevisionOkOnTheProgrammeAiringNowOpensItsChannel() throws Exception {
        television(true);
        MainActivity activity = openGuide();
        // The guide opens on the last channel of all channels; News One is three rows up.
        for (int i = 0; i < 3; i++) press(KeyEvent.KEYCODE_DPAD_UP);
        shown("Morning news");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlays(activity, 0);
    }

    private void press(int keyCode) throws InterruptedException {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            guide.dispatchKeyEvent(new KeyEvent(action, keyCode));
        }
        LauncherSectionsTest.idle();
    }

    @Test
    public void onATouchScreenTheGuideIsTheGridWhoseProgrammesOpen() throws Exception {
        MainActivity activity = openGuide();
        // The grid opens on the first category with an archive (the empty favourites); the user picks News.
        guide.findViewById(R.id.tv_guide_grid_category).performClick();
        LauncherSectionsTest.idle();
        BrowseTest.clickSheetLabel("News");
        shown("News One");
        // A programme that has begun on a channel with an archive plays from the archive.
        ((View) shown("Morning news").getParent()).performClick();
        LauncherSectionsTest.idle();
        assertPlays(activity, 1);
    }
}
