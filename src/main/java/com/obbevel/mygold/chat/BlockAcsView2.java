/*
 * A ConstraintLayout with the same touch filter as BlockAcsView. It drops down, move and up events
 * whose device id is 0, and otherwise runs a one-shot action before normal dispatch. There is no
 * setter here, so pendingTouchAction is assigned directly through the public field.
 */
package com.obbevel.mygold.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ads.nativefeed.AccessibilityHelper;
import com.orhanobut.logger.Logger;

public class BlockAcsView2 extends ConstraintLayout {
    public BlockAcsView2(@NonNull Context context) {
        super(context);
        AccessibilityHelper.installAccessibilityDelegate(this);
    }

    public BlockAcsView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AccessibilityHelper.installAccessibilityDelegate(this);
    }

    public BlockAcsView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AccessibilityHelper.installAccessibilityDelegate(this);
    }

    /**
     * Null when nothing is pending. It is run and cleared by the first down, move or up event that
     * is not dropped.
     */
    public Runnable pendingTouchAction;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Touch events with device id 0 are injected (e.g. by accessibility services) and are dropped
            if (ev.getDeviceId() == 0) {
                Logger.w("DropAcsEvent: " + ev.toString());
                // Consuming the event here stops it from reaching any child view.
                return true;
            } else {
                if (pendingTouchAction != null) {
                    pendingTouchAction.run();
                    // Reset so the same action does not run again on the following events.
                    pendingTouchAction = null;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
