/*
 * Builds the list adapters for the chat room screen, which is a fragment that also serves as a
 * native feed ad load callback and a ChatRoomHost. QuickAdapter picks a row layout from each
 * message's view type. For ad rows (view type 100) it binds a feed ad, or reuses one, through an
 * AdHolder kept in the row view's tag when the row is attached, and hides that ad when the row is
 * detached. ToolsQuickAdapter shows each tool's name and optional image, and EmojisQuickAdapter
 * shows a fixed list of emoji strings. The ad hooks look up items through the fragment's
 * messageAdapter field, so that field has to hold the adapter whose rows are on screen.
 */
package com.obbevel.mygold.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.bytedance.sdk.dp.IDPElement;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.module.UpFetchModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import lib.app.core.util.AdHolder;
import lib.app.core.util.ApiFactory;
import lib.app.core.util.ChatRoomHost;
import ads.nativefeed.NativeFeedAdLoader;
import e.l.b.a.w;
import e.o.a.c.e_2;
import e.v.a.f_2;
import java.util.LinkedList;
import java.util.List;

/**
 * 聊天室
 */
public class ChatRoomFragment extends BaseFragment implements NativeFeedAdLoader.LoadCallback, ChatRoomHost {
    public TextView textView;
    public View view;
    /**
     * Message list adapter. QuickAdapter's attach hook reads items through this field, not through
     * itself.
     */
    public QuickAdapter messageAdapter;
    public boolean flag;

    public e_2 adLoader;
    public long lastClickTime;

    /**
     * Pairs an IDPElement with an integer index.
     */
    public static class AdSlot2 {
        public int index;
        public IDPElement element;

        /**
         * The element comes first and the index second, the reverse of the field order, so callers
         * must pass arguments in this order.
         */
        public AdSlot2(IDPElement element, int index) {
            this.index = index;
            this.element = element;
        }
    }

    /**
     * Only the default layout is given to super. The layout for each view type is chosen in
     * onCreateDefViewHolder, and convert binds nothing.
     */
    public final class QuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.Message, BaseViewHolder> implements LoadMoreModule, UpFetchModule {

        public QuickAdapter() {
            super(com.changliang.xixivideo.R.layout.list_item_chat_message_normal);
        }

        /**
         * Maps view types to layouts, where 100 marks ad rows and 101 marks notify rows. For
         * example, viewType 6 gets the redpacket layout and viewType 7 gets redpacket_opened.
         */
        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup viewGroup, int viewType) {
            final int message_normal = 1;
            final int message_voice = 3;
            final int message_image = 4;
            final int message_video = 5;
            final int message_red_packet = 6;
            final int message_red_packet_opened = 7;
            final int message_sign = 8;
            final int message_action = 9;
            final int message_ttvideo = 10;
            final int message_ad = 100;
            final int message_notify = 101;
            if (viewType == message_normal) {
                return createBaseViewHolder(viewGroup, com.changliang.xixivideo.R.layout.list_item_chat_message_normal);
            } else if (viewType == message_voice) {
                return createBaseViewHolder(viewGroup, com.changliang.xixivideo.R.layout.list_item_chat_message_voice);
            } else if (viewType == message_image) {
                return createBaseViewHolder(viewGroup, com.changliang.xixivideo.R.layout.list_item_chat_message_image);
            } else if (viewType == message_video) {
                return createBaseViewHolder(viewGroup, com.changliang.xixivideo.R.layout.list_item_chat_message_video);
            } else if (viewType == message_red_packet) {
                return createBaseViewHolder(viewGroup, com.changliang.xixivideo.R.layout.list_item_chat_message_redpacket);
            } else if (viewType == message_red_packet_opened) {
                return createBaseViewHolder(viewGroup, com.changliang.xixivideo.R.layout.list_item_chat_message_redpacket_opened);
            } else if (viewType == message_sign) {
                return createBaseViewHolder(viewGroup, com.changliang.xixivideo.R.layout.list_item_chat_message_sign);
            } else if (viewType == message_action) {
                return createBaseViewHolder(viewGroup, com.changliang.xixivideo.R.layout.list_item_chat_message_action);
            } else if (viewType == message_ttvideo) {
                return createBaseViewHolder(viewGroup, com.changliang.xixivideo.R.layout.list_item_chat_message_ttvideo);
            } else if (viewType == message_ad) {
                return createBaseViewHolder(viewGroup, com.changliang.xixivideo.R.layout.list_item_chat_message_ad);
            } else if (viewType == message_notify) {
                return createBaseViewHolder(viewGroup, com.changliang.xixivideo.R.layout.list_item_chat_message_notify);
            } else {
                // Any unlisted type, such as 2 or 0, falls back to the normal layout, so an
                // unknown type still renders.
                return createBaseViewHolder(viewGroup, com.changliang.xixivideo.R.layout.list_item_chat_message_normal);
            }
        }

        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            // Only ad rows (type 100, the same value as message_ad above) get feed ad handling.
            // Every other row goes straight to super.
            if (holder.getItemViewType() == 100) {
                // The tag holds the AdHolder from an earlier bind, or null, or some other object.
                Object tag = holder.itemView.getTag();
                ChatsServiceBackend.Message message = messageAdapter
                        .getItemOrNull(holder.getPosition());

                // Reuse the ad already bound to this view when it belongs to the same message
                if (message != null && (tag instanceof AdHolder) && ((AdHolder) tag).offset == message.offset) {
                    markFeedAdShown((AdHolder) tag);
                } else if (message != null) {
                    // The view carries an ad for a different offset, for example because it was
                    // recycled from another ad row. This mismatch is logged, and then the ad is
                    // replaced.
                    if (tag instanceof AdHolder) {
                        f_2.c("feedAdEvent conflict");
                    }
                    // If bindFeedAd yields null, clearing the tag first keeps the detach hook from
                    // hiding the previous message's ad.
                    holder.itemView.setTag(null);
                    AdHolder holder2 = bindFeedAd(holder, message);
                    // bindFeedAd may return null, and then the row stays without an ad. The tag
                    // was already cleared above.
                    if (holder2 != null)
                        markFeedAdShown(holder2);
                }
            }
            // Called in every case, including a null message, where no ad work is done.
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
            // The tag is read and left in place. Because of that, a later attach for the same
            // offset takes the reuse branch instead of rebinding.
            Object tag = holder.itemView.getTag();
            super.onViewDetachedFromWindow(holder);
            if (tag instanceof AdHolder) {
                hideFeedAd((AdHolder) tag);
            }
        }

        @Override
        public void convert(BaseViewHolder holder, ChatsServiceBackend.Message ad) {
        }
    }

    public static final class ToolsQuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.Tool, BaseViewHolder> {

        public ToolsQuickAdapter(List<ChatsServiceBackend.Tool> tools) {
            super(com.changliang.xixivideo.R.layout.list_item_chat_room_tool, tools);
        }

        @Override
        public void convert(BaseViewHolder holder, ChatsServiceBackend.Tool tool) {
            // The title view ID comes from butterknife's R class, and the image view ID comes from
            // the kwad SDK's R class.
            holder.setText(butterknife.R.id.title, tool.name);
            ImageView view = (ImageView) holder.getViewOrNull(com.kwad.sdk.R.id.image);
            if (view != null) {
                // Clears the image first, so a recycled row never keeps the previous tool's
                // picture while a new image loads or when this tool has none.
                view.setImageDrawable(null);
                // A load into the view is started only when w.a(tool.image) returns false.
                if (!w.a(tool.image))
                    ApiFactory.get().load(tool.image).into(view);
            }
        }
    }

    public static final class EmojisQuickAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {
        public EmojisQuickAdapter() {
            super(com.changliang.xixivideo.R.layout.list_item_chat_emoji_item, defaultEmojis());
        }

        /**
         * Supplies a plain BaseLoadMoreModule for this adapter.
         */
        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        /**
         * Returns a new mutable list on each call, so the adapter can add or remove items without
         * touching the source array.
         */
        public static List<String> defaultEmojis() {
            String[] strings1 = {"\ud83d\ude03", "\ud83d\ude04", "\ud83d\ude01", "\ud83d\ude06", "\ud83d\ude05",
                    "\ud83d\ude02", "\ud83d\ude42", "\ud83d\ude43", "\ud83d\ude09", "\ud83d\ude0a", "\ud83d\ude07",
                    "\ud83d\ude0d", "\ud83d\ude18", "\ud83d\ude17", "\u263a\ufe0f", "\ud83d\ude1a", "\ud83d\ude19",
                    "\ud83d\ude0b", "\ud83d\ude1b", "\ud83d\ude1c", "\ud83d\ude1d", "\ud83e\udd11", "\ud83e\udd17",
                    "\ud83e\udd14", "\ud83e\udd10", "\ud83d\ude10", "\ud83d\ude11", "\ud83d\ude36", "\ud83d\ude0f",
                    "\ud83d\ude12", "\ud83d\ude44", "\ud83d\ude2c", "\ud83d\ude0c", "\ud83d\ude14", "\ud83d\ude2a",
                    "\ud83d\ude34", "\ud83d\ude37", "\ud83e\udd12", "\ud83e\udd15", "\ud83d\ude35", "\ud83d\ude0e",
                    "\ud83e\udd13", "\ud83d\ude15", "\ud83d\ude1f", "\ud83d\ude41", "\u2639\ufe0f", "\ud83d\ude2e",
                    "\ud83d\ude2f", "\ud83d\ude32", "\ud83d\ude33", "\ud83d\ude26", "\ud83d\ude27", "\ud83d\ude28",
                    "\ud83d\ude30", "\ud83d\ude25", "\ud83d\ude22", "\ud83d\ude2d", "\ud83d\ude31", "\ud83d\ude16",
                    "\ud83d\ude23", "\ud83d\ude1e", "\ud83d\ude13", "\ud83d\ude29", "\ud83d\ude2b", "\ud83d\ude24",
                    "\ud83d\ude21", "\ud83d\ude20", "\ud83d\ude08", "\u2620\ufe0f", "\ud83d\udca9", "\ud83d\udc8b",
                    "\ud83d\udc94", "\u2764\ufe0f", "\ud83d\udcaf", "\ud83d\udca3", "\ud83d\udc4c", "\u270c\ufe0f",
                    "\ud83d\udc4d", "\ud83d\udc4e", "\ud83d\udc4f", "\ud83d\ude4f", "\ud83d\udc35", "\ud83d\udc36",
                    "\ud83d\udc37"};

            List<String> emojis = new LinkedList<>();
            // The bound of 84 matches the array's length of 84 entries. If the array were
            // shortened, this loop would throw ArrayIndexOutOfBoundsException.
            for (int i = 0; i < 84; i++) {
                emojis.add(strings1[i]);
            }
            return emojis;
        }

        @Override
        public void convert(BaseViewHolder holder, String emoji) {
            // Each emoji string is shown as plain text in the title view.
            holder.setText(butterknife.R.id.title, emoji);
        }
    }
}
