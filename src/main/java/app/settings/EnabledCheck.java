/*
 * Provides boolean predicates over a SettingsContext, all from one class whose behaviour is picked
 * by the index given at construction. invoke switches on that index and reads context flags
 * (enabled, live, hasValue, cutoutAvailable, seekable). For a few indices it also reads global
 * state from ChannelRepository, SettingKey and ProviderMenus.
 */
package app.settings;

import app.text.index.ProviderMenus;
import app.data.ChannelRepository;

public final class EnabledCheck extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function1<SettingsContext, Boolean> {
    /**
     * Several constants run identical tests: indices 1, 2, 3, 9, 13, 15, 17, 18 and 19 all return
     * !ctx.live, yet each is a distinct instance.
     */
    public static final EnabledCheck SHOWN_WHEN_ENABLED            = new EnabledCheck(0);   // ctx.enabled
    public static final EnabledCheck SHOWN_NOT_LIVE                = new EnabledCheck(1);   // !ctx.live
    public static final EnabledCheck SHOWN_NOT_LIVE_BUFFER         = new EnabledCheck(2);   // !ctx.live
    public static final EnabledCheck SHOWN_NOT_LIVE_RETRY          = new EnabledCheck(3);   // !ctx.live
    public static final EnabledCheck SHOWN_WITH_DEVICE_SUPPORT     = new EnabledCheck(4);   // ctx.enabled && DeviceCapabilities.isAvailable()
    public static final EnabledCheck SHOWN_WHEN_ENABLED_RETRY      = new EnabledCheck(5);   // ctx.enabled
    public static final EnabledCheck SHOWN_WHEN_ENABLED_RETRY_BUFFER = new EnabledCheck(6); // ctx.enabled
    public static final EnabledCheck SHOWN_WHEN_ENABLED_RETRY_AFTER  = new EnabledCheck(7); // ctx.enabled
    public static final EnabledCheck SHOWN_WHEN_HAS_VALUE          = new EnabledCheck(8);   // ctx.hasValue
    public static final EnabledCheck SHOWN_NOT_LIVE_SLEEP          = new EnabledCheck(9);   // !ctx.live
    public static final EnabledCheck SHOWN_NOT_LIVE_CUTOUT         = new EnabledCheck(10);  // !ctx.live && !ctx.cutoutAvailable
    public static final EnabledCheck SHOWN_CODEC_HARDWARE          = new EnabledCheck(11);  // !ctx.live && Codec == 3
    public static final EnabledCheck SHOWN_FIXED_SCREEN             = new EnabledCheck(12);  // !ctx.live && tvModeOrOverride && FixedScreenMode blank
    public static final EnabledCheck SHOWN_NOT_LIVE_VOLUME         = new EnabledCheck(13);  // !ctx.live
    public static final EnabledCheck SHOWN_DEVICE_ARCHIVE          = new EnabledCheck(14);  // !ctx.live && DeviceCapabilities.isAvailable()
    public static final EnabledCheck SHOWN_NOT_LIVE_JUMP           = new EnabledCheck(15);  // !ctx.live
    public static final EnabledCheck SHOWN_NOT_LIVE_REWIND         = new EnabledCheck(16);  // !ctx.live && !ctx.seekable
    public static final EnabledCheck SHOWN_NOT_LIVE_SEEK           = new EnabledCheck(17);  // !ctx.live
    public static final EnabledCheck SHOWN_NOT_LIVE_SUBTITLE       = new EnabledCheck(18);  // !ctx.live
    public static final EnabledCheck SHOWN_NOT_LIVE_EFFECT         = new EnabledCheck(19);  // !ctx.live

    /**
     * Selects the branch taken in invoke; only 0 through 19 are handled.
     */
    public final int index;
    public EnabledCheck(int index) { super(1); this.index = index; }

    @Override
    public final Boolean invoke(SettingsContext ctx) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
        // Indices outside 0–19 fall through to throw null, which raises a NullPointerException.
        switch (index) {
        case  0: return ctx.enabled;
        case  1: return !ctx.live;
        case  2: return !ctx.live;
        case  3: return !ctx.live;
        case  4:
            // True only when the context is enabled and ChannelRepository reports availability.
            // Case 14 uses the same repository check but pairs it with !ctx.live instead.
            if (ctx.enabled && ChannelRepository.isAvailable()) {
                return true;
            }
            return false;
        case  5: return ctx.enabled;
        case  6: return ctx.enabled;
        case  7: return ctx.enabled;
        case  8: return ctx.hasValue;
        case  9: return !ctx.live;
        case 10:
            if (!ctx.live && !ctx.cutoutAvailable) return true;
            return false;
        case 11:
            // Requires a non-live context and a Codec setting whose integer value is exactly 3;
            // any other value returns false.
            if (!ctx.live && SettingKey.Codec.intValue() == 3) return true;
            return false;
        case 12:
            // Three conditions are tested in order: not live, tvModeOrOverride currently true, and
            // a FixedScreenMode that is null or blank after falling back to its default. Failing
            // any of them reaches return false.
            if (!ctx.live) {
                if (ProviderMenus.tvModeOrOverride.getValue().booleanValue()) {
                    SettingKey fixedScreenMode = SettingKey.FixedScreenMode;
                    String mode = fixedScreenMode.getValue();
                    // An unset value is replaced by the key's default before the blank test, so a
                    // non-blank default counts as a set mode.
                    if (mode == null) {
                        mode = fixedScreenMode.getDefaultValue();
                    }
                    // shown only while no fixed screen mode is set
                    if (mode == null || kotlin.text.StringsKt.isBlank(mode)) {
                        return true;
                    }
                }
            }
            return false;
        case 13: return !ctx.live;
        case 14:
            if (!ctx.live && ChannelRepository.isAvailable()) {
                return true;
            }
            return false;
        case 15: return !ctx.live;
        case 16:
            // True only for a context that is neither live nor seekable.
            if (!ctx.live && !ctx.seekable) return true;
            return false;
        case 17: return !ctx.live;
        case 18: return !ctx.live;
        case 19: return !ctx.live;
        }
        throw null;
    }
}
