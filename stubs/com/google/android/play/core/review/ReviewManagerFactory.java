/*
 * Stand-in for Play In-App Review: a review flow can be had only where the Play Store app
 * (com.android.vending) is installed; the flow itself shows nothing and completes.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class ReviewManagerFactory {
    private static final String TAG = "ReviewManagerFactory";

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                Log.d(TAG, "requestReviewFlow");
                try {
                    context.getPackageManager().getPackageInfo("com.android.vending", 0);
                    return new Task<>(new ReviewInfo(), null);
                } catch (PackageManager.NameNotFoundException e) {
                    return new Task<>(null, new IllegalStateException("Play Store is not installed"));
                }
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.d(TAG, "launchReviewFlow");
                return new Task<>(null, null);
            }
        };
    }
}
