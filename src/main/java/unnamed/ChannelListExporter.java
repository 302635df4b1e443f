/*
 * Builds one titled list of categories or channels and passes it to the ListEditor stored in
 * editor, with kind choosing among six exports. Each branch reads localized titles from the
 * application context and gathers items from the shared AppServices.channelStore. It sorts them
 * with CategorySorter for categories or ChannelNameSorter for channels, then calls export once
 * with the title and the sorted list. Kinds 0 and 1 export the lists that listCategories and
 * listChannels return, kind 2 exports categories whose group status is hidden, and kinds 3 to 5
 * export channels gathered by the hidden, restricted and favorite collectors.
 */
package unnamed;

import app.MainApplication;
import app.tv.core.model.ChannelGroup;
import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.ott.core.ui.channels.CategorySorter;
import app.ott.core.ui.channels.ChannelNameSorter;
import app.ott.core.ui.channels.FavoriteChannelCollector;
import app.ott.core.ui.channels.HiddenChannelCollector;
import app.ott.core.ui.channels.RestrictedChannelCollector;
import app.ott.core.ui.channels.export.ListEditor;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.R;

import java.util.ArrayList;

public final class ChannelListExporter extends Lambda<Unit> implements Function0<Unit> {
  /**
   * Cast to ListEditor in every branch, so it must be one for any valid kind.
   */
  public final Object editor;
  /**
   * Selects the export, from 0 to 5; any other value throws before anything is exported.
   */
  public final int kind;

  public ChannelListExporter(int i, Object obj) {
    super(0);
    this.kind = i;
    this.editor = obj;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Unit invoke() {
    String string;
    String string2;
    int i = this.kind;
    if (i == 0) {
      // If getString returned null, the not-null check would throw here, before export is ever
      // called.
      String string3 = MainApplication.getContext().getString(R.string.cfg_channel_manager_categories);
      Intrinsics.checkNotNullExpressionValue(string3, "MainApplication.app.getString(this)");
      ChannelStore channelStore = AppServices.channelStore;
      ((ListEditor) this.editor).export(string3, CollectionsKt.sortedWith(ChannelStore.listCategories(channelStore, false, true, 1), new CategorySorter<>()));
      return Unit.INSTANCE;
    } else if (i == 1) {
      String string4 = MainApplication.getContext().getString(R.string.cfg_channel_manager_channels);
      Intrinsics.checkNotNullExpressionValue(string4, "MainApplication.app.getString(this)");
      ChannelStore channelStore2 = AppServices.channelStore;
      ((ListEditor) this.editor).export(string4, CollectionsKt.sortedWith(ChannelStore.listChannels(channelStore2, null, false, true, 3), new ChannelNameSorter<>()));
      return Unit.INSTANCE;
    } else if (i == 2) {
      String string5 = MainApplication.getContext().getString(R.string.cfg_channel_manager_categories);
      Intrinsics.checkNotNullExpressionValue(string5, "MainApplication.app.getString(this)");
      String string6 = MainApplication.getContext().getString(R.string.ch_manage_status_hidden);
      Intrinsics.checkNotNullExpressionValue(string6, "MainApplication.app.getString(this)");
      // Filtered exports join two localized strings with ": ", so titles "Categories" and "Hidden"
      // would give "Categories: Hidden".
      string = string5 + ": " + string6;
      ChannelStore channelStore3 = AppServices.channelStore;
      Iterable listCategories$default = ChannelStore.listCategories(channelStore3, false, true, 1);
      // Matches are collected in encounter order and then sorted by CategorySorter. With no
      // hidden categories an empty list is exported.
      ArrayList arrayList = new ArrayList();
      for (Object obj : listCategories$default) {
        // Comparing against Boolean.TRUE means a null hidden value counts as not hidden, so only
        // an explicit TRUE adds the category.
        if (Intrinsics.areEqual(AppServices.statuses.groupStatus((ChannelGroup) obj).hidden, Boolean.TRUE)) {
          arrayList.add(obj);
        }
      }
      ((ListEditor) this.editor).export(string, CollectionsKt.sortedWith(arrayList, new CategorySorter<>()));
      return Unit.INSTANCE;
    } else if (i == 3) {
      String string7 = MainApplication.getContext().getString(R.string.cfg_channel_manager_channels);
      Intrinsics.checkNotNullExpressionValue(string7, "MainApplication.app.getString(this)");
      String string8 = MainApplication.getContext().getString(R.string.ch_manage_status_hidden);
      Intrinsics.checkNotNullExpressionValue(string8, "MainApplication.app.getString(this)");
      String str = string7 + ": " + string8;
      ChannelStore channelStore4 = AppServices.channelStore;
      ArrayList arrayList2 = new ArrayList();
      // The list starts empty and is filled only by HiddenChannelCollector during this
      // forAllChannels call. Sorting afterwards means the order in which channels are visited does
      // not affect the exported order.
      ChannelStore.forAllChannels(channelStore4, null, new HiddenChannelCollector(arrayList2), 1);
      ((ListEditor) this.editor).export(str, CollectionsKt.sortedWith(arrayList2, new ChannelNameSorter<>()));
      return Unit.INSTANCE;
    } else if (i == 4) {
      String string9 = MainApplication.getContext().getString(R.string.cfg_channel_manager_channels);
      Intrinsics.checkNotNullExpressionValue(string9, "MainApplication.app.getString(this)");
      String string10 = MainApplication.getContext().getString(R.string.access_restricted);
      Intrinsics.checkNotNullExpressionValue(string10, "MainApplication.app.getString(this)");
      string2 = string9 + ": " + string10;
      ChannelStore channelStore5 = AppServices.channelStore;
      ArrayList arrayList3 = new ArrayList();
      // Same collect-then-sort pattern as kind 3, with RestrictedChannelCollector, under the
      // access_restricted title.
      ChannelStore.forAllChannels(channelStore5, null, new RestrictedChannelCollector(arrayList3), 1);
      ((ListEditor) this.editor).export(string2, CollectionsKt.sortedWith(arrayList3, new ChannelNameSorter<>()));
      return Unit.INSTANCE;
    } else if (i == 5) {
      String string11 = MainApplication.getContext().getString(R.string.cfg_channel_manager_channels);
      Intrinsics.checkNotNullExpressionValue(string11, "MainApplication.app.getString(this)");
      String string12 = MainApplication.getContext().getString(R.string.category_by_favorite);
      Intrinsics.checkNotNullExpressionValue(string12, "MainApplication.app.getString(this)");
      string2 = string11 + ": " + string12;
      ChannelStore channelStore6 = AppServices.channelStore;
      ArrayList arrayList4 = new ArrayList();
      // Same pattern again, with FavoriteChannelCollector and the category_by_favorite title.
      ChannelStore.forAllChannels(channelStore6, null, new FavoriteChannelCollector(arrayList4), 1);
      ((ListEditor) this.editor).export(string2, CollectionsKt.sortedWith(arrayList4, new ChannelNameSorter<>()));
      return Unit.INSTANCE;
    } else {
      throw null;
    }
  }
}
