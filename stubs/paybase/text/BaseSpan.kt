// Stand-in for the CJPay SDK's span base (paybase BaseSpan): a clickable text span.
package paybase.text

import android.text.style.ClickableSpan

abstract class BaseSpan : ClickableSpan()
