// Stand-in for the CSJ ad SDK express (template) ad (TTNativeExpressAd): a coloured "AD" view; its show and clicks are reported.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    private final FrameLayout view;
    private final MediationBaseManager mediationManager = new MediationBaseManager();
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
        TextView text = new TextView(context);
        text.setText("AD");
        text.setTextColor(Color.WHITE);
        view.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(v, 0); });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { if (listener != null) listener.onAdShow(v, 0); }
            @Override public void onViewDetachedFromWindow(View v) { }
        });
    }

    public MediationBaseManager getMediationManager() { return mediationManager; }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) { listener = l; }

    /** The stand-in offers no dislike menu, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) { }

    public View getExpressAdView() { return view; }

    /** Releases the ad: its callbacks stop and its view is removed from the page. */
    public void destroy() {
        listener = null;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
