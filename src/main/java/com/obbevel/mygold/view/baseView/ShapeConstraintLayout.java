/*
 * A ConstraintLayout subclass whose constructor only forwards the context and XML attributes,
 * adding no drawing of its own.
 */
package com.obbevel.mygold.view.baseView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** A ConstraintLayout with a shape background. */
public class ShapeConstraintLayout extends ConstraintLayout {
    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
