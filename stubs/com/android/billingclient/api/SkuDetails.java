/* Stand-in for Google Play Billing (com.android.billingclient.api), see BillingClient. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject details;

    /** From the store's JSON: productId, type, price, price_currency_code. */
    public SkuDetails(String json) throws JSONException {
        details = new JSONObject(json);
    }

    public String getSku() {
        return details.optString("productId");
    }

    public String getType() {
        return details.optString("type");
    }

    public String getPrice() {
        return details.optString("price");
    }

    public String getPriceCurrencyCode() {
        return details.optString("price_currency_code");
    }
}
