package app.settings

import android.content.SharedPreferences
import app.text.index.TextSettings
import studio.daldefen.ottnavigatos.R

/**
 * The settings the app reads. Each is kept in the default SharedPreferences under its own name
 * (as a string, or as a boolean or int where the code writes one) and falls back to its default.
 */
enum class SettingKey(val defaultValue: String?) {
    ATvHomeFavorites("true"),
    ATvHomeML("false"),
    ATvHomePreview("true"),
    ATvHomeRecentChannels("true"),
    ATvHomeRecentShows("true"),
    ATvHomeSplit("false"),
    AllowBadSSL("false"),
    ArchiveByDate("false"),
    ArchiveSwitchOnUnPause("true"),
    AutoFrameRate("0"),
    AutoStartLastChannel("false"),
    AutoSystemPiP("false"),
    BanBadChannelFor("0"),
    BlackOnChSwitch("false"),
    BufferSize("0"),
    ChannelFavTop("false"),
    ChannelRestrictCode(null),
    ChannelRestrictEdit("false"),
    ChannelRestrictFor("0"),
    ChannelShowDescInPlayer("true"),
    ChannelSortMode("prov"),
    ChildCategories("false"),
    ChildCode(null),
    ChildMode("false"),
    Codec("0"),
    CodecExoQuality("0"),
    DealerCode(null),
    DescNoPoster("false"),
    DescScroll("true"),
    DescTrans("55"),
    Difficulty("0"),
    DisableAdult("false"),
    Favorite("0"),
    FixedScreenMode(null),
    FocusAnimation("1"),
    FoldDuplicateCh("false"),
    FollowIncludes("true"),
    HudArchiveMarker("true"),
    HudMenuType("0"),
    HudType("0"),
    IconsDir(null),
    IconsPrefer("0"),
    IdleStopPlayAfter("0"),
    IgnoreLastCodec("false"),
    JumpSeek("false"),
    Language(null),
    ListChannelNoCountry("false"),
    ListLeftRightAsPg("false"),
    ListPosition("0"),
    ListScrollToLastItem("true"),
    ListShowDesc("true"),
    ListSingleClick("false"),
    ListSize("35"),
    ListSpacing("false"),
    ListViewCards("0"),
    ManualVolume("false"),
    Margins("0"),
    MediaSession("true"),
    MediaSessionNotif("false"),
    ModuleArchive("true"),
    ModuleChromecast("true"),
    ModuleLive("true"),
    ModulePiP("true"),
    ModuleStudio("true"),
    ModuleVOD("true"),
    NextShowsInDesc("2"),
    NoCategories("false"),
    OfferSeekToLast("true"),
    PictureInPictureCodec("0"),
    PictureInPicturePos("0"),
    PictureInPictureSize("35"),
    PlayBtnArchiveAsLive("false"),
    PlayBtnBackspace(null),
    PlayBtnDown("5"),
    PlayBtnDownLong(null),
    PlayBtnF1(null),
    PlayBtnF10(null),
    PlayBtnF11(null),
    PlayBtnF12(null),
    PlayBtnF2(null),
    PlayBtnF3(null),
    PlayBtnF4(null),
    PlayBtnF5(null),
    PlayBtnF6(null),
    PlayBtnF7(null),
    PlayBtnF8(null),
    PlayBtnF9(null),
    PlayBtnLeft("2arc0"),
    PlayBtnLeftLong(null),
    PlayBtnMenu("1"),
    PlayBtnMute("mute"),
    PlayBtnOk("1"),
    PlayBtnOkLong(null),
    PlayBtnPBlue(null),
    PlayBtnPGreen(null),
    PlayBtnPRed(null),
    PlayBtnPYellow(null),
    PlayBtnPause("9"),
    PlayBtnPgDown("5"),
    PlayBtnPgUp("4"),
    PlayBtnRight("0"),
    PlayBtnRightLong(null),
    PlayBtnSearch("search"),
    PlayBtnUp("4"),
    PlayBtnUpLong(null),
    PlayBtnVolD("vol_d"),
    PlayBtnVolU("vol_u"),
    PlayDisableBuffering("false"),
    PlayDisableStatus("false"),
    PreferChannelToEpg("false"),
    PrevShowsInDesc("0"),
    ProviderCategories("none"),
    ProviderChannelName("false"),
    ProviderNoEpg("false"),
    ProviderQuickSwitch("false"),
    QuickStartCache("true"),
    QuickSwitchDelay("0"),
    Recent("0"),
    RemoveDups("false"),
    RemoveSD("false"),
    RemoveSDifHD("false"),
    RemoveTZ("false"),
    ResizeMode("Fit"),
    RetryAfter("5000"),
    RetryVideo("3"),
    RetryVideoBuffer("3"),
    RunAtBoot("false"),
    SeekStepSec("20"),
    ShowChannelNumbers("0"),
    ShowClockInPlayer(null),
    ShowHudFor("5"),
    ShowMenuFor("10000"),
    ShowNoEPG("true"),
    ShowStreamQuality("false"),
    ShowVideoPreviewFor("0"),
    ShowVideoPreviewWhilePlaying("false"),
    StreamTech(null),
    Subtitle(null),
    Suggest("0"),
    SwipeHorB(null),
    SwipeHorC(null),
    SwipeHorT(null),
    SwipeVerC(null),
    SwipeVerL(null),
    SwipeVerR(null),
    TimeShiftFromUtcMin("0"),
    TimeShiftFromUtcMinVisual("0"),
    TimeWarp("0"),
    TransparentWindows("false"),
    TvGuide("true"),
    TvGuideDesc(null),
    TvGuideLargePreview("false"),
    UserEpgs(null),
    UserVods(null),
    VideoCutout("false"),
    VideoEffect(null),
    WALLPAPER_MODE(null),
    WaitForNet("0"),
    WallpaperUser(null);

    @JvmField
    val key: String = name

    /** The stored value as text, or null when nothing is stored. */
    val value: String?
        get() = preferences.all[key]?.toString()

    val isEnabled: Boolean
        get() = (value ?: defaultValue).toBoolean()

    /** An on/off setting (its default is "true" or "false"); the others hold a typed value, such as a code. */
    val isSwitch: Boolean
        get() = defaultValue == "true" || defaultValue == "false"

    fun intValue(): Int = (value ?: defaultValue)?.toIntOrNull() ?: 0

    /** The player action a button setting (PlayBtn…) is bound to; Unbind when unset or unknown. */
    val action: PlayerAction
        get() = (value ?: defaultValue)?.let { key -> PlayerAction.values().firstOrNull { it.key == key } }
                ?: PlayerAction.Unbind

    fun getDefault(): String? = defaultValue

    fun getStored(): String? = value

    /** The names other callers use for value, defaultValue and isEnabled. */
    fun value(): String? = value

    fun currentValue(): String? = value

    fun defaultValue(): String? = defaultValue

    fun enabled(): Boolean = isEnabled

    @JvmName("isEnabledNow")
    fun isEnabled(): Boolean = isEnabled

    fun getOverride(): String? = value

    val sortMode: TextSettings.SortMode
        get() = TextSettings.SortMode.valueOf(value ?: defaultValue!!)

    companion object {
        lateinit var preferences: SharedPreferences

        /** Codec choices of a provider ("cdc"): the Codec setting's value and the label's string resource. */
        @JvmField
        val codecs: Map<String, Pair<Int, Int>> = linkedMapOf(
            "auto" to (-1 to R.string.auto_detected),
            "0" to (0 to R.string.codec_exo),
            "3" to (3 to R.string.codec_hardware)
        )

        /** Auto frame rate choices: the AutoFrameRate value and its label, read when shown. */
        @JvmField
        val afrModes: Map<String, () -> String> = linkedMapOf(
            "0" to { app.MainApplication.app.getString(R.string.no) },
            "1" to { app.MainApplication.app.getString(R.string.choose_auto) }
        )

        /** Clock places in the player (ShowClockInPlayer): the gravity code (0 hides it) and the label's string resource. */
        @JvmField
        val clockLayouts: Map<String, Pair<Int, Int>> = linkedMapOf(
            "0" to (0 to R.string.do_not_show),
            "1" to (1 to R.string.pos_top_right),
            "2" to (2 to R.string.pos_bottom_right),
            "3" to (3 to R.string.pos_bottom_left),
            "4" to (4 to R.string.pos_top_left),
            "5" to (5 to R.string.pos_center_top),
            "6" to (6 to R.string.pos_center_bottom)
        )

        /** Default value of every setting by key. */
        @JvmField
        val defaults: HashMap<String, String> =
            HashMap(values().filter { it.defaultValue != null }.associate { it.key to it.defaultValue!! })
    }
}
