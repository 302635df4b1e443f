package studio.daldefen.ottnavigatos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.settings.SettingKey;

/** Starts the main screen when the device has booted, if the RunAtBoot setting is on. */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && SettingKey.RunAtBoot.isEnabled()) {
            context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
