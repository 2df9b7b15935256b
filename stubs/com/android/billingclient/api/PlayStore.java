/*
 * Stand-in for the Play Store behind Google Play Billing: it sells nothing and takes no payment
 * (no products, every purchase refused) and owns nothing. Only test code, in this package, fills
 * its shelf or lets it take payment.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class PlayStore {
    static final List<SkuDetails> products = new ArrayList<>();
    static final List<Purchase> owned = new ArrayList<>();
    static boolean paid = false;

    static Purchase buy(SkuDetails product) {
        Purchase purchase = new Purchase(product.getSku(), product.getType(), UUID.randomUUID().toString());
        owned.add(purchase);
        return purchase;
    }

    static Purchase find(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        }
        return null;
    }
}
