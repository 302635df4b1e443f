package app.launcher;

import app.data.ChannelRepository;
import app.channel.list.AppServices;
import app.settings.SettingKey;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Used as ArchiveItem's visibility check.
 */
public final class ArchiveAllowed extends n1.p.c.k implements n1.p.b.a<Boolean> {

    public static final ArchiveAllowed INSTANCE = new ArchiveAllowed();

    public ArchiveAllowed() {
        super(0);
    }

    @Override
    public Boolean invoke() {
        // True only when ModuleArchive is on, AppServices is not restricted, and at least one
        // provider reports an archive. An empty provider list gives false.
        if (SettingKey.ModuleArchive.isEnabled()) {
            AppServices appServices = AppServices.INSTANCE;
            if (!AppServices.restricted) {
                List<ChannelRepository.Provider> providers = ChannelRepository.INSTANCE.getProviders(true);
                boolean noneHasArchive = true;
                // A List is always a Collection, so this is just the emptiness test.
                if (!(providers instanceof Collection) || !providers.isEmpty()) {
                    Iterator it = providers.iterator();
                    while (it.hasNext()) {
                        if (((ChannelRepository.Provider) it.next()).getInfo().hasArchive()) {
                            noneHasArchive = false;
                            break;
                        }
                    }
                }
                if (!noneHasArchive) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        }
        return Boolean.FALSE;
    }
}
