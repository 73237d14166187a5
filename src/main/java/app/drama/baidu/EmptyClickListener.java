/*
 * A click listener whose onClick body is empty, so clicks do nothing.
 */
package app.drama.baidu;

import android.view.View;

/**
 * 一个空点击事件监听器
 **/
public class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // pass
    }
}
