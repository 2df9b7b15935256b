/* Stand-in for Google Play Billing (com.android.billingclient.api), see BillingClient. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {
    final String type;
    private final String sku;
    private final String purchaseToken;
    boolean acknowledged;

    /**
     * Takes the fields directly, unlike Play Billing, whose public constructor takes the purchase
     * JSON and a signature.
     */
    Purchase(String sku, String type, String purchaseToken) {
        this.sku = sku;
        this.type = type;
        this.purchaseToken = purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
