/*
 * Shows the user's liked items in a three-column grid with pull-to-refresh and load-more, and lets
 * them pick items and delete them in bulk. Loading and deleting go through LikeViewModel, which is
 * handed the refresh layout and adapter, while the fragment reads and flips the selection flags on
 * viewModel.likeList. Entering or leaving select mode changes every item's showSelect flag,
 * toggles the bottom delete bar and posts a BottomEvent. The fragment registers with EventBus in
 * initView and unregisters in onDestroyView, and a LikeListEvent reloads the first page.
 */
package com.example.myapplication.mvvm.view.home

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import base.BaseBindingFragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import com.blankj.utilcode.util.SizeUtils
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.FragmentLayoutLikeBinding
import com.example.myapplication.mvvm.model.LikeBean
import com.example.myapplication.mvvm.model.event.BottomEvent
import com.example.myapplication.mvvm.model.event.GoPlayTabEvent
import com.example.myapplication.mvvm.model.event.LikeListEvent
import com.example.myapplication.mvvm.model.event.ShowEditViewEvent
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.example.myapplication.mvvm.viewmodel.LikeViewModel

import decoration.GridSpaceDecoration

import message.UiMessage

import helper.CoinUnlockHelper

import org.koin.androidx.viewmodel.ext.android.viewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LikeFragment : BaseBindingFragment<FragmentLayoutLikeBinding>(), OnItemClickListener {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Created in initView; until then the view model calls receive null.
     */
    var adapter: ItemListAdapter? = null

    val viewModel: LikeViewModel by viewModel()

    override fun onAttachBinding(message: UiMessage?) {
        super.onAttachBinding(message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register call in initView, so a re-created view can register again,
        // since EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().unregister(this)
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_layout_like
    }

    /**
     * In select mode a tap toggles that item's checked state; otherwise it opens the detail screen
     * with the item's id and episode.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val likeBean = adapter.data[position]
        if (likeBean !is LikeBean) {
            return
        }
        if (likeBean.showSelect) {
            // 取反
            likeBean.isSelect = !likeBean.isSelect
            adapter.notifyItemChanged(position)

            updateDeleteButton()
        } else {
            CoinUnlockHelper.toLikeDetail(false, likeBean.id, likeBean.episode)
        }
    }

    /**
     * With no checked items the button is disabled and shows the bare label; with 3 checked it is
     * enabled and reads 删除(3).
     */
    fun updateDeleteButton() {
        val selectedCount = viewModel.likeList.filter { it.isSelect }
        if (selectedCount.isEmpty()) {
            binding.btnDel.isEnabled = false
            binding.btnDel.text = "删除"
        } else {
            binding.btnDel.isEnabled = true
            binding.btnDel.text = "删除(${selectedCount.size})"
        }
    }

    /**
     * Clears both flags so the next select mode starts with nothing checked.
     */
    fun exitSelectMode() {
        viewModel.likeList.forEach {
            it.showSelect = false
            it.isSelect = false
        }
        adapter?.notifyDataSetChanged()
        binding.bottom.visibility = View.GONE
        // If the box was checked, unchecking it fires its listener, which clears isSelect again
        // and refreshes the list.
        binding.isCheckBox.isChecked = false
        updateDeleteButton()
        EventBus.getDefault().post(BottomEvent(true))
    }

    /**
     * Only showSelect is set here; exitSelectMode has already cleared the checked flags.
     */
    fun enterSelectMode() {
        viewModel.likeList.forEach {
            it.showSelect = true
        }
        adapter?.notifyDataSetChanged()
        binding.bottom.visibility = View.VISIBLE
        EventBus.getDefault().post(BottomEvent(false))
    }

    /**
     * Runs on the main thread because the reload updates the refresh layout and adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventListEvent(listEvent: LikeListEvent) {
        if (binding.refreshLayout != null) {
            viewModel.loadLikeList(false, binding.refreshLayout, adapter)
        }
    }


    override fun initView() {
        EventBus.getDefault().register(this)
        binding.refreshLayout.run {
            setOnRefreshListener {
                viewModel.loadLikeList(false, binding.refreshLayout, adapter)
            }
            setOnLoadMoreListener {
                viewModel.loadLikeList(true, binding.refreshLayout, adapter)
            }
        }

        adapter = ItemListAdapter().apply {
            setOnItemClickListener(this@LikeFragment)
        }

        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_like, null)
        val btnConfirm = emptyView.findViewById<TextView>(R.id.tv_confirm)
        btnConfirm.setOnClickListener {
            // 去首页
            EventBus.getDefault().post(GoPlayTabEvent())
        }
        adapter?.setEmptyView(emptyView)
        binding.recyclerview.run {
            // The span count of 3 must match the column count given to GridSpaceDecoration, which
            // spaces items by 11dp.
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@LikeFragment.adapter
            addItemDecoration(GridSpaceDecoration(3, SizeUtils.dp2px(11f), false))
        }


        // Only true values act: loading shows the spinner and content hides it, so false emissions
        // are ignored.
        viewModel.loading.observe(this) {
            if (it) {
                showLoading()
            }
        }

        viewModel.content.observe(this) {
            if (it) {
                hideLoading()
            }
        }

        // After a successful delete, leave select mode and post ShowEditViewEvent.
        viewModel.delFollowResult.observe(this) {
            // 完成
            if (it) {
                exitSelectMode()
                EventBus.getDefault().post(ShowEditViewEvent())
            }
        }

        // The select-all box copies its state onto every item, then refreshes the list and the
        // button count.
        binding.isCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.likeList.forEach {
                it.isSelect = isChecked
            }
            adapter?.notifyDataSetChanged()
            updateDeleteButton()
        }

        binding.btnDel.setOnClickListener {
            // Only the ids of checked items are sent; the view model gets the refresh layout and
            // adapter to update the list.
            val delList = viewModel.likeList.filter { it.isSelect }
            val list = delList.map { it.id }
            viewModel.delFollow(list, binding.refreshLayout, adapter)
        }

    }

    override fun onVisible() {
        super.onVisible()
        // Each time the fragment becomes visible, the first page is reloaded.
        viewModel.loadLikeList(false, binding.refreshLayout, adapter)
    }

    override fun reloadData() {
        super.reloadData()
        viewModel.loadLikeList(false, binding.refreshLayout, adapter)
    }


}
