package com.obbevel.mygold.view.baseView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.shared.core.widget.shape.ShapeHelper;

/** A text whose background is a shape drawn by its ShapeHelper. */
public class ShapeTextView extends AppCompatTextView {
    private final ShapeHelper helper = new ShapeHelper(this);

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeHelper getHelper() {
        return helper;
    }
}
