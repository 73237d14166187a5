/*
 * A FrameLayout that runs AccessibilityHelper.installAccessibilityDelegate in each constructor and
 * filters touch dispatch. Down, move and up events whose device id is 0 are logged and consumed,
 * so neither this view nor its children receive them. For any other down, move or up event, a
 * one-shot pendingTouchAction runs first, and then normal dispatch continues.
 */
package com.obbevel.mygold.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.nativefeed.AccessibilityHelper;
import com.orhanobut.logger.Logger;

public class BlockAcsView extends FrameLayout {
    public BlockAcsView(@NonNull Context context) {
        super(context);
        AccessibilityHelper.installAccessibilityDelegate(this);
    }

    public BlockAcsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AccessibilityHelper.installAccessibilityDelegate(this);
    }

    public BlockAcsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AccessibilityHelper.installAccessibilityDelegate(this);
    }

    /**
     * Optional callback that runs once, on the next down, move or up event that is not dropped. It
     * is null when nothing is pending.
     */
    public Runnable pendingTouchAction;

    public void setPendingTouchAction(Runnable action) {
        this.pendingTouchAction = action;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only these three actions are filtered. Cancel, and pointer actions whose value carries
        // an index, go straight to the superclass.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Touch events with device id 0 are injected (e.g. by accessibility services) and are dropped
            if (ev.getDeviceId() == 0) {
                Logger.w("DropAcsEvent: " + ev.toString());
                // Returning true marks the event as handled, so it is not dispatched to any child.
                return true;
            } else {
                if (pendingTouchAction != null) {
                    pendingTouchAction.run();
                    // Cleared after running so the action fires once per assignment rather than on
                    // every later event.
                    pendingTouchAction = null;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
