package runtime;

/** What the running app and device offer. */
public final class RuntimeFlags {
    public static boolean studioMode;
    public static boolean boxPiPSupported;
}
