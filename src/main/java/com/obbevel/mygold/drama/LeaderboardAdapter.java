/*
 * Binds each leaderboard drama row: a cover image with 2 dp rounded corners, a rank number, and
 * the title and status text, all taken from the DramaItem and the holder's position.
 */
package com.obbevel.mygold.drama;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.changliang.xixivideo.R;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

import com.obbevel.mygold.utils.SpanBuilder;
import com.obbevel.mygold.utils.ScreenUtils;

public class LeaderboardAdapter extends BaseQuickAdapter<DramaItem, BaseViewHolder> {
    public LeaderboardAdapter() {
        super(R.layout.item_drama_leaderboard);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, DramaItem dramaItem) {
        // The rank comes from the holder's adapter position, not from the item. Because position +
        // 1 + "" adds before it concatenates, position 0 shows "1", and positions 0 to 2 take the
        // highlight color.
        int position = baseViewHolder.getBindingAdapterPosition();
        LoadImageView imgCover = baseViewHolder.getView(R.id.img_cover);
        imgCover.setRadius(ScreenUtils.dp2px(2f))
                .setImage(dramaItem.coverImgUrl);

        // the first three ranks get a highlight color
        baseViewHolder.setText(R.id.tv_num, SpanBuilder.create().text(position + 1 + "")
                .textColor(position <= 2 ? R.color.color_dcad6d : com.pangrowth.empay.R.color.black)
                .build());
        baseViewHolder.setText(com.pangrowth.empay.R.id.tv_title, dramaItem.title);
        baseViewHolder.setText(com.pangrowth.empay.R.id.tv_desc, dramaItem.statusDesc);
    }
}
