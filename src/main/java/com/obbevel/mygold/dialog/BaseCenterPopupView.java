/*
 * Base for centred popups; its constructor only passes the context to the library's
 * CenterPopupView.
 */
package com.obbevel.mygold.dialog;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

/** The app's popups shown centred. */
public abstract class BaseCenterPopupView extends CenterPopupView {
    public BaseCenterPopupView(Context context) {
        super(context);
    }
}
