package app.epg;

/** A guide entry that can be searched for in other apps by its title. */
public final class EpgEntry {
    public String title;
}
