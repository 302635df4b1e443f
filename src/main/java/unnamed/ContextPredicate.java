/*
 * Seven shared predicate instances test a service check context, each fixed to a kind number at
 * construction. Kinds 0 and 3 need both flags false, kinds 1 and 2 need the first flag false, and
 * kinds 4 and 6 need it true. Kind 5 ignores the context and reads application state instead.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.MainApplication;
import ott.suite.app.features.rules.ServiceCheckContext;

public final class ContextPredicate extends Lambda<Boolean> implements Function1<ServiceCheckContext, Boolean> {
    public static final ContextPredicate NEITHER = new ContextPredicate(0);
    public static final ContextPredicate NOT_FIRST = new ContextPredicate(1);
    public static final ContextPredicate NOT_FIRST_OTHER = new ContextPredicate(2);
    public static final ContextPredicate NEITHER_OTHER = new ContextPredicate(3);
    public static final ContextPredicate FIRST = new ContextPredicate(4);
    public static final ContextPredicate APP_ENABLED = new ContextPredicate(5);
    public static final ContextPredicate FIRST_OTHER = new ContextPredicate(6);
    public final int kind;

    /**
     * Arity 1 passed to the Lambda base matches the single context argument of invoke.
     */
    public ContextPredicate(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Boolean invoke(ServiceCheckContext ctxRef) {
        switch (this.kind) {
            case 0: {
                ServiceCheckContext ctx = (ServiceCheckContext) ctxRef;
                return !ctx.first && !ctx.second;
            }
            case 1: {
                ServiceCheckContext ctx = (ServiceCheckContext) ctxRef;
                return !ctx.first;
            }
            case 2: {
                ServiceCheckContext ctx = (ServiceCheckContext) ctxRef;
                return !ctx.first;
            }
            case 3: {
                ServiceCheckContext ctx = (ServiceCheckContext) ctxRef;
                return !ctx.first && !ctx.second;
            }
            case 4: {
                ServiceCheckContext ctx = (ServiceCheckContext) ctxRef;
                return ctx.first;
            }
            // Ignores the argument: true only while the app is not yet ready and the stored state
            // is enabled, so the result is the same whatever context is passed.
            case 5: {
                MainApplication companion = MainApplication.app;
                return !MainApplication.getApp().isReady() && MainApplication.getState().isEnabled();
            }
            case 6: {
                ServiceCheckContext ctx = (ServiceCheckContext) ctxRef;
                return ctx.first;
            }
            // Any other kind throws a NullPointerException.
            default:
                throw null;
        }
    }
}
