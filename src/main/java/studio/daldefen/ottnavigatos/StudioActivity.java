package studio.daldefen.ottnavigatos;

import app.ott.tv.ui.BaseActivity;

/**
 * Studio mode, started from the launcher's Studio tile (premium only) and from the player with the
 * extras "channel" and "channel2". Its screen comes with the studio's own issue.
 */
public class StudioActivity extends BaseActivity {
    @Override
    public String screenName() {
        return "studio";
    }
}
