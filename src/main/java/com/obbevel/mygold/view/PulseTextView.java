/*
 * Scales itself between 1 and 1.05 in a loop once start is called; the animator is cancelled on
 * detach and restarted on reattach.
 */
package com.obbevel.mygold.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A call-to-action text that, once started, keeps growing and shrinking a little. */
public class PulseTextView extends AppCompatTextView {
    private ObjectAnimator pulse;

    public PulseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before start, pulse is null, so attaching alone never animates.
        if (pulse != null && !pulse.isStarted()) {
            pulse.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pulse != null) {
            pulse.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void start() {
        // Cancelling the old animator keeps two from driving the scale at once.
        if (pulse != null) {
            pulse.cancel();
        }
        pulse = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.05f), PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.05f));
        pulse.setDuration(600);
        // Each cycle grows for 600 ms and, in reverse mode, shrinks back for 600 ms.
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.start();
    }
}
