/*
 * Drives a leanback VerticalGridView that browses three levels: the categories, the channels of
 * one category, and one channel's programmes grouped under day headings. loadItems records the
 * level in selection and the item to focus, builds the item list in a block given to
 * AppServices.runAsync, then posts a ShowItemsTask to the main handler, which gives the list to
 * the SelectableList. ContentChangeListener then selects focusItem. ItemPresenters picks one of
 * five adapters for each item, and each adapter's bind wires clicks back into loadItems,
 * navigateBack, showItemMenu, showQuickJump or the onOpenChannel and onOpenShow callbacks. onKey
 * maps remote keys to the same moves, menu actions come back later as UiTask subclasses that read
 * menuItem, and channel rows and the description view re-post themselves on the main handler to
 * stay current.
 */
package app.guide.browse;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.view.ViewCompat;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.Lifecycle;

import app.common.ErrorReporter;
import app.MainApplication;
import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.tv.core.data.ProgramUtils;
import app.tv.core.model.BroadcastItem;
import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import app.settings.SettingKey;
import app.tv.main.util.Logger;
import app.tv.core.ui.list.ItemAdapter;
import app.tv.core.ui.list.SelectableList;
import app.providers.ChannelPlayer;
import app.tv.core.ui.menu.ItemAction;
import app.text.index.KeyCodes;
import app.text.index.ProviderMenus;
import app.text.index.TimeFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialIconView;

import studio.daldefen.ottnavigatos.R;
import studio.daldefen.ottnavigatos.ui.views.ChannelIconView;
import studio.daldefen.ottnavigatos.ui.views.ListWDesc;
import studio.daldefen.ottnavigatos.ui.views.LiveProgressView;
import studio.daldefen.ottnavigatos.ui.views.ShowDescriptionView;

/**
 * Keeps the browse state for one ListWDesc: the level shown (selection), the item to focus once it
 * is shown, and the item whose menu is open. All list changes go through loadItems, and all posted
 * work runs on ErrorReporter.mainHandler.
 */
@SuppressLint("SetTextI18n")
public final class BrowseController implements View.OnKeyListener {
    /**
     * Used for resources, dialogs and the lifecycle check in scheduleRefresh, and held weakly by
     * ShowItemsTask so that loaded items are dropped once the activity is finishing.
     */
    public final Activity activity;
    /**
     * Its grid hosts the list. The menu tasks hold the container weakly and are skipped once it is
     * detached.
     */
    public final ListWDesc container;
    public final LayoutInflater inflater;
    /**
     * Given to the description view's compact mode. When true, the navigation keys in onKey no
     * longer step back a level.
     */
    public final boolean compact;
    /**
     * Called with the current group and a channel to play it live. Digit entry in onKey passes a
     * null group.
     */
    public final kotlin.jvm.functions.Function2<ChannelGroup, Channel, kotlin.Unit> onOpenChannel;
    /**
     * Called with the group, the channel, the programme and a position in milliseconds within it:
     * 0 from a programme row, or the warp offset from a channel row's click.
     */
    public final kotlin.jvm.functions.Function4<ChannelGroup, Channel, BroadcastItem, Long, kotlin.Unit> onOpenShow;
    /**
     * 1, 2 and 3 pick the card layouts and cell widths, 4 and 5 pick list presets, and any other
     * value gives the default layout. Only 1 to 3 change the cell layouts; every other value uses
     * the row layouts.
     */
    public final int layoutStyle;
    /**
     * Holds the items of the current level in display order: an optional null back row first, then
     * categories, channels, or day strings mixed with programmes.
     */
    public final SelectableList<Object> listAdapter;
    /**
     * Null when the container shows no description. In that case every channel and programme row
     * is selectable and scheduleRefresh returns at once.
     */
    public final ShowDescriptionView descriptionView;

    /**
     * Hours by which channel rows look back into a channel's archive; 0 turns the shift off. It is
     * read once, on first use, and then stays fixed for this controller.
     */
    public final kotlin.Lazy<Integer> warpHours = kotlin.LazyKt.lazy(WarpHoursInitializer.INSTANCE);
    /**
     * When true, loadItems always browses the all-channels category, the channel list gets no back
     * row, and navigateBack stops at the channel list.
     */
    public final kotlin.Lazy<Boolean> singleGroupMode = kotlin.LazyKt.lazy(SingleGroupModeInitializer.INSTANCE);

    // Current group (first) and channel (second) being browsed
    public kotlin.Pair<? extends ChannelGroup, Channel> selection;
    /** The item to select once the items that loadItems asked for are shown. */
    public Object focusItem;
    /** The item whose menu showItemMenu opened last: the menu's open and refresh act on it. */
    public Object menuItem;
    /** The adapters of the five kinds of row, made when the first items are shown. */
    public ItemPresenters presenters;
    /** The archive's view: the categories and channels with an archive, and programmes that have begun. */
    public final boolean archiveOnly;

    /**
     * Checks the required arguments, reads the layout style, switches the container from its list
     * to its grid, builds the SelectableList and loads the first level. category, channel and
     * focusItem go straight to loadItems, so a null category opens the category list and a
     * non-null channel opens its programmes.
     */
    public BrowseController(Activity ctx, ListWDesc cont, boolean compact, ChannelGroup category, Channel channel, Object focusItem,
            kotlin.jvm.functions.Function2<ChannelGroup, Channel, kotlin.Unit> onOpenChannel,
            kotlin.jvm.functions.Function4<ChannelGroup, Channel, BroadcastItem, Long, kotlin.Unit> onOpenShow, boolean archiveOnly) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cont, "cont");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onOpenChannel, "onOpenChannel");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onOpenShow, "onOpenShow");

        this.activity = ctx;
        this.container = cont;
        this.compact = compact;
        this.onOpenChannel = onOpenChannel;
        this.onOpenShow = onOpenShow;
        this.archiveOnly = archiveOnly;

        this.inflater = LayoutInflater.from(ctx);

        // Setting value, or its default when unset or not a number
        SettingKey setting = SettingKey.ListViewCards;
        // An unset value falls back to the default before it is parsed.
        String value = setting.getValue();
        if (value == null) {
            value = setting.getDefault();
        }
        Long parsed = null;
        if (value != null) {
            try {
                parsed = Long.parseLong(value);
            } catch (NumberFormatException ignored) {
            }
        }
        // A stored value that is not a number is caught above and the default is parsed instead.
        // Example: stored "3" gives 3, stored "x" gives the default's number, and no stored value
        // and no default give 0.
        if (parsed == null) {
            String fallback = setting.getDefault();
            parsed = fallback == null ? 0L : Long.parseLong(fallback);
        }
        this.layoutStyle = (int) parsed.longValue();

        // loadItems replaces this pair before the constructor ends; it is set here so that
        // selection is never null.
        this.selection = new kotlin.Pair<>(null, null);

        // The progress arrow is shown and handed to ScrollHandler, and the grid takes the place of
        // the plain list as the visible view.
        cont.progressArrow.setVisibility(View.VISIBLE);
        View progressArrow = cont.progressArrow;

        cont.list.setVisibility(View.GONE);
        cont.grid.setVisibility(View.VISIBLE);

        final VerticalGridView grid = cont.grid;

        this.descriptionView = this.container.getVisibleDescription();

        if (this.descriptionView != null) {
            // Compact mode is set before refresh so that the first refresh already uses it.
            ShowDescriptionView.setCompactMode$default(this.descriptionView, this.compact, false, 2, null);
        }
        if (this.descriptionView != null) {
            this.descriptionView.refresh();
        }

        // The SelectableList draws into the grid and calls back through SelectionListener on each
        // new selection, through ContentChangeListener when new items are shown, and through
        // ScrollHandler with the grid and the progress arrow. This controller is passed in as the
        // View.OnKeyListener.
        this.listAdapter = new SelectableList<>(grid, null, new SelectionListener(this), this, true, new ContentChangeListener(this), new ScrollHandler(grid, progressArrow), 2);

        // Example: style 2 sets the cell width from R.dimen.cell_s_width, style 5 uses the list
        // preset 3, and style 0 or 7 takes the default branch.
        switch(this.layoutStyle) {
            case 1:
                this.listAdapter.setLayout(0, ctx.getResources().getDimensionPixelSize(R.dimen.cell_l_width));
                break;
            case 2:
                this.listAdapter.setLayout(0, ctx.getResources().getDimensionPixelSize(R.dimen.cell_s_width));
                break;
            case 4:
                SelectableList.setLayoutPreset$default(this.listAdapter, 2, 0, 2);
                break;
            case 5:
                SelectableList.setLayoutPreset$default(this.listAdapter, 3, 0, 2);
                break;
            case 3:
                this.listAdapter.setLayout(0, ctx.getResources().getDimensionPixelSize(R.dimen.cell_t_width));
                break;
            default:
                this.listAdapter.setLayout(1, 0);
                break;
        }

        // Loading starts before the refresh loop, so selection and focusItem are already set when
        // the first minute tick runs.
        loadItems(category, channel, focusItem);
        scheduleRefresh();
    }

    /**
     * Offers the current level's channels and visible categories in an ItemPickerDialog. Day
     * headings, programmes, the null back row and hidden categories are left out. The dialog
     * reports an index into this filtered list, not into the adapter, so the same list is handed
     * to SelectionCallback.
     */
    public static final void openItemPicker(BrowseController controller, Object focus) {
        ArrayList<Object> items = new ArrayList<>();
        for (Object item : (ArrayList<?>) controller.listAdapter.getItems()) {
            if (item instanceof Channel) {
                items.add(item);
                continue;
            }
            if (item instanceof ChannelGroup && !((ChannelGroup) item).isHidden()) {
                items.add(item);
            }
        }
        new ItemPickerDialog(items, focus, new SelectionCallback(controller, items, focus)).show(controller.activity);
    }

    /**
     * Finds the icon and the title once for each inflated category cell, so bind only sets their
     * values.
     */
    public static final class CategoryHolder extends Presenter.ViewHolder {
        public final MaterialIconView icon;
        public final TextView title;

        public CategoryHolder(View v) {
            super(v);

            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "v");

            View findViewById = v.findViewById(R.id.category_icon);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.category_icon)");
            this.icon = (MaterialIconView) findViewById;

            View findViewById2 = v.findViewById(R.id.category_title);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.category_title)");
            this.title = (TextView) findViewById2;
        }
    }

    /**
     * All five adapters choose their layout the same way: style 1 gives card1, 2 gives card2, 3
     * gives card3, and every other style, 4 and 5 included, gives the row layout.
     */
    public final class CategoryAdapter extends ItemAdapter {
        public CategoryAdapter() {
            super(BrowseController.this.inflater,
                    BrowseController.this.layoutStyle != 1
                            ? BrowseController.this.layoutStyle != 2
                            ? BrowseController.this.layoutStyle != 3 ? R.layout.cell_category_row
                            : R.layout.cell_category_card3
                            : R.layout.cell_category_card2
                            : R.layout.cell_category_card1,
                    new kotlin.jvm.functions.Function1<View, CategoryHolder>() {
                        @Override
                        public CategoryHolder invoke(View it) {
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                            return new CategoryHolder(it);
                        }
                    });
        }

        /**
         * Shows the group's icon and name and makes the cell selectable. A click lists the group's
         * channels and a long press opens its menu. The listeners are set again on every bind, so
         * a recycled cell never keeps the previous group's.
         */
        @Override
        public void bind(Presenter.ViewHolder holder, Object item) {
            CategoryHolder g1 = (CategoryHolder) holder;
            ChannelGroup a2 = (ChannelGroup) item;

            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(g1, "h");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(a2, "item");

            g1.icon.setIcon(a2.display.icon);
            g1.title.setText(a2.name);

            SelectableList<Object> selectableList = BrowseController.this.listAdapter;
            View view = g1.view;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "h.view");
            selectableList.setSelectable(view, true);

            g1.view.setOnClickListener(new CategoryClickListener(this, a2));
            g1.view.setOnLongClickListener(new CategoryLongClickListener(this, a2));
        }
    }

    /**
     * An inner class, not a static one, because its constructor reads the activity to size text
     * when PreferChannelToEpg is on.
     */
    public final class ChannelHolder extends Presenter.ViewHolder {
        public final ChannelIconView channelIcon;
        public final TextView channelTitle;
        public final View archiveMarker;

        public final TextView showTitle;
        public final TextView showSubTitle;
        public final TextView timeFrame;

        public final LiveProgressView progress;
        public final View goDeeper;

        // Key of the channel last bound to this holder
        public String boundKey;

        public ChannelHolder(View v) {
            super(v);

            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "v");

            View findViewById = v.findViewById(R.id.icon);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.icon)");
            this.channelIcon = (ChannelIconView) findViewById;

            View findViewById2 = v.findViewById(R.id.channel_title);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.channel_title)");
            this.channelTitle = (TextView) findViewById2;

            View findViewById3 = v.findViewById(R.id.channel_marker_archive);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById3, "v.findViewById(R.id.channel_marker_archive)");
            this.archiveMarker = findViewById3;

            View findViewById4 = v.findViewById(R.id.show_title);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById4, "v.findViewById(R.id.show_title)");
            this.showTitle = (TextView) findViewById4;

            View findViewById5 = v.findViewById(R.id.show_sub_title);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById5, "v.findViewById(R.id.show_sub_title)");
            this.showSubTitle = (TextView) findViewById5;

            View findViewById6 = v.findViewById(R.id.show_time_frame);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById6, "v.findViewById(R.id.show_time_frame)");
            this.timeFrame = (TextView) findViewById6;

            View findViewById7 = v.findViewById(R.id.show_progress);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById7, "v.findViewById(R.id.show_progress)");
            this.progress = (LiveProgressView) findViewById7;

            View findViewById8 = v.findViewById(R.id.btn_go_deeper);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById8, "v.findViewById(R.id.btn_go_deeper)");
            this.goDeeper = findViewById8;

            // Empty until bind stores the channel's key, which the minute refresh compares
            // against.
            this.boundKey = "";

            // With PreferChannelToEpg on, the channel title gets the large font and the programme
            // title the normal one. Unit 0 in setTextSize is pixels, which matches the dimension
            // read from the theme attribute.
            if (SettingKey.PreferChannelToEpg.isEnabled()) {
                ProviderMenus menus = ProviderMenus.INSTANCE;
                this.channelTitle.setTextSize(0, menus.getDimensionAttr(BrowseController.this.activity, R.attr.font_large));
                this.showTitle.setTextSize(0, menus.getDimensionAttr(BrowseController.this.activity, R.attr.font_normal));
            }
        }
    }

    /**
     * Needs the controller because ChannelHolder is an inner class and can only be built through
     * controller.new.
     */
    public static final class ChannelHolderFactory extends kotlin.jvm.internal.Lambda<ChannelHolder> implements kotlin.jvm.functions.Function1<View, ChannelHolder> {
        public final BrowseController controller;

        public ChannelHolderFactory(BrowseController controller) {
            super(1);
            this.controller = controller;
        }

        @Override
        public ChannelHolder invoke(View it) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
            return controller.new ChannelHolder(it);
        }
    }

    /**
     * Fills channel rows with the channel, the programme at the warped time, its subtitle, time
     * frame and progress, and keeps each row current by rebinding it.
     */
    public final class ChannelAdapter extends ItemAdapter<ChannelHolder, Channel> {
        public ChannelAdapter() {
            super(BrowseController.this.inflater,
                    BrowseController.this.layoutStyle != 1
                            ? BrowseController.this.layoutStyle != 2
                            ? BrowseController.this.layoutStyle != 3 ? R.layout.cell_channel_row
                            : R.layout.cell_channel_card3
                            : R.layout.cell_channel_card2
                            : R.layout.cell_channel_card1,
                    new ChannelHolderFactory(BrowseController.this));
        }

        /**
         * Works in four steps: it picks the warp offset, asks for the programme airing at that
         * offset, fills the row's text and progress, and then wires the row's click, long press
         * and go-deeper button. Unless tvModeOverride is set, it also schedules a rebind of the
         * same holder.
         */
        @Override
        public void bind(ChannelHolder channelHolder, Channel channel) {
            long warpOffset;
            final ChannelHolder h = channelHolder;
            final Channel channel2 = channel;

            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(h, "h");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channel2, "item");

            h.channelIcon.setChannel(channel2);

            TextView textView = h.channelTitle;
            textView.setText(ProviderMenus.INSTANCE.formatChannelLabel(textView, channel2));
            h.archiveMarker.setVisibility(channel2.hasArchive ? View.VISIBLE : View.INVISIBLE);

            // The shift applies only to channels with an archive. Example: warpHours 2 gives 2 ×
            // 3,600,000 = 7,200,000 ms; a channel without an archive, or a warp of 0, gives 0.
            if (BrowseController.this.warpHours.getValue().intValue() != 0 && channel2.hasArchive) {
                Number hours = BrowseController.this.warpHours.getValue();
                double hourMillis = 3600000L;
                warpOffset = (long) (hours.doubleValue() * hourMillis);
            } else {
                warpOffset = 0L;
            }

            // The same offset goes to LiveProgressView below, so the title and the progress bar
            // describe the same programme.
            final BroadcastItem program = ChannelStore.currentBroadcast(AppServices.channelStore, channel2, false, warpOffset, 2);

            h.showTitle.setText(program.title);

            // Made visible first because a recycled row may have hidden it on an earlier bind.
            h.showSubTitle.setVisibility(View.VISIBLE);
            // Example: season 3, episode 5, title "Pilot" gives the series label, then "3.5 —
            // Pilot"; a programme with an episode but season 0 drops the "3." part; with only a
            // title, the title alone is shown.
            if (program.season != 0 && program.episode != 0 && program.episodeTitle != null) {
                TextView textView2 = h.showSubTitle;
                Context context = MainApplication.getContext();
                String string = context.getString(R.string.browse_description_series_number);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "MainApplication.app.getString(this)");
                textView2.setText(string + ' ' + program.season + '.' + program.episode + " \u2014 " + program.episodeTitle);
            } else if (program.episode != 0 && program.episodeTitle != null) {
                TextView textView3 = h.showSubTitle;
                Context context2 = MainApplication.getContext();
                String string2 = context2.getString(R.string.browse_description_series_number);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "MainApplication.app.getString(this)");
                textView3.setText(string2 + ' ' + program.episode + " \u2014 " + program.episodeTitle);
            } else if (program.episodeTitle != null) {
                h.showSubTitle.setText(program.episodeTitle);
            } else {
                // With no episode title the subtitle disappears: INVISIBLE keeps its space while
                // listAdapter.edgeReached is true, and GONE collapses it otherwise.
                h.showSubTitle.setVisibility(BrowseController.this.listAdapter.edgeReached ? View.INVISIBLE : View.GONE);
            }

            // Start and end are formatted separately and joined with a hyphen, for example
            // "18:00-19:30".
            h.timeFrame.setText(TimeFormat.formatTime(program.getStartMs()) + '-' + TimeFormat.formatTime(program.getEndMs()));

            h.progress.updateProgress(program, warpOffset);

            View itemView = h.view;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(itemView, "h.view");
            // The button shows only in touch mode. Its click lists this channel's programmes,
            // which the right key does in onKey, but focused on the programme the row showed when
            // it was bound.
            h.goDeeper.setVisibility(itemView.isInTouchMode() ? View.VISIBLE : View.GONE);

            h.goDeeper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BrowseController.this.loadItems(BrowseController.this.selection.getFirst(), channel2, program);
                }
            });

            SelectableList<Object> selectableList = BrowseController.this.listAdapter;
            View view = h.view;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "h.view");
            // Rows are selectable when there is no description view or when ListSingleClick is on.
            selectableList.setSelectable(view, (BrowseController.this.descriptionView == null || SettingKey.ListSingleClick.isEnabled()));

            h.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    // A pending description load is cancelled first so that it cannot finish after
                    // the player opens.
                    ShowDescriptionView description = BrowseController.this.descriptionView;
                    if (description != null) {
                        description.cancelLoading();
                    }
                    // A warped click on an archive channel opens the programme at the matching
                    // position. A channel without an archive, or no warp, opens live.
                    if (BrowseController.this.warpHours.getValue().intValue() != 0) {
                        if (channel2.hasArchive) {
                            Logger.logEvent("live_warp", channel2.id);
                            Number hours = BrowseController.this.warpHours.getValue();
                            double hourMillis = 3600000L;
                            // Position within the programme is the corrected time minus the warp
                            // minus the programme's start. Example: at 20:00 with a 2-hour warp
                            // and a programme that began at 17:30, the offset is 18:00 − 17:30 =
                            // 1,800,000 ms.
                            long offset = System.currentTimeMillis() + ErrorReporter.timeOffset - (long) (hours.doubleValue() * hourMillis)
                                    - program.getStartMs();
                            BrowseController.this.onOpenShow.invoke(BrowseController.this.selection.getFirst(), channel2, program, offset);
                            return;
                        }
                    }
                    Logger.logEvent("live_channel", channel2.id);
                    BrowseController.this.onOpenChannel.invoke(BrowseController.this.selection.getFirst(), channel2);
                }
            });

            h.view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The long press returns showItemMenu's result, which is true for a channel.
                    return BrowseController.this.showItemMenu(channel2);
                }
            });

            // Rebind the row every minute while it still shows the same channel
            if (!ProviderMenus.tvModeOverride) {
                // The key joins id and name, so the scheduled rebind below runs only while this
                // holder still shows this channel. A recycled holder gets another key and ends the
                // old chain.
                String key = channel2.id + channel2.name;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "<set-?>");
                h.boundKey = key;

                double minute = 60000L;
                double factor = 1;
                long delay = (long) k1.b.b.a.a.b(minute, factor, minute, factor, minute, factor, minute, factor);

                View rowView = h.view;
                // Held weakly so that a pending refresh does not keep a removed row alive; a
                // collected or detached view ends the chain.
                final WeakReference reference = rowView != null ? new WeakReference<>(rowView) : null;

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (reference != null) {
                                View view = (View) reference.get();
                                if (view == null) {
                                    return;
                                }
                                if (!ViewCompat.isAttachedToWindow(view)) {
                                    return;
                                }
                            }

                            // Rebinding runs this method again, which posts the next refresh, so
                            // the loop continues only while the key matches.
                            if (kotlin.jvm.internal.Intrinsics.areEqual(h.boundKey, channel2.id + channel2.name)) {
                                ChannelAdapter.this.bind(h, channel2);
                            }
                        } catch (Exception e) {
                            // An exception is logged and not thrown, which also ends this row's
                            // refresh chain.
                            ErrorReporter.INSTANCE.log(e, null);
                        }
                    }
                };

                // A zero or negative delay posts at once instead of waiting.
                if (((int) delay) <= 0) {
                    ErrorReporter.mainHandler.getValue().post(runnable);
                } else {
                    ErrorReporter.mainHandler.getValue().postDelayed(runnable, delay);
                }
            }
        }
    }

    /**
     * Finds the icon, progress, time frame and titles once for each inflated programme cell.
     */
    public static final class ShowHolder extends Presenter.ViewHolder {
        public final MaterialIconView icon;
        public final LiveProgressView progress;
        public final TextView timeframe;

        public final TextView showTitle;
        public final TextView showSubTitle;

        public ShowHolder(View v) {
            super(v);

            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "v");

            View findViewById = v.findViewById(R.id.icon);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.icon)");
            this.icon = (MaterialIconView) findViewById;

            View findViewById2 = v.findViewById(R.id.show_progress);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.show_progress)");
            this.progress = (LiveProgressView) findViewById2;

            View findViewById3 = v.findViewById(R.id.timeframe);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById3, "v.findViewById(R.id.timeframe)");
            this.timeframe = (TextView) findViewById3;

            View findViewById4 = v.findViewById(R.id.show_title);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById4, "v.findViewById(R.id.show_title)");
            this.showTitle = (TextView) findViewById4;

            View findViewById5 = v.findViewById(R.id.show_sub_title);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById5, "v.findViewById(R.id.show_sub_title)");
            this.showSubTitle = (TextView) findViewById5;
        }
    }

    /**
     * Fills programme rows. Each row is shown as past, airing or upcoming, judged against the
     * device clock plus ErrorReporter.timeOffset.
     */
    public final class ShowAdapter extends ItemAdapter {
        public ShowAdapter() {
            super(BrowseController.this.inflater,
                    BrowseController.this.layoutStyle != 1
                            ? BrowseController.this.layoutStyle != 2
                            ? BrowseController.this.layoutStyle != 3 ? R.layout.cell_show_row
                            : R.layout.cell_show_card3
                            : R.layout.cell_show_card2
                            : R.layout.cell_show_card1,
                    new kotlin.jvm.functions.Function1<View, ShowHolder>() {
                        @Override
                        public ShowHolder invoke(View it) {
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                            return new ShowHolder(it);
                        }
                    });
        }

        /**
         * The first matching case wins: ended before now, then started before now, then everything
         * else. Example: at 20:00 a 19:00–21:00 programme gets the TV icon and a progress bar, and
         * a 21:00 one gets a hidden icon and a relative time.
         */
        @Override
        public void bind(Presenter.ViewHolder holder, Object item) {
            ShowHolder j1 = (ShowHolder) holder;
            BroadcastItem e1 = (BroadcastItem) item;

            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(j1, "h");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e1, "item");

            // A programme that has ended gets the history icon, its time range, its start relative
            // to now, and no progress bar.
            if (e1.getEndMs() < System.currentTimeMillis() + ErrorReporter.timeOffset) {
                j1.icon.setVisibility(View.VISIBLE);
                j1.icon.setIcon(MaterialDrawableBuilder.IconValue.HISTORY);

                j1.timeframe.setText(TimeFormat.formatTime(e1.getStartMs()) + '\u2014' + TimeFormat.formatTime(e1.getEndMs()) + "   " + TimeFormat.formatRelative(e1.getStartMs(), BrowseController.this.activity.getResources()));

                j1.progress.setVisibility(View.GONE);
            } else if (e1.getStartMs() < System.currentTimeMillis() + ErrorReporter.timeOffset) {
                j1.icon.setVisibility(View.VISIBLE);
                j1.icon.setIcon(MaterialDrawableBuilder.IconValue.TELEVISION_CLASSIC);

                j1.timeframe.setText(TimeFormat.formatTime(e1.getStartMs()) + '\u2014' + TimeFormat.formatTime(e1.getEndMs()));

                j1.progress.setVisibility(View.VISIBLE);
                j1.progress.updateProgress(e1, 0L);
            } else {
                // INVISIBLE, not GONE, keeps upcoming rows aligned with the rows that show an
                // icon.
                j1.icon.setVisibility(View.INVISIBLE);

                j1.timeframe.setText(TimeFormat.formatTime(e1.getStartMs()) + '\u2014' + TimeFormat.formatTime(e1.getEndMs()) + "   " + TimeFormat.formatRelative(e1.getStartMs(), BrowseController.this.activity.getResources()));

                j1.progress.setVisibility(View.GONE);
            }

            j1.showTitle.setText(e1.title);

            // The subtitle rules match ChannelAdapter's, with the same edgeReached choice between
            // INVISIBLE and GONE.
            j1.showSubTitle.setVisibility(View.VISIBLE);
            if (e1.season != 0 && e1.episode != 0 && e1.episodeTitle != null) {
                TextView textView = j1.showSubTitle;
                Context context = MainApplication.getContext();
                String string = context.getString(R.string.browse_description_series_number);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "MainApplication.app.getString(this)");
                textView.setText(string + ' ' + e1.season + '.' + e1.episode + " \u2014 " + e1.episodeTitle);
            } else if (e1.episode != 0 && e1.episodeTitle != null) {
                TextView textView2 = j1.showSubTitle;
                Context context2 = MainApplication.getContext();
                String string2 = context2.getString(R.string.browse_description_series_number);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "MainApplication.app.getString(this)");
                textView2.setText(string2 + ' ' + e1.episode + " \u2014 " + e1.episodeTitle);
            } else if (e1.episodeTitle != null) {
                j1.showSubTitle.setText(e1.episodeTitle);
            } else {
                j1.showSubTitle.setVisibility(BrowseController.this.listAdapter.edgeReached ? View.INVISIBLE : View.GONE);
            }

            SelectableList<Object> selectableList = BrowseController.this.listAdapter;
            View view = j1.view;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "h.view");
            // The same selectable rule as channel rows: no description view, or ListSingleClick
            // on.
            selectableList.setSelectable(view, BrowseController.this.descriptionView == null || SettingKey.ListSingleClick.isEnabled());

            // A new listener on every bind ties the click to the programme now in this cell.
            j1.view.setOnClickListener(new ShowClickListener(this, e1));
        }
    }

    /**
     * Holds the single title view of the back row.
     */
    public static final class BackHolder extends Presenter.ViewHolder {
        public final TextView title;

        public BackHolder(View v) {
            super(v);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "v");
            View findViewById = v.findViewById(R.id.back_title);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.back_title)");
            this.title = (TextView) findViewById;
        }
    }

    /**
     * Fills the null item at the head of the category and channel levels. Its text shows where the
     * list is, and its click goes up a level.
     */
    public final class BackAdapter extends ItemAdapter {
        public BackAdapter() {
            super(BrowseController.this.inflater,
                    BrowseController.this.layoutStyle != 1
                            ? BrowseController.this.layoutStyle != 2
                            ? BrowseController.this.layoutStyle != 3 ? R.layout.cell_back_row
                            : R.layout.cell_back_card3
                            : R.layout.cell_back_card2
                            : R.layout.cell_back_card1,
                    new kotlin.jvm.functions.Function1<View, BackHolder>() {
                        @Override
                        public BackHolder invoke(View it) {
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                            return new BackHolder(it);
                        }
                    });
        }

        /**
         * Builds the path from selection at bind time, so it follows whichever level was loaded
         * last.
         */
        @Override
        public void bind(Presenter.ViewHolder holder, Object item) {
            BackHolder f2 = (BackHolder) holder;

            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(f2, "h");

            TextView b1 = f2.title;
            StringBuilder sb = k1.b.b.a.a.F(".. ");

            kotlin.Pair<? extends ChannelGroup, Channel> current = BrowseController.this.selection;
            String str;
            // Example: group "News" with channel "One" gives "/ News / One" after the prefix;
            // group only gives "/ News". The empty case is the root, whose item list has no back
            // row anyway.
            if (current.getSecond() != null) {
                StringBuilder sb2 = k1.b.b.a.a.F("/ ");
                ChannelGroup group = BrowseController.this.selection.getFirst();
                StringBuilder sb3 = sb2.append(group != null ? group.name : null).append(" / ");
                Channel channel = BrowseController.this.selection.getSecond();
                str = sb3.append(channel != null ? channel.displayName() : null).toString();
            } else if (current.getFirst() != null) {
                StringBuilder sb2 = k1.b.b.a.a.F("/ ");
                ChannelGroup group = BrowseController.this.selection.getFirst();
                str = sb2.append(group != null ? group.name : null).toString();
            } else {
                str = "";
            }

            b1.setText(sb.append(str).toString());

            SelectableList<Object> selectableList = BrowseController.this.listAdapter;
            View view = f2.view;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "h.view");
            selectableList.setSelectable(view, true);

            // The listener calls navigateBack and ignores its result, so at the top level a click
            // does nothing.
            f2.view.setOnClickListener(new BackClickListener(this));
        }
    }

    /**
     * Holds the heading view of a day row.
     */
    public static final class DayHolder extends Presenter.ViewHolder {
        public final TextView heading;

        public DayHolder(View v) {
            super(v);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "v");
            View findViewById = v.findViewById(R.id.day_heading);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.day_heading)");
            this.heading = (TextView) findViewById;
        }
    }

    /**
     * Fills the day strings that loadItems puts before the first programme of each day.
     */
    public final class DayAdapter extends ItemAdapter {
        public DayAdapter() {
            super(BrowseController.this.inflater,
                    BrowseController.this.layoutStyle != 1
                            ? BrowseController.this.layoutStyle != 2
                            ? BrowseController.this.layoutStyle != 3 ? R.layout.cell_day_row
                            : R.layout.cell_day_card3
                            : R.layout.cell_day_card2
                            : R.layout.cell_day_card1,
                    new kotlin.jvm.functions.Function1<View, DayHolder>() {
                        @Override
                        public DayHolder invoke(View it) {
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                            return new DayHolder(it);
                        }
                    });
        }

        /**
         * Marks today's heading: a day string that equals today's formatted date is built together
         * with R.string.today, and any other day shows as is.
         */
        @Override
        public void bind(Presenter.ViewHolder holder, Object item) {
            DayHolder i2 = (DayHolder) holder;
            final String s = (String) item;

            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(i2, "h");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(s, "item");

            TextView b1 = i2.heading;

            String str;
            // Today is worked out from the device clock plus ErrorReporter.timeOffset, the same
            // time the programme rows use.
            if (kotlin.jvm.internal.Intrinsics.areEqual(s, TimeFormat.formatDay(System.currentTimeMillis() + ErrorReporter.timeOffset))) {
                StringBuilder sb = k1.b.b.a.a.J(s, "  ");
                str = k1.b.b.a.a.j(R.string.today, "MainApplication.app.getString(this)", sb);
            } else {
                str = s;
            }

            b1.setText(str);

            SelectableList<Object> selectableList = BrowseController.this.listAdapter;
            View view = i2.view;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "h.view");
            selectableList.setSelectable(view, true);

            // The click opens the day picker with this day marked.
            i2.view.setOnClickListener(new DayClickListener(this, s));
        }
    }

    // Every minute: reload the description of the focused channel while the activity is resumed
    public final void scheduleRefresh() {
        ShowDescriptionView description = this.descriptionView;
        // Without a description view there is nothing to refresh, so no loop is started.
        if (description == null) {
            return;
        }

        double minute = 60000L;
        double factor = 1;
        // 60,000 ms, one minute.
        long delay = (long) (minute * factor);
        // Held weakly so that the loop ends once the description view is collected or detached,
        // and the controller is not kept alive past its view.
        final WeakReference weakReference = description != null ? new WeakReference<>(description) : null;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (weakReference != null) {
                        View view = (View) weakReference.get();
                        if (view == null) {
                            return;
                        }
                        if (!ViewCompat.isAttachedToWindow(view)) {
                            return;
                        }
                    }

                    Activity ctx = BrowseController.this.activity;
                    // The description is reloaded only while the activity is at least RESUMED; an
                    // activity that is not a ComponentActivity always passes. A paused activity
                    // skips the reload but still reschedules.
                    if (!(ctx instanceof ComponentActivity) || ((ComponentActivity) ctx).getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
                        Object current = BrowseController.this.listAdapter.getCurrent();
                        if (current instanceof Channel) {
                            // Only channels are reloaded, with true as the second argument, where
                            // SelectionListener passes false. A selected programme or heading
                            // keeps its description.
                            BrowseController.this.descriptionView.loadDescription(current, true);
                        }
                    }

                    // Each tick posts the next one. An exception thrown before this line skips the
                    // reschedule, so the loop ends after the exception is logged.
                    BrowseController.this.scheduleRefresh();
                } catch (Exception e) {
                    ErrorReporter.INSTANCE.log(e, null);
                }
            }
        };

        // With a one-minute delay this always takes the postDelayed branch.
        if (((int) delay) <= 0) {
            ErrorReporter.mainHandler.getValue().post(runnable);
        } else {
            ErrorReporter.mainHandler.getValue().postDelayed(runnable, delay);
        }
    }

    /**
     * Goes up one level and returns true, or returns false when there is no level above, so that
     * the caller can handle the key itself.
     */
    public final boolean navigateBack() {
        kotlin.Pair<? extends ChannelGroup, Channel> current = this.selection;
        Channel channel = current.getSecond();
        // From a channel's programmes it goes back to the category's channels, with that channel
        // as the focus.
        if (channel != null) {
            loadItems(current.getFirst(), null, channel);
        } else if (current.getFirst() == null || this.singleGroupMode.getValue().booleanValue()) {
            return false;
        } else {
            // From a category's channels it goes to the category list, focused on that category.
            loadItems(null, null, this.selection.getFirst());
        }
        return true;
    }

    /**
     * Sets selection and focusItem at once, then builds the items in the block given to
     * AppServices.runAsync and posts them to the main thread. A null channel means a category or
     * root level, and a null category a root level.
     */
    public final void loadItems(ChannelGroup category, final Channel channel, Object focusItem) {
        // Single-group mode ignores the category passed in and always uses the all-channels
        // category, so every caller lands in the same group.
        if (this.singleGroupMode.getValue().booleanValue()) {
            ChannelGroup group = AppServices.channelStore.allChannelsCategory();
            this.selection = new kotlin.Pair<>(group, channel);
        } else {
            this.selection = new kotlin.Pair<>(category, channel);
        }
        // Read later by ContentChangeListener, so a second call before the first list is shown
        // replaces the focus for both lists.
        this.focusItem = focusItem;

        final ActivityRequest request = new ActivityRequest(this.activity, 0, 2);

        AppServices.INSTANCE.runAsync(10, new kotlin.jvm.functions.Function0<kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke() {
                ArrayList<Object> arrayList = new ArrayList<>();

                // The block reads selection when it runs, not when loadItems was called, so a
                // later loadItems can change the category that an earlier load lists.
                if (channel != null) {
                    // The null item becomes the back row through ItemPresenters.
                    arrayList.add(null);

                    // Programmes are listed with the archiveOnly flag. The day strings below come
                    // from each programme's start time.
                    List list = ProgramUtils.listPrograms$default(AppServices.epgStore, channel, true, archiveOnly, 0);
                    ArrayList<Object> arrayList2 = new ArrayList<>(list.size());

                    // Insert a day heading before the first show of each day
                    String str = null;
                    // Example: programmes starting Mon 22:00, Tue 01:00 and Tue 03:00 give [Mon,
                    // p1, Tue, p2, p3] after the back row. An empty programme list leaves only the
                    // back row.
                    for (BroadcastItem broadcastItem : (List<BroadcastItem>) list) {
                        String str2 = TimeFormat.formatDay(broadcastItem.getStartMs());

                        if (!kotlin.jvm.internal.Intrinsics.areEqual(str2, str)) {
                            arrayList2.add(str2);
                            str = str2;
                        }

                        arrayList2.add(broadcastItem);
                    }

                    arrayList.addAll(arrayList2);
                } else {
                    // Channel level: a back row unless in single-group mode, then the group's
                    // channels.
                    if (BrowseController.this.selection.getFirst() != null) {
                        if (!BrowseController.this.singleGroupMode.getValue().booleanValue()) {
                            arrayList.add(null);
                        }

                        arrayList.addAll(ChannelStore.listChannels(AppServices.channelStore, BrowseController.this.selection.getFirst(), archiveOnly, false, 4));
                    } else {
                        // Root level: only categories, with no back row.
                        arrayList.addAll(ChannelStore.listCategories(AppServices.channelStore, archiveOnly, false, 2));
                    }
                }

                // Hidden once the list is built, before it is posted to the main thread.
                request.hide();

                Activity ctx = BrowseController.this.activity;
                WeakReference reference = ctx != null ? new WeakReference<>(ctx) : null;
                // The task holds the activity weakly and is dropped if the activity is gone or
                // finishing when it runs.
                ShowItemsTask task = new ShowItemsTask(null, reference, this, arrayList);
                ErrorReporter.mainHandler.getValue().post(task);

                return kotlin.Unit.INSTANCE;
            }
        });
    }

    /**
     * Opens the menu for a category or a channel and returns true. Any other item, such as the
     * null back row, a day string or a programme, returns false, so the key goes on to other
     * handlers.
     */
    public final boolean showItemMenu(Object item) {
        // Saved before the menu opens because the tasks posted by the menu's callbacks read
        // menuItem when they run, not the item passed here.
        this.menuItem = item;
        if (item instanceof ChannelGroup) {
            ChannelGroup group = (ChannelGroup) item;
            Activity ctx = this.activity;

            // Posts a GroupRefreshTask, which reloads the current level focused on menuItem; the
            // container reference makes it skip when the container is detached.
            kotlin.jvm.functions.Function0<kotlin.Unit> refresh = new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke() {
                    ListWDesc cont = BrowseController.this.container;
                    WeakReference reference = cont != null ? new WeakReference<>(cont) : null;
                    GroupRefreshTask task = new GroupRefreshTask(reference, null, this);
                    ErrorReporter.mainHandler.getValue().post(task);
                    return kotlin.Unit.INSTANCE;
                }
            };

            // Posts a GroupOpenTask, which lists menuItem's channels. The group passed to the
            // callback is checked but not used.
            kotlin.jvm.functions.Function1<ChannelGroup, kotlin.Unit> open = new kotlin.jvm.functions.Function1<ChannelGroup, kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke(ChannelGroup channelGroup) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channelGroup, "it");
                    ListWDesc cont = BrowseController.this.container;
                    WeakReference reference = cont != null ? new WeakReference<>(cont) : null;
                    GroupOpenTask task = new GroupOpenTask(reference, null, this);
                    ErrorReporter.mainHandler.getValue().post(task);
                    return kotlin.Unit.INSTANCE;
                }
            };

            ItemAction action = new ItemAction(group, ctx, refresh, open);

            // When ChannelRestrictEdit is on and channelStore.isRestricted() returns false, the
            // group action is not run and a message from R.string.editing_is_restricted is built
            // instead. The press still counts as handled.
            if (SettingKey.ChannelRestrictEdit.isEnabled()) {
                if (!AppServices.channelStore.isRestricted()) {
                    k1.b.b.a.a.O(R.string.editing_is_restricted,
                            "MainApplication.app.getString(this)", ProviderMenus.INSTANCE, ctx);
                    return true;
                }
            }

            action.invoke();
            return true;
        }

        // For a channel, ChannelPlayer gets the same pair of callbacks, which post a
        // ChannelRefreshTask and a ChannelOpenTask.
        if (item instanceof Channel) {
            kotlin.jvm.functions.Function0<kotlin.Unit> refresh = new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke() {
                    ListWDesc cont = BrowseController.this.container;
                    WeakReference reference = cont != null ? new WeakReference<>(cont) : null;
                    ChannelRefreshTask task = new ChannelRefreshTask(reference, null, this);
                    ErrorReporter.mainHandler.getValue().post(task);
                    return kotlin.Unit.INSTANCE;
                }
            };

            kotlin.jvm.functions.Function1<Channel, kotlin.Unit> open = new kotlin.jvm.functions.Function1<Channel, kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke(Channel channel) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channel, "it");
                    ListWDesc cont = BrowseController.this.container;
                    WeakReference reference = cont != null ? new WeakReference<>(cont) : null;
                    ChannelOpenTask task = new ChannelOpenTask(reference, null, this);
                    ErrorReporter.mainHandler.getValue().post(task);
                    return kotlin.Unit.INSTANCE;
                }
            };

            ChannelPlayer.play$default(ChannelPlayer.INSTANCE, (Channel) item, this.activity, refresh, open, null, 16);
            return true;
        }

        return false;
    }

    /**
     * Lists the day headings of the current list in a bottom sheet, and jumps to the one picked.
     * day marks the matching entry; null marks none.
     */
    public final void showQuickJump(String day) {
        Iterable<?> iterable = this.listAdapter.getItems();
        Collection<Object> collection = new ArrayList<>();
        for (Object item : iterable) {
            if (item instanceof String) {
                collection.add(item);
            }
        }
        List days = kotlin.collections.CollectionsKt.toList(collection);

        // With zero or one day there is nothing to jump between, so no sheet is shown.
        if (days.size() > 1) {
            String dialogHeading = k1.b.b.a.a.e(R.string.press_to_quick_jump_day,
                    "MainApplication.app.getString(this)");

            BottomSheet bottomSheet = new BottomSheet(dialogHeading, null, false, 6);

            Channel channel = this.selection.getSecond();
            // The subtitle is the channel whose programmes are shown; at the other levels the
            // second half of selection is null.
            BottomSheet.setSubtitle$default(bottomSheet, channel != null ? channel.displayName() : null, null, 2);

            for (Object entry : days) {
                final String str = (String) entry;

                String label;
                if (kotlin.jvm.internal.Intrinsics.areEqual(str, TimeFormat.formatDay(System.currentTimeMillis() + ErrorReporter.timeOffset))) {
                    StringBuilder sb = k1.b.b.a.a.J(str, "  ");
                    label = k1.b.b.a.a.j(R.string.today, "MainApplication.app.getString(this)", sb);
                } else {
                    label = str;
                }

                // Compared by string, the same way the list's headings are matched when an entry
                // is picked.
                boolean selected = kotlin.jvm.internal.Intrinsics.areEqual(str, day);

                BottomSheet.addItem$default(bottomSheet, label, 0, null, 0, new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke() {
                        // Selects the heading string itself, so the list moves to the first row of
                        // that day.
                        SelectableList.selectItem$default(BrowseController.this.listAdapter, str, null, 2);
                        return kotlin.Unit.INSTANCE;
                    }
                }, false, false, null, null, null, selected, null, null, 7150);
            }

            bottomSheet.show(this.activity);
        }
    }

    /**
     * Handles Android key codes: 7 to 16 are the digits 0 to 9, 21 and 22 are D-pad left and
     * right, and 82 is the menu key. Action 0 is a key press and 1 a release. Returning false
     * leaves the key to the default handling.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyEvent, "e");

        // A repeat count of 1 is the first repeat of a held key, so the long-press menu opens once
        // rather than on every repeat.
        boolean longPress = keyEvent.getRepeatCount() == 1;
        int action = keyEvent.getAction();

        // Released keys: only digits with no repeats are used, and every other release falls
        // through to false.
        if (action != 0) {
            // Digit keys released: start typing a channel number
            if (action == 1 && 7 <= keyCode && 16 >= keyCode && keyEvent.getRepeatCount() == 0) {

                class OpenChannelCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Channel, kotlin.Unit> {
                    OpenChannelCallback() {
                        super(1);
                    }

                    @Override
                    public kotlin.Unit invoke(Channel channel) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channel, "it");
                        BrowseController.this.onOpenChannel.invoke(null, channel);
                        return kotlin.Unit.INSTANCE;
                    }
                }

                // keyCode − 7 is the digit: KEYCODE_5 is 12, which gives 5. The picked channel
                // opens with no group.
                new ChannelNumberInput(new OpenChannelCallback()).select(this.activity, keyCode - 7);
                return true;
            }
        } else if ((keyCode == 21 || keyCode == 22) && !this.listAdapter.edgeReached && SettingKey.ListLeftRightAsPg.isEnabled()) {
            // Left and right turn the list's pages instead of moving between levels.
            this.listAdapter.turnPage(keyCode == 22);
            return true;
        } else if (keyCode == 21) {
            // Left goes up a level. At the top, or while edgeReached is true, the key is not
            // consumed.
            if (!this.listAdapter.edgeReached && navigateBack()) {
                return true;
            }
        } else if (keyCode == 22) {
            if (!this.listAdapter.edgeReached) {
                // Right goes down from the current item: a group lists its channels, and a channel
                // lists its programmes focused on the one airing now.
                final Object current = this.listAdapter.getCurrent();

                if (current instanceof ChannelGroup) {
                    loadItems((ChannelGroup) current, null, null);
                    return true;
                }
                if (current instanceof Channel) {
                    ChannelGroup channelGroup = this.selection.getFirst();
                    Channel channel = (Channel) current;
                    // The current programme is found again by its start in ContentChangeListener,
                    // because the loaded list holds other instances.
                    loadItems(channelGroup, channel, ChannelStore.currentBroadcast(AppServices.channelStore, channel, false, 0L, 6));
                    return true;
                }
                if (current instanceof String || current instanceof BroadcastItem) {
                    // On a programme or a day heading, right opens the day picker with no day
                    // marked.
                    showQuickJump(null);
                    return true;
                }
            }
        } else if (KeyCodes.navigationKeys.contains(keyCode)) {
            // Navigation keys go up a level unless compact is true; if navigateBack returns false
            // the key goes to the next handler.
            if (!this.compact && navigateBack()) {
                return true;
            }
        } else {
            // Digit presses are consumed so that only their release, handled above, starts channel
            // number entry.
            if (7 <= keyCode && 16 >= keyCode) {
                return true;
            }
            if (KeyCodes.selectKeys.contains(keyCode)) {
                // Select opens the menu only on a long press; a short press is left to the row's
                // click listener.
                if (longPress) {
                    return showItemMenu(this.listAdapter.getCurrent());
                }
            } else if (keyCode == 82) {
                // The menu key opens the current item's menu on every press.
                return showItemMenu(this.listAdapter.getCurrent());
            }
        }

        return false;
    }

    /** Shows the description of the newly selected channel or programme. */
    public static final class SelectionListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
        public final BrowseController controller;

        public SelectionListener(BrowseController controller) {
            super(1);
            this.controller = controller;
        }

        @Override
        public kotlin.Unit invoke(Object item) {
            // Headings, categories and the back row leave the description as it was.
            if (controller.descriptionView != null && (item instanceof Channel || item instanceof BroadcastItem)) {
                controller.descriptionView.loadDescription(item, false);
            }
            return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Selects the focus item once new items are shown. A programme is found by its start, since
     * the list holds other instances than the one asked for.
     */
    public static final class ContentChangeListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        public final BrowseController controller;

        public ContentChangeListener(BrowseController controller) {
            super(0);
            this.controller = controller;
        }

        @Override
        public kotlin.Unit invoke() {
            // Programmes are matched by start; any other focus, null included, is selected as
            // given. If no programme has the same start, the original instance is passed to
            // select.
            Object focus = controller.focusItem;
            if (focus instanceof BroadcastItem) {
                for (Object item : controller.listAdapter.getItems()) {
                    if (item instanceof BroadcastItem && ((BroadcastItem) item).start == ((BroadcastItem) focus).start) {
                        focus = item;
                        break;
                    }
                }
            }
            // Runs after each new list, so it also reapplies focusItem when a menu task reloads
            // the same level.
            controller.listAdapter.select(focus, null);
            return kotlin.Unit.INSTANCE;
        }
    }

    /** Selects the item picked by its index in items; focus is the item selected when the picker opened. */
    public static final class SelectionCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Integer, kotlin.Unit> {
        public final BrowseController controller;
        public final ArrayList<Object> items;
        public final Object focus;

        public SelectionCallback(BrowseController controller, ArrayList<Object> items, Object focus) {
            super(1);
            this.controller = controller;
            this.items = items;
            this.focus = focus;
        }

        @Override
        public kotlin.Unit invoke(Integer index) {
            // index refers to the filtered list built in openItemPicker, so it is looked up there
            // and the item selected by value.
            controller.listAdapter.select(items.get(index), null);
            return kotlin.Unit.INSTANCE;
        }
    }

    /** Picks each item's adapter: null is the back row, a String a day heading. */
    public final class ItemPresenters extends androidx.leanback.widget.PresenterSelector {
        public final Presenter back = new BackAdapter();
        public final Presenter category = new CategoryAdapter();
        public final Presenter channel = new ChannelAdapter();
        public final Presenter show = new ShowAdapter();
        public final Presenter day = new DayAdapter();

        @Override
        public Presenter getPresenter(Object item) {
            // Example: null → back row, a ChannelGroup → category, a Channel → channel, a String →
            // day heading. A BroadcastItem, or any other type, gets the programme adapter.
            return item == null ? back : item instanceof ChannelGroup ? category : item instanceof Channel ? channel : item instanceof String ? day : show;
        }
    }

    /**
     * Work posted to the main thread. It runs only while its view is attached, or its activity is
     * not finishing; an exception is logged.
     */
    public abstract class UiTask implements Runnable {
        public final WeakReference<?> reference;

        public UiTask(WeakReference<?> reference) {
            this.reference = reference;
        }

        public abstract void runOnUi();

        @Override
        public final void run() {
            try {
                Object target = reference != null ? reference.get() : null;
                // A null reference means no target to check, so the task always runs. Otherwise it
                // is skipped when the target is collected, is a detached View, or is a finishing
                // Activity.
                if (reference != null && (target == null || target instanceof View && !ViewCompat.isAttachedToWindow((View) target)
                        || target instanceof Activity && ((Activity) target).isFinishing())) {
                    return;
                }
                runOnUi();
            } catch (Exception e) {
                // Exceptions from runOnUi are logged rather than thrown on the main thread.
                ErrorReporter.INSTANCE.log(e, null);
            }
        }
    }

    /** Shows the loaded items (owner and loader are the call's context, not used). */
    public final class ShowItemsTask extends UiTask {
        public final ArrayList<Object> items;

        public ShowItemsTask(Object owner, WeakReference<?> reference, kotlin.jvm.functions.Function0<?> loader, ArrayList<Object> items) {
            super(reference);
            this.items = items;
        }

        @Override
        public void runOnUi() {
            // The presenters are built on the first shown list and reused for every later level,
            // since each row kind is told apart by its item type.
            if (presenters == null) {
                presenters = new ItemPresenters();
                listAdapter.setPresenterSelector(presenters);
            }
            listAdapter.setItems(items);
        }
    }

    /** After a change made in a category's menu: reloads the level, focused on that item. */
    public class GroupRefreshTask extends UiTask {
        public GroupRefreshTask(WeakReference<?> reference, Object owner, kotlin.jvm.functions.Function0<?> source) {
            super(reference);
        }

        @Override
        public void runOnUi() {
            // Reloads the same level with the menu's item as focus, so a renamed or moved item is
            // selected again.
            loadItems(selection.getFirst(), selection.getSecond(), menuItem);
        }
    }

    /** After a change made in a channel's menu: reloads the level, focused on that channel. */
    public final class ChannelRefreshTask extends GroupRefreshTask {
        /**
         * Inherits the reload unchanged: the same level, focused on menuItem.
         */
        public ChannelRefreshTask(WeakReference<?> reference, Object owner, kotlin.jvm.functions.Function0<?> source) {
            super(reference, owner, source);
        }
    }

    /** The category menu's open: lists the category's channels. */
    public final class GroupOpenTask extends UiTask {
        public GroupOpenTask(WeakReference<?> reference, Object owner, kotlin.jvm.functions.Function1<?, ?> source) {
            super(reference);
        }

        @Override
        public void runOnUi() {
            // Casts menuItem, so it assumes the last menu opened was a category's.
            loadItems((ChannelGroup) menuItem, null, null);
        }
    }

    /** The channel menu's open: plays the channel. */
    public final class ChannelOpenTask extends UiTask {
        public ChannelOpenTask(WeakReference<?> reference, Object owner, kotlin.jvm.functions.Function1<?, ?> source) {
            super(reference);
        }

        @Override
        public void runOnUi() {
            // Casts menuItem to Channel and plays it within the current group.
            onOpenChannel.invoke(selection.getFirst(), (Channel) menuItem);
        }
    }

    /** A category row's click lists its channels. */
    public final class CategoryClickListener implements View.OnClickListener {
        public final ChannelGroup group;

        public CategoryClickListener(CategoryAdapter adapter, ChannelGroup group) {
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            // Opens the category with no focus, so the SelectableList's own default selection
            // applies.
            loadItems(group, null, null);
        }
    }

    /** A category row's long press opens its menu. */
    public final class CategoryLongClickListener implements View.OnLongClickListener {
        public final ChannelGroup group;

        public CategoryLongClickListener(CategoryAdapter adapter, ChannelGroup group) {
            this.group = group;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns showItemMenu's result, which is true for a group.
            return showItemMenu(group);
        }
    }

    /** A programme row's click plays the programme from its start. */
    public final class ShowClickListener implements View.OnClickListener {
        public final BroadcastItem show;

        public ShowClickListener(ShowAdapter adapter, BroadcastItem show) {
            this.show = show;
        }

        @Override
        public void onClick(View v) {
            // Uses the current group and channel from selection, which at the programme level are
            // the channel whose programmes are listed.
            onOpenShow.invoke(selection.getFirst(), selection.getSecond(), show, 0L);
        }
    }

    /** The back row's click goes up a level. */
    public final class BackClickListener implements View.OnClickListener {
        public BackClickListener(BackAdapter adapter) {
        }

        @Override
        public void onClick(View v) {
            // The result is dropped; at the top level nothing happens.
            navigateBack();
        }
    }

    /** A day heading's click opens the day picker with that day marked. */
    public final class DayClickListener implements View.OnClickListener {
        public final String day;

        public DayClickListener(DayAdapter adapter, String day) {
            this.day = day;
        }

        @Override
        public void onClick(View v) {
            // Passes the heading's own day so that the picker marks it.
            showQuickJump(day);
        }
    }
}
