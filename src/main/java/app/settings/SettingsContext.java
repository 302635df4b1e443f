package app.settings;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What the settings screen knows while it shows a tree: the activity, what to run after a change,
 * and the state flags that the titles, icons, visibility rules and actions of the items read.
 */
public final class SettingsContext {
    public final Activity activity;
    /** Runs after an item changed a setting; null when nothing needs to follow. */
    public Function0<Unit> onChanged;

    public boolean enabled;
    public boolean live;
    public boolean hasValue;
    public boolean cutoutAvailable;
    public boolean seekable;
    public boolean restricted;
    public boolean advanced;
    public boolean preset;
    public boolean managed;
    public boolean televisionFlag;
    public boolean hasRecent;
    public boolean hasFavorites;
    public boolean hasChannels;
    public boolean hasEpg;
    public boolean casting;
    public boolean hidden;
    public boolean locked;
    public boolean flagged;

    public SettingsContext(Activity activity) {
        this.activity = activity;
    }
}
