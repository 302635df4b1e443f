/*
 * Holds one suggestion entry as an immutable, serializable value: two int codes (type and pid), a
 * required name, season and ep numbers, a second name, a url and a marker. The constructor sets
 * every field once, and the getters only read them back.
 */
package studio.daldefen.ottnavigatos.database;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatos.domain.DTO;

@DTO
public final class FileStorage$VodSuggest$Data implements Serializable {
    private final int type;
    private final int pid;
    private final String name;
    private final int season;
    private final int ep;
    private final String name2;
    private final String url;
    private final String marker;

    /**
     * Only name is checked, and a null name throws; name2, url and marker may be null and are
     * stored as given.
     */
    public FileStorage$VodSuggest$Data(int type, int pid, String name, int season, int ep, String name2, String url, String marker) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.type = type;
        this.pid = pid;
        this.name = name;
        this.season = season;
        this.ep = ep;
        this.name2 = name2;
        this.url = url;
        this.marker = marker;
    }

    public final int getEp() {
        return this.ep;
    }

    public final String getMarker() {
        return this.marker;
    }

    public final String getName() {
        return this.name;
    }

    public final String getName2() {
        return this.name2;
    }

    public final int getPid() {
        return this.pid;
    }

    public final int getSeason() {
        return this.season;
    }

    public final int getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }
}
