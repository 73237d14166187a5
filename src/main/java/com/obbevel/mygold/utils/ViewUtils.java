/*
 * setSize writes a width and height into a view's layout params and reapplies them.
 */
package com.obbevel.mygold.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // With no params yet, plain ViewGroup params are created; setLayoutParams then applies
            // either case.
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }
}
