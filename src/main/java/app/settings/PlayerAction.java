/*
 * Enumerates the configurable player actions, pairing each with a string key, a lazy label
 * supplier from ActionLabel, two flags and an optional enabled check. Every constant uses a
 * different ActionLabel instance and a different key, so either one identifies a single action.
 * The label is not computed here; callers invoke labelSupplier whenever they need the text.
 */
package app.settings;

import kotlin.jvm.functions.Function0;

public enum PlayerAction {
    /**
     * Declaration order here is unrelated to ActionLabel indices, and values() and ordinal follow
     * this order; reading the ActionLabel fields here makes that class initialize before these
     * constants are built.
     */
    Unbind("unbind", ActionLabel.unbindLabel, false, false, null),
    Another("2", ActionLabel.anotherLabel, false, false, null),
    Favorite("8", ActionLabel.favoriteLabel, false, false, null),
    Recent("recent", ActionLabel.recentLabel, false, true, null),
    Guide("guide", ActionLabel.guideLabel, false, true, null),
    Zoom("zoom", ActionLabel.zoomLabel, false, false, null),
    SystemPiP("sys_pip", ActionLabel.systemPipLabel, false, true, null),
    EnterPiP("enter_pip", ActionLabel.enterPipLabel, false, true, null),
    EnterStudio("studio", ActionLabel.enterStudioLabel, false, true, null),
    ExitPiP("exit_pip", ActionLabel.exitPipLabel, false, true, null),
    SwitchPipWindows("switch_pip", ActionLabel.switchPipLabel, false, false, null),
    Parameters("6", ActionLabel.parametersLabel, false, false, null),
    TrackVideo("track_vid", ActionLabel.trackVideoLabel, false, false, null),
    TrackAudio("track_aud", ActionLabel.trackAudioLabel, false, false, null),
    TrackSubtitles("track_sub", ActionLabel.trackSubtitlesLabel, false, false, null),
    PropsChannel("prp-ch", ActionLabel.propsChannelLabel, false, false, null),
    PropsBroadcast("prp-sh", ActionLabel.propsBroadcastLabel, false, false, null),
    ManualSeek("mseek", ActionLabel.manualSeekLabel, false, false, null),
    QuickSeekBack20("seek-20s", ActionLabel.quickSeekBackLabel, false, false, null),
    QuickSeekForward20("seek+20s", ActionLabel.quickSeekForwardLabel, false, false, null),
    VolumeDown("vol_d", ActionLabel.volumeDownLabel, false, false, TrueSupplier.alwaysTrue),
    VolumeUp("vol_u", ActionLabel.volumeUpLabel, false, false, TrueSupplier.alwaysTrueSecond),
    TouchVolume("t-vol", ActionLabel.touchVolumeLabel, false, false, null),
    Mute("mute", ActionLabel.muteLabel, false, false, null),
    Timetable("3", ActionLabel.timetableLabel, false, false, null),
    ToLive("2live", ActionLabel.toLiveLabel, false, false, null),
    TimeshiftStart("2arc0", ActionLabel.timeshiftStartLabel, false, false, null),
    TimeshiftNow("2arcn", ActionLabel.timeshiftNowLabel, false, false, null),
    HUD("0", ActionLabel.hudLabel, true, false, null),
    Menu("1", ActionLabel.menuLabel, false, false, null),
    Previous("4", ActionLabel.previousLabel, false, false, null),
    Next("5", ActionLabel.nextLabel, false, false, null),
    Last("7", ActionLabel.lastLabel, false, true, null),
    PlayPause("9", ActionLabel.playPauseLabel, false, false, null),
    Search("search", ActionLabel.searchLabel, false, false, null),
    ShowInfo("sinfo", ActionLabel.showInfoLabel, false, false, null),
    TouchBrightness("t-br", ActionLabel.touchBrightnessLabel, false, false, null),
    Find("find", ActionLabel.findLabel, false, false, null),
    QuickProvSwitch("qs_prov", ActionLabel.quickProvSwitchLabel, false, false, null),
    BlockScreen("block", ActionLabel.blockScreenLabel, false, true, null),
    PrevCategory("prev-cat", ActionLabel.prevCategoryLabel, false, true, null),
    ToggleFav("tog-fav", ActionLabel.toggleFavLabel, false, false, null),
    Brightness("bright", ActionLabel.brightnessLabel, false, true, null);

    /**
     * Keys mix the digit strings "0" to "9" with short word-like strings; all 43 are distinct.
     */
    public final String key;
    public final Function0<String> labelSupplier;
    /**
     * hidden is true only for HUD; persistent is true for ten constants: Recent, Guide, SystemPiP,
     * EnterPiP, EnterStudio, ExitPiP, Last, BlockScreen, PrevCategory and Brightness.
     */
    public final boolean hidden;
    public final boolean persistent;
    /**
     * Null for every constant except VolumeDown and VolumeUp, whose TrueSupplier instances return
     * true, so code reading it must handle null before invoking.
     */
    public final Function0<Boolean> enabledCheck;

    PlayerAction(String key, Function0<String> labelSupplier, boolean hidden, boolean persistent, Function0<Boolean> enabledCheck) {
        this.key = key;
        this.labelSupplier = labelSupplier;
        this.hidden = hidden;
        this.persistent = persistent;
        this.enabledCheck = enabledCheck;
    }

    /**
     * Returns the same value as the public key field.
     */
    public final String getKey() {
        return key;
    }
}
