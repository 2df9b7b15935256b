/*
 * Stand-in for Google Play Billing (com.android.billingclient.api). It talks to the PlayStore
 * stand-in, which answers unpaid: it has no products and refuses every payment.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final String TAG = "BillingClient";
    private final PurchasesUpdatedListener listener;

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; in the real library this call turns on support for pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        Log.d(TAG, code + " " + message);
        return new BillingResult(code, message);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Answers at once on the calling thread, as do the other callback methods here; the real
        // client works asynchronously and calls back later.
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "connected"));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : PlayStore.products) {
            if (product.getType().equals(params.type) && params.skus.contains(product.getSku())) found.add(product);
        }
        responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, "products " + params.skus), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails product = params.skuDetails;
        if (product == null || !PlayStore.products.contains(product)) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "no such product");
        }
        if (!PlayStore.paid) {
            // The listener hears the outcome before this method returns; the real client shows the
            // purchase screen and reports through the listener only after the user acts.
            listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "payment refused for " + product.getSku()), null);
        } else {
            Purchase purchase = PlayStore.buy(product);
            listener.onPurchasesUpdated(result(BillingResponseCode.OK, "bought " + product.getSku()), Collections.singletonList(purchase));
        }
        return result(BillingResponseCode.OK, "billing flow launched");
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : PlayStore.owned) {
            if (purchase.type.equals(skuType)) found.add(purchase);
        }
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, "purchases " + skuType), found);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = PlayStore.find(params.purchaseToken);
        if (purchase == null) {
            responseListener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "not owned"), params.purchaseToken);
            return;
        }
        PlayStore.owned.remove(purchase);
        responseListener.onConsumeResponse(result(BillingResponseCode.OK, "consumed " + params.purchaseToken), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = PlayStore.find(params.purchaseToken);
        if (purchase == null) {
            responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "not owned"));
            return;
        }
        purchase.acknowledged = true;
        responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, "acknowledged " + params.purchaseToken));
    }
}
