/*
 * Keeps the list of device profiles, which starts with a single MagDeviceProfile, and which one is
 * current.
 */
package app.iptv.provider;

import java.util.LinkedList;

public final class ProfileHolder {
    public Profile currentProfile;
    public LinkedList<Profile> profiles = new LinkedList<>(kotlin.collections.CollectionsKt.listOf(new MagDeviceProfile()));

    public ProfileHolder() {
        // The current profile starts as the first entry, which at construction is that
        // MagDeviceProfile.
        Object first = this.profiles.getFirst();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(first, "profiles.first");
        this.currentProfile = (Profile) first;
    }
}
