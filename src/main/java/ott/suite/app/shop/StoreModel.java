package ott.suite.app.shop;

import java.util.HashMap;
import java.util.Map;

/** The shop's state: the store's price of each product. */
public class StoreModel {
    public final State state = new State();

    public static class State {
        public final Map<String, String> prices = new HashMap<>();
    }
}
