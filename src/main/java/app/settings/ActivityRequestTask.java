/*
 * Scans shared storage for icon folders in the thread that calls run(), then posts to the main
 * handler. There it hides the busy indicator and offers the paths in a dialog. The chosen path is
 * written to IconsDir, and ctx.onChanged, if set, refreshes the screen.
 */
package app.settings;

import android.app.AlertDialog;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.MainApplication;
import app.common.ErrorReporter;
import app.guide.browse.ActivityRequest;
import app.text.index.ProviderMenus;
import studio.daldefen.ottnavigatos.R;

/**
 * Looks for folders of channel icons (folders holding png or jpg files, down to two levels below
 * the shared storage) and lets the user pick one as IconsDir; the busy indicator shows meanwhile.
 */
public final class ActivityRequestTask implements Runnable {
    private final ActivityRequest request;
    private final SettingsContext ctx;

    public ActivityRequestTask(ActivityRequest request, SettingsContext ctx) {
        this.request = request;
        this.ctx = ctx;
    }

    @Override
    public void run() {
        List<String> folders = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), 0, folders);
        // Toasts and dialogs must be created on the main thread, so the results are handed over
        // through its handler.
        ErrorReporter.mainHandler.getValue().post(() -> {
            request.hide();
            // The screen may have closed during the scan, so nothing is shown then. The indicator
            // is still hidden first.
            if (ctx.activity.isFinishing()) {
                return;
            }
            if (folders.isEmpty()) {
                ProviderMenus.showToast(ctx.activity, MainApplication.context().getString(R.string.icons_dir_none));
                return;
            }
            String[] items = folders.toArray(new String[0]);
            // which indexes the same items array that the dialog lists, so the stored path is
            // exactly the clicked line.
            new AlertDialog.Builder(ctx.activity).setItems(items, (dialog, which) -> {
                SettingKey.preferences.edit().putString(SettingKey.IconsDir.key, items[which]).apply();
                if (ctx.onChanged != null) {
                    ctx.onChanged.invoke();
                }
            }).show();
        });
    }

    /**
     * Depth 0 is the storage root. Subfolders are entered only while depth is below 2, so folders
     * down to depth 2 are examined and names starting with a dot are skipped. A folder is added
     * after its subfolders, so deeper paths come first: Icons/tv is listed before Icons.
     */
    private static void collect(File dir, int depth, List<String> folders) {
        // listFiles gives null for a folder that can't be read, which ends this branch quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        boolean icons = false;
        for (File file : files) {
            // Lower-casing lets "LOGO.PNG" count as well.
            String name = file.getName().toLowerCase();
            if (file.isDirectory() && depth < 2 && !name.startsWith(".")) {
                collect(file, depth + 1, folders);
            } else if (name.endsWith(".png") || name.endsWith(".jpg")) {
                icons = true;
            }
        }
        if (icons) {
            folders.add(dir.getAbsolutePath());
        }
    }
}
