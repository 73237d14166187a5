package com.obbevel.mygold.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Shows the time left of an offer. */
public class CountdownView extends AppCompatTextView {
    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
