/*
 * Exercises MainActivity's launcher under Robolectric: which tiles a new unpaid user sees, that
 * the live tile closes an open section, and that a locked sheet item does not run its action.
 * @Before builds a fresh activity for each test. After every action the test drains the main
 * looper, so posted fragment commits, dialogs and click handling have run before the assertions.
 * tile and showsText search views by their text; tile is public and static so other test classes
 * can open tiles too.
 */
package studio.daldefen.ottnavigatos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import app.ArchiveFragment;
import app.ContentFragment;
import app.launcher.LauncherMenu;
import app.tv.main.ui.widget.BottomSheetWrapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Draining the looper lets the work posted during setup finish, so that the menu's tiles
        // exist before any test reads them.
        shadowOf(getMainLooper()).idle();
    }

    /** The launcher tile with this title, or null when the launcher does not show it. */
    public static LauncherMenu.MenuItemView tile(MainActivity activity, String title) {
        // Walks the menu's (view, item) pairs in order and returns the first view whose title text
        // equals title.
        for (Pair<LauncherMenu.MenuItemView, ? extends LauncherMenu.MenuItem> tile : activity.getContentFragment().menu.menuItems) {
            if (title.contentEquals(tile.getFirst().title.getText())) {
                return tile.getFirst();
            }
        }
        // No tile carries this title.
        return null;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text, stopping at the
     * first match.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void launcherShowsTheTilesItsRulesAllow() {
        List<String> titles = new ArrayList<>();
        for (Pair<LauncherMenu.MenuItemView, ? extends LauncherMenu.MenuItem> tile : activity.getContentFragment().menu.menuItems) {
            titles.add(tile.getFirst().title.getText().toString());
        }
        assertTrue(titles.contains(activity.getString(R.string.menu_live)));
        // Studio needs premium, Archive a provider with an archive: a new, unpaid user has neither.
        assertFalse(titles.contains(activity.getString(R.string.studio_mode_title)));
        assertFalse(titles.contains(activity.getString(R.string.menu_archive)));
    }

    @Test
    public void liveClickGoesBackFromTheOpenSection() {
        ContentFragment content = activity.getContentFragment();
        // Opening the archive section directly puts an ArchiveFragment in section_holder, and the
        // live tile must then remove it.
        content.openSection("archive", new ArchiveFragment(), true, 1);
        // The fragment transaction is posted, so the holder is only filled after the looper runs.
        shadowOf(getMainLooper()).idle();
        assertTrue(content.getChildFragmentManager().findFragmentById(R.id.section_holder) instanceof ArchiveFragment);

        tile(activity, activity.getString(R.string.menu_live)).holder.performClick();
        shadowOf(getMainLooper()).idle();
        // The holder is empty again, so the live tile removed the open section.
        assertNull(content.getChildFragmentManager().findFragmentById(R.id.section_holder));
    }

    @Test
    public void premiumOnlySheetItemStaysLockedForAnUnpaidUser() {
        // Built the way the app's Java menus build their sheets.
        boolean[] ran = {false, false};
        BottomSheetWrapper sheet = new BottomSheetWrapper("menu", null, false, 6);
        // The item differs from the second sheet's item in the boolean after the callback's first
        // flag (true here, false there); ran[0] records whether the callback ran.
        BottomSheetWrapper.addItem$default(sheet, "locked", 0, null, 0, () -> { ran[0] = true; return Unit.INSTANCE; }, false, true, null, null, null, false, null, null, 8110);
        sheet.show(activity);
        shadowOf(getMainLooper()).idle();
        // The latest dialog is the sheet that was just shown.
        VerticalGridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        // The grid's first child is the only item added.
        View locked = grid.getChildAt(0);
        assertEquals(activity.getString(R.string.feature_requires_premium),
                ((TextView) locked.findViewById(R.id.bottom_sheet_item_description)).getText().toString());

        locked.performClick();
        // idleFor also runs work posted with a short delay, such as the click's handling and the
        // sheet's dismissal.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(ran[0]);
        // The click closes the sheet even though the callback is not run.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The billing path answers unpaid, so the screen shows the premium notice.
        assertTrue(showsText(activity.getWindow().getDecorView(), activity.getString(R.string.feature_requires_premium)));

        // A second sheet with an item that is not locked shows that the click path does run
        // callbacks, so ran[0] staying false comes from the lock and not from the click.
        BottomSheetWrapper second = new BottomSheetWrapper("menu", null, false, 6);
        BottomSheetWrapper.addItem$default(second, "open", 0, null, 0, () -> { ran[1] = true; return Unit.INSTANCE; }, false, false, null, null, null, false, null, null, 8174);
        second.show(activity);
        shadowOf(getMainLooper()).idle();
        ((VerticalGridView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid)).getChildAt(0).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ran[1]);
    }
}
