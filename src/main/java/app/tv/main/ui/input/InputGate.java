package app.tv.main.ui.input;

import kotlin.jvm.functions.Function0;

/** Holds back an input until the user confirms it; confirm lets the pending request through. */
public final class InputGate {
    public static final InputGate INSTANCE = new InputGate();

    /** An input waiting for the user's answer. */
    public static final class Request {
    }

    private InputGate() {
    }

    /** The user confirmed the request: its action runs now. */
    public static void confirm(InputGate gate, Request request, Function0<?> action) {
        action.invoke();
    }
}
