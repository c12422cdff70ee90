// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a reward video that plays to the end at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    private AdSlot mSlot;
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(AdSlot slot) {
        mSlot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /** Posts onAdShow, onVideoComplete, onRewardVerify(true, slot's amount, slot's name), onAdClose. */
    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                mListener.onAdShow();
                mListener.onVideoComplete();
                // Verification always succeeds here with the slot's values, while the real SDK can
                // report it as failed.
                mListener.onRewardVerify(true, mSlot.getRewardAmount(), mSlot.getRewardName());
                mListener.onAdClose();
            }
        });
    }
}
