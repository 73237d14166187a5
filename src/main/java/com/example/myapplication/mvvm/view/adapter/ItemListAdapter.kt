/*
 * Binds one RecyclerView list that mixes several model classes, each row tagged with an integer
 * item type. The init block pairs each type code with a layout, and convert switches on the same
 * code to a single convertX method that fills that layout from the bean. The bean is only bound
 * when its class matches the one expected for its code. Type 8 rows build a second ItemListAdapter
 * inside the row and show the category's entries in a three-column grid. Episode rows read the
 * shared RecommendFragment.currentEpisode, so their highlight only moves when those rows are bound
 * again.
 */
package com.example.myapplication.mvvm.view.adapter

import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.changliang.xixivideo.R
import com.example.myapplication.mvvm.model.CategoryBean
import com.example.myapplication.mvvm.model.ChargeRecordBean
import com.example.myapplication.mvvm.model.ConsumeRecordBean
import com.example.myapplication.mvvm.model.HotRecBean
import com.example.myapplication.mvvm.model.LikeBean
import com.example.myapplication.mvvm.model.LikeRecBean
import com.example.myapplication.mvvm.model.RechargeBeanItem
import com.example.myapplication.mvvm.model.SearchBean
import com.example.myapplication.mvvm.model.VideoDetailItem
import com.example.myapplication.mvvm.model.WatchRecordBean
import com.example.myapplication.mvvm.view.home.RecommendFragment
import com.example.myapplication.mvvm.view.playhouse.CategoryNormalView

import helper.CoinUnlockHelper
import util.ToastUtil
import util.FormatUtil

import decoration.GridSpaceDecoration

import image.ImageLoader

/**多布局列表Adapter
 */
class ItemListAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    /**
     * Every type code handled in convert must be paired with a layout here. A code with no branch
     * in convert is laid out but gets no data.
     */
    init {
        // 添加多布局类型映射
        addItemType(2, R.layout.layout_like_item)       // 喜欢↓
        addItemType(3, R.layout.layout_normal_category_item)      // 分类
        addItemType(4, R.layout.layout_hot_rec_item)      //正在热追↓
        addItemType(5, R.layout.layout_lke_rec_item)     //喜欢推荐
        addItemType(6, R.layout.layout_search_item)     //搜索结果↓
        addItemType(7, R.layout.layout_episode_item)     //选集
        addItemType(8, R.layout.layout_choice_item3)     //分类+Item
        addItemType(9, R.layout.layout_watch_record_item)     //观看记录
        addItemType(10, R.layout.layout_consume_record_item)     //消费记录
        addItemType(11, R.layout.layout_recharge_record_item)     //充值记录
        addItemType(12, R.layout.layout_vip_charge_item)     //VIP充值项
        addItemType(13, R.layout.layout_coin_charge_item)     //金币充值项
        // Type 14 uses the same layout as type 5, but convert binds it through
        // convertLikeRecSimple, which fills tv_state and tv_num differently.
        addItemType(14, R.layout.layout_lke_rec_item)

        // Registering img_add makes the library report taps on it through the adapter's
        // child-click listener rather than the row click; of the convert methods shown, only the
        // watch record row sets an image on img_add.
        addChildClickViewIds(R.id.img_add)
    }


    /**
     * Each branch checks the bean's class before passing it on, so a bean whose class does not fit
     * its type code leaves the row's views untouched, and a recycled row would keep whatever it
     * showed before.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            2 -> {// 根据类型处理不同布局的数据显示
                if (item is LikeBean) {
                    convertLike(holder, item)
                }
            }

            // Types 3 and 8 both take a CategoryBean: type 3 hands it to a CategoryNormalView,
            // while type 8 expands it into a nested grid.
            3 -> {
                if (item is CategoryBean) {
                    convertCategory(holder, item)
                }
            }

            4 -> {
                if (item is HotRecBean) {
                    convertHotRec(holder, item)
                }
            }

            5 -> {
                if (item is LikeRecBean) {
                    convertLikeRec(holder, item)
                }
            }

            6 -> {
                if (item is SearchBean) {
                    convertSearch(holder, item)
                }
            }
            7 -> {
                if (item is VideoDetailItem) {
                    convertVideoDetail(holder, item)
                }

            }
            8 -> {
                if (item is CategoryBean) {
                    convertNestedCategory(holder, item)
                }
            }

            9 -> {
                if (item is WatchRecordBean) {
                    convertWatchRecord(holder, item)
                }
            }

            10 -> {
                if (item is ConsumeRecordBean) {
                    convertConsumeRecord(holder, item)
                }
            }
            11 -> {
                if (item is ChargeRecordBean) {
                    convertChargeRecord(holder, item)
                }
            }

            // Types 12 and 13 share RechargeBeanItem and differ only in which layout and binder
            // they use.
            12 -> {
                if (item is RechargeBeanItem) {
                    convertVipRecharge(holder, item)
                }
            }

            13 -> {
                if (item is RechargeBeanItem) {
                    convertCoinRecharge(holder, item)
                }
            }

            14 -> {
                if (item is LikeRecBean) {
                    convertLikeRecSimple(holder, item)
                }
            }
        }
    }


    /**
     * Progress is compared as a number. A schedule of 0.4 shows the under-1% text, and 37 shows
     * "观看至37%". The state text reads completed once episodes equals total_episodes, and the follow
     * icon is filled only when is_follow is exactly 1.
     */
    fun convertWatchRecord(holder: BaseViewHolder, bean: WatchRecordBean) {
        ImageLoader.load(context, bean.cover_url, holder.getView(R.id.iv_cover))
        holder.setText(R.id.tv_title, "${bean.title} 第${bean.episode}集")
        holder.setText(
            R.id.tv_tag,
            if (bean.schedule.toDouble() < 1) "观看不足1%" else "观看至${bean.schedule}%"
        )
        holder.setText(
            R.id.tv_state,
            if (bean.episodes == bean.total_episodes) "已完结" else "更新至${bean.episodes}集"
        )
        holder.setImageResource(
            R.id.img_add,
            if (bean.is_follow == 1) R.drawable.icon_has_follow else R.drawable.icon_follow
        )
    }

    fun convertCategory(holder: BaseViewHolder, bean: CategoryBean) {
        holder.getView<CategoryNormalView>(R.id.normal).bindData(bean)
        // Storing the holder as the item view's tag lets code that only has the view get back to
        // its holder.
        holder.itemView.tag = holder
    }

    fun convertNestedCategory(holder: BaseViewHolder, bean: CategoryBean) {
        // With an empty list the nested adapter is removed, so a recycled row shows no old grid.
        if (bean.list.isNotEmpty()) {
            // Every bind builds a fresh nested adapter, layout manager and click listener,
            // replacing those left by an earlier bind of the same recycled row.
            val adapter = ItemListAdapter()
            val recyclerView: RecyclerView = holder.getView(R.id.recyclerview)
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
            // Decorations pile up on a reused RecyclerView, so without this check each rebind
            // would add another 11dp of spacing between the grid cells.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(GridSpaceDecoration(3, SizeUtils.dp2px(11f), false))
            }
            recyclerView.adapter = adapter
            val dataTmp = ArrayList<LikeRecBean>()
            // The nested data is typed as MultiItemEntity, so the cell is checked before it is
            // cast to LikeRecBean to read its id.
            adapter.setOnItemClickListener { adapter, view, position ->
                if (adapter.data[position] is LikeRecBean) {
                    val item = adapter.data[position] as LikeRecBean
                    CoinUnlockHelper.toLikeDetail(false, item.id, 1)
                }
            }
            // Each category entry is copied field by field into a new LikeRecBean. The ninth
            // constructor argument is the constant 1 for every copy.
            for (it in bean.list) {
                val covers = it.cover_url
                val desc = it.desc
                val hot = it.hot_num
                val episodes = it.episodes
                val id = it.id
                val label = it.label
                val title = it.title
                val total = it.total_episodes
                val ca = it.categorys
                val f = it.follow_num
                val latest = it.selected_week
                dataTmp.add(
                    LikeRecBean(
                        id,
                        title,
                        covers,
                        desc,
                        label,
                        total,
                        episodes,
                        hot,
                        1,
                        ca,
                        f,
                        latest
                    )
                )

            }

            // setList replaces the nested adapter's whole data set with the copies built above.
            adapter.setList(dataTmp)
        } else {
            holder.getView<RecyclerView>(R.id.recyclerview).adapter = null
        }
    }


    /**
     * Both background branches are set explicitly so a recycled cell never keeps the other
     * selection state. With recharge_coin 600 and gift_coin 100 the line reads "600金币 送100金币";
     * with gift_coin 0 it reads "600金币".
     */
    fun convertCoinRecharge(holder: BaseViewHolder, item: RechargeBeanItem) {
        if (item.isSelect) {
            holder.setBackgroundResource(R.id.root, R.drawable.shape_select_charge_bg)
        } else {
            holder.setBackgroundResource(R.id.root, R.drawable.shape_unselect_charge_bg)
        }
        holder.setText(R.id.tv_tag, item.sub)
        holder.setText(R.id.tv_coin, "${item.amount}元")
        if (item.gift_coin > 0)
            holder.setText(
                R.id.tv_old_money,
                "${item.recharge_coin}金币 送" + "${item.gift_coin}金币"
            )
        else
            holder.setText(R.id.tv_old_money, "${item.recharge_coin}金币")
    }

    fun convertVipRecharge(holder: BaseViewHolder, item: RechargeBeanItem) {
        if (item.isSelect) {
            holder.setBackgroundResource(R.id.root, R.drawable.shape_select_charge_bg)
        } else {
            holder.setBackgroundResource(R.id.root, R.drawable.shape_unselect_charge_bg)
        }
        // Strike-through is added to the paint's existing flags.
        val oldMoneyPaint = holder.getView<TextView>(R.id.tv_old_money).paint
        // OR-ing keeps the paint's other flags and makes repeated binds harmless, since setting
        // the same bit twice changes nothing.
        oldMoneyPaint.flags = oldMoneyPaint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.setText(R.id.tv_tag, item.sub)
        // A member_ship of 30 shows "30天VIP", and an ori_amount of 68 shows "¥68" with a line
        // through it.
        holder.setText(R.id.tv_coin, "${item.member_ship}天VIP")
        holder.setText(R.id.tv_money, item.amount)
        holder.setText(R.id.tv_old_money, "¥" + item.ori_amount)
    }

    fun convertConsumeRecord(holder: BaseViewHolder, bean: ConsumeRecordBean) {

        holder.setText(R.id.tv_title, bean.title)
        holder.setText(R.id.tv_consume, "${bean.reduce_coin}金币")
        // TimeUtils turns created_at into text relative to the current time, so the same record
        // reads differently as time passes.
        holder.setText(R.id.tv_time, TimeUtils.getFriendlyTimeSpanByNow(bean.created_at))
        holder.setText(R.id.tv_remain, "余额:${bean.aft_coin}金币")
    }


    fun convertChargeRecord(holder: BaseViewHolder, bean: ChargeRecordBean) {
        // A way of 1 shows the WeChat label, and any other value shows the Alipay label.
        holder.setText(R.id.tv_title, if (bean.way == 1) "微信充值" else "支付宝充值")
        holder.setText(R.id.tv_consume, "+${bean.add_coin}金币")
        holder.setText(R.id.tv_time, TimeUtils.getFriendlyTimeSpanByNow(bean.created_at))
        holder.setText(R.id.tv_remain, "余额:${bean.aft_coin}金币")
    }

    fun convertHotRec(holder: BaseViewHolder, bean: HotRecBean) {
        // The rank badge comes from the row's position, not from the bean. A drawable named
        // icon_top plus (position + 3) is looked up by name, so position 0 shows icon_top3 and
        // position 4 shows icon_top7. Such resources exist only if those drawable names are
        // present in the package.
        val index: Int = holder.absoluteAdapterPosition // 获取当前位置0开始  +3=里面的数据
        val res: Int = context.resources.getIdentifier(
            "icon_top${index + 3}",
            "drawable",  // 资源类型
            context.packageName
        )
        holder.getView<ImageView>(R.id.img_num).setImageResource(res)
        ImageLoader.load(context, bean.cover_url, holder.getView(R.id.iv_cover))
        holder.setText(R.id.tv_title, bean.title)
        holder.setText(
            R.id.tv_tag,
            if (bean.episodes == bean.total_episodes) "已完结" else "更新至${bean.episodes}集"
        )
        holder.setText(
            R.id.tv_add_count,
            "${FormatUtil.formatCount(bean.hot_num)}在追"
        )
    }


    //喜欢列表↓
    fun convertLike(holder: BaseViewHolder, bean: LikeBean) {
        // The checkbox is hidden outside selection mode, and its checked state is set on every
        // bind so a recycled row matches its bean.
        ImageLoader.load(context, bean.cover_url, holder.getView(R.id.iv_cover))
        holder.setText(
            R.id.tv_expose,
            if (bean.episodes == bean.total_episodes) "已完结" else "更新至${bean.episodes}集"
        )
        holder.setText(R.id.tv_title, bean.title)
        holder.setText(R.id.tv_count, "第${bean.episode}集")
        holder.setGone(R.id.is_check_box, !bean.showSelect)
        holder.getView<CheckBox>(R.id.is_check_box).isChecked = bean.isSelect
    }


    /**
     * tv_state shows completion status and tv_num the formatted follower count. The recommend
     * badge shows only when selected_week is exactly 1.
     */
    fun convertLikeRec(holder: BaseViewHolder, bean: LikeRecBean) {
        ImageLoader.load(context, bean.cover_url, holder.getView(R.id.iv_cover2))
        holder.setText(R.id.tv_title2, bean.title)
        holder.setText(
            R.id.tv_state,
            if (bean.episodes == bean.total_episodes) "已完结" else "更新至${bean.episodes}集"
        )
        holder.setText(R.id.tv_num, "${FormatUtil.formatCount(bean.follow_num)}在追")
        if (bean.selected_week == 1) {
            holder.setGone(R.id.img_reccomend, false)
        } else {
            holder.setGone(R.id.img_reccomend, true)
        }
    }

    /**
     * The badge rule is the same as in convertLikeRec; only the contents of the two text views
     * differ.
     */
    fun convertLikeRecSimple(holder: BaseViewHolder, bean: LikeRecBean) {
        ImageLoader.load(context, bean.cover_url, holder.getView(R.id.iv_cover2))
        holder.setText(R.id.tv_title2, bean.title)
        holder.setText(R.id.tv_state, "${FormatUtil.formatCount(bean.follow_num)}在追")
        holder.setText(R.id.tv_num, bean.categorys)
        if (bean.selected_week == 1) {
            holder.setGone(R.id.img_reccomend, false)
        } else {
            holder.setGone(R.id.img_reccomend, true)
        }
    }

    fun convertSearch(holder: BaseViewHolder, bean: SearchBean) {
        ImageLoader.load(context, bean.cover_url, holder.getView(R.id.iv_cover))
        // A null categorys is shown as empty text rather than the string "null".
        holder.setText(R.id.tv_tag, bean.categorys ?: "")
        holder.setText(R.id.tv_content, bean.desc)
        //搜索结果↓
        val spannable = SpannableString(bean.title)
        // Every case-sensitive occurrence of key in the title is colored red. The search restarts
        // just past each match, so matches never overlap. For the title "abcab" and the key "ab",
        // spans cover 0..2 and then 3..5, after which startIndex is 5 and the loop stops.
        var startIndex = 0 // 起始索引
        while (startIndex < bean.title.length) {
            val index = bean.title.indexOf(bean.key, startIndex)
            if (index == -1) break // 如果没有找到更多的关键字，则结束循环
            spannable.setSpan(
                ForegroundColorSpan(ToastUtil.getColor(R.color.color_FF0000)), index,
                index + bean.key.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            startIndex = index + bean.key.length // 更新起始索引
        }

        holder.setText(R.id.tv_title, spannable)

    }


    fun convertVideoDetail(holder: BaseViewHolder, item: VideoDetailItem) {
        holder.setText(R.id.tv_num, item.episode.toString() + "")

        // Lock icon rules, checked in order: an unlocked episode shows the open icon; otherwise an
        // empty video_url shows the closed icon; otherwise a positive consume_coin shows the open
        // icon; otherwise the icon is removed from the layout. For example, an episode that is not
        // unlocked, has a URL and costs 0 coins gets no icon.
        if (item.isJieSuo) {
            holder.setVisible(R.id.img_suo_open, true)
            holder.setImageResource(R.id.img_suo_open, R.drawable.ic_suo_open)
        } else {
            if (item.video_url.isEmpty()) {
                holder.setVisible(R.id.img_suo_open, true)
                holder.setImageResource(R.id.img_suo_open, R.drawable.ic_suo_close)
            } else {
                if (item.consume_coin > 0) {
                    //仍收费
                    holder.setVisible(R.id.img_suo_open, true)
                    holder.setImageResource(R.id.img_suo_open, R.drawable.ic_suo_open)
                } else {
                    holder.setGone(R.id.img_suo_open, true)
                }
            }
        }

        // The episode number is compared with the shared static currentEpisode, so changing that
        // value has no visible effect until the episode rows are rebound.
        if (item.episode.toInt() == RecommendFragment.currentEpisode) {
            holder.setBackgroundResource(R.id.frm_bg, R.drawable.shape_ffd4c5_3_bg)
            holder.setTextColor(R.id.tv_num, ToastUtil.getColor(R.color.color_FF662E))
        } else {
            holder.setBackgroundResource(R.id.frm_bg, R.drawable.shape_f0f0f0_3_bg)
            holder.setTextColor(R.id.tv_num, ToastUtil.getColor(R.color.color_333333))
        }
    }

    companion object

}
