/*
 * Shows a two-column grid of recharge options loaded through CoinChargeViewModel for the type and
 * amount passed to newInstance, and pays for the option the user selects. initView sets up the
 * adapter, starts the first load and observes the loading, empty, error and data LiveData.
 * onVisible requests the list again each time the fragment becomes visible. Tapping an item makes
 * it the only selected one and enables the pay button, and onPayClicked then sends that item's id
 * to the view model.
 */
package com.example.myapplication.mvvm.view.mine

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutCoinChargeFragmentBinding
import com.example.myapplication.mvvm.model.RechargeBean
import com.example.myapplication.mvvm.model.RechargeBeanItem
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.example.myapplication.mvvm.viewmodel.CoinChargeViewModel
import util.FormatUtil
import decoration.GridSpaceDecoration
import base.BaseBindingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 金币充值
 */

class CoinChargeFragment : BaseBindingFragment<LayoutCoinChargeFragmentBinding>(), OnItemClickListener {

    companion object Factory {
        /**
         * The values are set as plain properties on the new instance, so they are in place before
         * initView reads them; without newInstance both stay at -1.
         */
        fun newInstance(chargeType: Int, chargeAmount: Int): CoinChargeFragment {
            val fragment = CoinChargeFragment()
            fragment.chargeType = chargeType
            fragment.chargeAmount = chargeAmount
            return fragment
        }
    }

    var chargeType: Int = -1

    var chargeAmount: Int = -1

    private val viewModel: CoinChargeViewModel by viewModel()

    private var adapter: ItemListAdapter? = null


    override fun initView() {
        adapter = ItemListAdapter()
        adapter!!.setOnItemClickListener(this)
        binding.recyclerview
            .apply {
                layoutManager = GridLayoutManager(context, 2)
                adapter = this@CoinChargeFragment.adapter
                // Two columns with 12dp gaps; the false flag is passed straight to
                // GridSpaceDecoration.
                addItemDecoration(GridSpaceDecoration(2, SizeUtils.dp2px(12f), false))
            }

        // The load starts before the observers below are attached; LiveData still delivers its
        // latest value once observed.
        viewModel.getRechargeList(chargeType, chargeAmount)

        viewModel.loading.observe(this) {
            onShowLoading(it)
        }
        viewModel.empty.observe(this) {
            onShowEmpty(it)
        }
        viewModel.error.observe(this) {
            onShowError(it)
        }
        viewModel.rechargeData.observe(this) {
            onRechargeListLoaded(it)
        }

        binding.btnPay.setOnClickListener {
            onPayClicked(it)
        }

    }

    /**
     * Only true values trigger the matching state; false is ignored, so these handlers never hide
     * a state themselves.
     */
    private fun onShowLoading(show: Boolean) {
        if(show) {
            showLoading()
        }
    }

    private fun onShowEmpty(show: Boolean) {
        if(show) {
            showEmpty()
        }
    }

    private fun onShowError(show: Boolean) {
        if(show) {
            showError()
        }
    }

    private fun onRechargeListLoaded(bean: RechargeBean) {
        adapter?.setList(bean.list)
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_coin_charge_fragment
    }

    fun onPayClicked(view: View) {
        // Payment goes ahead only when isFastClick(800L) reports false, which guards against
        // repeated taps.
        if (!FormatUtil.isFastClick(800L)) {
            // Takes the first item whose isSelect flag is set in the view model's current data;
            // with no data or nothing selected, no payment call is made.
            val bean = viewModel.rechargeData.value?.list?.find { it.isSelect }
            if (bean != null) {
                viewModel.pay(bean.id, _mActivity)
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        viewModel.getRechargeList(chargeType, chargeAmount)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Single selection: every item is cleared before the clicked one is flagged, so tapping
        // position 2 after position 0 leaves only item 2 selected, and the whole list is redrawn.
        if (adapter.data[position] is RechargeBeanItem) {
            adapter.data.forEach {
                (it as RechargeBeanItem).isSelect = false
            }
            (adapter.data[position] as RechargeBeanItem).isSelect = true
            adapter.notifyDataSetChanged()

            binding.btnPay.isEnabled = true
        }

    }

}
