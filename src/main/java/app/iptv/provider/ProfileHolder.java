package app.iptv.provider;

import java.util.LinkedList;

public final class ProfileHolder {
    public Profile currentProfile;
    public LinkedList<Profile> profiles = new LinkedList<>(k1.d.e.v.a.g.d0(new MagDeviceProfile()));

    public ProfileHolder() {
        // The first profile in the list becomes current. getFirst would throw if the list started
        // empty.
        Object first = this.profiles.getFirst();
        n1.p.c.j.d(first, "profiles.first");
        this.currentProfile = (Profile) first;
    }
}
