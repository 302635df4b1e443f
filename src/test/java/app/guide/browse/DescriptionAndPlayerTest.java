package app.guide.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.hardware.display.DisplayManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSystem;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import app.common.ErrorReporter;
import app.iptv.provider.StandInRule;
import app.launcher.TvGuideClick;
import app.player.exo.ExoPlayerEngine;
import app.settings.PlayerAction;
import app.settings.SettingKey;
import app.tvguide.list.TvGuideTest;
import core.app.main.provider.player.preview.PreviewSession;
import studio.daldefen.ottnavigatos.PlayerActivity;
import studio.daldefen.ottnavigatos.R;
import studio.daldefen.ottnavigatos.ui.views.ShowDescriptionView;

/** The description pane of the browser and the TV guide with its preview, and the player's media session, clock, tracks and frame-rate switching. */
@RunWith(RobolectricTestRunner.class)
public class DescriptionAndPlayerTest {
    @ClassRule
    public static final StandInRule server = new StandInRule();

    private final BrowseTest browse = new BrowseTest();

    @After
    public void reset() throws Exception {
        ErrorReporter.timeOffset = 0L;
        browse.removeProviders();
        TvGuideTest.television(false);
        // The player's decoder list is kept for the run: a decoder that a test added goes with it.
        MediaCodecUtil.clearDecoderInfoCache();
    }

    /** Gives the display a mode of its current size at each refresh rate. */
    public static Display.Mode[] displayWith(float... rates) {
        Display.Mode current = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class)
                .getDisplay(Display.DEFAULT_DISPLAY).getMode();
        Display.Mode[] modes = new Display.Mode[rates.length];
        for (int i = 0; i < rates.length; i++) {
            modes[i] = new Display.Mode(100 + i, current.getPhysicalWidth(), current.getPhysicalHeight(), rates[i]);
        }
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, modes);
        return modes;
    }

    /**
     * The browser's description panel plays the focused channel's stream, muted, after the
     * chosen seconds; focusing another channel stops it, and -1 plays none.
     */
    @Test
    public void theFocusedChannelsPreviewPlaysInTheDescriptionPanelAfterTheChosenSeconds() throws Exception {
        SettingKey.preferences.edit().putString(SettingKey.ShowVideoPreviewFor.key, "3").apply();
        browse.start();
        ShowDescriptionView panel = browse.activity.getContentFragment().browser.descriptionView;
        // Movie Club's stream on the stand-in server is DASH, which the player reads.
        focus("Movies", "Movie Club");
        assertNull(panel.getPreview());
        BrowseTest.settle();
        PreviewSession preview = panel.getPreview();
        assertEquals("Movie Club", preview.getChannel().name);
        assertEquals(0f, preview.getPlayer().getVolume(), 0f);
        assertTrue(preview.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/103.mpd"));

        browse.row("..").performClick();
        focus("News", "News One");
        assertEquals(Player.STATE_IDLE, preview.getPlayer().getPlaybackState());
        assertNull(panel.getPreview());

        SettingKey.preferences.edit().putString(SettingKey.ShowVideoPreviewFor.key, "-1").apply();
        browse.row("..").performClick();
        focus("Movies", "Movie Club");
        BrowseTest.settle();
        assertNull(panel.getPreview());
    }

    /** Opens a category of the browser and focuses one of its channels, for two seconds. */
    private void focus(String category, String channel) throws Exception {
        BrowseTest.idle();
        browse.row(category).performClick();
        BrowseTest.idle();
        browse.row(channel).requestFocus();
        BrowseTest.settle();
    }

    /**
     * With AFR on, Movie Club's 25 fps stream asks a display with 60 and 50 Hz modes for
     * 50 Hz, leaving the player drops the request, and a display with 60 Hz alone gets none.
     */
    @Test
    public void withAfrOnTheFrameRateAsksForTheDisplayModeThatMatchesIt() throws Exception {
        SettingKey.preferences.edit().putString(SettingKey.AutoFrameRate.key, "1").apply();
        // A device's video decoder, so that the player takes the stream's video track.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        MediaCodecUtil.clearDecoderInfoCache();
        Display.Mode[] modes = displayWith(60f, 50f);
        browse.start();
        PlayerActivity player = browse.play("Movies", "Movie Club");
        assertEquals(modes[1].getModeId(), player.getWindow().getAttributes().preferredDisplayModeId);
        browse.playerScreen.pause().stop();
        assertEquals(0, player.getWindow().getAttributes().preferredDisplayModeId);

        displayWith(60f);
        player = Robolectric.buildActivity(PlayerActivity.class, player.getIntent()).setup().get();
        BrowseTest.settle();
        assertEquals(25.0, player.videoPlayer.getFrameRate(), 0.01);
        assertEquals(0, player.getWindow().getAttributes().preferredDisplayModeId);
    }

    /** A programme whose guide entry names no actors, directors or categories shows in the browser's and the TV guide's description pane. */
    @Test
    public void aProgrammeWithoutCreditsShowsInTheDescriptionPanes() throws Exception {
        browse.start();
        TvGuideTest.atMorningNews();
        browse.row("News").performClick();
        BrowseTest.idle();
        browse.row("News One").requestFocus();
        BrowseTest.settle();
        TextView browserShow = browse.activity.getContentFragment().browser.descriptionView.findViewById(R.id.show_name);
        assertEquals("Morning news", browserShow.getText().toString());

        // On a television the guide is the one driven by keys, with its description pane.
        TvGuideTest.television(true);
        TvGuideClick.INSTANCE.invoke(browse.activity, browse.activity.getContentFragment());
        BrowseTest.settle();
        // Page Up selects the first channel's row, News One; the guide's pane (hidden unless its
        // setting places it) takes the programme.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PAGE_UP));
        BrowseTest.settle();
        TextView guideShow = ShadowDialog.getLatestDialog().findViewById(R.id.tv_guide_desc).findViewById(R.id.show_name);
        assertEquals("Morning news", guideShow.getText().toString());
    }

    /** The player's media session is active while its stream plays; leaving the player takes its notification down. */
    @Test
    public void theMediaSessionIsActiveWhileAStreamPlaysAndItsNotificationGoesWithThePlayer() throws Exception {
        SettingKey.preferences.edit().putString(SettingKey.MediaSessionNotif.key, "true").apply();
        browse.start();
        PlayerActivity player = browse.play();
        ExoPlayerEngine engine = (ExoPlayerEngine) player.videoPlayer;
        NotificationManager notifications = player.getSystemService(NotificationManager.class);
        assertTrue(engine.mediaSession.isActive());
        assertEquals(1, shadowOf(notifications).getActiveNotifications().length);

        browse.playerScreen.pause().stop();
        BrowseTest.settle();
        assertFalse(engine.mediaSession.isActive());
        assertEquals(0, shadowOf(notifications).getActiveNotifications().length);
    }

    /** The clock that the HUD settings place over the video shows the time. */
    @Test
    public void theOverlayClockShowsTheTime() throws Exception {
        SettingKey.preferences.edit().putString(SettingKey.ShowClockInPlayer.key, "1").apply();
        browse.start();
        PlayerActivity player = browse.play();
        // Robolectric's window manager never reports the screen's window as shown, as a device's
        // does, and a clock ticks only in a shown window; it reads Robolectric's clock.
        player.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        BrowseTest.idle();
        String now = new SimpleDateFormat("HH:mm").format(new Date(ShadowSystem.currentTimeMillis()));
        assertEquals(now, player.overlayLayer.getCurrent_time_overlay().getText().toString());
    }

    /** A subtitle track chosen in the player's tracks sheet shows as chosen there. */
    @Test
    public void aChosenSubtitleTrackShowsAsChosen() throws Exception {
        browse.start();
        // Movie Club's stream on the stand-in server is DASH, with English and Russian subtitles.
        PlayerActivity player = browse.play("Movies", "Movie Club");
        String parameters = PlayerAction.Parameters.labelSupplier.invoke();
        String subtitles = player.getString(R.string.media_tracks_sub);
        BrowseTest.press(player, KeyEvent.KEYCODE_MENU);
        BrowseTest.clickSheetLabel(parameters);
        BrowseTest.clickSheetLabel(subtitles);
        BrowseTest.clickSheetLabel("ru, 2 kbit/s");
        BrowseTest.settle();

        BrowseTest.press(player, KeyEvent.KEYCODE_MENU);
        BrowseTest.clickSheetLabel(parameters);
        BrowseTest.clickSheetLabel(subtitles);
        List<String> marks = new ArrayList<>();
        for (View item : BrowseTest.sheetItems()) {
            marks.add(BrowseTest.label(item) + " " + item.findViewById(R.id.bottom_sheet_item_material_icon).getContentDescription());
        }
        assertEquals(Arrays.asList("en, 2 kbit/s CHECKBOX_BLANK_OUTLINE", "ru, 2 kbit/s CHECKBOX_MARKED_OUTLINE"), marks);
    }
}
