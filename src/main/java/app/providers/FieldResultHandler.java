package app.providers;

import java.lang.reflect.Field;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Takes the text a field's dialog returns into the editor. It is built from the field's click
 * handler, a class local to the editor, and finds the editor as that handler's enclosing instance.
 */
public abstract class FieldResultHandler extends Lambda<Unit> implements Function1<String, Unit> {
    final ProviderEditFragment fragment;

    FieldResultHandler(Object clickHandler) {
        super(1);
        fragment = enclosingFragment(clickHandler);
    }

    /** Follows the enclosing-instance fields of a local or anonymous class out to the editor. */
    public static ProviderEditFragment enclosingFragment(Object handler) {
        Object current = handler;
        while (!(current instanceof ProviderEditFragment)) {
            Object outer = null;
            for (Field field : current.getClass().getDeclaredFields()) {
                if (field.isSynthetic() && field.getName().startsWith("this$")) {
                    try {
                        field.setAccessible(true);
                        outer = field.get(current);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            if (outer == null) {
                throw new IllegalStateException("no editor encloses " + handler.getClass().getName());
            }
            current = outer;
        }
        return (ProviderEditFragment) current;
    }

    abstract android.widget.TextView field();

    @Override
    public final Unit invoke(String text) {
        field().setText(text);
        ProviderEditFragment.setApplyVisibleDefault(fragment, false, 1);
        return Unit.INSTANCE;
    }
}
