/*
 * Drives a search screen: on start it fills a hot ranking list with a three-item header and a
 * three-column recommendation grid from the view model, and shows saved queries as tappable tags.
 * Typing, pressing Enter, tapping tvCancel or picking a history tag all end in viewModel.search,
 * and the searchDatas observer renders the results or a no-data view. Submitted queries are stored
 * through the injected dao. loadHistory re-reads them whenever the input turns blank, and it also
 * hides the result layout. Tapping an entry in any list or header slot opens it through
 * CoinUnlockHelper.toLikeDetail.
 */
package com.example.myapplication.mvvm.view.playhouse

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutSearchActivityBinding
import com.example.myapplication.databinding.ViewHotListHeaderBinding
import com.example.myapplication.local.dao.SearchHistoryDao
import com.example.myapplication.local.table.SearchHistoryData
import com.example.myapplication.mvvm.model.HotRecBean
import com.example.myapplication.mvvm.model.LikeRecBean
import com.example.myapplication.mvvm.model.SearchBean
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.example.myapplication.mvvm.viewmodel.SearchHistoryViewModel

import helper.CoinUnlockHelper
import util.ConfirmCallback
import util.DialogHelper
import util.FormatUtil
import util.ToastUtil

import decoration.GridSpaceDecoration

import base.BaseActivity

import image.ImageLoader

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import base.ActivityConfig

import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * Registered with ARouter under this path, so navigation by that path string opens this screen.
 */
@Route(path = "/home/SearchActivity")
class SearchActivity : BaseActivity<LayoutSearchActivityBinding>() {
    /**
     * Koin-provided view model that runs searches and exposes hot, like and search results as
     * LiveData.
     */
    private val viewModel: SearchHistoryViewModel by viewModel()
    /**
     * Koin-injected dao, called directly from UI listeners with no background dispatch in this
     * class.
     */
    private val dao: SearchHistoryDao by inject()
    /**
     * The three adapters are created in the init methods and stay null only until initView runs.
     */
    private var hotAdapter:ItemListAdapter? = null
    private var likeAdapter:ItemListAdapter? = null
    private var searchAdapter:ItemListAdapter? = null
    /**
     * Builds one tag_tv TextView per history string; it reads the activity's binding, so it may
     * only be created after the binding exists, as loadHistory does.
     */
    class HistoryTagAdapter(datas: ArrayList<String>,private val activity: SearchActivity) : TagAdapter<String>(datas) {
        override fun getView(parent: FlowLayout?, position: Int, t: String): View {
            // Layout params come from the activity's flowLayout rather than the parent argument,
            // and attachToRoot is false so FlowLayout adds the view itself.
            val tv = LayoutInflater.from(activity).inflate(R.layout.tag_tv, activity.binding.flowLayout, false) as TextView
            tv.text = t
            return tv
        }
    }
    /**
     * Always plays the first entry of the list the header was last bound with; the list must have
     * at least one element, which the size >= 3 check guarantees.
     */
    private fun onHotItem1Click(list: List<HotRecBean>, it: View?) {
        CoinUnlockHelper.toLikeDetail(
            false,
            list[0].id,
            list[0].episode
        )
    }
    /**
     * Second header slot, so list must hold at least two entries.
     */
    private fun onHotItem2Click(list: List<HotRecBean>, it: View?) {
        CoinUnlockHelper.toLikeDetail(
            false,
            list[1].id,
            list[1].episode
        )
    }
    /**
     * Third header slot, relying on the same size >= 3 check.
     */
    private fun onHotItem3Click(list: List<HotRecBean>, it: View?) {
        CoinUnlockHelper.toLikeDetail(
            false,
            list[2].id,
            list[2].episode
        )
    }
    /**
     * Hides the base title bar; the layout's own title row is pushed below the status bar in
     * initView.
     */
    override fun configActivity(activityConfig: ActivityConfig) {
        super.configActivity(activityConfig)
        activityConfig.setShowTitleBar(false)
    }

    /**
     * Lists and their observers are set up before the input, whose setup also performs the first
     * history load.
     */
    override fun initView() {
        BarUtils.addMarginTopEqualStatusBarHeight(binding.constraintLayoutTitle)
        initHotList()
        initLikeList()
        initSearchList()
        initSearchInput()
    }

    override fun getLayoutId(): Int = R.layout.layout_search_activity


    class ClearHistoryCallback(
        private val activity: SearchActivity
    ) : ConfirmCallback {
        override fun sure() {
        }

        override fun cancle() {
            activity.dao.deleteAll()
            activity.binding.hisLayout.visibility = View.GONE
        }
    }
    private fun initSearchInput() {
        loadHistory()
        binding.tvCancel.setOnClickListener {
            // Trimmed check: input of only spaces trims to empty, so a toast is shown and nothing
            // is stored or searched.
            if (binding.editContent.text.trim().isEmpty()) {
                ToastUtil.show("请输入你想搜索的剧名/主角名")
                return@setOnClickListener
            }
            // currentFocus can be null, in which case a null window token is passed.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                this.currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            // The query is stored before searching, so it appears among the tags the next time
            // loadHistory runs, for example when the box is cleared.
            dao.insert(SearchHistoryData(binding.editContent.text.trim().toString()))
            viewModel.search(binding.editContent.text.trim().toString())
        }
        // Only ACTION_DOWN is handled, so one Enter press submits once rather than on both key
        // down and key up.
        binding.editContent.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                if (binding.editContent.text.trim().isEmpty()) {
                    ToastUtil.show("请输入你想搜索的剧名/主角名")
                    return@setOnKeyListener false
                }
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    this.currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                dao.insert(SearchHistoryData(binding.editContent.text.trim().toString()))
                viewModel.search(binding.editContent.text.trim().toString())
            }
            false
        }
        binding.editContent.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Runs on every edit: blank text, including text of only spaces, restores history and
            // hides results; otherwise a live search runs for each keystroke.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (binding.editContent.text.isBlank()) {
                    loadHistory()
                } else {
                    binding.searchLayout.visibility = View.VISIBLE
                    viewModel.search(binding.editContent.text.trim().toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.ivBack.setOnClickListener { finish() }
        // Clearing history goes through a confirm dialog whose callback holds this activity.
        binding.imgDelete.setOnClickListener {
            DialogHelper.showConfirmDialog(
                "确实删除吗？",
                "清除后所有搜索记录都会消失哦！",
                "确定",
                "我再想想",
                ClearHistoryCallback(this@SearchActivity),
            )

        }
    }
    /**
     * Rebuilds the tag view from the dao on each call, so a new adapter and select listener
     * replace the previous ones.
     */
    private fun loadHistory() {
        binding.searchLayout.visibility = View.GONE
        // A null result from the dao is treated the same as no history.
        val searchHistory = dao.getAll().orEmpty()
        if (searchHistory.isEmpty()) {
            binding.hisLayout.visibility = View.GONE
        } else {
            binding.hisLayout.visibility = View.VISIBLE
            val datas: ArrayList<String> = arrayListOf()
            for (data in searchHistory) {
                datas.add(data.content)
            }
            val adapter = HistoryTagAdapter(datas,this)
            binding.flowLayout.adapter = adapter

            // The listener receives the set of selected positions; it is empty when a tag is
            // deselected, and first() picks one otherwise.
            binding.flowLayout.setOnSelectListener {
                if (it.isEmpty()) return@setOnSelectListener
                var select = datas[it.first()]
                binding.searchLayout.visibility = View.VISIBLE
                // setText also fires the TextWatcher above, which searches with the same text
                // before the explicit search below.
                binding.editContent.setText(select)
                // Puts the cursor at the end of the inserted text.
                binding.editContent.setSelection(select.length)
                viewModel.search(select)
            }
        }
    }

    private fun initSearchList() {
        searchAdapter = ItemListAdapter()
        binding.serchRecyclerview.apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = searchAdapter
        }
        searchAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            val item = baseQuickAdapter.data[i]
            if (item is SearchBean) {
                // Search results always open at episode 1, while hot items pass their own episode.
                CoinUnlockHelper.toLikeDetail(
                    false,
                    item.id,
                    1
                )
            }
        }

        // An empty result shows the no-data view instead of the list, and the previous results
        // stay in the adapter.
        viewModel.searchDatas.observe(this) { list ->

            if (list.isEmpty()) {
                binding.serchRecyclerview.visibility = View.GONE
                binding.searchNoData.visibility = View.VISIBLE
            } else {
                binding.serchRecyclerview.visibility = View.VISIBLE
                binding.searchNoData.visibility = View.GONE
                list.forEach {
                    // Each result is stamped with the box's current trimmed text at delivery time,
                    // which can differ from the query that produced it if typing continued.
                    it.key = binding.editContent.text.trim().toString()
                }
                searchAdapter?.setList(list)
            }
        }
    }

    private fun createHotHeaderView(): View {
        // Inflated with no parent, so it is bound manually in the observer and attached only as
        // the adapter header.
        return LayoutInflater.from(this).inflate(R.layout.view_hot_list_header, null)
    }
    private fun initHotList() {
        hotAdapter = ItemListAdapter()
        val headerView: View = createHotHeaderView()
        hotAdapter?.let { it.addHeaderView(headerView) }
        binding.hotRecyclerview.apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = hotAdapter
        }

        // The request is made before the observer is attached; LiveData hands the latest value to
        // a new active observer, so an early result is still shown.
        viewModel.loadHotDatas()


        hotAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            val item = baseQuickAdapter.data[i]
            if (item is HotRecBean) {
                CoinUnlockHelper.toLikeDetail(
                    false,
                    item.id,
                    item.episode
                )
            }
        }

        // Lists shorter than three leave both the header and the list unchanged; with seven
        // entries, entries 0 to 2 fill the header and the remaining four go to the list.
        viewModel.hotDatas.observe(this) { list ->

            if (list.size >= 3) {

                // The header view was inflated on its own, so its binding is bound to that view;
                // the result may be null, hence every call goes through ?.
                val binding = DataBindingUtil.bind<ViewHotListHeaderBinding>(headerView)

                // The first three entries fill the header, the rest go into the list below it
                ImageLoader.load(this, list[0].cover_url, binding?.ivCover1)
                // Equal current and total episode counts show the finished label; otherwise the
                // label carries the current episode count.
                binding?.tvState1?.text =
                    if (list[0].episodes == list[0].total_episodes) "已完结" else "更新至${list[0].episodes}集"
                binding?.tvTitle1?.text = list[0].title

                // hot_num is shortened by FormatUtil before the suffix is added.
                binding?.tvNum1?.text = FormatUtil.formatCount(list[0].hot_num) + "在追"
                binding?.col1?.setOnClickListener {
                    onHotItem1Click(list, it)
                }

                ImageLoader.load(this, list[1].cover_url, binding?.ivCover2)
                binding?.tvState2?.text =
                    if (list[1].episodes == list[1].total_episodes) "已完结" else "更新至${list[1].episodes}集"
                binding?.tvTitle2?.text = list[1].title
                binding?.tvNum2?.text = FormatUtil.formatCount(list[1].hot_num) + "在追"
                binding?.col2?.setOnClickListener {
                    onHotItem2Click(list, it)

                }

                ImageLoader.load(this, list[2].cover_url, binding?.ivCover3)
                binding?.tvState3?.text =
                    if (list[2].episodes == list[2].total_episodes) "已完结" else "更新至${list[2].episodes}集"
                binding?.tvTitle3?.text = list[2].title
                binding?.tvNum3?.text = FormatUtil.formatCount(list[2].hot_num) + "在追"
                binding?.col3?.setOnClickListener {
                    onHotItem3Click(list, it)

                }

                // For exactly three entries this slice is empty, which clears the list below the
                // header.
                val otherDatas = list.slice(3 until list.size)
                hotAdapter?.setList(otherDatas)
            }

        }
    }
    private fun initLikeList() {
        likeAdapter = ItemListAdapter()
        binding.likeRecyclerview.apply {
            // Three columns, matching the span count given to the spacing decoration, with an 11dp
            // gap.
            layoutManager = GridLayoutManager(this@SearchActivity, 3)
            addItemDecoration(GridSpaceDecoration(3, SizeUtils.dp2px(11f), false))
            adapter = likeAdapter
        }

        likeAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            val item = baseQuickAdapter.data[i]
            if (item is LikeRecBean) {
                CoinUnlockHelper.toLikeDetail(
                    false,
                    item.id,
                    1
                )
            }
        }
        // Loading is requested before observing; as with hot data, the latest value still reaches
        // the observer once it is attached.
        viewModel.loadLikeDatas()
        viewModel.likeDatas.observe(this) { list ->
            likeAdapter?.setList(list)
        }
    }
}
