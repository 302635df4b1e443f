package app.tvguide.list;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.channel.list.AppServices;
import app.common.ErrorReporter;
import app.data.ChannelRepository;
import app.iptv.core.model.Channel;
import app.guide.browse.BrowseTest;
import app.iptv.provider.StandInRule;
import app.launcher.TvGuideClick;
import studio.daldefen.ottnavigatos.MainActivity;

/** Job 56: the TV guide, opened as its launcher tile does, shows a channel's programme from the guide. */
@RunWith(RobolectricTestRunner.class)
public class TvGuideTest {
    @ClassRule
    public static final StandInRule server = new StandInRule();

    @After
    public void reset() {
        ErrorReporter.timeOffset = 0L;
        for (ChannelRepository.Provider provider : ChannelRepository.getProviders(false)) {
            provider.remove();
        }
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Waits for the guide's shows to be stored, then sets the app's clock to 07:10 (UTC) of today:
     * the stand-in guide has "Morning news" on News One from 07:00 to 08:00 (UTC) each day.
     */
    public static void atMorningNews() throws InterruptedException {
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        long at = today + Duration.ofMinutes(7 * 60 + 10).toMillis();
        for (int wait = 0; wait < 100; wait++) {
            Channel news = AppServices.channelStore.findChannel(null, "News One");
            if (news != null && !AppServices.epgStore.getShows(news, at, at + 1).isEmpty()) break;
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        ErrorReporter.timeOffset = at - System.currentTimeMillis();
    }

    @Test
    public void theGuideShowsAChannelsProgramme() throws Exception {
        MainActivity activity = BrowseTest.startWithGuideProvider();
        atMorningNews();
        TvGuideClick.INSTANCE.invoke(activity, activity.getContentFragment());
        View guide = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        boolean shown = false;
        for (int wait = 0; wait < 100 && !shown; wait++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            shown = showsText(guide, "News One") && showsText(guide, "Morning news");
        }
        assertTrue(shown);
    }
}
