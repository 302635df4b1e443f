package unnamed;

import app.providers.FieldResultHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The editor's name for UrlFieldWatcher, built from the URL handler that encloses the editor. */
public final class DetectCompletion extends Lambda<Unit> implements Function1<String, Unit> {
    private final UrlFieldWatcher watcher;

    public DetectCompletion(int kind, Object urlHandler) {
        super(1);
        this.watcher = new UrlFieldWatcher(kind, new UrlFieldHolder(FieldResultHandler.enclosingFragment(urlHandler)));
    }

    @Override
    public Unit invoke(String url) {
        return watcher.invoke(url);
    }
}
