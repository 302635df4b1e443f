package runtime;

/** What the running app and device offer. */
public final class RuntimeFlags {
    /**
     * Shows the settings' backup section (SettingVisibility 5), the flag's only reader. Nothing sets
     * it, and the local backup is the app's own, so this build has it on.
     */
    public static boolean studioMode = true;
    public static boolean boxPiPSupported;
}
