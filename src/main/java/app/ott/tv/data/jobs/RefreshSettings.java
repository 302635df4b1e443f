package app.ott.tv.data.jobs;

import app.text.index.LanguageCache;

/**
 * The channel store's periodic settings refresh: it drops the cached interface language, so a
 * language chosen since is read again at the next rebuild.
 */
public final class RefreshSettings implements Runnable {

    /** Every argument is taken from its default (mask 63). */
    public RefreshSettings(Object owner, boolean force, long delay, long period, boolean once, Object callback, int mask) {
    }

    @Override
    public void run() {
        LanguageCache.code = null;
    }
}
