/*
 * Builds the five launcher entries in display order: live, TV guide, archive, VOD, studio.
 * LauncherMenu.items runs it through Kotlin's lazy, so by default the list is built once, on first
 * access.
 */
package app.launcher;

import java.util.List;

public final class MenuItemsFactory extends kotlin.jvm.internal.Lambda<List<? extends LauncherMenu.MenuItem>> implements kotlin.jvm.functions.Function0<List<? extends LauncherMenu.MenuItem>> {

    public static final MenuItemsFactory INSTANCE = new MenuItemsFactory();

    public MenuItemsFactory() {
        super(0);
    }

    @Override
    public List<? extends LauncherMenu.MenuItem> invoke() {
        return kotlin.collections.CollectionsKt.listOf(new LauncherMenu.MenuItem[]{new LauncherMenu.LiveItem(), new LauncherMenu.TvGuideItem(), new LauncherMenu.ArchiveItem(), new LauncherMenu.VodItem(), new LauncherMenu.StudioItem()});
    }
}
