package app.ott.core.ui.channels.export;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;

/**
 * Writes exported channel lists into a folder: one text file a list, named after its title, with
 * one channel or category name a line.
 */
public final class ListEditor {
    public final File folder;

    public ListEditor(File folder) {
        this.folder = folder;
    }

    public final void export(String title, List<?> items) {
        ArrayList<String> lines = new ArrayList<>(items.size());
        for (Object item : items) {
            lines.add(item instanceof Channel ? ((Channel) item).name : ((ChannelGroup) item).name);
        }
        try {
            folder.mkdirs();
            Files.write(new File(folder, title.replaceAll("[\\\\/:*?\"<>|]", "_") + ".txt").toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot export " + title, e);
        }
    }
}
