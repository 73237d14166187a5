/*
 * Shows a chat room's messages in a RecyclerView through the inner QuickAdapter, which maps each
 * message's type string to a view type and binds it. Each bind first runs shared steps: avatar
 * click, avatar image, sender name and the multi-select checkbox. It then hands off to one
 * per-type binder. The binders share fragment state reached through static ChatRoomFragment
 * helpers: a selection map keyed by message offset, a list of live draw-video elements, and a
 * pager helper that supplies the next element. Item views may carry an AdSlot2 tag so a recycled
 * row can tell which element it holds and for which message.
 */
package com.obbevel.mygold.chat;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.dp.IDPElement;
import com.changliang.xixivideo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.module.UpFetchModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.tencent.mmkv.MMKV;
import app.shared.core.util.ApiFactory;
import app.shared.core.util.ChatRoomHost;
import app.shared.core.util.TextFormatter;
import ads.nativefeed.NativeFeedAdLoader;
import app.shared.core.data.ChatRoomController;
import app.shared.core.event.ProfileOpenEvent;
import e.l.b.a.w;
import e.o.a.c.e_2;

import j.a.a.c_2;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Fragment for one chat room; it also serves as the native feed ad load callback and as the
 * ChatRoomHost for shared chat code.
 */
public class ChatRoomFragment extends BaseFragment implements NativeFeedAdLoader.LoadCallback, ChatRoomHost {
    public View inputPanel;
    public TextView tipText;
    public TextView titleText;
    public View toolsPanel;
    public LottieAnimationView loadingAnimation;
    public View emojisPanel;
    public View sendButton;
    public View moreButton;
    public View emojiButton;
    public int keyboardHeight;
    public TextView subtitleText;
    /**
     * Called by voice rows when their convert view is tapped, with the item's index in the data
     * list, not its adapter position.
     */
    public OnItemClickListener itemClickListener;
    public View selectBar;
    /**
     * Adapter for the message list; voice rows read its header count to turn adapter positions
     * into data indexes.
     */
    public QuickAdapter messageAdapter;
    public boolean loadingMore;
    public ToolsQuickAdapter toolsAdapter;
    public EmojisQuickAdapter emojisAdapter;
    public ChatRoomController controller;
    public String roomId;
    public String roomTitle;
    public Handler handler;
    public e_2 messagePopup;
    public int[] location = new int[2];
    public boolean paused = false;

    // Tag kept on an item view: the draw-video element bound to it and the message offset it was bound for
    public static class AdSlot2 {
        /**
         * Compared with a message's offset in bindTtVideo to tell whether this row is being
         * rebound to the same message.
         */
        public int index;
        public IDPElement element;

        public AdSlot2(IDPElement element, int index) {
            this.index = index;
            this.element = element;
        }
    }

    /**
     * Message adapter; LoadMoreModule and UpFetchModule add the library's paging at the bottom and
     * top of the list.
     */
    public final class QuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.Message, BaseViewHolder> implements LoadMoreModule, UpFetchModule {

        /**
         * Runs the shared binding steps for every row, then dispatches on item.type to the
         * matching bind method.
         */
        @Override
        public void convert(BaseViewHolder holder, ChatsServiceBackend.Message item) {

            View imageBox = holder.getViewOrNull(R.id.image_box);
            if (imageBox != null) {
                // Tapping the avatar box opens the sender's user info, or, for the user's own
                // messages, posts a ProfileOpenEvent for profile editing.
                imageBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!item.self) {
                            ChatRoomFragment.showUserInfo(ChatRoomFragment.this, item.from);
                        } else {
                            // 直接跳转个人信息修改页面
                            c_2.c().l(new ProfileOpenEvent("edit_profile"));
                        }
                    }
                });
            }

            ImageView imageView = holder.getViewOrNull(com.kwad.sdk.R.id.image);
            if (imageView != null) {
                // Clears the drawable left by a recycled row so the wrong avatar never shows while
                // the new one loads or when no load is started.
                imageView.setImageDrawable(null);
                if (!w.a(item.avatar)) {
                    ApiFactory.getImageLoader().load(item.avatar).into(imageView);
                }
            }

            TextView nameView = holder.getViewOrNull(R.id.name);
            if (nameView != null) {
                nameView.setText(TextFormatter.format(w.d(item.name), nameView));
            }

            CheckBox selected = holder.getViewOrNull(R.id.selected);
            if (selected != null) {
                // The offset is copied into a final local so the listener keys the selection map
                // by this row's message even after the holder is reused.
                final int offset = item.offset;
                // The listener is replaced before setChecked below, so a state change on a
                // recycled checkbox updates this item's entry and not the previous item's.
                selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked == false) {
                            ChatRoomFragment.applyMessageMap(ChatRoomFragment.this).remove(offset);
                        } else {
                            ChatRoomFragment.applyMessageMap(ChatRoomFragment.this).put(offset, item);
                        }
                    }
                });

                // When shown, the box is checked exactly when the selection map holds this offset.
                // The listener then fires and puts the same item again, or removes an absent key,
                // so the map is unchanged.
                if (ChatRoomFragment.isFeedEnabled(ChatRoomFragment.this)) {
                    selected.setVisibility(View.VISIBLE);
                    Object message = ChatRoomFragment.applyMessageMap(ChatRoomFragment.this).get(item.offset);
                    if (message != null) {
                        selected.setChecked(true);
                    } else {
                        selected.setChecked(false);
                    }
                } else {
                    selected.setVisibility(View.GONE);
                }
            }

            // Video rows split on value "useTTVideo", matching the type-10 test in
            // getDefItemViewType. Any unmatched type gets a fixed notice that the message is not
            // supported.
            if ("text".equals(item.type)) {
                bindText(holder, item);
            } else if ("notify".equals(item.type)) {
                bindNotify(holder, item);
            } else if ("redpacket".equals(item.type)) {
                bindRedPacket(holder, item);
            } else if ("voice".equals(item.type)) {
                bindVoice(holder, item);
            } else if ("image".equals(item.type)) {
                bindImage(holder, item);
            } else if ("video".equals(item.type)) {
                if ("useTTVideo".equals(item.value)) {
                    bindTtVideo(holder, item);
                } else {
                    bindVideo(holder, item);
                }
            } else if ("ad".equals(item.type)) {
                bindAd(holder, item);
            } else if ("sign-in".equals(item.type)) {
                bindSignIn(holder, item);
            } else if ("action".equals(item.type)) {
                bindAction(holder, item);
            } else {
                holder.setText(R.id.text, "[当前版本不支持此消息]");
            }
        }

        /**
         * Action card: text and desc are rendered as HTML; content_image gets the file or is
         * cleared when there is none.
         */
        public void bindAction(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            holder.setText(R.id.text, Html.fromHtml(message.text));
            holder.setText(R.id.desc, Html.fromHtml(message.desc));
            ImageView imageView = holder.getViewOrNull(R.id.content_image);
            if (!w.a(message.file)) {
                ((e.g.a.j_2) e.g.a.b_2.s(imageView.getContext()).p(message.file).V(Integer.MIN_VALUE, Integer.MIN_VALUE)).B0(imageView);
            } else {
                imageView.setImageDrawable(null);
            }
        }

        /**
         * Clears any AdSlot2 tag and every view left in ad_container before bindFeedAd fills the
         * row, so a recycled row starts empty.
         */
        public void bindAd(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            holder.itemView.setTag(null);
            FrameLayout frameLayout = holder.getViewOrNull(R.id.ad_container);
            frameLayout.removeAllViews();

            bindFeedAd(holder, message);
        }

        /**
         * Picks the layout per message type: text 1, voice 3, image 4, video 5 or 10 for
         * "useTTVideo", red packet 6 unread or 7 read, sign-in 8, action 9, ad 100, notify 101.
         * Any other type uses the library default.
         */
        @Override
        public int getDefItemViewType(int position) {
            ChatsServiceBackend.Message message = getData().get(position);
            if ("text".equals(message.type)) {
                return 1;
            } else if ("voice".equals(message.type)) {
                return 3;
            } else if ("image".equals(message.type)) {
                return 4;
            } else if ("video".equals(message.type)) {
                if ("useTTVideo".equals(message.value)) {
                    return 10;
                }
                return 5;
            } else if ("redpacket".equals(message.type)) {
                // Both red packet types are bound by bindRedPacket; only the layout changes once
                // the message counts as read.
                if (!ChatRoomFragment.isMessageRead(message)) {
                    return 6;
                }
                return 7;
            } else if ("sign-in".equals(message.type)) {
                return 8;
            } else if ("action".equals(message.type)) {
                return 9;
            } else if ("ad".equals(message.type)) {
                return 100;
            } else if ("notify".equals(message.type)) {
                return 101;
            }
            return super.getDefItemViewType(position);
        }

        /**
         * Sizes the image box from the message's known dimensions before loading, so the row has
         * its final size before the picture arrives.
         */
        public void bindImage(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            ImageView imageView = holder.getViewOrNull(R.id.content_image);
            if (imageView != null) {
                imageView.setImageDrawable(null);

                // With both dimensions set, measureSize gives a fixed box and the picture is
                // center-cropped into it. If either is zero, the box wraps its content and
                // adjustViewBounds lets the loaded picture set the aspect ratio.
                if (message.width != 0 && message.height != 0) {
                    Size size = ChatRoomFragment.measureSize(ChatRoomFragment.this, message.width, message.height, 84, 84, 267, 180, true);

                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = size.getHeight();
                    layoutParams.width = size.getWidth();
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setAdjustViewBounds(false);
                    imageView.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(layoutParams);
                }

                // A load starts only when w.a(message.file) is false; otherwise the view keeps the
                // null drawable set above.
                if (!w.a(message.file)) {
                    ((e.g.a.j_2) e.g.a.b_2.s(imageView.getContext()).p(message.file).V(Integer.MIN_VALUE, Integer.MIN_VALUE)).B0(imageView);
                }
            }
        }

        /**
         * System notice row: text is formatted by formatMessageText with clickable links, and a
         * long press opens the message menu.
         */
        public final void bindNotify(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            TextView textView = holder.getViewOrNull(R.id.text);
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click or other handler runs
                    // after the menu opens.
                    ChatRoomFragment.showMessageMenu(ChatRoomFragment.this, holder.itemView, message);
                    return true;
                }
            });

            textView.setText(ChatRoomFragment.formatMessageText(ChatRoomFragment.this, message.text, textView));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * Hot red packets show openIcon2 and the fire mark and hide openIcon1; others do the
         * reverse. Each view is checked first because a layout may lack it.
         */
        public void bindRedPacket(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            holder.setText(R.id.text, message.text);
            holder.setText(R.id.desc, message.desc);
            if (message.hot) {
                if (holder.findView(R.id.openIcon1) != null) {
                    holder.setVisible(R.id.openIcon1, false);
                }

                if (holder.findView(R.id.openIcon2) != null) {
                    holder.setVisible(R.id.openIcon2, true);
                }

                if (holder.findView(R.id.fire) != null) {
                    holder.setVisible(R.id.fire, true);
                }
            } else {
                if (holder.findView(R.id.openIcon1) != null) {
                    holder.setVisible(R.id.openIcon1, true);
                }

                if (holder.findView(R.id.openIcon2) != null) {
                    holder.setVisible(R.id.openIcon2, false);
                }

                if (holder.findView(R.id.fire) != null) {
                    holder.setVisible(R.id.fire, false);
                }
            }

            LottieAnimationView helpFinger = holder.getViewOrNull(R.id.help_finger);
            if (helpFinger != null) {
                // The hint finger shows only while the "redpackFingerShow" flag is unset or false,
                // and the room info response exists with finger0 true. Otherwise the animation is
                // stopped if running and hidden.
                MMKV mmkv = MMKV.defaultMMKV(2, null);
                if (!mmkv.getBoolean("redpackFingerShow", false)
                        && ChatRoomFragment.getInfoResponse(ChatRoomFragment.this) != null
                        && ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).finger0) {
                    helpFinger.setVisibility(View.VISIBLE);
                    helpFinger.o();
                } else {
                    if (helpFinger.m()) {
                        helpFinger.g();
                    }
                    helpFinger.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Sign-in card: a read count above zero dims the bubble and triangle to 0.3 alpha and
         * hides the unread flag. A count of zero or less keeps full alpha and shows the flag.
         */
        public void bindSignIn(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            holder.setText(R.id.text, message.text);
            holder.setText(R.id.desc, message.desc);

            View unreadFlag = holder.getViewOrNull(R.id.unread_flag);
            int count = ChatRoomFragment.getMessageReadCount(message);
            if (count > 0) {
                holder.getViewOrNull(R.id.msg_triangle).setAlpha(0.3f);
                holder.getViewOrNull(R.id.content_box).setAlpha(0.3f);
                unreadFlag.setVisibility(View.GONE);
            } else {
                holder.getViewOrNull(R.id.msg_triangle).setAlpha(1.0f);
                holder.getViewOrNull(R.id.content_box).setAlpha(1.0f);
                unreadFlag.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Binds a draw-video element into the row and keeps at most one element per row,
         * destroying the one it replaces.
         */
        public void bindTtVideo(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            Object tag = holder.itemView.getTag();
            if (tag instanceof AdSlot2) {
                AdSlot2 slot = (AdSlot2) tag;
                // Example: a row tagged with offset 42 and a live element, rebound to offset 42,
                // returns at once and keeps its element. A rebind to offset 43 goes on to release
                // the old one.
                if (slot.element != null && message.offset == slot.index) {
                    return;
                }

                // The old element is removed from the fragment's list by identity, stopping at the
                // first match, before it is destroyed and the tag cleared.
                Iterator<IDPElement> iterator = ChatRoomFragment.applyAdElements(ChatRoomFragment.this).iterator();
                while (iterator.hasNext()) {
                    IDPElement element = iterator.next();
                    if (element == slot.element) {
                        ChatRoomFragment.applyAdElements(ChatRoomFragment.this).remove(slot.element);
                        break;
                    }
                }
                slot.element.destroy();
                holder.itemView.setTag(null);
            }

            // The helper's current element is read before reset is called on it, so it has to be
            // captured first.
            IDPElement element = ChatRoomFragment.applyPagerHelper(ChatRoomFragment.this).getElement();
            ChatRoomFragment.applyPagerHelper(ChatRoomFragment.this).reset();

            ViewGroup group = holder.getViewOrNull(R.id.content_image);
            // The container is emptied before any add, so it holds at most one element view. When
            // no element is available it stays empty and the title is hidden.
            group.removeAllViews();

            if (element != null) {
                element.getApiDatas();

                if (w.a(element.getTitle())) {
                    holder.setGone(R.id.text, true);
                } else {
                    holder.setVisible(R.id.text, true);
                    holder.setText(R.id.text, element.getTitle());
                }

                // The element is recorded both in the fragment's list and in the row's tag, which
                // is how a later rebind finds it and releases it.
                ChatRoomFragment.applyAdElements(ChatRoomFragment.this).push(element);
                holder.itemView.setTag(new AdSlot2(element, message.offset));

                group.addView(element.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                holder.setGone(R.id.text, true);
            }
        }

        /**
         * Text bubble: voice_playing shows only when message.action is "voice", and the text gets
         * formatted content with clickable links.
         */
        public final void bindText(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            if ("voice".equals(message.action)) {
                holder.setVisible(R.id.voice_playing, true);
            } else {
                holder.setVisible(R.id.voice_playing, false);
            }

            TextView textView = holder.getViewOrNull(R.id.text);
            textView.setText(ChatRoomFragment.formatMessageText(ChatRoomFragment.this, message.text, textView));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setLongClickable(false);
            // A long press on the text opens the message menu and consumes the event.
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatRoomFragment.showMessageMenu(ChatRoomFragment.this, holder.itemView, message);
                    return true;
                }
            });

            View contenBox = holder.getViewOrNull(R.id.content_box);
            ImageView msgTriangle = holder.getViewOrNull(R.id.msg_triangle);
            // Own messages use the self bubble drawable with a triangle tinted in
            // self_chat_background. Others use the v2 drawable with a white triangle, so the
            // pointer matches its bubble.
            if (message.self) {
                if (msgTriangle != null) {
                    msgTriangle.setImageTintList(ColorStateList.valueOf(msgTriangle.getResources().getColor(R.color.self_chat_background)));
                }
                textView.setBackground(contenBox.getResources().getDrawable(R.drawable.chat_message_background_self));
            } else {
                if (msgTriangle != null) {
                    msgTriangle.setImageTintList(ColorStateList.valueOf(msgTriangle.getResources().getColor(R.color.white)));
                }
                textView.setBackground(contenBox.getResources().getDrawable(R.drawable.chat_message_background_v2));
            }
        }

        /**
         * Same flow as bindImage, but with the video constants and false as the last measureSize
         * argument; the view shows the file's picture, not a player.
         */
        public void bindVideo(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            ImageView imageView = holder.getViewOrNull(R.id.content_image);
            if (imageView != null) {
                imageView.setImageDrawable(null);

                if (message.width != 0 && message.height != 0) {
                    Size size = ChatRoomFragment.measureSize(ChatRoomFragment.this, message.width, message.height, 84, 150, 267, 313, false);

                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = size.getHeight();
                    layoutParams.width = size.getWidth();
                    imageView.setAdjustViewBounds(false);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(layoutParams);
                }

                if (!w.a(message.file)) {
                    ((e.g.a.j_2) e.g.a.b_2.s(imageView.getContext()).p(message.file).V(Integer.MIN_VALUE, Integer.MIN_VALUE)).B0(imageView);
                }
            }
        }

        /**
         * Voice row: the convert view handles long press for the menu and tap for playback through
         * itemClickListener; it also shows the text or duration and the unread flag.
         */
        public void bindVoice(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            TextView textView = holder.getViewOrNull(R.id.text);

            holder.getViewOrNull(R.id.convert).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatRoomFragment.showMessageMenu(ChatRoomFragment.this, holder.itemView, message);
                    return true;
                }
            });

            holder.getViewOrNull(R.id.convert).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that has no adapter position yet, or no longer has one, ignores the
                    // tap.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // Converts the adapter position to a data index by subtracting headers; for
                    // example, adapter position 3 with one header gives data index 2.
                    position -= ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getHeaderLayoutCount();
                    ChatRoomFragment.this.itemClickListener.onItemClick(QuickAdapter.this, holder.itemView, position);
                }
            });

            // Text is shown when present; otherwise the duration, so a duration of 5 shows "5 秒".
            if (!w.a(message.text)) {
                textView.setText(ChatRoomFragment.formatMessageText(ChatRoomFragment.this, message.text, textView));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.setText(R.id.text, message.duration + " 秒");
            }

            View contenBox = holder.getViewOrNull(R.id.content_box);
            View unreadFlag = holder.getViewOrNull(R.id.unread_flag);

            // The unread dot shows only for another user's voice message that is not yet read; own
            // messages never show it.
            if (message.self || ChatRoomFragment.isMessageRead(message)) {
                unreadFlag.setVisibility(View.GONE);
            } else {
                unreadFlag.setVisibility(View.VISIBLE);
            }

            ImageView msgTriangle = holder.getViewOrNull(R.id.msg_triangle);
            if (message.self) {
                if (msgTriangle != null) {
                    msgTriangle.setImageTintList(ColorStateList.valueOf(msgTriangle.getResources().getColor(R.color.self_chat_background)));
                }
            } else {
                if (msgTriangle != null) {
                    msgTriangle.setImageTintList(ColorStateList.valueOf(msgTriangle.getResources().getColor(R.color.white)));
                }
            }

            // Unlike text rows, the bubble drawable goes on content_box, since the voice row's
            // text view is not the bubble.
            if (message.self) {
                contenBox.setBackground(contenBox.getResources().getDrawable(R.drawable.chat_message_background_self));
            } else {
                contenBox.setBackground(contenBox.getResources().getDrawable(R.drawable.chat_message_background_v2));
            }
        }
    }
}
