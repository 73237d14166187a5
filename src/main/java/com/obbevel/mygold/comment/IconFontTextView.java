package com.obbevel.mygold.comment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** An icon drawn as text (the like heart); checked tells whether it is on. */
public class IconFontTextView extends AppCompatTextView {
    public boolean checked;

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
