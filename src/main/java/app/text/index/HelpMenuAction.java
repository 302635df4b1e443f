/*
 * Runs one entry of the help sheet built by showHelpMenu, chosen by the action code given there.
 * Code 0 opens the FAQ, codes 1 to 4 open a help request dialog with a fixed subject, and code 5
 * opens the chat channel link. The activity is held as Object and cast on use, so it must be an
 * Activity.
 */
package app.text.index;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.common.IntentFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HelpMenuAction extends Lambda<Unit> implements Function0<Unit> {
    public final int action;
    public final Object activity;

    public HelpMenuAction(int action, Object activity) {
        super(0);
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        // These codes must stay in step with the HelpMenuAction(n, activity) items that
        // showHelpMenu adds.
        switch (this.action) {
            case 0:
                ProviderMenus.INSTANCE.openFaq((Activity) this.activity);
                return unit;
            case 1:
                ProviderMenus.showHelpRequest(ProviderMenus.INSTANCE, (Activity) this.activity, "Help with provider template");
                return unit;
            case 2:
                ProviderMenus.showHelpRequest(ProviderMenus.INSTANCE, (Activity) this.activity, "Help with payment or premium");
                return unit;
            case 3:
                ProviderMenus.showHelpRequest(ProviderMenus.INSTANCE, (Activity) this.activity, "Requesting new feature");
                return unit;
            case 4:
                ProviderMenus.showHelpRequest(ProviderMenus.INSTANCE, (Activity) this.activity, "Bug report");
                return unit;
            case 5:
                Activity activity = (Activity) this.activity;
                PackageManager packageManager = activity.getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException when the messenger package is
                    // absent. That is how this branch decides between opening the channel link and
                    // falling back to the app store.
                    packageManager.getPackageInfo("org.telegram.messenger", 1);
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://t.me/example_channel")));
                } catch (PackageManager.NameNotFoundException unused) {
                    ProviderMenus.INSTANCE.quickToast(activity, "Telegram not installed");
                    try {
                        // The store intent may be null, and a store that cannot be opened is
                        // ignored, so with neither available the user sees only the notice.
                        Intent storeIntent = IntentFactory.storeIntent(activity, "org.telegram.messenger");
                        if (storeIntent != null) {
                            activity.startActivity(storeIntent);
                        }
                    } catch (ActivityNotFoundException unused2) {
                    }
                }
                return unit;
            default:
                throw null;
        }
    }
}
