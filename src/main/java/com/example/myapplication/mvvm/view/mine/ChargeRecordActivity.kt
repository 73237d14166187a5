/*
 * Shows a paged list of recharge orders. The first page is requested on open. Pull-to-refresh,
 * load-more and reloadData also call the view model's loadList, which receives the refresh layout
 * and the adapter. Three LiveData flags, content, empty and error, choose which base-activity
 * state is shown.
 */
package com.example.myapplication.mvvm.view.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutChargeRecordActivityBinding
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.example.myapplication.mvvm.viewmodel.ChargeRecordViewModel
import base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/home/ChargeRecordActivity")
class ChargeRecordActivity : BaseActivity<LayoutChargeRecordActivityBinding>() {
    private val viewModel: ChargeRecordViewModel by viewModel()
    /**
     * Created in initView and passed to every loadList call, so all loads share one adapter.
     */
    private var adapter: ItemListAdapter? = null
    override fun getLayoutId() = R.layout.layout_charge_record_activity

    override fun initView() {
        setTitleText("充值订单记录")
        adapter = ItemListAdapter()
        // Inflated with no parent, so the empty view gets no layout params from a container; the
        // adapter holds it for the empty state.
        val view: View =
            LayoutInflater
                .from(this)
                .inflate(R.layout.layout_empty, null)
        val imageView = view.findViewById<ImageView>(R.id.empty_icon)
        imageView.setImageResource(R.drawable.icon_charge_empty)
        val tvTitle = view.findViewById<TextView>(R.id.empty_text_title)
        tvTitle.text = "暂无充值订单记录"
        adapter?.setEmptyView(view)
        val recyclerview = binding.recyclerview
        recyclerview.layoutManager = LinearLayoutManager(recyclerview.context)
        recyclerview.adapter = adapter
        // Refresh passes false and load-more passes true, which tells loadList whether to start
        // over or append a page.
        binding.refreshLayout.setOnRefreshListener { viewModel.loadList(false, binding.refreshLayout, adapter) }
        binding.refreshLayout.setOnLoadMoreListener { viewModel.loadList(true, binding.refreshLayout, adapter) }
        viewModel.loadList(false, binding.refreshLayout, adapter)
        // Each observer reacts only to true; a false value changes nothing, so the screen stays in
        // its last state until another flag turns true.
        viewModel.content.observe(this) { show ->
            if (show) {
                showContent()
            }
        }
        viewModel.empty.observe(this) { show ->
            if (show) {
                showEmpty()
            }
        }

        viewModel.error.observe(this) { show ->
            if (show) {
                showError()
            }
        }
    }

    override fun reloadData() {
        super.reloadData()
        // Like a pull-to-refresh, this reload asks for the first page again.
        viewModel.loadList(false, binding.refreshLayout, adapter)
    }
}
