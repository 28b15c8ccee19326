/*
 * Binds discussion comments into DiscussCommentHolder rows: author, text, time, avatar, like and
 * reply counts, and a like icon that depends on is_like. Under each comment it inflates up to two
 * reply lines, plus a "more" row when com_num exceeds two. Taps on the avatar or name open the
 * author's profile directly. Other taps go to the CommentActionListener set through setListener.
 */
package com.milelia.gameplatform.module.circle.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.discuss.adapter.DiscussCommentHolder;
import com.milelia.gameplatform.module.circle.model.CommentItemData;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.view.SpannableTextView;

import java.util.ArrayList;
import java.util.List;

public class DiscussCommentAdapter extends BaseAdapter<CommentItemData, DiscussCommentHolder> {
    private DiscussCommentAdapter.CommentActionListener listener;

    public DiscussCommentAdapter(List<CommentItemData> data) {
        super(data);
    }

    @Override
    public DiscussCommentHolder createDelegate(int viewType) {
        return new DiscussCommentHolder();
    }

    @Override
    public void bindItem(DiscussCommentHolder holder, CommentItemData item, int position) {
        // The row is read from dataList by position, while the item argument drives sub-comments,
        // ownership and the callbacks. Both are expected to be the same entry.
        CommentItemData commentItemData = dataList.get(position);
        holder.username.setText(commentItemData.author.nickname);
        holder.commentText.setText(commentItemData.content);
        if (!TextUtils.isEmpty(commentItemData.created_at))
            holder.time.setText(TimeUtils.formatTime(commentItemData.created_at));
        else
            holder.time.setText("");
        ImageLoader.loadGameTypeImage(context, commentItemData.author.avator, holder.header);
        holder.zanCount.setText(String.valueOf(commentItemData.like));
        holder.commentCount.setText(String.valueOf(commentItemData.com_num));
        // 添加子评论
        addSubComments(position, item, holder);

        // An is_like value of 2 shows the disabled icon and grey count. Any other value shows the
        // enabled look.
        if (commentItemData.is_like == 2) {
            holder.zanIcon.setImageResource(R.drawable.ic_zan_disable);
            holder.zanCount.setTextColor(context.getResources().getColor(R.color.comment_time_color));
        } else {
            holder.zanIcon.setImageResource(R.drawable.ic_zan_enable);
            holder.zanCount.setTextColor(context.getResources().getColor(R.color.choose_type_select_color));
        }

        // The more icon is shown only when the stored user id string equals this comment's uid.
        if (AppUtils.getUserId().equals(String.valueOf(item.uid))) {
            holder.moreIcon.setVisibility(View.VISIBLE);
        } else {
            holder.moreIcon.setVisibility(View.GONE);
        }

        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            // Taps on the like area are reported as onReplyClick.
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(position, item);
                }
            }
        });
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick filters rapid repeat taps, so a double tap opens the profile once.
                if (!AppUtils.isFastClick()) {
                    openUserDetail(String.valueOf(commentItemData.uid));
                }
            }
        });

        holder.username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    openUserDetail(String.valueOf(commentItemData.uid));
                }
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            // A tap on the whole row is reported as onMoreClick.
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMoreClick(position, item);
                }
            }
        });

        holder.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The more icon itself is passed along so the listener can anchor to that
                    // view.
                    listener.onDeleteClick(position, item, holder.moreIcon);
                }
            }
        });

    }

    private void addSubComments(int position, CommentItemData item, DiscussCommentHolder holder) {
        List<CommentItemData.CommentsBean> children = item.comments;
        int num = item.com_num;

        // Holders are reused, so old reply views must be removed before new ones are added, or
        // replies from another row would remain.
        holder.subCommentLayout.removeAllViews();
        if (children != null && children.size() > 0) {
            holder.subCommentLayout.setVisibility(View.VISIBLE);
            // Shows at most two replies, bounded by both the reported com_num and the list
            // size.
            int showCount = Math.min(Math.min(num, 2), children.size());
            for (int i = 0; i < showCount; ++i) {

                View subCommentView = LayoutInflater.from(context).inflate(R.layout.sub_comment_item, holder.subCommentLayout, false);
                SpannableTextView textView = subCommentView.findViewById(R.id.tv_sub_comment);
                CommentItemData.CommentsBean subComment = children.get(i);

                // With a target nickname the line reads "nick, reply marker, tonick: content" and
                // both names are highlighted. Without one it is "nick: content" with only the
                // author highlighted.
                if (!TextUtils.isEmpty(subComment.tonick)) {
                    String str = subComment.nick + "回复" + subComment.tonick + ":" + subComment.content;
                    List<String> textHighlightList = new ArrayList<>();
                    textHighlightList.add(subComment.nick);
                    textHighlightList.add(subComment.tonick);
                    textView.setHighlightTexts(str, textHighlightList, context.getResources().getColor(R.color.discuss_nickname_color));
                } else {
                    String str = subComment.nick + ":" + subComment.content;
                    List<String> textHighlightList = new ArrayList<>();
                    textHighlightList.add(subComment.nick);
                    textView.setHighlightTexts(str, textHighlightList, context.getResources().getColor(R.color.discuss_nickname_color));
                }
                // Tapping a reply line sends onItemClick for the parent comment, not for that
                // reply.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(position, item);
                    }
                });

                holder.subCommentLayout.addView(subCommentView);
            }

            // The "more" row depends only on com_num. For example, com_num 3 with 2 children
            // loaded shows two replies and the more row.
            if (num > 2) {
                View moreView = LayoutInflater.from(context).inflate(R.layout.sub_more_view, holder.subCommentLayout, false);
                holder.subCommentLayout.addView(moreView);

                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(position, item);
                    }
                });
            }
        } else {
            holder.subCommentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener. Rows bound afterwards read the field at tap time, so existing
     * click handlers also use the new one.
     */
    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void openUserDetail(String uid){
        Intent intent = new Intent(context, UserDetailActivity.class);
        // The profile screen receives the uid as a string under the "userid" extra.
        intent.putExtra("userid", uid);
        context.startActivity(intent);
    }

    /**
     * Receives every row action except the profile opens. Each callback gets the row position and
     * the comment item, and onDeleteClick also gets the tapped view.
     */
    public interface CommentActionListener {
        void onItemClick(int position, CommentItemData item);

        void onReplyClick(int position, CommentItemData item);

        void onMoreClick(int position, CommentItemData item);

        void onDeleteClick(int position, CommentItemData item, View view);
    }
}
