package app.iptv.provider;

import android.util.JsonReader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Hands each key of the object being read, with the reader positioned on its value, to the action's callback. */
public final class ReaderParseCallback extends Lambda<Unit> implements Function1<String, Unit> {
    public final JsonReader reader;
    public final ReaderParseAction action;

    public ReaderParseCallback(JsonReader reader, ReaderParseAction action) {
        super(1);
        this.reader = reader;
        this.action = action;
    }

    @Override
    public Unit invoke(String key) {
        action.callback.invoke(key, reader);
        return Unit.INSTANCE;
    }
}
