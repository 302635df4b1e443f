package app.channel.list;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

/**
 * The user's state for one channel or one category: stored category and name, hidden, child-safe,
 * favourite and restricted flags, a type override and the watch count. update applies a change and
 * saves the state.
 */
public final class ChannelStatus {
    public final String key;
    private final ChannelStatusStore store;
    public String category;
    public String customName;
    public String type;
    public Boolean hidden;
    public Boolean childSafe;
    public Boolean favorite;
    /** Access restricted: the channel plays only after the parental code. */
    public Boolean currentFlag;
    public Boolean pendingFlag;
    public Object pendingAction;
    public int watchCount;
    /** Guide time shift in hours for the channel; null takes the channel's "sh" parameter (EpgBatchSaver). */
    public Integer timeShift;
    /** The player's zoom mode for the channel (BasePlayer.number); null takes mode 1. */
    public Integer number;

    public ChannelStatus(String key, ChannelStatusStore store) {
        this.key = key;
        this.store = store;
    }

    public final void update(Function1<? super ChannelStatus, ?> action) {
        action.invoke(this);
        if (store != null) {
            store.save(this);
        }
    }

    final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("category", category);
        json.putOpt("name", customName);
        json.putOpt("type", type);
        json.putOpt("hidden", hidden);
        json.putOpt("child", childSafe);
        json.putOpt("fav", favorite);
        json.putOpt("restricted", currentFlag);
        json.putOpt("pending", pendingFlag);
        json.put("watched", watchCount);
        json.putOpt("number", number);
        json.putOpt("timeShift", timeShift);
        return json;
    }

    final void readJson(JSONObject json) {
        category = json.isNull("category") ? null : json.optString("category");
        customName = json.isNull("name") ? null : json.optString("name");
        type = json.isNull("type") ? null : json.optString("type");
        hidden = json.has("hidden") ? json.optBoolean("hidden") : null;
        childSafe = json.has("child") ? json.optBoolean("child") : null;
        favorite = json.has("fav") ? json.optBoolean("fav") : null;
        currentFlag = json.has("restricted") ? json.optBoolean("restricted") : null;
        pendingFlag = json.has("pending") ? json.optBoolean("pending") : null;
        watchCount = json.optInt("watched");
        number = json.has("number") ? json.optInt("number") : null;
        timeShift = json.has("timeShift") ? json.optInt("timeShift") : null;
    }
}
