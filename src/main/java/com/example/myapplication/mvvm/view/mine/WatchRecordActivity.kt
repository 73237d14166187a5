/*
 * Watch-history screen with two stacked lists, a recent list in recyclerview and a "more" list in
 * recyclerview1, each with its own ItemListAdapter and refresh layout. The view model loads both
 * lists at start and again on load-more. For each load it receives the refresh layout, adapter and
 * recycler view to update. It also reports through emptyState whether the second section stays
 * visible. Both adapters send taps back to this activity: a row tap opens the drama's detail, and
 * the img_add child either follows the drama or asks for confirmation before unfollowing it.
 */
package com.example.myapplication.mvvm.view.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutWatchRecordActivityBinding
import com.example.myapplication.mvvm.model.WatchRecordBean
import com.example.myapplication.mvvm.model.event.GoPlayTabEvent
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.example.myapplication.mvvm.viewmodel.WatchRecordViewmodel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import util.ConfirmCallback
import util.DialogHelper
import helper.CoinUnlockHelper
import base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/home/WatchRecordActivity")
class WatchRecordActivity : BaseActivity<LayoutWatchRecordActivityBinding>(),
    OnItemChildClickListener, OnItemClickListener {
    /**
     * Both adapters share this activity as their item and child click listener, so the handlers
     * below act on whichever adapter is passed in.
     */
    private var listAdapter:ItemListAdapter?=null
    private var secondListAdapter:ItemListAdapter?=null
    private val viewModel: WatchRecordViewmodel by viewModel()
    override fun initView() {
        setTitleText("观看记录")
        //最近
        listAdapter = ItemListAdapter()
        //更多
        secondListAdapter = ItemListAdapter()
        listAdapter?.setOnItemClickListener(this)
        secondListAdapter?.setOnItemClickListener(this)
        listAdapter?.setOnItemChildClickListener(this)
        secondListAdapter?.setOnItemChildClickListener(this)
        // The empty view goes on the recent list only. Its secondary button closes this screen and
        // posts a GoPlayTabEvent on the default EventBus for any subscriber to handle.
        LayoutInflater.from(this@WatchRecordActivity)
            .inflate(R.layout.layout_empty, null).apply {
                findViewById<TextView>(R.id.empty_text_title).setText("暂无观看记录")
                findViewById<TextView>(R.id.tv_second).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv_second).setOnClickListener {
                    finish()
                    org.greenrobot.eventbus.EventBus.getDefault().post(GoPlayTabEvent())

                }
                listAdapter?.setEmptyView(this)
            }

        binding.recyclerview.apply {
            layoutManager = LinearLayoutManager(this@WatchRecordActivity)
            adapter = listAdapter
        }
        binding.refreshLayout.apply {
            // Refresh and load-more both start disabled here. The load-more listener passes true,
            // where the first load below passes false.
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setOnLoadMoreListener {
                viewModel.loadRecentList(true, binding.refreshLayout, listAdapter, binding.recyclerview)
            }
        }
        //更多
        binding.recyclerview1.apply {
            layoutManager = LinearLayoutManager(this@WatchRecordActivity)
            adapter = secondListAdapter
        }
        // The second list's refresh layout is configured only partly like the first; load-more is
        // disabled on refreshLayout alone.
        binding.refreshLayout1.apply {
            setEnableRefresh(false)
            setOnLoadMoreListener {
                viewModel.loadOtherList(
                    true,
                    binding.refreshLayout1,
                    secondListAdapter,
                    binding.recyclerview1
                )
            }
        }
        //最近
        viewModel.loadRecentList(
            false,
            binding.refreshLayout,
            listAdapter,
            binding.recyclerview
        )
        //更多

        viewModel.loadOtherList(false,
            binding.refreshLayout1,
            secondListAdapter,
            binding.recyclerview1)
        //更多结果

        viewModel.emptyState.observe(this){

            // Only a false value changes the layout: the tv2 header and the second refresh layout
            // are hidden, and a later true does not show them again.
            if (!it) {
                //隐藏tv2和refreshLayout1
                binding.tv2.visibility= View.GONE
                binding.refreshLayout1.visibility= View.GONE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_watch_record_activity
    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(view.id){
            // img_add is the only child view handled; taps on other child ids are ignored.
            R.id.img_add->{
                if (adapter.data[position] is  WatchRecordBean){
                    //没收藏执行收藏逻辑
                    //收藏就提示
                    val item=adapter.data[position] as  WatchRecordBean
                    // An is_follow value of 1 means the drama is already followed, so the tap goes
                    // through the confirm dialog. Any other value adds the drama to the follow
                    // list at once.
                    if(item.is_follow==1){
                        // removeFollowList is called from the cancle callback while sure is left
                        // empty. The view model gets the adapter and position along with play_id.
                        DialogHelper.showConfirmDialog(
                            "确定取消收藏吗？",
                            "取消后可能找不到本剧哦！",
                            "确定",
                            "我再想想",
                            object : ConfirmCallback {
                                override fun cancle() {
                                    viewModel.removeFollowList(item.play_id,adapter , position)

                                }

                                override fun sure() {

                                }

                            })
                    }else{
                        viewModel.addToFollowList(item.play_id,adapter , position)
                    }


                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The type check keeps the cast from failing on rows that are not WatchRecordBean; the
        // record's play_id is passed to CoinUnlockHelper.toLikeDetail with false and 1 as the
        // other arguments.
        if (adapter.data[position] is  WatchRecordBean){
            val item=adapter.data[position] as  WatchRecordBean
            CoinUnlockHelper.toLikeDetail(false,item.play_id,1)

        }
    }



}
