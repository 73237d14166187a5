/*
 * Collects a text and an optional colour in a Builder, then build wraps the text in a
 * SpannableString coloured over its whole length.
 */
package com.obbevel.mygold.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/** Builds a coloured text: SpanBuilder.create().text(s).textColor(R.color.x).build(). */
public class SpanBuilder {
    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private String text = "";
        private Integer color;

        public Builder text(String text) {
            // Null becomes an empty string, so build never reads the length of null.
            this.text = text == null ? "" : text;
            return this;
        }

        /** colorRes is a colour resource. */
        public Builder textColor(int colorRes) {
            // The colour resource is resolved to a colour value at this call, through the
            // application context.
            this.color = ContextCompat.getColor(Utils.getApp(), colorRes);
            return this;
        }

        public SpannableString build() {
            SpannableString span = new SpannableString(text);
            // Without textColor the text is returned with no span at all.
            if (color != null) {
                span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return span;
        }
    }
}
