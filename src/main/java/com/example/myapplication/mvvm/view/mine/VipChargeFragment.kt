/*
 * Shows VIP recharge packages in a three-column grid, lets the user pick one and starts payment
 * for it once the agreement checkbox is ticked. The view model fetches the list in initView and
 * again in onVisible. Its loading, content, error and rechargeList LiveData drive the page state
 * and the adapter. The selection lives on each item's isSelect flag: onItemClick sets one,
 * updatePayButton enables the button from it, and the pay click finds that flagged item and passes
 * its id to payOrder.
 */
package com.example.myapplication.mvvm.view.mine

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutVipChargeFrgmentBinding
import com.example.myapplication.mvvm.model.RechargeBeanItem
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.example.myapplication.mvvm.viewmodel.VipChargeViewModel
import util.FormatUtil
import helper.CoinUnlockHelper
import util.ToastUtil
import decoration.GridSpaceDecoration
import base.BaseBindingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import constant.UrlHelper

class VipChargeFragment : BaseBindingFragment<LayoutVipChargeFrgmentBinding>() ,
    OnItemClickListener{
    /**
     * Nullable because it is only built in initView; the rechargeList observer reaches it through
     * a safe call.
     */
    private var adapter: ItemListAdapter? = null
    private val viewModel: VipChargeViewModel by viewModel()

    /**
     * 更新支付按钮显示
     */
    private fun updatePayButton(){
        // 检查是否有选中的项目
        val selectedItem = viewModel.rechargeList.value?.list?.any { it.isSelect }
        // any yields null when the LiveData value or its list is missing, and the elvis then
        // leaves the button disabled; the agreement checkbox plays no part here and is checked
        // only when the button is clicked.
        binding.btnOpen.isEnabled = selectedItem?:false

    }

    /**
     * Single-choice selection: every item's flag is cleared before the tapped one is set, so at
     * most one item ends up selected.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 取消其他项目的选中状态
        if (adapter.data[position] is RechargeBeanItem) {
            adapter.data.forEach { (it as RechargeBeanItem).isSelect = false }

            // 选中当前项目
            (adapter.data[position] as RechargeBeanItem).isSelect = true
            // A full refresh is used because the previously selected item can be at any position
            // in the grid.
            adapter.notifyDataSetChanged()

            // 更新支付按钮状态
            updatePayButton()
        }
    }

    override fun initView() {
        adapter =
            ItemListAdapter().apply {
                setOnItemClickListener(this@VipChargeFragment)
            }
        //充值列表
        binding.recyclerview.apply {
            // Three columns, matching the column count of 3 given to the spacing decoration below,
            // with 11dp gaps between cells.
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@VipChargeFragment.adapter
            GridSpaceDecoration(
                3,
                SizeUtils.dp2px(11f),
                false
            ).also {
                addItemDecoration(it)
            }
        }
        // First fetch of the packages; onVisible repeats this call.
        viewModel.fetchRechargeList()

        // Each state observer reacts only to true, so a false value leaves whichever loading,
        // content or error view is showing in place.
        viewModel.loading.observe(this) {
            if (it) {
                showLoading()
            }
        }

        viewModel.content.observe(this) {
            if (it) {
                showContent()
            }
        }

        viewModel.error.observe(this)
        {
            if (it)
                showError()

        }
        //充值列表

        viewModel.rechargeList.observe(this) {
            // Replacing the list sets the grid to the new items' own isSelect flags. A non-empty
            // vip_date marks an existing membership, so the button text changes to the renewal
            // wording.
            adapter?.setList(it.list)
            if (it.vip_date.isNotEmpty()) {
                binding.btnOpen.text = "立即续费"
            }
        }

        //协议文本
        SpanUtils.with(binding.tvPro)
            .append("开通VIP会员则默认为同意西西剧场")
            .setForegroundColor(ColorUtils.getColor(R.color.color_999999))
            .append("《用户协议》")
            .setForegroundColor(ColorUtils.getColor(R.color.color_FF591D))
            .setClickSpan(object : ClickableSpan() {
                // Each clickable part opens its document through CoinUnlockHelper.toWeb with 0 as
                // the second argument.
                override fun onClick(view: View) {
                    CoinUnlockHelper.toWeb(UrlHelper.userAgreementUrl(), 0)

                }

                // Overriding updateDrawState without calling super keeps the orange link color and
                // skips ClickableSpan's default underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color =
                        ColorUtils.getColor(R.color.color_FF591D)
                }
            })
            .append("《隐私协议》")
            .setForegroundColor(ColorUtils.getColor(R.color.color_FF591D))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    //跳转协议
                    CoinUnlockHelper.toWeb(UrlHelper.privacyPolicyUrl(), 0)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color =
                        ColorUtils.getColor(R.color.color_FF591D)
                }
            })
            .append("《会员服务协议》")
            .setForegroundColor(ColorUtils.getColor(R.color.color_FF591D))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    //跳转协议

                    CoinUnlockHelper.toWeb(
                        UrlHelper.privacyPolicyUrl(),
                        0
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color =
                        ColorUtils.getColor(R.color.color_FF591D)
                }
            })

            .create()

        // Ticking or unticking the agreement recomputes the button state, although the enabled
        // flag depends only on whether an item is selected.
        binding.isCheckBox.setOnCheckedChangeListener { _, _ ->
            updatePayButton()
        }

        binding.btnOpen.setOnClickListener { _ ->
            if (FormatUtil.isFastClick(800L)) return@setOnClickListener
            if (binding.isCheckBox.isChecked) {

                // The item is looked up in the view model's current list, so when no item is
                // flagged the click does nothing.
                val selectedItem = viewModel.rechargeList.value?.list?.find { it.isSelect }
                if (selectedItem != null) {
                    viewModel.payOrder(selectedItem.id, _mActivity)
                }
            } else {
                ToastUtil.show("请先同意协议")
            }
        }
    }

    /**
     * Refetches each time the fragment becomes visible, which reloads the grid through the
     * rechargeList observer.
     */
    override fun onVisible() {
        super.onVisible()
        viewModel.fetchRechargeList()
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_vip_charge_frgment
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
