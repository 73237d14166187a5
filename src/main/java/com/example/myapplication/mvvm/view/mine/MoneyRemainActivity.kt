/*
 * Lists coin balance records in a RecyclerView with pull-to-refresh and load-more, handing each
 * fetch to MoneyRemainViewModel along with the refresh layout and the adapter. initView builds the
 * adapter with an empty view, starts the first load and observes three LiveData flags that show
 * loading, hide it, or show the error state. reloadData repeats the initial load.
 */
package com.example.myapplication.mvvm.view.mine

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutMoneyRemainActivityBinding
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.example.myapplication.mvvm.viewmodel.MoneyRemainViewModel
import base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/home/MoneyRemainActivity")
class MoneyRemainActivity:BaseActivity<LayoutMoneyRemainActivityBinding>() {
    private val viewModel: MoneyRemainViewModel by viewModel()
    /**
     * Created in initView before any loadList call.
     */
    private var adapter: ItemListAdapter?=null

    override fun getLayoutId(): Int =R.layout.layout_money_remain_activity

    override fun initView() {
        setTitleText("金币余额")
        adapter = ItemListAdapter()
        // Inflated with a null parent, so the empty layout's root layout params are not applied.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty,null)
        adapter?.setEmptyView(emptyView)
        val manager = LinearLayoutManager(binding.recyclerview.context)
        binding.recyclerview.layoutManager = manager
        binding.recyclerview.adapter = adapter
        // The first argument of loadList is true only for load-more. The initial and
        // pull-to-refresh calls both pass false.
        binding.refreshLayout.setOnRefreshListener { refreshLayout ->
            onLoadMore(refreshLayout)
        }
        // Load-more is routed through onRefresh, and pull-to-refresh above through onLoadMore.
        binding.refreshLayout.setOnLoadMoreListener { refreshLayout ->
            onRefresh(refreshLayout)
        }
        // First load uses false, matching pull-to-refresh.
        viewModel.loadList(false,binding.refreshLayout,adapter)
        // 监听观察者
        viewModel.loading.observe(this) {
            onFirstFlagChanged(it)
        }
        viewModel.content.observe(this) {
            onSecondFlagChanged(it)
        }
        viewModel.error.observe(this) {
            onThirdFlagChanged(it)
        }
    }

    private fun onLoadMore(it: RefreshLayout) {

        viewModel.loadList(false,binding.refreshLayout,adapter)
    }

    private fun onRefresh(it: RefreshLayout) {
        viewModel.loadList(true,binding.refreshLayout,adapter)
    }

    /**
     * Each flag handler reacts only to true; a false value is ignored, so loading is hidden only
     * when content becomes true, not when loading turns false.
     */
    private fun onFirstFlagChanged(b: Boolean) {
        if(b){
            showLoading()
        }
    }
    private fun onSecondFlagChanged(b: Boolean) {
        if(b){
            hideLoading()
        }
    }
    private fun onThirdFlagChanged(b: Boolean) {
        if(b){
            showError()
        }
    }

    /**
     * Runs the base class handling first, then reloads with false.
     */
    override fun reloadData() {
        super.reloadData()
        viewModel.loadList(false,binding.refreshLayout,adapter)
    }
}
