/*
 * Static helpers that change PlayStore's shared products list, owned list and paid flag. That
 * state lasts for the whole process, so reset has to run between tests. stock builds a SkuDetails
 * from JSON with a fixed price and currency. own returns its Purchase so a test can compare it.
 */
package com.android.billingclient.api;

import org.json.JSONException;

/**
 * Test code alone stocks the Play Store stand-in, lets it take payment or gives the user purchases.
 */
public final class TestStore {
    public static void reset() {
        PlayStore.products.clear();
        PlayStore.owned.clear();
        PlayStore.paid = false;
    }

    public static void stock(String productId, String type) throws JSONException {
        PlayStore.products.add(new SkuDetails("{\"productId\":\"" + productId + "\",\"type\":\"" + type
                + "\",\"price\":\"$0.99\",\"price_currency_code\":\"USD\"}"));
    }

    public static void takePayment() {
        PlayStore.paid = true;
    }

    public static Purchase own(String productId, String type, String token) {
        Purchase purchase = new Purchase(productId, type, token);
        PlayStore.owned.add(purchase);
        return purchase;
    }

    public static int owned() {
        return PlayStore.owned.size();
    }
}
