// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a banner that renders as a plain coloured placeholder.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    private Context mContext;
    private AdSlot mSlot;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        mContext = context;
        mSlot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** A single placeholder has nothing to slide, so the interval is not used. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Posts onRenderSuccess(view, width, height) with a grey view of the slot's express size
     * (width and height given in dp, the view sized in px); the listener is read when it runs.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                float density = mContext.getResources().getDisplayMetrics().density;
                float width = mSlot.getExpressViewAcceptedWidth();
                float height = mSlot.getExpressViewAcceptedHeight();
                View view = new View(mContext);
                view.setBackgroundColor(Color.GRAY);
                view.setLayoutParams(new ViewGroup.LayoutParams((int) (width * density), (int) (height * density)));
                if (mListener != null) {
                    mListener.onRenderSuccess(view, width, height);
                }
            }
        });
    }
}
