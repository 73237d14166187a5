/*
 * Shows an image from a resource or from a URL through Glide, and setRadius clips it to rounded
 * corners.
 */
package com.obbevel.mygold.view.imageview.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/** An image that shows a resource or loads a URL, optionally with round corners. */
public class LoadImageView extends AppCompatImageView {
    public LoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadImageView setRadius(float radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline uses the view's current size at each query, so the corners follow
                // later resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // A radius of zero or less turns clipping off.
        setClipToOutline(radius > 0);
        return this;
    }

    public void setImage(int resId) {
        setImageResource(resId);
    }

    public void setImage(String url) {
        // Glide.with(this) ties the load to this view.
        Glide.with(this).load(url).into(this);
    }
}
