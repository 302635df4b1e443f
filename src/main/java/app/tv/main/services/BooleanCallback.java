package app.tv.main.services;

import kotlin.jvm.functions.Function1;

/** Receives the answer of a yes/no check. */
public class BooleanCallback {
    public final Function1<Boolean, ?> onResult;

    public BooleanCallback(Function1<Boolean, ?> onResult) {
        this.onResult = onResult;
    }
}
