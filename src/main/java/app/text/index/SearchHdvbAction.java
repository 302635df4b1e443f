/*
 * Opens the prebuilt hdvb search URI for a programme's title in whatever app handles it, after
 * logging a "search_hdvb" event with the title. addSearchInOtherApp adds this item only after
 * checking that some activity resolves the URI.
 */
package app.text.index;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.common.ErrorReporter;
import app.tv.main.util.Logger;
import app.epg.EpgEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SearchHdvbAction extends Lambda<Unit> implements Function0<Unit> {
    public final EpgEntry epg;
    public final Uri uri;
    public final Activity activity;

    public SearchHdvbAction(EpgEntry epg, Uri uri, Activity activity) {
        super(0);
        this.epg = epg;
        this.uri = uri;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        Logger.logEvent("search_hdvb", "q", this.epg.title);
        Uri uri = this.uri;
        Activity activity = this.activity;
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW").setData(uri));
        } catch (ActivityNotFoundException e) {
            ErrorReporter.INSTANCE.log(e, null);
        }
        return Unit.INSTANCE;
    }
}
