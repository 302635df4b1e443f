/*
 * Wraps the provider editor fragment in a one-field Owner; DetectCompletion builds one of these
 * and hands it to its UrlFieldWatcher.
 */
package unnamed;

import app.providers.ProviderEditFragment;

/** What UrlFieldWatcher reaches the editor through. */
public final class UrlFieldHolder {
    public final Owner owner;

    public UrlFieldHolder(ProviderEditFragment fragment) {
        this.owner = new Owner(fragment);
    }

    public static final class Owner {
        public final ProviderEditFragment fragment;

        /**
         * Package-private, so only classes in package unnamed, such as this holder, can build an
         * Owner.
         */
        Owner(ProviderEditFragment fragment) {
            this.fragment = fragment;
        }
    }
}
