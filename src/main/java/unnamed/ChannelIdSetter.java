/*
 * A one-argument callback that copies the index of a captured TrackRef onto a SlotState. Kind 0
 * writes firstIndex, kind 1 writes secondIndex, and any other kind throws a NullPointerException.
 */
package unnamed;

import app.tv.main.media.track.TrackRef;
import app.tv.main.services.SlotState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ChannelIdSetter extends Lambda<Unit> implements Function1<SlotState, Unit> {
    public final int kind;
    public final Object source;

    public ChannelIdSetter(int kind, Object source) {
        super(1);
        this.kind = kind;
        this.source = source;
    }

    @Override public final Unit invoke(SlotState it) {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            TrackRef t1;
            t1 = (TrackRef) source;
            // A null source stores null and clears the field. Otherwise the int index is boxed,
            // e.g. index 3 becomes Integer 3.
            it.secondIndex = t1 != null ? Integer.valueOf(t1.index) : null;
            return unit;
        }
        TrackRef t1;
        t1 = (TrackRef) source;
        it.firstIndex = t1 != null ? Integer.valueOf(t1.index) : null;
        return unit;
    }
}
