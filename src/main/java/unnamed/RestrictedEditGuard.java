/*
 * Gates an edit of a ChannelGroup behind the channel edit-restriction setting. Kind 0 hands the
 * whole decision to EditGuard.guard, with null as the last argument. Kind 1 wraps the group,
 * activity, action and callback in a RestrictedEditAction, then either runs it at once or shows a
 * toast saying editing is restricted. The stored objects are cast to ChannelGroup, Activity,
 * Function0 and Function1, so they must have those types.
 */
package unnamed;

import app.MainApplication;
import app.tv.core.model.ChannelGroup;
import app.settings.SettingKey;
import app.channel.list.AppServices;
import app.ott.core.ui.channels.EditGuard;
import app.ott.core.ui.channels.RestrictedEditAction;
import app.text.index.ProviderMenus;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.R;

import android.app.Activity;

public final class RestrictedEditGuard extends Lambda<Unit> implements Function0<Unit> {
  public final Object activity;
  public final Object action;
  public final Object callback;
  public final Object cat;
  public final int kind;

  public RestrictedEditGuard(int i, Object obj, Object obj2, Object obj3, Object obj4) {
    super(0);
    this.kind = i;
    this.cat = obj;
    this.activity = obj2;
    this.action = obj3;
    this.callback = obj4;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Unit invoke() {
    int i = this.kind;
    if (i == 0) {
      // The stored values are passed in the same order as the constructor received them: cat,
      // activity, action, callback.
      EditGuard.INSTANCE.guard((ChannelGroup) this.cat, (Activity) this.activity, (Function0) this.action, (Function1) this.callback, null);
      return Unit.INSTANCE;
    } else if (i == 1) {
      RestrictedEditAction restrictedEditAction = new RestrictedEditAction((ChannelGroup) this.cat, (Activity) this.activity, (Function0) this.action, (Function1) this.callback);
      Activity activity = (Activity) this.activity;
      Intrinsics.checkNotNullParameter(activity, "ctx");
      Intrinsics.checkNotNullParameter(restrictedEditAction, "action");
      // The action runs when ChannelRestrictEdit is off or when isRestricted() returns true; only
      // with the setting on and isRestricted() false does the toast appear. With the setting off,
      // it runs whatever isRestricted() returns.
      if (!SettingKey.ChannelRestrictEdit.isEnabled() || AppServices.channelStore.isRestricted()) {
        restrictedEditAction.invoke();
      } else {
        ProviderMenus providerMenus = ProviderMenus.INSTANCE;
        String string = MainApplication.getContext().getString(R.string.editing_is_restricted);
        Intrinsics.checkNotNullExpressionValue(string, "MainApplication.app.getString(this)");
        // In this branch the wrapped action is never invoked, so neither the action nor the
        // callback runs.
        providerMenus.quickToast(activity, string);
      }
      return Unit.INSTANCE;
    } else {
      throw null;
    }
  }
}
