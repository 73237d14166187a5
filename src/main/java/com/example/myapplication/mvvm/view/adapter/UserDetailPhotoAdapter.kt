/*
 * Shows a user's photos as square cells a third of itemWidth wide, where an item of type 2 is
 * drawn as an add tile and any other item loads its url with a delete button. Taps on iv_delete
 * and on the cell root are reported through the adapter's child-click listener, leaving the host
 * to tell add from delete.
 */
package com.example.myapplication.mvvm.view.adapter

import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.changliang.xixivideo.R
import com.example.libbase.widget.RoundedImageView
import com.example.myapplication.mvvm.model.UserDetailPhotoData

import image.ImageLoader

class UserDetailPhotoAdapter :
    BaseQuickAdapter<UserDetailPhotoData, BaseViewHolder>(R.layout.item_user_detail_photo) {

    /**
     * For a 1080px-wide screen at density 3 this is 1080 - 156 = 924px, giving cells of 308px
     * square.
     */
    var itemWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(52f)

    init {
        addChildClickViewIds(R.id.iv_delete)
        addChildClickViewIds(R.id.root)
    }

    override fun convert(helper: BaseViewHolder, item: UserDetailPhotoData) {
        // A fresh ConstraintLayout.LayoutParams carries only the size, so any constraints given to
        // iv in the layout file are replaced on every bind.
        val layoutParams = ConstraintLayout.LayoutParams(
            (itemWidth / 3.0).toInt(),
            (itemWidth / 3.0).toInt()
        )
        helper.getView<RoundedImageView>(R.id.iv).layoutParams = layoutParams
        // Both branches set every view's state, and background 0 clears the add-tile shape, so a
        // recycled cell switches cleanly between the two kinds.
        if (item.type == 2) {
            // 添加图标
            helper.setBackgroundResource(R.id.root, R.drawable.shape_f0f0f0_8_bg)
            helper.setGone(R.id.iv_delete, true)
            helper.setGone(R.id.img_add, false)
            helper.setVisible(R.id.iv, false)
        } else {
            helper.setVisible(R.id.iv, true)
            helper.setBackgroundResource(R.id.root, 0)
            helper.setGone(R.id.iv_delete, false)
            helper.setGone(R.id.img_add, true)
            ImageLoader.load(context, item.url, helper.getView<ImageView>(R.id.iv))
        }
    }

}
