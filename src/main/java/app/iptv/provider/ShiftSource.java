/*
 * Playlist source with shift-style catchup of 72 hours (3 days) and at most two connections.
 */
package app.iptv.provider;

import app.epg.parse.CatchupType;

public final class ShiftSource extends PlaylistSource {
    public ShiftSource() {
        super(null, null, null, 1, 7);
        this.catchupType = CatchupType.Shift;
        this.catchupHours = 72.0d;
        this.hasCatchup = true;
    }

    @Override
    public int getMaxConnections() {
        return 2;
    }
}
