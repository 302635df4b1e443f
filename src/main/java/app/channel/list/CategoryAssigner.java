/*
 * Function object that moveToCategory hands to each affected channel's status update; invoke
 * writes the category name captured at construction into that status and returns Unit.
 */
package app.channel.list;

/** Stores the chosen category in a channel status. */
public final class CategoryAssigner extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<ChannelStatus, kotlin.Unit> {
    public final String category;

    public CategoryAssigner(kotlin.jvm.internal.Ref.ObjectRef group, String category) {
        super(1);
        this.category = category;
    }

    @Override
    public kotlin.Unit invoke(ChannelStatus channelStatus) {
        channelStatus.category = this.category;
        return kotlin.Unit.INSTANCE;
    }
}
