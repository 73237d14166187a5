// Stand-in for the CJPay SDK's click helper (paybase ViewClickUtil): sets a view's click listener.
package paybase.view

import android.view.View

object ViewClickUtil {
    fun setClickListener(view: View, listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }
}
