package com.obbevel.mygold.dialog;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;

/** The app's popups shown at the bottom of the screen. */
public abstract class BaseBottomPopupView extends BottomPopupView {
    public BaseBottomPopupView(Context context) {
        super(context);
    }
}
