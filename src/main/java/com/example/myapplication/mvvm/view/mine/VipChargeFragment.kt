package com.example.myapplication.mvvm.view.mine

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.f
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutVipChargeFrgmentBinding
import com.example.myapplication.mvvm.model.RechargeBeanItem
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.example.myapplication.mvvm.viewmodel.VipChargeViewModel
import c5.d
import util.FastClickUtil
import util.PlayRecordHelper
import util.ToastUtil
import decoration.GridSpaceDecoration
import base.BaseBindingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import w4.m
import config.AgreementUrls

class VipChargeFragment : BaseBindingFragment<LayoutVipChargeFrgmentBinding>() ,
    d{
    private var adapter: ItemListAdapter? = null
    private val viewModel: VipChargeViewModel by viewModel()

    /**
     * 更新支付按钮显示
     */
    private fun updatePayButton(){
        // 检查是否有选中的项目
        val selectedItem = viewModel.rechargeList.e()?.list?.any { it.isSelect }
        binding.btnOpen.isEnabled = selectedItem?:false

    }

    /**
     * Keeps the selection single: every item is cleared first, then only the tapped one is set.
     */
    override fun e(adapter: m<*, *>, view: View, position: Int) {
        // 取消其他项目的选中状态
        if (adapter.data[position] is RechargeBeanItem) {
            // Assumes every element is a RechargeBeanItem, though only the tapped position was
            // type-checked.
            adapter.data.forEach { (it as RechargeBeanItem).isSelect = false }

            // 选中当前项目
            (adapter.data[position] as RechargeBeanItem).isSelect = true
            // The previously selected position is not tracked, so the whole list is refreshed to
            // clear its highlight.
            adapter.notifyDataSetChanged()

            // 更新支付按钮状态
            updatePayButton()
        }
    }

    override fun initView() {
        adapter =
            ItemListAdapter().apply {
                h0(this@VipChargeFragment)
            }
        //充值列表
        binding.recyclerview.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@VipChargeFragment.adapter
            // The column count must match the GridLayoutManager's span of 3, or the spacing lands
            // on the wrong edges.
            GridSpaceDecoration(
                3,
                com.blankj.utilcode.util.y.a(11f),
                false
            ).also {
                addItemDecoration(it)
            }
        }
        viewModel.fetchRechargeList()

        // Only true values act here; false leaves the current state as it is.
        viewModel.loadingEvent.f(this) {
            if (it) {
                showLoading()
            }
        }

        viewModel.contentEvent.f(this) {
            if (it) {
                showContent()
            }
        }

        viewModel.errorEvent.f(this)
        {
            if (it)
                showError()

        }
        //充值列表

        viewModel.rechargeList.f(this) {
            adapter?.c0(it.list)
            // Only ever switches to the renewal wording; an empty vip_date leaves whatever label
            // is already shown.
            if (it.vip_date.isNotEmpty()) {
                binding.btnOpen.text = "立即续费"
            }
        }

        //协议文本
        SpanUtils.m(binding.tvPro)
            .a("开通VIP会员则默认为同意西西剧场")
            .h(f.a(R.color.color_999999))
            .a("《用户协议》")
            .h(f.a(R.color.color_FF591D))
            .f(object : ClickableSpan() {
                override fun onClick(view: View) {
                    PlayRecordHelper.openUrl(AgreementUrls.userAgreement(), 0)

                }

                // Does not call super, so the default link colour and underline are replaced by
                // this plain colour.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color =
                        f.a(R.color.color_FF591D)
                }
            })
            .a("《隐私协议》")
            .h(f.a(R.color.color_FF591D))
            .f(object : ClickableSpan() {
                override fun onClick(view: View) {
                    //跳转协议
                    PlayRecordHelper.openUrl(AgreementUrls.privacyPolicy(), 0)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color =
                        f.a(R.color.color_FF591D)
                }
            })
            .a("《会员服务协议》")
            .h(f.a(R.color.color_FF591D))
            .f(object : ClickableSpan() {
                override fun onClick(view: View) {
                    //跳转协议

                    PlayRecordHelper.openUrl(
                        AgreementUrls.privacyPolicy(),
                        0
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color =
                        f.a(R.color.color_FF591D)
                }
            })

            .e()

        binding.isCheckBox.setOnCheckedChangeListener { _, _ ->
            updatePayButton()
        }

        binding.btnOpen.setOnClickListener { _ ->
            if (FastClickUtil.isFastClick(800L)) return@setOnClickListener
            if (binding.isCheckBox.isChecked) {

                val selectedItem = viewModel.rechargeList.e()?.list?.find { it.isSelect }
                // Nothing is ordered when no item is selected.
                if (selectedItem != null) {
                    viewModel.payOrder(selectedItem.id, _mActivity)
                }
            } else {
                ToastUtil.showToast("请先同意协议")
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Fetched again each time onVisible runs, so the list and renewal label reflect the latest
        // data.
        viewModel.fetchRechargeList()
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_vip_charge_frgment
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
