/*
 * A FrameLayout whose background is a rounded GradientDrawable it keeps, so setBubbleColor
 * recolours that same drawable.
 */
package com.obbevel.mygold.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame drawn as a rounded bubble of one colour. */
public class BubbleLayout extends FrameLayout {
    private final GradientDrawable bubble = new GradientDrawable();

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 8 dp in pixels, for example 24 px at density 3.
        bubble.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackground(bubble);
    }

    public void setBubbleColor(int color) {
        bubble.setColor(color);
    }
}
