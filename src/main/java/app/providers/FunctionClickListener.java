package app.providers;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** A click listener that hands the clicked view to a Kotlin function. */
public final class FunctionClickListener implements View.OnClickListener {
    private final Function1<View, ?> function;

    public FunctionClickListener(Function1<View, ?> function) {
        this.function = function;
    }

    @Override
    public void onClick(View view) {
        function.invoke(view);
    }
}
