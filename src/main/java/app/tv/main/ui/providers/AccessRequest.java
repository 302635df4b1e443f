package app.tv.main.ui.providers;

import android.app.Activity;

import app.tv.core.model.ChannelGroup;

/** A category and the screen on which access to its channels is changed. */
public final class AccessRequest {
    public final ChannelGroup group;
    public final Activity activity;

    public AccessRequest(ChannelGroup group, Activity activity) {
        this.group = group;
        this.activity = activity;
    }
}
