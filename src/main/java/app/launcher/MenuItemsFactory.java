package app.launcher;

import java.util.List;

public final class MenuItemsFactory extends n1.p.c.k implements n1.p.b.a<List<? extends LauncherMenu.MenuItem>> {

    public static final MenuItemsFactory INSTANCE = new MenuItemsFactory();

    public MenuItemsFactory() {
        super(0);
    }

    @Override
    public List<? extends LauncherMenu.MenuItem> invoke() {
        // This order is the launcher order: Live, TV guide, Archive, Vod, Studio. Each call
        // creates new item objects.
        return n1.l.f.u(new LauncherMenu.MenuItem[]{new LauncherMenu.LiveItem(), new LauncherMenu.TvGuideItem(), new LauncherMenu.ArchiveItem(), new LauncherMenu.VodItem(), new LauncherMenu.StudioItem()});
    }
}
