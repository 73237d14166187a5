package com.obbevel.mygold.utils;

import android.view.View;

/** A click handler for several views, which it registers through viewClick. */
public interface ViewClickListener extends View.OnClickListener {
    void viewClick(View... views);
}
