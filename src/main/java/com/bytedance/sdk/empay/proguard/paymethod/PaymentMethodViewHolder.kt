/*
 * RecyclerView view holder with four nullable item models and an open bind hook that is empty
 * here.
 */
package com.bytedance.sdk.empay.proguard.paymethod

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.bytedance.sdk.empay.proguard.model.item.DetailInfo
import com.bytedance.sdk.empay.proguard.model.item.IconInfo
import com.bytedance.sdk.empay.proguard.model.item.TitleInfo
import com.bytedance.sdk.empay.proguard.model.badge.BadgeInfo

open class PaymentMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * All four start null; nothing here assigns them.
     */
    var titleInfo: TitleInfo?=null
    var iconInfo: IconInfo?=null
    var badgeInfo: BadgeInfo?=null
    var detailInfo: DetailInfo?=null

    /**
     * Unless overridden, binding leaves view and fields unchanged.
     */
    open fun bind(method: PaymentMethodInfo){}

}
