package unnamed;

import ott.suite.billing.client.BillingManager;

/** The BillingManager a purchase query answers to. */
public final class PurchaseOwner {
    public final BillingManager this$0;

    public PurchaseOwner(BillingManager manager) {
        this.this$0 = manager;
    }
}
