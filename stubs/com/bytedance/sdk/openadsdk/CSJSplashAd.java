// Stand-in for the CSJ ad SDK splash ad (CSJSplashAd): a coloured "AD" view closed by a tap or after 3 s.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * A tap reports onSplashAdClick and then closes with type 1. A timer posted by showSplashView
 * closes with type 2 after 3 s, but only while the view is still attached. Either way, close
 * reports onSplashAdClose once; later taps report nothing.
 */
public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final FrameLayout view;
    private SplashAdListener listener;
    private boolean closed;
    private final MediationBaseManager mediationManager = new MediationBaseManager();

    CSJSplashAd(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
        TextView text = new TextView(context);
        text.setText("AD");
        text.setTextColor(Color.WHITE);
        text.setTextSize(40);
        view.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        view.setOnClickListener(v -> {
            if (listener != null && !closed) listener.onSplashAdClick(this);
            close(1);
        });
    }

    public View getSplashView() { return view; }

    public MediationBaseManager getMediationManager() { return mediationManager; }

    public void setSplashAdListener(SplashAdListener l) { listener = l; }

    public void showSplashView(ViewGroup container) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        TTAdSdk.MAIN.post(() -> { if (listener != null) listener.onSplashAdShow(this); });
        TTAdSdk.MAIN.postDelayed(() -> { if (view.isAttachedToWindow()) close(2); }, 3000);
    }

    private void close(int type) {
        if (closed) return;
        closed = true;
        if (listener != null) listener.onSplashAdClose(this, type);
    }
}
