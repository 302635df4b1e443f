/*
 * Describes the launcher's menu entries and their views. Each MenuItem bundles suppliers for
 * permission, title, icon and visibility with click and long-click actions, and the five
 * subclasses fill them with per-entry lambdas. The static items list holds one of each, built
 * lazily by MenuItemsFactory. A LauncherMenu instance holds the activity, content fragment and
 * grid, with menuItems pairing views to items.
 */
package app.launcher;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ContentFragment;
import app.text.index.ProviderMenus;

import java.util.List;

import net.steamcrafted.materialiconlib.MaterialIconView;

import studio.daldefen.ottnavigatos.R;

import unnamed.TrueSupplier;

public final class LauncherMenu {

    public final Activity activity;
    public final ContentFragment fragment;
    public final LinearLayout grid;
    /**
     * Pairs each view with its item; the constructor sets it to an empty list, so it holds nothing
     * until reassigned.
     */
    public List<? extends kotlin.Pair<MenuItemView, ? extends MenuItem>> menuItems;

    public LauncherMenu(Activity ctx, ContentFragment fragment, LinearLayout grid) {
        this.activity = ctx;
        this.fragment = fragment;
        this.grid = grid;
        this.menuItems = kotlin.collections.EmptyList.INSTANCE;
    }

    /**
     * Shared by every LauncherMenu; the list is built on first access to value.
     */
    public static kotlin.Lazy<? extends List<? extends MenuItem>> items = kotlin.LazyKt.lazy(MenuItemsFactory.INSTANCE);

    /**
     * Holds lambdas rather than values, so each title, icon or check is computed whenever it is
     * invoked.
     */
    public static class MenuItem {
        public final kotlin.jvm.functions.Function0<Boolean> isAllowed;
        public final kotlin.jvm.functions.Function0<String> title;
        public final kotlin.jvm.functions.Function0<MaterialDrawableBuilder.IconValue> icon;
        public final kotlin.jvm.functions.Function2<Activity, ContentFragment, kotlin.Unit> onClick;
        public final kotlin.jvm.functions.Function2<Activity, ContentFragment, kotlin.Unit> onLongClick;
        public final kotlin.jvm.functions.Function0<Boolean> isVisible;

        // Each set bit of mask replaces the matching argument with its default.
        public MenuItem(kotlin.jvm.functions.Function0 isAllowed, kotlin.jvm.functions.Function0 title, kotlin.jvm.functions.Function0 icon, kotlin.jvm.functions.Function2 onClick, kotlin.jvm.functions.Function2 onLongClick, kotlin.jvm.functions.Function0 isVisible, int mask) {
            // Bit 1 replaces isAllowed with TrueSupplier.ALWAYS_TRUE, bit 16 replaces onLongClick
            // with an OnClickDelegate built from onClick, and bit 32 replaces isVisible. Title,
            // icon and onClick have no defaults. Example: mask 17 is 1 plus 16, so isAllowed and
            // onLongClick both take defaults.
            isAllowed = (mask & 1) != 0 ? TrueSupplier.ALWAYS_TRUE : isAllowed;
            onLongClick = (mask & 16) != 0 ? new OnClickDelegate(onClick) : onLongClick;
            isVisible = (mask & 32) != 0 ? TrueSupplier.ALWAYS_TRUE_SECOND : isVisible;
            this.isAllowed = isAllowed;
            this.title = title;
            this.icon = icon;
            this.onClick = onClick;
            this.onLongClick = onLongClick;
            this.isVisible = isVisible;
        }

    }

    public static final class LiveItem extends MenuItem {
        public LiveItem() {
            // Mask 1 defaults only isAllowed, so a plain click goes back while the long click
            // stays OPEN_FIRST_PROVIDER.
            super(null, LiveTitle.INSTANCE, LiveIcon.INSTANCE, LiveClick.GO_BACK, LiveClick.OPEN_FIRST_PROVIDER, LiveVisible.INSTANCE, 1);
        }
    }

    public static final class TvGuideItem extends MenuItem {
        public TvGuideItem() {
            super(null, TvGuideTitle.INSTANCE, TvGuideIcon.INSTANCE, TvGuideClick.INSTANCE, null, TvGuideVisible.INSTANCE, 17);
        }
    }

    public static final class ArchiveItem extends MenuItem {
        public ArchiveItem() {
            // ArchiveAllowed sits in the isVisible slot; mask 17 defaults isAllowed and builds the
            // long click from ArchiveClick.
            super(null, ArchiveTitle.INSTANCE, ArchiveIcon.INSTANCE, ArchiveClick.INSTANCE, null, ArchiveAllowed.INSTANCE, 17);
        }
    }

    public static final class VodItem extends MenuItem {
        public VodItem() {
            super(null, VodTitle.INSTANCE, VodIcon.INSTANCE, VodClick.INSTANCE, null, VodVisible.INSTANCE, 17);
        }
    }

    public static final class StudioItem extends MenuItem {
        public StudioItem() {
            // Mask 16 keeps StudioAllowed.ALLOWED as isAllowed and defaults only the long click.
            super(StudioAllowed.ALLOWED, StudioTitle.INSTANCE, StudioIcon.INSTANCE, StudioClick.INSTANCE, null, StudioAllowed.VISIBLE, 16);
        }
    }

    /**
     * One launcher entry's view. The launcher_item layout must hold item_holder, item_image,
     * item_icon and item_title of matching types, or the casts in the constructor fail.
     */
    @SuppressLint("ViewConstructor")
    public static final class MenuItemView extends FrameLayout {

        public final View holder;

        public final ImageView image;

        public final MaterialIconView icon;

        public final TextView title;

        public MenuItemView(Context context, ViewGroup container) {
            super(context);
            View.inflate(context, R.layout.launcher_item, this);
            // The view attaches itself to container here; adding it to another parent afterwards
            // throws unless it is removed first.
            container.addView(this);
            // Clipping is turned off so children may draw outside this view's bounds and padding.
            setClipToPadding(false);
            setClipChildren(false);
            View holderView = findViewById(R.id.item_holder);
            this.holder = holderView;
            View imageView = findViewById(R.id.item_image);
            this.image = (ImageView) imageView;
            View iconView = findViewById(R.id.item_icon);
            this.icon = (MaterialIconView) iconView;
            View titleView = findViewById(R.id.item_title);
            this.title = (TextView) titleView;
            ProviderMenus.INSTANCE.applyFocusAnimator(this.holder);
        }

        public final View getHolder() {
            return this.holder;
        }

        public final ImageView getImage() {
            return this.image;
        }

        public final MaterialIconView getIcon() {
            return this.icon;
        }

        public final TextView getTitle() {
            return this.title;
        }
    }
}
