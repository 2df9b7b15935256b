/*
 * Requests a Google Play in-app review on the bound activity and reports back to JS by posting a
 * Runnable to the GL thread that calls SystemSDK.finishScore: 0 once the flow completes, 1 when
 * the request is unsuccessful, 2 from the failure listener. bindAppActivity must run before
 * reviewGame, which uses the stored activity twice.
 */
package org.cocos2dx.sdk;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Review {
    private static Review review = null;
    private static final String TAG = "Review";
    private AppActivity appActivity = null;

    /**
     * Get the singleton instance of Review.
     *
     * @return the singleton instance of Review
     */
    public static Review getInstance() {
        if (review == null) {
            review = new Review();
        }
        return review;
    }

    public void bindAppActivity(AppActivity activity) {
        appActivity = activity;
    }

    public void reviewGame() {
        ReviewManager manager = ReviewManagerFactory.create(appActivity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Log.d(TAG, "rmUserScore:success");
                Task<Void> flow = manager.launchReviewFlow(appActivity, reviewInfo);
                // task2 is not checked, so finishScore(0) is sent whenever the flow task finishes,
                // whether or not a review was left.
                flow.addOnCompleteListener(task2 -> {
                    Log.d(TAG, "rmUserScore:flow complete");
                    Cocos2dxHelper.runOnGLThread(new ReviewFinishSuccess(Review.this));

                });
            } else {
                Log.d(TAG, "rmUserScore:fail"+task.getException().toString() );
                Cocos2dxHelper.runOnGLThread(new ReviewFinishFail(Review.this));
            }
        });
        // A failed request reaches both this listener and the complete listener above, so JS
        // receives both finishScore(1) and finishScore(2).
        request.addOnFailureListener(e -> {
            Log.d(TAG, "rmUserScore:addOnFailureListener " + e);
            Cocos2dxHelper.runOnGLThread(new ReviewFinishError(Review.this));
        });
    }
}
