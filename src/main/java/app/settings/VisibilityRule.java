/*
 * Decides the visibility of settings entries as Kotlin predicates over a SettingsContext. Each
 * static rule stores an index, and invoke switches on it. Indices 0 to 26 go to private methods,
 * while 27 to 36 are answered inline, with several indices sharing one expression. Most rules read
 * only flags in the context, but indices 4, 15 and 21 also read ChannelRepository.capabilities,
 * and index 34 walks the provider list. Those four results can therefore change even when the
 * context does not.
 */
package app.settings;

import app.data.ChannelRepository;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Decides whether a setting is visible in the given settings context.
 */
public final class VisibilityRule extends Lambda<Boolean> implements Function1<SettingsContext, Boolean> {

    /**
     * Only 0 to 36 have a case. Any other value makes invoke throw a NullPointerException.
     */
    public final int index;

    /**
     * Most of indices 0 to 26 reduce to !ctx.televisionFlag. The exceptions are 4 and 15 (which
     * add the recent, favorites and split checks), 7, 19, 24 and 26 (hasChannels only), 17 and 18
     * (hasChannels with no recent), 21 (pip support) and 25 (hasChannels and hasEpg).
     */
    public final static VisibilityRule VISIBLE_MAIN = new VisibilityRule(0);;
    public final static VisibilityRule VISIBLE_RECENT = new VisibilityRule(1);;
    public final static VisibilityRule VISIBLE_SUGGEST = new VisibilityRule(2);;
    public final static VisibilityRule VISIBLE_PROVIDERS = new VisibilityRule(3);;
    public final static VisibilityRule VISIBLE_LIST_SECTION = new VisibilityRule(4);;
    public final static VisibilityRule VISIBLE_LISTS = new VisibilityRule(5);;
    public final static VisibilityRule VISIBLE_LIST_POSITION = new VisibilityRule(6);;
    public final static VisibilityRule VISIBLE_LIST_SIZE = new VisibilityRule(7);;
    public final static VisibilityRule VISIBLE_CHANNELS = new VisibilityRule(8);;
    public final static VisibilityRule VISIBLE_SORT_MODE = new VisibilityRule(9);;
    public final static VisibilityRule VISIBLE_CATEGORIES = new VisibilityRule(10);;
    public final static VisibilityRule VISIBLE_SPACING = new VisibilityRule(11);;
    public final static VisibilityRule VISIBLE_SORT_ORDER = new VisibilityRule(12);;
    public final static VisibilityRule VISIBLE_CHANNEL_MANAGER = new VisibilityRule(13);;
    public final static VisibilityRule VISIBLE_CHANNEL_NUMBERS = new VisibilityRule(14);;
    public final static VisibilityRule VISIBLE_PROVIDER_NAME = new VisibilityRule(15);;
    public final static VisibilityRule VISIBLE_PREPEND = new VisibilityRule(16);;
    public final static VisibilityRule VISIBLE_ICONS_DIR = new VisibilityRule(17);;
    public final static VisibilityRule VISIBLE_ICONS_PREFER = new VisibilityRule(18);;
    public final static VisibilityRule VISIBLE_NO_COUNTRY = new VisibilityRule(19);;
    public final static VisibilityRule VISIBLE_FOLD_DUPLICATES = new VisibilityRule(20);;
    public final static VisibilityRule VISIBLE_ARCHIVE_BY_DATE = new VisibilityRule(21);;
    public final static VisibilityRule VISIBLE_ARCHIVE_SORT = new VisibilityRule(22);;
    public final static VisibilityRule VISIBLE_LOGO = new VisibilityRule(23);;
    public final static VisibilityRule VISIBLE_LEFT_RIGHT = new VisibilityRule(24);;
    public final static VisibilityRule VISIBLE_SCROLL_LAST = new VisibilityRule(25);;
    public final static VisibilityRule VISIBLE_SINGLE_CLICK = new VisibilityRule(26);;
    /**
     * The player HUD rules. Several indices share one predicate. Changing a branch affects only
     * the items that name that index, even where another rule reads the same flags.
     */
    public final static VisibilityRule PLAYER_VISIBLE = new VisibilityRule(27);
    public final static VisibilityRule FLAG_SET = new VisibilityRule(28);
    public final static VisibilityRule NOT_CAST = new VisibilityRule(29);
    public final static VisibilityRule PLAYER_VISIBLE_ALT = new VisibilityRule(30);
    public final static VisibilityRule FLAG_SET_ALT = new VisibilityRule(31);
    public final static VisibilityRule NOT_CAST_ALT = new VisibilityRule(32);
    public final static VisibilityRule FLAG_CHECK = new VisibilityRule(33);
    public final static VisibilityRule HAS_LIVE_STREAMS = new VisibilityRule(34);
    public final static VisibilityRule ARCHIVE_VISIBLE = new VisibilityRule(35);
    public final static VisibilityRule NOT_HIDDEN = new VisibilityRule(36);

    /**
     * super(1) sets Lambda's arity to one. An out-of-range index is not rejected here and surfaces
     * only at invoke.
     */
    public VisibilityRule(int i) {
        super(1);
        index = i;
    }

    /**
     * Returns a boxed Boolean. For example, with casting false, hidden false and locked true,
     * PLAYER_VISIBLE (27) yields false because the third term fails.
     */
    @Override
    public final Boolean invoke(SettingsContext ctx) {

        switch (index){
            case 0: return invoke_0(ctx);
            case 1: return invoke_1(ctx);
            case 2: return invoke_2(ctx);
            case 3: return invoke_3(ctx);
            case 4: return invoke_4(ctx);
            case 5: return invoke_5(ctx);
            case 6: return invoke_6(ctx);
            case 7: return invoke_7(ctx);
            case 8: return invoke_8(ctx);
            case 9: return invoke_9(ctx);
            case 10: return invoke_10(ctx);
            case 11: return invoke_11(ctx);
            case 12: return invoke_12(ctx);
            case 13: return invoke_13(ctx);
            case 14: return invoke_14(ctx);
            case 15: return invoke_15(ctx);
            case 16: return invoke_16(ctx);
            case 17: return invoke_17(ctx);
            case 18: return invoke_18(ctx);
            case 19: return invoke_19(ctx);
            case 20: return invoke_20(ctx);
            case 21: return invoke_21(ctx);
            case 22: return invoke_22(ctx);
            case 23: return invoke_23(ctx);
            case 24: return invoke_24(ctx);
            case 25: return invoke_25(ctx);
            case 26: return invoke_26(ctx);
            // Because && stops at the first false term, locked is read only when casting and
            // hidden are both false.
            case 27: case 30: return !ctx.casting && !ctx.hidden && !ctx.locked;
            // FLAG_CHECK and ARCHIVE_VISIBLE give exactly the same answer as FLAG_SET and
            // FLAG_SET_ALT, the value of flagged.
            case 28: case 31: case 33: case 35: return ctx.flagged;
            case 29: case 32: return !ctx.casting;
            // For example, casting false with one provider whose count is 3 gives true, while
            // casting false with no providers gives false.
            case 34: return !ctx.casting && hasLiveStreams();
            // Reads only hidden, so casting and locked have no effect on NOT_HIDDEN.
            case 36: return !ctx.hidden;

            default: throw null;
        }

    }

    private Boolean invoke_0(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_1(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_2(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_3(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_4(SettingsContext ctx) {
        // Worked case: televisionFlag, hasRecent and hasFavorites all false with split supported
        // gives true. If hasRecent is true, the result is false and capabilities are not read.
        return !ctx.televisionFlag && !ctx.hasRecent && !ctx.hasFavorites && ChannelRepository.capabilities.getSupportsSplit();
    }

    private Boolean invoke_5(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_6(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_7(SettingsContext ctx) {
        return ctx.hasChannels;
    }

    private Boolean invoke_8(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_9(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_10(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_11(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_12(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_13(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_14(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_15(SettingsContext ctx) {
        // This is the same expression as invoke_4. It is kept as a separate method, so editing one
        // leaves the other index's entries unchanged.
        return !ctx.televisionFlag && !ctx.hasRecent && !ctx.hasFavorites && ChannelRepository.capabilities.getSupportsSplit();
    }

    private Boolean invoke_16(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_17(SettingsContext ctx) {
        // hasChannels true with hasRecent true gives false. invoke_18 repeats the same test for
        // the entry that uses index 18.
        return ctx.hasChannels && !ctx.hasRecent;
    }

    private Boolean invoke_18(SettingsContext ctx) {
        return ctx.hasChannels && !ctx.hasRecent;
    }

    private Boolean invoke_19(SettingsContext ctx) {
        return ctx.hasChannels;
    }

    private Boolean invoke_20(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_21(SettingsContext ctx) {
        // Pip support is read only when televisionFlag is false.
        return !ctx.televisionFlag && ChannelRepository.capabilities.getSupportsPip();
    }

    private Boolean invoke_22(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_23(SettingsContext ctx) {
        return !ctx.televisionFlag;
    }

    private Boolean invoke_24(SettingsContext ctx) {
        return ctx.hasChannels;
    }

    private Boolean invoke_25(SettingsContext ctx) {
        // Both flags must be true, so hasChannels true with hasEpg false hides the entry.
        return ctx.hasChannels && ctx.hasEpg;
    }

    private Boolean invoke_26(SettingsContext ctx) {
        return ctx.hasChannels;
    }

    /**
     * An active provider has channels. Read only when not casting, because && stops at a false
     * left side.
     */
    private static boolean hasLiveStreams() {
        // The provider list is fetched again on every index-34 check that is not casting, with
        // true as the only argument.
        for (ChannelRepository.Provider provider : ChannelRepository.getProviders(true)) {
            // The test is strictly greater than zero, so a count of 0 does not qualify. The first
            // provider that passes ends the loop early.
            if (provider.getInfo().getCount() > 0) {
                return true;
            }
        }
        // This is also the result when the provider list is empty.
        return false;
    }
}
