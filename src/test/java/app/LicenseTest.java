package app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.tv.main.billing.Billing;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
