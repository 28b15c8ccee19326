/*
 * Binds comment messages to rows whose layout depends on source_type: types 1 to 6 show a plain
 * comment with the text it answers, and types 7 and 8 show a project card with a cover and title
 * taken from other_data. Each row gets an unread dot unless its add_time is older than the time
 * passed to setLastReadTime. Row taps and reply taps go to one listener, together with the row's
 * position and data item.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.text.TextUtils;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.viewholder.CommentViewHolder;
import com.milelia.gameplatform.module.user.model.MessageListModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.List;

public class CommentListAdapter extends BaseAdapter<MessageListModel.DataBeanX.DataBean, CommentViewHolder> {

    private OnCommentActionListener listener;
    /**
     * Compared directly against each item's add_time, so it must be in the same seconds; it stays
     * zero until set, which leaves every row unread.
     */
    private long lastReadTime;

    public CommentListAdapter(List<MessageListModel.DataBeanX.DataBean> dataSet) {
        super(dataSet);
    }

    @Override
    public CommentViewHolder createDelegate(int viewType) {
        return new CommentViewHolder();
    }

    @Override
    public void bindItem(CommentViewHolder holder, MessageListModel.DataBeanX.DataBean item, int position) {
        ImageLoader.loadGameTypeImage(context, item.sender_head_pic_url, holder.head);
        holder.name.setText(item.sender_nickname);
        // add_time is in seconds
        holder.time.setText(TimeUtils.formatWithPattern(item.add_time * 1000L,
                "MM-dd HH:mm:ss"));
        int type = item.source_type;
        // In plain comments, content is the new message and comment_content is the comment it
        // answers.
        if (type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 6) {
            holder.normalComment.setVisibility(View.VISIBLE);
            holder.project.setVisibility(View.GONE);
            holder.comment.setText(item.content);
            holder.commentReply.setText(item.comment_content);
        } else if (type == 7 || type == 8) {
            holder.normalComment.setVisibility(View.GONE);
            holder.project.setVisibility(View.VISIBLE);
            // On project cards, the comment view shows comment_content instead, and content moves
            // to projectContent below the card title.
            holder.comment.setText(item.comment_content);
            MessageListModel.DataBeanX.DataBean.OtherData otherData = item.other_data;
            // Without other_data the card's cover and title are cleared, so a recycled holder
            // does not keep those of the row it showed before.
            if (otherData != null) {
                // The cover is loaded only when non-empty; an empty value clears the previous
                // image.
                if (!TextUtils.isEmpty(otherData.company_cover)) {
                    ImageLoader.loadImage(context, item.other_data.company_cover, holder.icon);
                } else {
                    holder.icon.setImageDrawable(null);
                }
                holder.projectTitle.setText(item.other_data.title);
                holder.projectContent.setText(item.content);
            } else {
                holder.icon.setImageDrawable(null);
                holder.projectTitle.setText("");
                holder.projectContent.setText(item.content);
            }
        }

        // The test is strictly greater, so an item whose add_time equals lastReadTime, say both
        // 500, still shows the dot.
        if (lastReadTime > item.add_time) {
            holder.unread.setVisibility(View.GONE);
        } else {
            holder.unread.setVisibility(View.VISIBLE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The dot is hidden only in this holder and only when a listener is set;
                    // lastReadTime does not change, so a later bind shows the dot again unless the
                    // host raises it.
                    holder.unread.setVisibility(View.GONE);
                    listener.onItemClicked(position, item);
                }
            }
        });

        // The reply button passes the same position and item, but to the second callback.
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClicked(position, item);
                }
            }
        });
    }

    public void setListener(OnCommentActionListener l) {
        listener = l;
    }

    /**
     * Only rows bound after this call use the new value; rows already on screen keep their dot
     * until they are bound again.
     */
    public void setLastReadTime(long time) {
        lastReadTime = time;
    }

    public interface OnCommentActionListener {
        void onItemClicked(int position, MessageListModel.DataBeanX.DataBean item);
        void onActionClicked(int position, MessageListModel.DataBeanX.DataBean item);
    }
}
