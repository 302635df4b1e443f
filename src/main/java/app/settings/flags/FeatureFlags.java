package app.settings.flags;

/** Features this build turns on. */
public final class FeatureFlags {
    /** Studio mode. */
    public static boolean enabled;
}
