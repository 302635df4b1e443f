package studio.daldefen.ottnavigatos;

import android.content.pm.PackageManager;
import android.os.Bundle;

import app.ContentFragment;
import app.channel.list.AppServices;
import app.channel.list.HomeChannels;
import app.iptv.core.model.Channel;
import app.ott.tv.ui.BaseActivity;
import app.settings.SettingKey;
import app.tv.main.services.ChannelSyncHelper;
import runtime.RuntimeFlags;

/**
 * The launcher activity: the main screen, holding the ContentFragment with the launcher tiles and
 * the section a tile opens.
 */
public class MainActivity extends BaseActivity {
    private ContentFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // What the device offers: the settings' Android TV section shows where it has
        // picture-in-picture.
        RuntimeFlags.boxPiPSupported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        setContentView(R.layout.main_activity);
        // After a restart the fragment manager has already put the fragment back.
        contentFragment = (ContentFragment) getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (contentFragment == null) {
            contentFragment = new ContentFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, contentFragment).commitNow();
        }
        // A programme of the home screen's rows opens its item; else the launch opens the channel
        // watched last, once the start's channel load holds it.
        String recents = AppServices.eventTracker.getString("119", null);
        if (savedInstanceState != null || HomeChannels.open(this, getIntent())) {
            return;
        }
        if (SettingKey.AutoStartLastChannel.isEnabled() && recents != null) {
            AppServices.runAsync(0, () -> {
                Channel last = ChannelSyncHelper.INSTANCE.awaitChannel(recents.split(",")[0]);
                if (last != null) {
                    AppServices.schedule(0L, () -> ContentFragment.openChannel(this, null, last));
                }
            });
        }
    }

    public ContentFragment getContentFragment() {
        return contentFragment;
    }

    @Override
    public String screenName() {
        return "main";
    }
}
