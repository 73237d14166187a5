package app.shared.core.widget.shape;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/** Draws a view's background as a shape: set its parts, then apply(). */
public class ShapeHelper {
    private final View view;
    private final GradientDrawable drawable = new GradientDrawable();

    public ShapeHelper(View view) {
        this.view = view;
    }

    /** colorRes is a colour resource. */
    public ShapeHelper setSolidColor(int colorRes) {
        drawable.setColor(ContextCompat.getColor(view.getContext(), colorRes));
        return this;
    }

    public void apply() {
        view.setBackground(drawable);
    }
}
