/*
 * Two checks for the studio launcher entry, picked by kind: StudioItem passes ALLOWED as its
 * isAllowed and VISIBLE as its isVisible. VISIBLE starts from true and turns false at the first
 * failed gate: feature flags off, no premium license, AppServices lacking flag 8 or 2,
 * ModuleStudio off, or a negative difficulty. Past those gates it still turns false when no
 * provider has channels, but only when all three tracker entries are empty and the repository is
 * not ready.
 */
package app.launcher;

import app.MainApplication;
import app.data.ChannelRepository;
import app.channel.list.AppServices;
import app.channel.list.EventTracker;
import app.settings.SettingKey;
import app.settings.flags.FeatureFlags;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class StudioAllowed extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {
    // Kind 0 tells whether the studio item is allowed, kind 1 whether it is shown.
    public static final StudioAllowed ALLOWED = new StudioAllowed(0);
    public static final StudioAllowed VISIBLE = new StudioAllowed(1);
    public final int kind;

    public StudioAllowed(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Boolean invoke() {
        boolean result;
        switch (this.kind) {
            case 0:
                // ALLOWED reads the flag alone, so the item can be allowed while VISIBLE hides it.
                result = FeatureFlags.enabled;
                break;
            case 1:
                result = true;
                if (FeatureFlags.enabled) {
                    MainApplication mainApplication = MainApplication.app;
                    // StudioClick reads the license again at click time, separately from this
                    // test.
                    if (MainApplication.license().isPremium()) {
                        AppServices appServices = AppServices.INSTANCE;
                        if (appServices.hasFlag(8) && appServices.hasFlag(2) && SettingKey.ModuleStudio.isEnabled()) {
                            SettingKey settingKey = SettingKey.Difficulty;
                            String value = settingKey.getValue();
                            long difficulty = 0;
                            if (value == null) {
                                value = settingKey.getDefault();
                            }
                            // A stored value that is not a number falls back to parsing the
                            // default. For example "5" gives 5 and keeps the item, "-2" gives -2
                            // and hides it, and a null value with a null default gives 0.
                            if (value != null) {
                                try {
                                    difficulty = Long.parseLong(value);
                                } catch (NumberFormatException ignored) {
                                    String defaultValue = settingKey.getDefault();
                                    difficulty = defaultValue == null ? 0 : Long.parseLong(defaultValue);
                                }
                            } else {
                                String defaultValue = settingKey.getDefault();
                                if (defaultValue == null) {
                                    difficulty = 0;
                                } else {
                                    difficulty = Long.parseLong(defaultValue);
                                }
                            }
                            // The parsed long is cast to int before the sign test; zero and
                            // positive values go on to the tracker checks.
                            if (((int) difficulty) >= 0) {
                                EventTracker eventTracker = AppServices.eventTracker;
                                // If any of entries 99, 94 or 93 is non-null and fails the
                                // isBlank test, the channel check is skipped and the item stays
                                // visible.
                                String saved99 = eventTracker.getString("99", null);
                                // The entries are read one at a time: "94" is read only when "99"
                                // is null or blank, and "93" only when both are.
                                if (saved99 == null || kotlin.text.StringsKt.isBlank(saved99)) {
                                    String saved94 = eventTracker.getString("94", null);
                                    if (saved94 == null || kotlin.text.StringsKt.isBlank(saved94)) {
                                        String saved93 = eventTracker.getString("93", null);
                                        if (saved93 == null || kotlin.text.StringsKt.isBlank(saved93)) {
                                            ChannelRepository channelRepository = ChannelRepository.INSTANCE;
                                            // The channel check runs only while isReady() returns
                                            // false; when it returns true the item stays visible.
                                            if (!channelRepository.isReady()) {
                                                List<ChannelRepository.Provider> providers = channelRepository.getProviders(true);
                                                boolean hasChannels = false;
                                                // An empty provider list leaves hasChannels false
                                                // and hides the item; otherwise the scan stops at
                                                // the first provider whose count is above zero.
                                                if (!(providers instanceof Collection) || !providers.isEmpty()) {
                                                    Iterator it = providers.iterator();
                                                    while (it.hasNext()) {
                                                        if (((ChannelRepository.Provider) it.next()).getInfo().getCount() > 0) {
                                                            hasChannels = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (!hasChannels) {
                                                    result = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                result = false;
                            }
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
                break;
            default:
                throw null;
        }
        return Boolean.valueOf(result);
    }
}
