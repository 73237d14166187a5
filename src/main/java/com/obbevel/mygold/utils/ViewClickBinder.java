/*
 * Sets one click listener on each given view, skipping null entries.
 */
package com.obbevel.mygold.utils;

import android.view.View;

public class ViewClickBinder {
    public static void bind(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
