package com.obbevel.mygold.dialog;

import android.content.Context;

import com.lxj.xpopup.core.AttachPopupView;

/** The app's popups attached to a view: onCreateView when the popup is made, onDestroyView when it is destroyed. */
public abstract class BaseAttachPopupView extends AttachPopupView {
    public BaseAttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        onCreateView();
    }

    @Override
    protected void onDestroy() {
        onDestroyView();
        super.onDestroy();
    }

    public void onCreateView() {
    }

    public void onDestroyView() {
    }
}
