// Stand-in for BannerViewPager's page indicator (com.zhpan.indicator, not served): the view type a layout declares.
package com.zhpan.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
