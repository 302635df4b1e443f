/*
 * Two shared no-argument tasks. Kind 0 measures free space on the app's files directory in
 * mebibytes and shows a disk-full toast when 100 or fewer remain. Kind 1 walks every provider the
 * repository returns and touches the provider template statics for each one.
 */
package unnamed;

import android.os.Build;
import android.os.StatFs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.MainApplication;
import app.text.index.ProviderMenus;
import app.tv.main.util.Logger;
import app.ott.core.data.ProviderTemplate;
import app.data.ChannelRepository;
import app.data.ChannelRepository.Provider;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class StorageCheckTask extends Lambda<Unit> implements Function0<Unit> {
    public static final StorageCheckTask DISK_CHECK = new StorageCheckTask(0);
    public static final StorageCheckTask PROVIDER_SCAN = new StorageCheckTask(1);
    public final int kind;

    public StorageCheckTask(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            Iterator<Provider> providers = ChannelRepository.getProviders(true).iterator();
            while (providers.hasNext()) {
                Provider provider = providers.next();
                // reading the statics makes sure ProviderTemplate is initialized
                ProviderTemplate.Companion companion = ProviderTemplate.Companion;
                kotlin.Lazy<List<ProviderTemplate>> templates = ProviderTemplate.templates;
            }
            return unit;
        } else {
            long freeSpace;
            MainApplication app = MainApplication.app;
            File directory = MainApplication.getApp().getFilesDir();
            // getAvailableBytes needs API level 18; older devices skip the measurement and take
            // the same no-toast path.
            if (Build.VERSION.SDK_INT >= 18) {
                try {
                    // Dividing available bytes by 1048576 gives whole mebibytes, rounded down; for
                    // example 157286400 bytes gives 150, which is above the threshold.
                    freeSpace = new StatFs(directory.getAbsolutePath()).getAvailableBytes() / 1048576L;
                } catch (Exception e) {
                    Logger.logError(e);
                    // When the StatFs call fails, the error is logged and the maximum int value is
                    // used, so the check passes and no toast appears.
                    freeSpace = 2147483647L;
                }
            } else {
                freeSpace = 2147483647L;
            }
            // Exactly 100 mebibytes still counts as low, since only values strictly above 100
            // return early.
            if (freeSpace > 100) {
                return unit;
            }
            ProviderMenus menus = ProviderMenus.INSTANCE;
            MainApplication app2 = MainApplication.app;
            MainApplication appCtx = MainApplication.getApp();
            int resId = studio.daldefen.ottnavigatos.R.string.disk_is_full;
            String string = appCtx.getString(resId);
            menus.quickToast(null, string);
            return unit;
        }
    }
}
