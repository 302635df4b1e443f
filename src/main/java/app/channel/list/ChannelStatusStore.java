/*
 * Statuses are cached in a concurrent map under "c:" plus the channel id or "g:" plus the
 * lowercased category name. The first lookup of a key reads its saved JSON. Later lookups return
 * that same object, so every holder sees a change made through ChannelStatus.update, which calls
 * save. The preferences are opened from MainApplication.app, so the application must be created
 * first.
 */
package app.channel.list;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.MainApplication;
import app.common.ErrorReporter;
import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import app.tv.core.ui.screens.ChannelFavoriteAction;

/**
 * Keeps a ChannelStatus per channel id and per category name, loaded on first use from the
 * "channel_status" preferences and written back on each update.
 */
public final class ChannelStatusStore {
    private final ConcurrentHashMap<String, ChannelStatus> statuses = new ConcurrentHashMap<>();
    private SharedPreferences preferences;

    public final ChannelStatus statusOf(Channel channel) {
        return status("c:" + channel.id);
    }

    /** A missing group gets a blank status that is never saved. */
    public final ChannelStatus groupStatus(ChannelGroup group) {
        if (group == null) {
            // With a null key and a null store, update only changes this object.
            return new ChannelStatus(null, null);
        }
        // Category names that differ only in case share one status: "News" and "news" both use
        // "g:news".
        return status("g:" + group.name.toLowerCase());
    }

    public final int watchCount(Channel channel) {
        return statusOf(channel).watchCount;
    }

    public final boolean isFavorite(Channel channel) {
        // A favourite flag that was never set (null) counts as not favourite.
        return Boolean.TRUE.equals(statusOf(channel).favorite);
    }

    public final void setFavorite(Channel channel, boolean favorite) {
        statusOf(channel).update(new ChannelFavoriteAction(favorite, channel));
    }

    public final int channelNumber(Channel channel) {
        return channel.number;
    }

    private ChannelStatus status(String key) {
        ChannelStatus status = statuses.get(key);
        if (status == null) {
            status = new ChannelStatus(key, this);
            String saved = preferences().getString(key, null);
            if (saved != null) {
                try {
                    status.readJson(new JSONObject(saved));
                } catch (JSONException e) {
                    // A corrupt saved value is reported, and the status keeps its blank state:
                    // null flags and a watch count of zero.
                    ErrorReporter.INSTANCE.report(e, key);
                }
            }
            // Two threads may build the same key at once; putIfAbsent keeps the first, and the
            // other copy is dropped so callers share one object.
            ChannelStatus previous = statuses.putIfAbsent(key, status);
            if (previous != null) {
                status = previous;
            }
        }
        return status;
    }

    /** Saves the state; a channel's (a favourite, a watch) may change the home channels' lists. */
    final void save(ChannelStatus status) {
        // Only channel statuses touch the home screen rows; category keys start with "g:".
        if (status.key.startsWith("c:")) {
            AppServices.homeChannels.changed();
        }
        try {
            preferences().edit().putString(status.key, status.toJson().toString()).apply();
        } catch (JSONException e) {
            ErrorReporter.INSTANCE.report(e, status.key);
        }
    }

    /**
     * Synchronized so that concurrent first calls open the preferences only once.
     */
    private synchronized SharedPreferences preferences() {
        if (preferences == null) {
            preferences = MainApplication.app.getSharedPreferences("channel_status", Context.MODE_PRIVATE);
        }
        return preferences;
    }
}
