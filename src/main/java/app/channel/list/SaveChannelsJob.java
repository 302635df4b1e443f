package app.channel.list;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.MainApplication;
import app.common.ErrorReporter;
import app.iptv.core.model.Channel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Saves the ids of the channels in the list, one a line, so that the next channel sync can tell
 * which channels are new.
 */
public final class SaveChannelsJob implements Function0<Unit> {
    public final List<Channel> channels;

    public SaveChannelsJob(List<Channel> channels) {
        this.channels = channels;
    }

    @Override
    public Unit invoke() {
        ArrayList<String> ids = new ArrayList<>(channels.size());
        for (Channel channel : channels) {
            ids.add(channel.id);
        }
        try {
            Files.write(file().toPath(), ids, StandardCharsets.UTF_8);
        } catch (IOException e) {
            ErrorReporter.INSTANCE.report(e, "channel ids");
        }
        return Unit.INSTANCE;
    }

    /** The ids saved last time, or null when none were saved yet. */
    public static Set<String> savedIds() {
        File file = file();
        if (!file.exists()) {
            return null;
        }
        try {
            return new HashSet<>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            ErrorReporter.INSTANCE.report(e, "channel ids");
            return null;
        }
    }

    private static File file() {
        return new File(MainApplication.app.getFilesDir(), "channel_ids.txt");
    }
}
