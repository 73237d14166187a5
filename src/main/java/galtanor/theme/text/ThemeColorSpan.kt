/*
 * Base span that draws text without underline, in the theme color read at each draw.
 */
package galtanor.theme.text

import android.text.TextPaint
import galtanor.theme.GaltaNorThemeManager
import paybase.text.BaseSpan

abstract class ThemeColorSpan : BaseSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = GaltaNorThemeManager.instance.themeColor
    }
}
