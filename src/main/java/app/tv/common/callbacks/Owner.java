package app.tv.common.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Holder of a named-item listener. */
public class Owner {
    public Function1<String, Unit> listener;
}
