package app.ott.tv.base.pending;

/** The channel store's cache of pending work; the store only creates it. */
public final class PendingCache {
}
