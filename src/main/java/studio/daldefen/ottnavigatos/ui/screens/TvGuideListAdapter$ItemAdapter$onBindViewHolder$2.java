package studio.daldefen.ottnavigatos.ui.screens;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.providers.TvGuideController;

public final class TvGuideListAdapter$ItemAdapter$onBindViewHolder$2 extends LinearLayoutManager {
    /**
     * guideAdapter is ignored; context, orientation and the reverse flag reach the superclass.
     */
    public TvGuideListAdapter$ItemAdapter$onBindViewHolder$2(TvGuideController.GuideAdapter guideAdapter, Context context, int i, boolean z) {
        super(context, i, z);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
