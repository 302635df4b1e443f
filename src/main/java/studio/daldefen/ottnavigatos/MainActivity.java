package studio.daldefen.ottnavigatos;

import android.os.Bundle;

import app.ContentFragment;
import app.ott.tv.ui.BaseActivity;

/**
 * The launcher activity: the main screen, holding the ContentFragment with the launcher tiles and
 * the section a tile opens.
 */
public class MainActivity extends BaseActivity {
    private ContentFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // After a restart the fragment manager has already put the fragment back.
        contentFragment = (ContentFragment) getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (contentFragment == null) {
            contentFragment = new ContentFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, contentFragment).commitNow();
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
