/*
 * Sells in-app products and subscriptions through Google Play Billing and reports each result to
 * JS through RmAppCore.emit. init builds the client with a purchases listener and starts the
 * connection. rmPay stores the product and type, queries the product's details and launches the
 * billing flow. The listener then passes each bought purchase to finish, which consumes or
 * acknowledges it before reporting. rmGetAllShopItems reads prices, rmSupplement finishes owned
 * purchases left unfinished, and the result of the connection setup is only logged.
 */
package org.cocos2dx.sdk;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.RmAppCore;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps Google Play Billing. type 1 is an in-app product, 2 a subscription. Every purchase outcome
 * reaches JS as onRmPayResult {"code","productId","purchaseToken"}: code 0 bought (an in-app product
 * consumed, a subscription acknowledged), 1 cancelled or refused, 2 an error. init must run first.
 */
public class MRmIAPSDK {
    private static MRmIAPSDK instance = null;
    private static final String TAG = "MRmIAPSDK";
    private AppActivity appActivity;
    private BillingClient billingClient;
    /**
     * The product of the latest rmPay call, used when the listener has to report a failure that
     * carries no purchase.
     */
    private String payingProductId = "";
    /**
     * The type of the latest rmPay call; the listener finishes every purchase it receives with
     * this type, which starts at 1 (in-app).
     */
    private int payingType = 1;

    public static MRmIAPSDK getInstance() {
        if (instance == null) {
            instance = new MRmIAPSDK();
        }
        return instance;
    }

    public void init(AppActivity activity) {
        appActivity = activity;
        billingClient = BillingClient.newBuilder(activity).setListener((result, purchases) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    finish(purchase, payingType);
                }
            } else {
                // For example, USER_CANCELED becomes payResult(1, payingProductId, ""). An OK
                // result with a null list also lands here and is reported as code 0 with an empty
                // token.
                payResult(code(result), payingProductId, "");
            }
        }).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Log.d(TAG, "onBillingSetupFinished " + result.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    private static String skuType(int type) {
        // Any type other than 2 counts as in-app, so 0 or 3 query INAPP.
        return type == 2 ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
    }

    private static int code(BillingResult result) {
        switch (result.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                return 0;
            case BillingClient.BillingResponseCode.USER_CANCELED:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return 1;
            default:
                // Every other response, such as ITEM_ALREADY_OWNED or SERVICE_DISCONNECTED, is
                // reported as an error.
                return 2;
        }
    }

    private void payResult(int code, String productId, String purchaseToken) {
        // quote escapes both strings, e.g.
        // {"code":0,"productId":"gems_100","purchaseToken":"abc"}.
        RmAppCore.getInstance().emit("onRmPayResult", "{\"code\":" + code + ",\"productId\":" + JSONObject.quote(productId)
                + ",\"purchaseToken\":" + JSONObject.quote(purchaseToken) + "}");
    }

    /**
     * Consumes a bought in-app product or acknowledges a subscription, then reports the purchase.
     */
    private void finish(Purchase purchase, int type) {
        // Only the first product of the purchase is reported.
        String productId = purchase.getSkus().get(0);
        String token = purchase.getPurchaseToken();
        if (type == 2) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
            // Reported only when the acknowledge call completes, with that call's result code, so
            // code 0 means the purchase was finished.
            billingClient.acknowledgePurchase(params, result -> payResult(code(result), productId, token));
        } else {
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(token).build();
            // Consuming lets the same product be bought again; the token captured above is
            // reported, not the callback's own argument.
            billingClient.consumeAsync(params, (result, purchaseToken) -> payResult(code(result), productId, token));
        }
    }

    public void rmPay(String productId, int type) {
        payingProductId = productId;
        // Stored before the query so the purchases listener knows which product and type this
        // purchase is.
        payingType = type;
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId)).setType(skuType(type)).build();
        billingClient.querySkuDetailsAsync(params, (result, details) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                payResult(code(result), productId, "");
            } else if (details == null || details.isEmpty()) {
                Log.e(TAG, "rmPay: the store does not sell " + productId);
                // A product the store does not return is reported as code 1, the same code as a
                // cancel.
                payResult(1, productId, "");
            } else {
                BillingFlowParams flow = BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build();
                BillingResult launched = billingClient.launchBillingFlow(appActivity, flow);
                // launchBillingFlow only says whether the flow opened, and the purchase itself
                // comes back through the listener in init, so only a failed launch is reported
                // here.
                if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    payResult(code(launched), productId, "");
                }
            }
        });
    }

    /**
     * Emits onRmShopItems with [{"productId","price","currency"}] for the ids of the JSON array
     * that the store sells; text that is not a JSON array of ids gets {"code":2}.
     */
    public void rmGetAllShopItems(String json, int type) {
        List<String> ids = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getString(i));
            }
        } catch (JSONException | NullPointerException e) {
            Log.e(TAG, "rmGetAllShopItems: not a JSON array of ids: " + json);
            RmAppCore.getInstance().emit("onRmShopItems", "{\"code\":2}");
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(ids).setType(skuType(type)).build();
        billingClient.querySkuDetailsAsync(params, (result, details) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                RmAppCore.getInstance().emit("onRmShopItems", "{\"code\":" + code(result) + "}");
                return;
            }
            JSONArray items = new JSONArray();
            try {
                for (SkuDetails detail : details) {
                    // For example, json ["a","b"] where only a is sold yields one item: a's
                    // productId, price and currency.
                    items.put(new JSONObject().put("productId", detail.getSku())
                            .put("price", detail.getPrice()).put("currency", detail.getPriceCurrencyCode()));
                }
            } catch (JSONException e) {
                // A failed put stops the loop, but the items already built are still emitted
                // below.
                Log.e(TAG, "rmGetAllShopItems: " + e);
            }
            RmAppCore.getInstance().emit("onRmShopItems", items.toString());
        });
    }

    /**
     * Finishes and reports every owned purchase of the type that was not finished yet.
     */
    public void rmSupplement(int type) {
        billingClient.queryPurchasesAsync(skuType(type), (result, purchases) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.e(TAG, "rmSupplement: " + result.getDebugMessage());
                // A failed query is only logged, so JS receives no event.
                return;
            }
            for (Purchase purchase : purchases) {
                // Every owned in-app purchase is consumed, while subscriptions that are already
                // acknowledged are skipped; each finished purchase reports through onRmPayResult.
                if (type != 2 || !purchase.isAcknowledged()) {
                    finish(purchase, type);
                }
            }
        });
    }
}
