// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): loads ads; every answer is posted to the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * A load with an empty or "0" code id ends in onError(1, ...), one made without a connected
 * network in onError(2, ...); any other load delivers one ad.
 */
public class TTAdNative {
    /**
     * The codes 1 and 2 and these messages belong to this stub; the real SDK uses its own error
     * codes.
     */
    private static final String[] REASONS = {
            null,
            "no code id: the ad slot has an empty code id",
            "no network: the device has no connected network"};

    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    /** 0 when the load can be served, else the error code (an index into REASONS). */
    private int check(AdSlot slot) {
        // The real SDK requests ads from its servers. Here a load is judged only by the code id
        // and whether a network is connected.
        if (TextUtils.isEmpty(slot.getCodeId()) || "0".equals(slot.getCodeId())) {
            return 1;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 2;
        }
        return 0;
    }

    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        final int error = check(slot);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    listener.onError(error, REASONS[error]);
                } else {
                    // Exactly one ad is delivered whatever count was set, since setAdCount is
                    // ignored.
                    listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(mContext, slot)));
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        final int error = check(slot);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    listener.onError(error, REASONS[error]);
                } else {
                    // Caching is reported at once, in the same message, with no video downloaded.
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                    listener.onRewardVideoCached();
                }
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        final int error = check(slot);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    listener.onError(error, REASONS[error]);
                } else {
                    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                    listener.onFullScreenVideoCached();
                }
            }
        });
    }
}
