// Stand-in for XPopup's popup base (BasePopupView): a frame holding the popup's own layout, with the lifecycle hooks the app overrides.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private View implView;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout of the popup's content; 0 means none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The content inflated from getImplLayoutId(), made on first use. */
    public View getPopupImplView() {
        if (implView == null && getImplLayoutId() != 0) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            addView(implView);
        }
        return implView;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDestroy() {
    }

    /** Takes the popup off the screen and destroys it. */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDestroy();
    }
}
