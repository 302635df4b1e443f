/*
 * Turns remote-control and keyboard events in the player screen into player actions: seeking,
 * channel switching, picture-in-picture, track and volume menus, pausing and screen locking.
 * onKeyDown records each press in lastKeyPress, and onKeyUp acts only when the same key is
 * released within two seconds of that press. Keys bound through KeyMapper become a PlayerAction
 * that performAction runs, either on press (when its enabled check passes) or on release.
 * onKeyLongPress handles long presses, which arrive only for keys that onKeyDown started tracking.
 * Seek keys in mode 1 build up a pending SeekOffset on the activity, and most actions end by
 * reporting activity through markActivity.
 */
package app.player.input;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.ErrorReporter;
import app.MainApplication;
import app.channel.list.AppServices;
import app.channel.list.ChannelStatusStore;
import app.channel.list.ChannelStore;
import app.channel.list.EventTracker;
import app.tv.core.data.SetNumberCallback;
import app.tv.core.model.BroadcastItem;
import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import app.tv.core.model.SeekOffset;
import app.player.BasePlayer;
import app.tv.main.util.Logger;
import app.data.ChannelRepository;
import app.iptv.core.provider.ProviderBase;
import app.settings.PlayerAction;
import app.settings.SettingKey;
import app.launcher.NightModeOverlay;
import app.tv.core.ui.PlaybackSource;
import app.tv.core.ui.browse.ChannelChanger;
import app.tv.core.ui.browse.ChannelPicker;
import app.tv.core.ui.browse.ManualSeekHolder;
import app.tv.core.ui.browse.ManualSeekKeyListener;
import app.tv.core.ui.browse.ManualSeekOkListener;
import app.tv.core.ui.browse.NumberPicker;
import app.tv.core.ui.browse.PlaybackMenu;
import app.providers.ChannelPlayer;
import app.text.index.AppScope;
import app.text.index.CompatUtils;
import app.text.index.KeyCodes;
import app.tv.core.util.KeyMapper;
import app.text.index.ProviderMenus;
import app.tv.feed.model.ChannelInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;

import studio.daldefen.ottnavigatos.PlayerActivity;
import studio.daldefen.ottnavigatos.R;
import studio.daldefen.ottnavigatos.StudioActivity;
import studio.daldefen.ottnavigatos.ui.views.PlayerLayerOverlayView;
import studio.daldefen.ottnavigatos.ui.views.PlayerLayerPiPView;

import unnamed.CounterClickListener;

public final class PlayerKeyHandler {
    /**
     * The activity whose overlay, PiP layer, pending seek and input-idle check the handler drives;
     * it is not always the same reference as state.activity, and both are used below.
     */
    public final PlayerActivity activity;
    /**
     * Key code and press time, taken from the offset-adjusted clock, of the most recent onKeyDown;
     * starts as (0, 0) so no release matches before a real press.
     */
    public Pair<Integer, Long> lastKeyPress;
    /**
     * Shared playback state read on every event: mode, channel, source, lock flag and PiP pair.
     */
    public final PlayerState state;

    /**
     * The handler keeps no state beyond lastKeyPress, so one instance can serve the activity for
     * its whole life.
     */
    public PlayerKeyHandler(PlayerActivity activity, PlayerState playerState) {
        this.activity = activity;
        this.state = playerState;
        this.lastKeyPress = new Pair<>(0, 0L);
    }

    @SuppressLint({"InlinedApi"})
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        PlayerLayerOverlayView.HudType hudType = PlayerLayerOverlayView.HudType.Seeking;
        // A cancelled event is left to the framework without updating lastKeyPress.
        if (keyEvent.isCanceled()) {
            return false;
        }
        AppScope appScope = AppScope.XmlParserFactory;
        ErrorReporter errorReporter = ErrorReporter.ErrorLogger;
        // Stored before anything else so that onKeyUp can pair the release with this press, even
        // when this method returns false.
        this.lastKeyPress = new Pair<>(Integer.valueOf(keyCode), Long.valueOf(System.currentTimeMillis() + ErrorReporter.timeOffset));
        KeyMapper keyMapper = KeyMapper.INSTANCE;
        PlayerAction resolved = keyMapper.resolve(keyCode, this.state);
        PlayerAction unbind = PlayerAction.Unbind;
        // An action whose enabled check passes runs on key down, so onKeyUp later skips it and it
        // does not fire twice.
        if (resolved != unbind) {
            Function0<Boolean> enabledCheck = resolved.enabledCheck;
            if (enabledCheck != null && enabledCheck.invoke().booleanValue()) {
                performAction(resolved);
                return true;
            }
        }
        // Select keys and the D-pad up and down keys (19, 20) are consumed here, so their
        // short-press work happens in onKeyUp and their long-press work in onKeyLongPress.
        if (KeyCodes.selectKeys.contains(keyCode) || keyCode == 19 || keyCode == 20) {
            // tracked so that a long press can be detected
            keyEvent.startTracking();
            return true;
        }
        // Left and right (21, 22) are tracked the same way except in mode 1 with
        // PlayBtnArchiveAsLive off; in that case they fall through to the seek branches below.
        if ((keyCode == 21 || keyCode == 22) && (this.state.mode != 1 || SettingKey.PlayBtnArchiveAsLive.isEnabled())) {
            keyEvent.startTracking();
            return true;
        }
        // The key has a binding, but its enabled check failed or it had none; the press is still
        // consumed so the release can run it.
        if (resolved != unbind) {
            return true;
        }
        // While locked, unbound keys are swallowed so they cannot reach the seek code or the
        // system.
        if (this.state.locked) {
            return true;
        }
        SeekOffset seekOffset = null;
        // Backward seek keys; this branch also handles left in mode 1 when the earlier tracking
        // branch did not take it.
        if (keyCode == 21 || keyCode == 275 || keyCode == 89 || keyCode == 137 || keyCode == 104) {
            // Seeking is skipped while the activity reports input is not idle, yet the key is
            // still consumed and activity is marked.
            if (this.activity.isInputIdle()) {
                PlayerState playerState = this.state;
                int mode = playerState.mode;
                if (mode == 1) {
                    // Held keys speed up after 15 repeats. Example: repeat 20 with a pending
                    // amount of 3 gives -2 + 3 = 1 step, so the offset becomes 1 with a fresh
                    // time.
                    int step = keyEvent.getRepeatCount() < 15 ? 1 : 2;
                    PlayerActivity playerActivity = this.activity;
                    SeekOffset pending = playerActivity.pendingCallback;
                    long now = System.currentTimeMillis() + ErrorReporter.timeOffset;
                    int amount = (-step) + (pending != null ? pending.amount : 0);
                    // A total of zero clears the pending seek (null) instead of storing an empty
                    // offset.
                    if (amount != 0) {
                        seekOffset = new SeekOffset(amount, now);
                    }
                    playerActivity.pendingCallback = seekOffset;
                    this.activity.getOverlayLayer().showHud(hudType);
                } else if (mode == 0 && playerState.channel.hasArchive) {
                    keyMapper.seekArchive(playerState, false, 60000);
                }
            }
            PlayerActivity.markActivity$default(this.activity, false, 1);
            return true;
        }
        // Forward seek keys; they act only in mode 1, and in every mode the key is consumed.
        if (keyCode == 22 || keyCode == 274 || keyCode == 90 || keyCode == 139 || keyCode == 105) {
            if (this.activity.isInputIdle() && this.state.mode == 1) {
                // The forward step grows with the repeat count: 1 below 15 repeats, 3 below 40 and
                // 5 after that. Example: repeat 30 with a pending amount of -1 gives 3 - 1 = 2.
                int step = keyEvent.getRepeatCount() < 15 ? 1 : keyEvent.getRepeatCount() < 40 ? 3 : 5;
                PlayerActivity playerActivity = this.activity;
                SeekOffset pending = playerActivity.pendingCallback;
                long now = System.currentTimeMillis() + ErrorReporter.timeOffset;
                step += pending != null ? pending.amount : 0;
                if (step != 0) {
                    seekOffset = new SeekOffset(step, now);
                }
                playerActivity.pendingCallback = seekOffset;
                this.activity.getOverlayLayer().showHud(hudType);
            }
            PlayerActivity.markActivity$default(this.activity, false, 1);
            return true;
        }
        // Digit keys 7 to 16 are consumed on press only for premium users; the number picker
        // itself opens on release.
        if (7 <= keyCode && 16 >= keyCode) {
            MainApplication instance = MainApplication.app;
            if (MainApplication.license().isPremium()) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint({"InlinedApi"})
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (keyEvent.isCanceled()) {
            return false;
        }
        if (this.lastKeyPress.getFirst().intValue() == keyCode) {
            AppScope appScope = AppScope.XmlParserFactory;
            long longValue = this.lastKeyPress.getSecond().longValue();
            ErrorReporter errorReporter = ErrorReporter.ErrorLogger;
            boolean expired = true;
            // Example: a press at 1000 ms released at 2800 ms is accepted (1000 + 2000 >= 2800),
            // while a release at 3100 ms is expired and falls through to the final return.
            if (2000 + longValue >= System.currentTimeMillis() + ErrorReporter.timeOffset) {
                expired = false;
            }
            // a release more than two seconds after the press is ignored
            if (!expired) {
                PlayerAction resolved = KeyMapper.INSTANCE.resolve(keyCode, this.state);
                if (resolved != PlayerAction.Unbind) {
                    Function0<Boolean> enabledCheck = resolved.enabledCheck;
                    // Actions with a passing enabled check already ran in onKeyDown, so here the
                    // release is only consumed; all other bound actions run now, and
                    // performAction's result is returned.
                    if (enabledCheck != null && enabledCheck.invoke().booleanValue()) {
                        return true;
                    }
                    return performAction(resolved);
                }
                if (keyCode == 76) {
                    // With modifier state 1 the key toggles the favourite; otherwise it opens the
                    // settings menu.
                    if (keyEvent.hasModifiers(1)) {
                        new PlaybackMenu(this.state).toggleFavorite();
                    } else {
                        new PlaybackMenu(this.state).openSettings();
                    }
                    return true;
                }
                if (keyCode == 222) {
                    new PlaybackMenu(this.state).showInfo();
                } else if (keyCode == 175) {
                    new PlaybackMenu(this.state).showInfo();
                } else if (keyCode == 241) {
                    new PlaybackMenu(this.state).showAudio();
                } else if (7 <= keyCode && 16 >= keyCode) {
                    MainApplication instance = MainApplication.app;
                    if (MainApplication.license().isPremium()) {
                        final class ChannelPickCallback extends Lambda<Unit> implements Function1<Channel, Unit> {
                            public ChannelPickCallback() {
                                super(1);
                            }

                            @Override
                            public Unit invoke(Channel channel) {
                                PlayerState playerState = PlayerKeyHandler.this.state;
                                PlayerActivity playerActivity = playerState.activity;
                                PlaybackSource source = playerState.source;
                                PlayerActivity.playChannel(playerActivity, 0, null, channel, source != null ? source.resolveItem(PlaybackSource.SourceType.Channel, channel) : null, 0, 0L, false, 112);
                                return Unit.INSTANCE;
                            }
                        }
                        new NumberPicker(new ChannelPickCallback()).show(this.state.activity, keyCode - 7);
                    } else {
                        ProviderMenus providerMenus = ProviderMenus.INSTANCE;
                        PlayerActivity playerActivity = this.activity;
                        String string = MainApplication.getApp().getString(R.string.feature_requires_premium);
                        providerMenus.showToast(playerActivity, string);
                    }
                    return true;
                }
                return false;
            }
        }
        // Key 4 is consumed even when the release matched nothing or came too late; every other
        // unmatched release is passed on.
        return keyCode == 4;
    }

    /**
     * Long presses reach this method only for keys that onKeyDown started tracking. The action for
     * each key comes from the user's long-press settings for OK, left, right, up and down, so it
     * can change at runtime.
     */
    public final boolean onKeyLongPress(int keyCode, KeyEvent keyEvent) {
        PlayerAction playerAction;
        if (KeyCodes.selectKeys.contains(keyCode)) {
            playerAction = SettingKey.PlayBtnOkLong.getAction();
        } else if (keyCode == 21) {
            playerAction = SettingKey.PlayBtnLeftLong.getAction();
        } else if (keyCode == 22) {
            playerAction = SettingKey.PlayBtnRightLong.getAction();
        } else if (keyCode == 19) {
            playerAction = SettingKey.PlayBtnUpLong.getAction();
        } else {
            playerAction = keyCode == 20 ? SettingKey.PlayBtnDownLong.getAction() : null;
        }
        // Any other key, or a setting that resolves to null, leaves the long press to the
        // framework.
        if (playerAction == null) {
            return false;
        }
        performAction(playerAction);
        return true;
    }

    /**
     * Returns false when the action does nothing, so the key can fall back to the system;
     * otherwise it returns true. Guards run in order: unbound, PiP module off, premium-only for
     * non-premium users, then the screen lock. The switch on the action's ordinal sets mark, and
     * the final markActivity(mark) runs only for branches that break rather than return.
     */
    public final boolean performAction(PlayerAction action) {
        PlayerLayerOverlayView.HudType hudType2 = PlayerLayerOverlayView.HudType.Seeking;
        int sdkInt = Build.VERSION.SDK_INT;
        PlayerLayerOverlayView.HudType hudType3 = PlayerLayerOverlayView.HudType.Volume;
        boolean mark = false;
        if (action == PlayerAction.Unbind) {
            return false;
        }
        // The picture-in-picture actions run only while the PiP module is on.
        if ((action == PlayerAction.SystemPiP || action == PlayerAction.EnterPiP) && !SettingKey.ModulePiP.isEnabled()) {
            return false;
        }
        // Premium-only actions never run for other users, but the key is still reported as
        // handled. The toast shows while the licence reads unpaid.
        if (action.persistent) {
            MainApplication app = MainApplication.app;
            if (!MainApplication.license().isPremium()) {
                AppServices appServices = AppServices.INSTANCE;
                if (!MainApplication.license().isPremium()) {
                    ProviderMenus providerMenus = ProviderMenus.INSTANCE;
                    PlayerActivity playerActivity = this.state.activity;
                    String string = MainApplication.getApp().getString(R.string.feature_requires_premium);
                    providerMenus.showToast(playerActivity, string);
                }
                return true;
            }
        }
        // While locked, BlockScreen is the only action that gets through; every other action shows
        // the locked toast and is consumed.
        if (this.state.locked && action != PlayerAction.BlockScreen) {
            ProviderMenus providerMenus = ProviderMenus.INSTANCE;
            PlayerActivity playerActivity = this.activity;
            MainApplication app = MainApplication.app;
            String string = MainApplication.getApp().getString(R.string.screen_is_locked);
            providerMenus.showToast(playerActivity, string);
            return true;
        }
        switch (action.ordinal()) {
            case 1: {
                // Channel changers start only when input is idle; otherwise the key just marks
                // activity with mark set to true.
                if (this.activity.isInputIdle()) {
                    new ChannelChanger(this.state, 0, null, null, null, 30).start(this.activity);
                    break;
                }
                mark = true;
                break;
            }
            case 2: {
                if (this.activity.isInputIdle()) {
                    PlayerState playerState = this.state;
                    AppServices appServices = AppServices.INSTANCE;
                    // Opens the changer on the favourites category; case 3 below does the same
                    // with recents.
                    ChannelGroup favoritesCategory = AppServices.channelStore.favoritesCategory();
                    new ChannelChanger(playerState, 1, favoritesCategory, null, null, 24).start(this.activity);
                    break;
                }
                mark = true;
                break;
            }
            case 3: {
                if (this.activity.isInputIdle()) {
                    PlayerState playerState = this.state;
                    AppServices appServices = AppServices.INSTANCE;
                    ChannelGroup recentCategory = AppServices.channelStore.recentsCategory();
                    new ChannelChanger(playerState, 1, recentCategory, null, null, 24).start(this.activity);
                    break;
                }
                mark = true;
                break;
            }
            case 4:
                KeyMapper.INSTANCE.cycleMode(this.state);
                break;
            case 5: {
                // Cycles the player's number through 1 to 8. Example: 3 becomes 4, while 8 (or 0)
                // gives 9 or 1, and since only 1 to 8 are in range, 9 wraps to 1. The new value is
                // saved in the channel's status and then applied to the running player.
                int number = this.state.activity.getVideoPlayer().number;
                IntRange intRange = new IntRange(1, 8);
                int next = number + 1;
                if (!intRange.contains(next)) {
                    next = 1;
                }
                AppServices appServices = AppServices.INSTANCE;
                EventTracker eventTracker = AppServices.eventTracker;
                Channel channel = this.state.channel;
                AppServices.statuses.statusOf(channel).update(new SetNumberCallback(next));
                BasePlayer videoPlayer = this.state.activity.getVideoPlayer();
                videoPlayer.number = next;
                videoPlayer.refresh();
                break;
            }
            case 6: {
                // API level 26 or higher is required; older devices get a toast instead.
                if (sdkInt >= 26) {
                    this.state.activity.enterPictureInPicture();
                    break;
                }
                ProviderMenus providerMenus = ProviderMenus.INSTANCE;
                PlayerActivity playerActivity = this.state.activity;
                MainApplication app = MainApplication.app;
                String string = MainApplication.getApp().getString(R.string.err_need_newer_android);
                providerMenus.showToast(playerActivity, string);
                break;
            }
            case 7: {
                WeakReference<Channel> channelRef = PlayerLayerPiPView.currentChannelRef;
                Channel channel;
                // The channel for the second player comes from the PiP view's weak reference, then
                // from the state's PiP pair, and finally falls back to the current channel.
                if (channelRef == null || (channel = channelRef.get()) == null) {
                    Pair<?, ?> pipPair = this.state.pipPair;
                    if (pipPair != null) {
                        channel = (Channel) pipPair.getFirst();
                    } else {
                        channel = null;
                    }
                }
                if (channel == null) {
                    channel = this.state.channel;
                }
                ChannelRepository channelRepository = ChannelRepository.INSTANCE;
                ProviderBase provider = ChannelRepository.resolveProvider(channel);
                // a provider with a single connection cannot feed a second player
                if ((provider != null ? provider.getMaxConnections() : 1) <= 1 && Objects.equals(provider, ChannelRepository.resolveProvider(this.state.channel))) {
                    ProviderMenus providerMenus = ProviderMenus.INSTANCE;
                    PlayerActivity playerActivity = this.state.activity;
                    StringBuilder sb = new StringBuilder();
                    MainApplication app = MainApplication.app;
                    k1.b.b.a.a.N(R.string.provider_connections_reached, "MainApplication.app.getString(this)", sb, " [1/");
                    providerMenus.showToast(playerActivity, sb.append(provider != null ? provider.getMaxConnections() : 1).append(']').toString());
                    break;
                }
                PlayerLayerPiPView.startChannel$default(this.state.activity.getPipLayer(), channel, null, 2);
                break;
            }
            case 8: {
                // The player finishes before the studio activity starts. The intent carries the
                // main channel id, plus channel2 when the PiP layer is visible (0) and shows a
                // different channel.
                this.state.activity.finish();
                PlayerActivity playerActivity = this.state.activity;
                Intent intent = new Intent(playerActivity, StudioActivity.class);
                intent.putExtra("channel", this.state.channel.id);
                PlayerLayerPiPView pipLayer = this.state.activity.getPipLayer();
                Channel pipChannel = null;
                if (pipLayer.getVisibility() == 0) {
                    pipChannel = pipLayer.getChannel();
                }
                if (pipChannel != null && !Objects.equals(pipChannel, this.state.channel)) {
                    intent.putExtra("channel2", pipChannel.id);
                }
                this.state.activity.startActivity(intent);
                mark = true;
                break;
            }
            case 9: {
                PlayerLayerPiPView pipLayer = this.state.activity.getPipLayer();
                // A swapped sound is swapped back before the PiP layer stops.
                if (pipLayer.getSoundSwapped()) {
                    pipLayer.toggleSound();
                }
                pipLayer.stop();
                break;
            }
            case 10:
                // Acts only while the PiP layer is visible.
                if (this.state.activity.getPipLayer().getVisibility() == 0) {
                    this.activity.getPipLayer().switchChannelIfNeeded();
                }
                break;
            case 11:
                new PlaybackMenu(this.state).openSettings();
                mark = true;
                break;
            case 12: {
                PlaybackMenu playbackMenu = new PlaybackMenu(this.state);
                MainApplication app = MainApplication.app;
                String string = MainApplication.getApp().getString(R.string.media_tracks_video);
                // The track type passed is 2 for video, 1 for audio (case 13) and 3 for subtitles
                // (case 14), each paired with its title string.
                playbackMenu.showTracks(2, string, false);
                break;
            }
            case 13: {
                PlaybackMenu playbackMenu = new PlaybackMenu(this.state);
                MainApplication app = MainApplication.app;
                String string = MainApplication.getApp().getString(R.string.media_tracks_audio);
                playbackMenu.showTracks(1, string, false);
                break;
            }
            case 14: {
                PlaybackMenu playbackMenu = new PlaybackMenu(this.state);
                MainApplication app = MainApplication.app;
                String string = MainApplication.getApp().getString(R.string.media_tracks_sub);
                playbackMenu.showTracks(3, string, false);
                break;
            }
            case 15: {
                ChannelPlayer channelPlayer = ChannelPlayer.INSTANCE;
                PlayerState playerState = this.state;
                // Replays the current channel through ChannelPlayer in the current activity.
                ChannelPlayer.play$default(channelPlayer, playerState.channel, playerState.activity, null, null, null, 28);
                break;
            }
            case 16:
                new PlaybackMenu(this.state).showRecent(this.state.getChannelInfo());
                break;
            case 17: {
                // Builds the manual seek dialog: four counter buttons adjust the holder, OK hands
                // the holder's value to SeekStepCallback, and the key listener on OK acts on the
                // same holder.
                ManualSeekHolder manualSeekHolder = new ManualSeekHolder();
                PlayerActivity playerActivity = this.activity;
                final class SeekStepCallback extends Lambda<Unit> implements Function1<Integer, Unit> {
                    public SeekStepCallback() {
                        super(1);
                    }

                    @Override
                    public Unit invoke(Integer minutes) {
                        int intValue = minutes.intValue();
                        PlayerKeyHandler playerKeyHandler = PlayerKeyHandler.this;
                        PlayerState playerState = playerKeyHandler.state;
                        if (playerState.mode == 0) {
                            if (intValue < 0) {
                                KeyMapper.INSTANCE.seekArchive(playerState, false, intValue * 60000);
                            }
                        } else if (intValue != 0) {
                            PlayerActivity targetActivity = playerKeyHandler.activity;
                            AppScope appScope = AppScope.XmlParserFactory;
                            ErrorReporter errorReporter = ErrorReporter.ErrorLogger;
                            double minuteMillis = 60000L;
                            double count = intValue;
                            long millis = (long) k1.b.b.a.a.a(minuteMillis, count, minuteMillis, count, minuteMillis, count);
                            System.currentTimeMillis();
                            long timeOffset = ErrorReporter.timeOffset;
                            SettingKey settingKey = SettingKey.SeekStepSec;
                            // The seek step in seconds is read from settings. A missing or
                            // unparsable value falls back to the default, and a missing default
                            // gives 0.
                            String value = settingKey.getValue();
                            if (value == null) {
                                value = settingKey.getDefaultValue();
                            }
                            Long seekStep = null;
                            if (value != null) {
                                try {
                                    seekStep = Long.parseLong(value);
                                } catch (NumberFormatException e) {
                                    // an unparsable value falls back to the default below
                                }
                            }
                            if (seekStep == null) {
                                String defaultValue = settingKey.getDefaultValue();
                                seekStep = defaultValue == null ? 0L : Long.parseLong(defaultValue);
                            }
                            // Milliseconds are divided by the step length. Example: if millis is
                            // 300000 and the step setting is 10, then steps = 300000 / 10000 = 30.
                            // Zero steps clears the pending seek.
                            int steps = (int) (millis / (((int) seekStep.longValue()) * 1000L));
                            targetActivity.pendingCallback = steps != 0 ? new SeekOffset(steps, 0L) : null;
                            PlayerKeyHandler.this.activity.getOverlayLayer().showHud(PlayerLayerOverlayView.HudType.Seeking);
                        }
                        return Unit.INSTANCE;
                    }
                }
                SeekStepCallback seekStepCallback = new SeekStepCallback();
                androidx.appcompat.app.AppCompatDialog dialog = new androidx.appcompat.app.AppCompatDialog(playerActivity, 0);
                // With TransparentWindows on, flag 2 is cleared so the dialog does not dim the
                // video behind it.
                if (SettingKey.TransparentWindows.isEnabled()) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.clearFlags(2);
                    }
                }
                dialog.requestWindowFeature(1);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.manual_seek_widget);
                // Each lookup throws NullPointerException if the layout lacks that view id, so the
                // dialog cannot show half-wired.
                View minusOne = Objects.requireNonNull(dialog.findViewById(R.id.minus1));
                View minusTen = Objects.requireNonNull(dialog.findViewById(R.id.minus10));
                View plusOne = Objects.requireNonNull(dialog.findViewById(R.id.plus1));
                View plusTen = Objects.requireNonNull(dialog.findViewById(R.id.plus10));
                View status = Objects.requireNonNull(dialog.findViewById(R.id.status));
                manualSeekHolder.statusView = (TextView) status;
                View ok = Objects.requireNonNull(dialog.findViewById(R.id.ok));
                // Draws the initial value into the status view before any button is pressed.
                manualSeekHolder.refresh();
                minusOne.setOnClickListener(new CounterClickListener(0, manualSeekHolder));
                minusTen.setOnClickListener(new CounterClickListener(1, manualSeekHolder));
                plusOne.setOnClickListener(new CounterClickListener(2, manualSeekHolder));
                plusTen.setOnClickListener(new CounterClickListener(3, manualSeekHolder));
                ok.setOnClickListener(new ManualSeekOkListener(manualSeekHolder, seekStepCallback, dialog));
                ok.setOnKeyListener(new ManualSeekKeyListener(manualSeekHolder));
                ok.requestFocus();
                dialog.show();
                mark = true;
                break;
            }
            case 18: {
                PlayerState playerState = this.state;
                // In mode 1 this takes one step back on the pending seek, like a single backward
                // key press.
                if (playerState.mode == 1) {
                    PlayerActivity playerActivity = this.activity;
                    SeekOffset pending = playerActivity.pendingCallback;
                    AppScope appScope = AppScope.XmlParserFactory;
                    ErrorReporter errorReporter = ErrorReporter.ErrorLogger;
                    long now = System.currentTimeMillis() + ErrorReporter.timeOffset;
                    int amount = (pending != null ? pending.amount : 0) - 1;
                    SeekOffset seekOffset = null;
                    if (amount != 0) {
                        seekOffset = new SeekOffset(amount, now);
                    }
                    playerActivity.pendingCallback = seekOffset;
                    this.activity.getOverlayLayer().showHud(hudType2);
                    mark = true;
                    break;
                }
                // On a live channel with archive it seeks by the step setting converted to
                // milliseconds. Example: a setting of 30 gives 30000 ms.
                if (playerState.channel.hasArchive) {
                    KeyMapper keyMapper = KeyMapper.INSTANCE;
                    SettingKey settingKey = SettingKey.SeekStepSec;
                    String value = settingKey.getValue();
                    if (value == null) {
                        value = settingKey.getDefaultValue();
                    }
                    Long seekStep = null;
                    if (value != null) {
                        try {
                            seekStep = Long.parseLong(value);
                        } catch (NumberFormatException e) {
                            // an unparsable value falls back to the default below
                        }
                    }
                    if (seekStep == null) {
                        String defaultValue = settingKey.getDefaultValue();
                        seekStep = defaultValue == null ? 0L : Long.parseLong(defaultValue);
                    }
                    keyMapper.seekArchive(playerState, false, ((int) seekStep.longValue()) * 1000);
                }
                mark = true;
                break;
            }
            case 19: {
                // In mode 1 this adds one step forward to the pending seek; in other modes only
                // activity is marked.
                if (this.state.mode == 1) {
                    PlayerActivity playerActivity = this.activity;
                    SeekOffset pending = playerActivity.pendingCallback;
                    AppScope appScope = AppScope.XmlParserFactory;
                    ErrorReporter errorReporter = ErrorReporter.ErrorLogger;
                    long now = System.currentTimeMillis() + ErrorReporter.timeOffset;
                    int amount = (pending != null ? pending.amount : 0) + 1;
                    SeekOffset seekOffset = null;
                    if (amount != 0) {
                        seekOffset = new SeekOffset(amount, now);
                    }
                    playerActivity.pendingCallback = seekOffset;
                    this.activity.getOverlayLayer().showHud(hudType2);
                }
                mark = true;
                break;
            }
            case 20:
                // Steps the volume down by one; when the adjustment fails, false is returned
                // without showing the HUD or marking activity. Case 21 does the same upward.
                if (!CompatUtils.adjustVolume(-1, this.state.activity.getVideoPlayer())) {
                    return false;
                }
                this.activity.getOverlayLayer().showHud(hudType3);
                break;
            case 21:
                if (!CompatUtils.adjustVolume(1, this.state.activity.getVideoPlayer())) {
                    return false;
                }
                this.activity.getOverlayLayer().showHud(hudType3);
                break;
            case 22:
                // Shows the volume seek bar fully opaque and gives it focus so the D-pad adjusts
                // it; case 36 does the same for brightness.
                this.activity.getOverlayLayer().getSeek_bar_volume().setAlpha(1.0f);
                this.activity.getOverlayLayer().getSeek_bar_volume().setVisibility(0);
                this.activity.getOverlayLayer().getSeek_bar_volume().requestFocus();
                break;
            case 23: {
                BasePlayer videoPlayer = this.state.activity.getVideoPlayer();
                boolean toggled;
                try {
                    // With ManualVolume on, mute swaps a stored value between 0 and 100 (default
                    // 100) and the player applies it. Otherwise the system music stream (3) is
                    // muted or unmuted.
                    if (SettingKey.ManualVolume.isEnabled()) {
                        AppServices appServices = AppServices.INSTANCE;
                        EventTracker eventTracker = AppServices.eventTracker;
                        eventTracker.putInt("121", eventTracker.getInt("121", 100) != 0 ? 0 : 100);
                        videoPlayer.applyVolume();
                        toggled = true;
                    } else {
                        // The AudioManager is fetched lazily and cached in CompatUtils for later
                        // calls.
                        if (CompatUtils.audioManager == null) {
                            CompatUtils.audioManager = (AudioManager) MainApplication.app.getSystemService("audio");
                        }
                        // A device with fixed volume cannot be muted, so the action returns false.
                        if (sdkInt >= 21 && CompatUtils.audioManager.isVolumeFixed()) {
                            toggled = false;
                        } else if (sdkInt >= 23) {
                            // From API 23 the stream is unmuted (100) when muted and muted (-100)
                            // otherwise; older versions set the volume to maximum when it is 0 and
                            // to 0 otherwise.
                            boolean isStreamMute = CompatUtils.audioManager.isStreamMute(3);
                            CompatUtils.audioManager.adjustStreamVolume(3, isStreamMute ? 100 : -100, 0);
                            toggled = true;
                        } else {
                            boolean silent = CompatUtils.audioManager.getStreamVolume(3) == 0;
                            AudioManager audioManager = CompatUtils.audioManager;
                            audioManager.setStreamVolume(3, silent ? audioManager.getStreamMaxVolume(3) : 0, 0);
                            toggled = true;
                        }
                    }
                } catch (SecurityException e) {
                    toggled = false;
                }
                if (!toggled) {
                    return false;
                }
                this.activity.getOverlayLayer().showHud(hudType3);
                break;
            }
            case 24: {
                if (this.activity.isInputIdle()) {
                    PlayerState playerState = this.state;
                    Channel channel = playerState.channel;
                    PlaybackSource source = playerState.getSource();
                    // Opens the changer in mode 5, starting from the current channel and source.
                    new ChannelChanger(playerState, 5, null, channel, source, 4).start(this.activity);
                    break;
                }
                mark = true;
                break;
            }
            case 25: {
                PlayerState playerState = this.state;
                // In mode 1 this returns to live playback of the same channel.
                if (playerState.mode == 1) {
                    PlayerActivity.playChannel(playerState.activity, 0, null, playerState.channel, null, 0, 0L, false, 112);
                    mark = true;
                    break;
                }
                if (playerState.channel.hasArchive) {
                    AppServices appServices = AppServices.INSTANCE;
                    // Plays the show currently on air from the archive; it is scheduled through
                    // AppServices.schedule with 10 and not run inline. Nothing happens if no
                    // channel info is found when it runs.
                    final class PlayCurrentShow extends Lambda<Unit> implements Function0<Unit> {
                        public PlayCurrentShow() {
                            super(0);
                        }

                        @Override
                        public Unit invoke() {
                            ChannelInfo channelInfo = PlayerKeyHandler.this.state.getChannelInfo();
                            if (channelInfo != null) {
                                Logger.logWatched(PlayerKeyHandler.this.state.channel.name);
                                PlayerActivity playerActivity = PlayerKeyHandler.this.state.activity;
                                BroadcastItem broadcastItem = new BroadcastItem(channelInfo);
                                PlayerState current = PlayerKeyHandler.this.state;
                                PlayerActivity.playChannel(playerActivity, 1, broadcastItem, current.channel, current.source, 1, 0L, false, 96);
                            }
                            return Unit.INSTANCE;
                        }
                    }
                    PlayCurrentShow playCurrentShow = new PlayCurrentShow();
                    appServices.schedule(10, playCurrentShow);
                }
                mark = true;
                break;
            }
            case 26: {
                PlayerState playerState = this.state;
                if (playerState.mode == 0 && playerState.channel.hasArchive) {
                    // On a live channel with archive this seeks by one minute with true, and case
                    // 27 does the same with false.
                    KeyMapper.INSTANCE.seekArchive(playerState, true, 60000);
                }
                mark = true;
                break;
            }
            case 27: {
                PlayerState playerState = this.state;
                if (playerState.mode == 0 && playerState.channel.hasArchive) {
                    KeyMapper.INSTANCE.seekArchive(playerState, false, 60000);
                }
                mark = true;
                break;
            }
            case 28:
            // Both actions only mark activity and do nothing else.
            case 35:
                mark = true;
                break;
            case 29:
                new PlaybackMenu(this.state).showPicker(this.activity);
                mark = true;
                break;
            case 30:
                if (this.activity.isInputIdle()) {
                    // Moves the quick switch backward (false) here and forward (true) in case 31,
                    // only when input is idle.
                    this.activity.moveQuickSwitch(false);
                }
                mark = true;
                break;
            case 31:
                if (this.activity.isInputIdle()) {
                    this.activity.moveQuickSwitch(true);
                }
                mark = true;
                break;
            case 32:
                KeyMapper.INSTANCE.togglePlayPause(this.state);
                mark = true;
                break;
            case 33: {
                // Toggles pause. A paused player resumes through the rules below; a playing player
                // is paused.
                if (this.state.activity.getVideoPlayer().isPaused()) {
                    BasePlayer videoPlayer = this.state.activity.getVideoPlayer();
                    PlayerState playerState = videoPlayer.state;
                    resume:
                    {
                        // after a long pause on a live channel with archive, continue the show from the archive
                        if (playerState.mode == 0 && playerState.channel.hasArchive && SettingKey.ArchiveSwitchOnUnPause.isEnabled()) {
                            AppScope appScope = AppScope.XmlParserFactory;
                            Long pausedAt = videoPlayer.pausedAt;
                            long pausedTime;
                            if (pausedAt != null) {
                                pausedTime = pausedAt.longValue();
                            } else {
                                pausedTime = System.currentTimeMillis() + ErrorReporter.timeOffset;
                            }
                            ErrorReporter errorReporter = ErrorReporter.ErrorLogger;
                            if (pausedTime + 120000 < System.currentTimeMillis() + ErrorReporter.timeOffset) {
                                ChannelInfo channelInfo = videoPlayer.state.getChannelInfo();
                                if (channelInfo != null) {
                                    Long pausedAtAgain = videoPlayer.pausedAt;
                                    long offset = (pausedAtAgain != null ? pausedAtAgain.longValue() : System.currentTimeMillis() + ErrorReporter.timeOffset) - channelInfo.start;
                                    if (offset < channelInfo.getDuration()) {
                                        Logger.logWatched(videoPlayer.state.channel.name);
                                        PlayerState current = videoPlayer.state;
                                        current.activity.playChannelShow(current.channel, new BroadcastItem(channelInfo), videoPlayer.state.source, offset, true);
                                    }
                                    // Once channel info is found, the plain unpause below is
                                    // skipped even if the offset is past the show's end.
                                    break resume;
                                }
                            }
                        }
                        // Live streams simply unpause. Archive playback unpauses only after a
                        // pause shorter than 20000 ms; a longer pause reopens the show at the
                        // player position plus the state position.
                        if (videoPlayer.state.mode == 0) {
                            videoPlayer.setPaused(false);
                        } else {
                            AppScope appScope = AppScope.XmlParserFactory;
                            ErrorReporter errorReporter = ErrorReporter.ErrorLogger;
                            long now = System.currentTimeMillis() + ErrorReporter.timeOffset;
                            Long pausedAt = videoPlayer.pausedAt;
                            if (now - (pausedAt != null ? pausedAt.longValue() : System.currentTimeMillis() + ErrorReporter.timeOffset) < 20000) {
                                videoPlayer.setPaused(false);
                            } else {
                                PlayerState current = videoPlayer.state;
                                PlayerActivity playerActivity = current.activity;
                                Channel channel = current.channel;
                                BroadcastItem broadcastItem = current.overlayEvent;
                                // The overlay event is preferred, and the current channel info is
                                // used when it is null.
                                if (broadcastItem == null) {
                                    ChannelInfo channelInfo = current.getChannelInfo();
                                    broadcastItem = new BroadcastItem(channelInfo);
                                }
                                PlayerState latest = videoPlayer.state;
                                PlaybackSource source = latest.source;
                                long position = videoPlayer.getPosition() + latest.position;
                                int seekRequestId = PlayerActivity.seekRequestId;
                                playerActivity.playChannelShow(channel, broadcastItem, source, position, false);
                            }
                        }
                    }
                    mark = true;
                    break;
                }
                this.state.activity.getVideoPlayer().setPaused(true);
                mark = true;
                break;
            }
            case 34: {
                MainApplication app = MainApplication.app;
                // Premium users get a DeferredAction posted to the main handler, so it runs after
                // this key event returns; other users get a toast.
                if (MainApplication.license().isPremium()) {
                    AppScope appScope = AppScope.XmlParserFactory;
                    ErrorReporter errorReporter = ErrorReporter.ErrorLogger;
                    DeferredAction deferredAction = new DeferredAction(null, null, this);
                    ErrorReporter.mainHandler.getValue().post(deferredAction);
                    break;
                }
                ProviderMenus providerMenus = ProviderMenus.INSTANCE;
                PlayerActivity playerActivity = this.state.activity;
                String string = MainApplication.getApp().getString(R.string.feature_requires_premium);
                providerMenus.showToast(playerActivity, string);
                break;
            }
            case 36:
                this.activity.getOverlayLayer().getSeek_bar_brightness().setAlpha(1.0f);
                this.activity.getOverlayLayer().getSeek_bar_brightness().setVisibility(0);
                this.activity.getOverlayLayer().getSeek_bar_brightness().requestFocus();
                break;
            case 37: {
                PlayerActivity playerActivity = this.activity;
                // Constructs a ChannelPicker for this activity; nothing else in this branch uses
                // it.
                new ChannelPicker(playerActivity, null, false, 6);
                break;
            }
            case 38:
                ProviderMenus.INSTANCE.showQuickProviderMenu(this.activity);
                mark = true;
                break;
            case 39: {
                // Flips the lock. Only locking shows the toast; unlocking is silent.
                boolean locked = !this.state.locked;
                this.state.locked = locked;
                if (locked) {
                    ProviderMenus providerMenus = ProviderMenus.INSTANCE;
                    PlayerActivity playerActivity = this.activity;
                    MainApplication app = MainApplication.app;
                    String string = MainApplication.getApp().getString(R.string.screen_is_locked);
                    providerMenus.showToast(playerActivity, string);
                }
                break;
            }
            case 40: {
                if (this.activity.isInputIdle()) {
                    // Finds the first group among recently played channels that differs from the
                    // current channel's group. Example: current group A with recents in groups [A,
                    // B, C] gives B.
                    ChannelGroup group = this.state.channel.group;
                    AppServices appServices = AppServices.INSTANCE;
                    ChannelStore channels = AppServices.channelStore;
                    Iterable<?> recentChannels = ChannelStore.listChannels(channels, channels.recentsCategory(), false, false, 6);
                    int size = kotlin.collections.CollectionsKt.collectionSizeOrDefault(recentChannels, 10);
                    ArrayList<ChannelGroup> groups = new ArrayList<>(size);
                    for (Object item : recentChannels) {
                        groups.add(((Channel) item).group);
                    }
                    // the first recent group that differs from the current channel's group
                    ChannelGroup otherGroup = null;
                    for (ChannelGroup candidate : groups) {
                        if (!Objects.equals(candidate, group)) {
                            otherGroup = candidate;
                            break;
                        }
                    }
                    // When every recent channel shares the current group, that group is kept; a
                    // null group falls back to favourites.
                    if (otherGroup != null) {
                        group = otherGroup;
                    }
                    if (group == null) {
                        group = AppServices.channelStore.favoritesCategory();
                    }
                    new ChannelChanger(this.state, 1, group, null, null, 24).start(this.activity);
                    break;
                }
                mark = true;
                break;
            }
            case 41: {
                AppServices appServices = AppServices.INSTANCE;
                ChannelStatusStore channelStatus = AppServices.statuses;
                Channel channel = this.state.channel;
                // Flips the favourite flag of the current channel in the status store.
                channelStatus.setFavorite(channel, !channelStatus.isFavorite(channel));
                break;
            }
            case 42: {
                NightModeOverlay nightModeOverlay = NightModeOverlay.instance;
                PlayerActivity playerActivity = this.state.activity;
                FrameLayout layout = playerActivity.top_layer;
                // Opens the brightness menu of the night-mode overlay on the activity's top layer.
                nightModeOverlay.showBrightnessMenu(playerActivity, layout, null);
                break;
            }
            default:
                // Ordinals without a branch return false and do not mark activity.
                return false;
        }
        // Only branches that break reach this; mark is true for actions that set it, false
        // otherwise.
        this.activity.markActivity(mark);
        return true;
    }
}
