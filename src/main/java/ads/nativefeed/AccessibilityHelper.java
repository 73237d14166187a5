/*
 * Replaces a view's accessibility delegate with an ExploreByTouchHelper whose node provider hides
 * the view's real content behind placeholder nodes. Each node request and focus lookup returns a
 * node obtained from an empty FrameLayout, and text searches return an empty list. Actions are
 * logged and reported as handled without doing anything. A null view is ignored, and any Throwable
 * raised during setup is swallowed.
 */
package ads.nativefeed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.orhanobut.logger.Logger;

import java.util.LinkedList;
import java.util.List;

public class AccessibilityHelper {
    public static void installAccessibilityDelegate(final View view) {
        if (view == null) return;
        try {
            // This detached layout is not attached anywhere in this code, so each node obtained
            // from it describes an empty layout rather than the host view.
            final FrameLayout placeholder = new FrameLayout(view.getContext());
            ViewCompat.setAccessibilityDelegate(view, new ExploreByTouchHelper(view) {
                @Override
                protected int getVirtualViewAt(float x, float y) {
                    return 0;
                }

                @Override
                protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
                }

                @Override
                protected boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
                    return false;
                }

                @Override
                @RequiresApi(api = 16)
                public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {
                    return new AccessibilityNodeProviderCompat() {
                        @Override
                        public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
                            // The same placeholder node comes back for every id, including the
                            // host id.
                            return AccessibilityNodeInfoCompat.obtain(placeholder);
                        }

                        @Nullable
                        @Override
                        public List<AccessibilityNodeInfoCompat> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
                            Logger.d("Accessibility findAccessibilityNodeInfosByText " + text);
                            return new LinkedList<>();
                        }

                        @Override
                        public AccessibilityNodeInfoCompat findFocus(int focus) {
                            Logger.d("Accessibility findFocus " + focus);
                            return AccessibilityNodeInfoCompat.obtain(placeholder);
                        }

                        @Override
                        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
                            Logger.d("Accessibility performAction " + virtualViewId + "," + action + "," + (arguments != null ? arguments.toString() : "arguments==null"));
                            // Returning true tells the caller that every action succeeded,
                            // although only a log line is written.
                            return true;
                        }
                    };
                }

                @Override
                protected void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
                    Logger.d("Accessibility onPopulateNodeForVirtualView");
                    node.setText("empty");
                    // 32767 * 2 + 1 gives bounds of 0..65535 on both axes, and the same rectangle
                    // is set again in parent coordinates below.
                    node.setBoundsInScreen(new Rect(0, 0, Short.MAX_VALUE * 2 + 1, Short.MAX_VALUE * 2 + 1));
                    node.setCheckable(false);
                    node.setClassName("红包");
                    node.setBoundsInParent(new Rect(0, 0, Short.MAX_VALUE * 2 + 1, Short.MAX_VALUE * 2 + 1));
                }
            });
        } catch (Throwable ignored) {
        }
    }
}
