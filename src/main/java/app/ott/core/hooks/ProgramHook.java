package app.ott.core.hooks;

/** A hook registered for the programme guide (HookRegistrar). */
public final class ProgramHook {
}
