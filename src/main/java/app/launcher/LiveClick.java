package app.launcher;

import android.app.Activity;

import app.ContentFragment;
import app.data.ChannelRepository;
import app.guide.browse.ProviderSaveTask;

public final class LiveClick extends n1.p.c.k implements n1.p.b.p<Activity, ContentFragment, n1.k> {
    // Kind 0 goes back, kind 1 opens the first provider.
    public static final LiveClick GO_BACK = new LiveClick(0);
    public static final LiveClick OPEN_FIRST_PROVIDER = new LiveClick(1);
    public final int kind;

    public LiveClick(int kind) {
        super(2);
        this.kind = kind;
    }

    @Override
    public final n1.k invoke(Activity activity, ContentFragment fragment) {
        // LiveItem uses kind 0 for click and kind 1 for long press.
        switch (this.kind) {
            case 0:
                fragment.goBack();
                break;
            case 1:
                // Uses the first of getProviders(true). When that yields null, the long press does
                // nothing.
                ChannelRepository.Provider provider = n1.l.f.m(ChannelRepository.INSTANCE.getProviders(true));
                if (provider != null) {
                    new ProviderSaveTask(provider, true, null, null, 12).execute(activity);
                    break;
                }
                break;
            default:
                // Any kind other than 0 and 1 throws NullPointerException.
                throw null;
        }
        return n1.k.a;
    }
}
