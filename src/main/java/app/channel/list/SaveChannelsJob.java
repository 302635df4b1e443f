/*
 * Saves the channel list as a JSON array in channels.json under the app's files folder and reads
 * it back. invoke turns each channel, its params and its group into a JSON object and hands the
 * whole text to write, which puts it in a ".new" file beside the target and then moves it over the
 * target. saved parses that file back into channels, giving channels of one group a single shared
 * ChannelGroup, and savedIds reduces that list to its ids. Failures are reported: invoke then
 * still returns Unit, and saved returns null.
 */
package app.channel.list;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.MainApplication;
import app.common.ErrorReporter;
import app.iptv.ProviderKind;
import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Saves the channels of the list, so that the next start can show them before the providers are
 * loaded again (QuickStartCache) and the next channel sync can tell which channels are new.
 */
public final class SaveChannelsJob implements Function0<Unit> {
    /**
     * Stored as given and only read when invoke runs.
     */
    public final List<Channel> channels;

    public SaveChannelsJob(List<Channel> channels) {
        this.channels = channels;
    }

    @Override
    public Unit invoke() {
        JSONArray array = new JSONArray();
        try {
            for (Channel channel : channels) {
                // A channel with no group gets a null "group", which org.json's put drops, so
                // saved finds no group object. The group's type is kept as its enum name for
                // ProviderKind.valueOf.
                array.put(new JSONObject().put("id", channel.id).put("name", channel.name).put("url", channel.url)
                        .put("logo", channel.logo).put("number", channel.number).put("provider", channel.providerId)
                        .put("channelId", channel.channelId).put("epgId", channel.epgId).put("tvgId", channel.tvgId)
                        .put("archive", channel.hasArchive).put("archiveDuration", channel.archiveDuration)
                        .put("epg", channel.hasEpg).put("params", new JSONObject(channel.attributes))
                        .put("group", channel.group == null ? null : new JSONObject().put("id", channel.group.id)
                                .put("name", channel.group.name).put("type", channel.group.type.name()).put("order", channel.group.order)));
            }
            // write runs only after every channel has converted, so an error part way through
            // leaves the earlier file as it was.
            write(array.toString());
        } catch (IOException | JSONException e) {
            ErrorReporter.INSTANCE.report(e, "channel cache");
        }
        return Unit.INSTANCE;
    }

    /** Writes the list beside the file, then moves it over the file, so that a reader never sees half a list. */
    private static synchronized void write(String list) throws IOException {
        // The method is synchronized because every job writes this same ".new" path.
        File written = new File(file().getPath() + ".new");
        Files.write(written.toPath(), list.getBytes(StandardCharsets.UTF_8));
        // A filesystem without atomic moves throws an IOException here, which invoke reports.
        Files.move(written.toPath(), file().toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** The channels saved last time, one group object a category, or null when none were saved yet. */
    public static List<Channel> saved() {
        File file = file();
        // No file gives null, while a saved empty list gives an empty list.
        if (!file.exists()) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            List<Channel> channels = new ArrayList<>();
            Map<String, ChannelGroup> groups = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Channel channel = new Channel();
                // id and name are required: a missing one throws JSONException, and the whole read
                // returns null.
                channel.setIdAndName(item.getString("id"), item.getString("name"));
                channel.url = item.optString("url", null);
                channel.logo = item.optString("logo", null);
                // optInt and optLong give 0 when the key is absent.
                channel.number = item.optInt("number");
                channel.providerId = item.optInt("provider");
                channel.channelId = item.optString("channelId", null);
                channel.epgId = item.optString("epgId", null);
                channel.tvgId = item.optString("tvgId", null);
                channel.hasArchive = item.optBoolean("archive");
                channel.archiveDuration = item.optLong("archiveDuration");
                channel.hasEpg = item.optBoolean("epg");
                // params is required, so an item without it fails the whole read.
                JSONObject params = item.getJSONObject("params");
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    channel.setParam(key, params.getString(key));
                }
                JSONObject group = item.optJSONObject("group");
                if (group != null) {
                    String id = group.getString("id");
                    // Items share a group only when both id and name match: id "5" with name
                    // "News" on two items gives one instance. Each item sets order again, so the
                    // last item's order is the one that stays.
                    channel.group = groups.computeIfAbsent(id + '\n' + group.getString("name"), key -> new ChannelGroup(
                            ProviderKind.valueOf(group.optString("type")), id, group.optString("name")));
                    channel.group.order = group.optInt("order");
                }
                channels.add(channel);
            }
            return channels;
        } catch (IOException | JSONException | IllegalArgumentException e) {
            ErrorReporter.INSTANCE.report(e, "channel cache");
            return null;
        }
    }

    /** The ids of the channels saved last time, or null when none were saved yet. */
    public static Set<String> savedIds() {
        // This parses the full file, so it costs as much as saved.
        List<Channel> saved = saved();
        if (saved == null) {
            return null;
        }
        Set<String> ids = new HashSet<>();
        for (Channel channel : saved) {
            ids.add(channel.id);
        }
        return ids;
    }

    private static File file() {
        return new File(MainApplication.app.getFilesDir(), "channels.json");
    }
}
