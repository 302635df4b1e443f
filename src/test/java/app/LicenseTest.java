/*
 * Checks the license under Robolectric: a fresh app is not premium and shows ads, Billing.buy with
 * a null second argument returns false and leaves it unpaid, and a started BillingManager given an
 * empty purchase list leaves it unpaid too.
 */
package app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.tv.main.billing.Billing;
import java.util.Collections;
import ott.suite.billing.client.BillingManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LicenseTest {

    @Test
    public void theAppStartsUnpaidWithAdsAndBuyingStartsNoPurchase() {
        assertFalse(MainApplication.license().isPremium());
        assertTrue(MainApplication.license().adsEnabled());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(Billing.buy(activity, null));
        assertFalse(MainApplication.license().isPremium());
    }

    @Test
    public void withNoStoreTheBillingManagerLeavesTheAppUnpaid() {
        BillingManager manager = BillingManager.create(RuntimeEnvironment.getApplication());
        manager.start();
        // Runs whatever has been posted to the main looper so far, before handlePurchases is
        // called.
        shadowOf(getMainLooper()).idle();
        manager.handlePurchases(Collections.emptyList());
        assertFalse(MainApplication.license().isPremium());
    }
}
