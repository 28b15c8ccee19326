/*
 * Binds like notifications: the sender's avatar, nickname, the content and the time, plus an
 * unread dot. A tap on the row hides the dot on screen and reports only the position to the
 * listener.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.viewholder.LikeViewHolder;
import com.milelia.gameplatform.module.user.model.MessageListModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.List;

public class LikeListAdapter extends BaseAdapter<MessageListModel.DataBeanX.DataBean, LikeViewHolder> {

    private OnLikeActionListener listener;
    /**
     * Uses the same seconds as add_time; it defaults to zero, so every row is unread until
     * setLastReadTime is called.
     */
    private long lastReadTime;

    public LikeListAdapter(List<MessageListModel.DataBeanX.DataBean> dataSet) {
        super(dataSet);
    }

    @Override
    public LikeViewHolder createDelegate(int viewType) {
        return new LikeViewHolder();
    }

    @Override
    public void bindItem(LikeViewHolder holder, MessageListModel.DataBeanX.DataBean item, int position) {
        ImageLoader.loadGameTypeImage(context, item.sender_head_pic_url, holder.head);
        holder.name.setText(item.sender_nickname);
        holder.content.setText(item.content);
        // add_time is in seconds
        holder.time.setText(TimeUtils.formatWithPattern(item.add_time * 1000L,
                "MM-dd HH:mm:ss"));
        // An item counts as read only when it is strictly older than lastReadTime; add_time 300
        // against a lastReadTime of 300 stays unread.
        if (lastReadTime > item.add_time) {
            holder.unread.setVisibility(View.GONE);
        } else {
            holder.unread.setVisibility(View.VISIBLE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Hidden only when a listener is present and only in this holder, so the dot
                    // comes back on rebind unless lastReadTime is raised.
                    holder.unread.setVisibility(View.GONE);
                    listener.onLikeItemClicked(position);
                }
            }
        });
    }

    public void setListener(OnLikeActionListener l) {
        listener = l;
    }

    public void setLastReadTime(long time) {
        lastReadTime = time;
    }

    public interface OnLikeActionListener {
        void onLikeItemClicked(int position);
    }
}
