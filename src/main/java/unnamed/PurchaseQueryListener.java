/*
 * Billing history callback: once the history query succeeds with at least one record, it asks the
 * billing client for current purchases and hands that list to the billing manager. Kind 0 queries
 * one-time in-app products and kind 1 queries subscriptions.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.List;

import ott.suite.billing.client.BillingManager;

public final class PurchaseQueryListener implements PurchaseHistoryResponseListener {
    public final int kind;
    public final Object owner;

    public PurchaseQueryListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onPurchaseHistoryResponse(BillingResult rc, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            // Response code 0 is the billing library's OK code; an error, a null list or an empty
            // history skips the purchase query entirely.
            if (rc.getResponseCode() == 0 && purchaseHistoryRecordList != null && !purchaseHistoryRecordList.isEmpty()) {
                // The manager is reached through the owner's this$0 field, so owner must be a
                // PurchaseOwner.
                BillingManager inst = ((PurchaseOwner) this.owner).this$0;
                Purchase.PurchasesResult sub0 = inst.client.queryPurchases("subs");
                inst.handlePurchases(sub0.getPurchasesList());
            }
        } else {
            if (rc.getResponseCode() == 0 && purchaseHistoryRecordList != null && !purchaseHistoryRecordList.isEmpty()) {
                BillingManager inst = ((PurchaseOwner) this.owner).this$0;
                Purchase.PurchasesResult inapp = inst.client.queryPurchases("inapp");
                inst.handlePurchases(inapp.getPurchasesList());
            }
        }
    }
}
