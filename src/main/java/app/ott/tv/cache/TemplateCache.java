package app.ott.tv.cache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.MainApplication;
import app.common.ErrorReporter;

/** The last downloaded channel-template document, kept in a file of the app. */
public final class TemplateCache {
    public static final TemplateCache INSTANCE = new TemplateCache();

    private TemplateCache() {
    }

    /** With null, returns the cached document (null when there is none); otherwise stores it. */
    public final synchronized String value(String xml) {
        File file = new File(MainApplication.app.getFilesDir(), "channel_templates.xml");
        try {
            if (xml == null) {
                return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
            }
            Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            ErrorReporter.INSTANCE.report(e, "channel templates");
        }
        return xml;
    }
}
