/*
 * Two-argument callback that records a price string under its key in the store model's price
 * table; kinds 0 and 1 do exactly the same write and return Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import ott.suite.app.shop.StoreModel;

public final class PriceMapWriter extends Lambda<Unit> implements Function2<String, String, Unit> {
    public final int kind;
    public final Object store;

    public PriceMapWriter(int kind, Object store) {
        // Arity 2 matches the key and price arguments of invoke.
        super(2);
        this.kind = kind;
        this.store = store;
    }

    @Override
    public final Unit invoke(String keyRef, String priceRef) {
        Unit unit = Unit.INSTANCE;
        if (this.kind != 0) {
            if (this.kind != 1) {
                // Any kind besides 0 and 1 throws a NullPointerException.
                throw null;
            }
            String key = (String) keyRef;
            String price = (String) priceRef;
            ((StoreModel) this.store).state.prices.put(key, price);
            return unit;
        } else {
            String key = (String) keyRef;
            String price = (String) priceRef;
            ((StoreModel) this.store).state.prices.put(key, price);
            return unit;
        }
    }
}
