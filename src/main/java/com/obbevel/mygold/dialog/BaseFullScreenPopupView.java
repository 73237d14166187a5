package com.obbevel.mygold.dialog;

import android.content.Context;

import com.lxj.xpopup.impl.FullScreenPopupView;

/** The app's full-screen popups: onCreateView when the popup is made, onDestroyView when it is destroyed. */
public abstract class BaseFullScreenPopupView extends FullScreenPopupView {
    public BaseFullScreenPopupView(Context context) {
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
