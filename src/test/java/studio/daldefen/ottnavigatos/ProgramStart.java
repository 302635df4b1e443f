package studio.daldefen.ottnavigatos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.tv.TvContract;
import android.view.View;

import app.launcher.LauncherMenu;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StandInServer;
import stubs.tv.HomeScreenProvider;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, run by the start script (not a test): the stand-in server for the outside
 * hosts, then MainActivity under Robolectric. Prints the launcher tiles that the screen shows and
 * saves the screen to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ProgramStart {
    @Test
    public void start() throws Exception {
        HttpServer server = StandInServer.start(0);
        StandInServer.routeHttpTo(server);
        // The television's home screen keeps the Android TV rows' channels (app.channel.list.HomeChannels).
        Robolectric.setupContentProvider(HomeScreenProvider.class, TvContract.AUTHORITY);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(getMainLooper()).idle();
            System.out.println("Launcher tiles:");
            for (Pair<LauncherMenu.MenuItemView, ? extends LauncherMenu.MenuItem> tile : activity.getContentFragment().menu.menuItems) {
                System.out.println("  " + tile.getFirst().title.getText() + (tile.getFirst().holder.isEnabled() ? "" : " (disabled)"));
            }
            // The browser loads its rows in the background.
            for (int i = 0; i < 50 && activity.getContentFragment().browser.listAdapter.getItems().isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(getMainLooper()).idle();
            }
            System.out.println("Channel browser:");
            for (Object item : activity.getContentFragment().browser.listAdapter.getItems()) {
                System.out.println("  " + item);
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screenshot.png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop(0);
        }
    }
}
