/*
 * Performs three settings actions for the activity held in a SettingsContext. Kinds 0 and 1 clear
 * the user wallpaper value and store a wallpaper mode of -1 or -99 respectively. If the activity
 * is a MainActivity with a content fragment, they then re-show its current tab. Kind 2 opens a
 * SettingsDialog on the activity, and any other kind throws.
 */
package unnamed;

import app.ContentFragment;
import app.settings.SettingKey;
import app.settings.SettingsContext;
import app.ott.core.ui.settings.SettingsDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.MainActivity;

import android.app.Activity;

public final class PlayerPrefsResetAction extends Lambda<Unit> implements Function0<Unit> {
  public final Object activity;
  public final int kind;

  public PlayerPrefsResetAction(int i, Object obj) {
    super(0);
    this.kind = i;
    this.activity = obj;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Unit invoke() {
    MainActivity mainActivity;
    ContentFragment contentFragment;
    int i = this.kind;
    if (i == 0) {
      // Both keys are written in one edit and applied together before the tab is refreshed.
      SettingKey.preferences.edit().putString(SettingKey.WallpaperUser.key, null).putInt(SettingKey.WALLPAPER_MODE.key, -1).apply();
      Activity activity = ((SettingsContext) this.activity).activity;
      // Any activity that is not a MainActivity becomes null here, so the refresh is skipped
      // instead of the cast failing.
      if (!(activity instanceof MainActivity)) {
        activity = null;
      }
      mainActivity = (MainActivity) activity;
      if (mainActivity != null) {
        contentFragment = mainActivity.getContentFragment();
        if (contentFragment != null) {
          // Passing currentTab re-shows the tab that is already open rather than switching to
          // another tab.
          contentFragment.showTab(contentFragment.currentTab);
        }
      }
      return Unit.INSTANCE;
    } else if (i == 1) {
      // Identical to kind 0 except that the stored mode is -99 instead of -1.
      SettingKey.preferences.edit().putString(SettingKey.WallpaperUser.key, null).putInt(SettingKey.WALLPAPER_MODE.key, -99).apply();
      Activity activity2 = ((SettingsContext) this.activity).activity;
      if (!(activity2 instanceof MainActivity)) {
        activity2 = null;
      }
      mainActivity = (MainActivity) activity2;
      if (mainActivity != null) {
        contentFragment = mainActivity.getContentFragment();
        if (contentFragment != null) {
          contentFragment.showTab(contentFragment.currentTab);
        }
      }
      return Unit.INSTANCE;
    } else if (i == 2) {
      // Only this kind leaves the preferences untouched; it just shows the dialog.
      new SettingsDialog().show(((SettingsContext) this.activity).activity);
      return Unit.INSTANCE;
    } else {
      throw null;
    }
  }
}
