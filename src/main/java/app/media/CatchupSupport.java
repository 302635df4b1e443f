package app.media;

import app.data.ChannelRepository;

/** Whether catch-up (archive) playback is available: an active provider has channels with an archive. */
public final class CatchupSupport {
    public static final CatchupSupport instance = new CatchupSupport();

    private CatchupSupport() {
    }

    public boolean isAvailable() {
        return ChannelRepository.isAvailable();
    }
}
