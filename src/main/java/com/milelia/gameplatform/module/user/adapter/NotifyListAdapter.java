/*
 * Binds system notices: the title, the content, the time formatted from add_time and the company
 * logo, plus an unread dot. A notice counts as read once lastReadTime is strictly greater than its
 * add_time. A row tap hides the dot on screen and reports the position to the listener.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.viewholder.NotifyViewHolder;
import com.milelia.gameplatform.module.user.model.NoticesModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.List;

public class NotifyListAdapter extends BaseAdapter<NoticesModel.DataBeanX.DataBean, NotifyViewHolder> {

    private OnNoticeActionListener listener;
    private long lastReadTime;

    public NotifyListAdapter(List<NoticesModel.DataBeanX.DataBean> dataSet) {
        super(dataSet);
    }

    @Override
    public NotifyViewHolder createDelegate(int viewType) {
        return new NotifyViewHolder();
    }

    @Override
    public void bindItem(NotifyViewHolder holder, NoticesModel.DataBeanX.DataBean item, int position) {
        holder.title.setText(item.notice_title);
        holder.content.setText(item.notice_content);
        // add_time is in seconds
        long time = item.add_time * 1000L;
        // For example, an add_time of 75 becomes 75000 milliseconds before formatting.
        holder.time.setText(TimeUtils.formatWithPattern(time, "MM-dd HH:mm:ss"));

        ImageLoader.loadGameTypeImage(context, item.company_logo, holder.head);
        // Equal times count as unread; lastReadTime must be in seconds, like add_time.
        if (lastReadTime > item.add_time) {
            holder.unread.setVisibility(View.GONE);
        } else {
            holder.unread.setVisibility(View.VISIBLE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The dot is hidden only when a listener is set, and only in this holder; no
                    // stored state changes.
                    holder.unread.setVisibility(View.GONE);
                    listener.onNoticeClicked(position);
                }
            }
        });
    }

    public void setListener(OnNoticeActionListener l) {
        listener = l;
    }

    /**
     * Uses the same unit as add_time; rows already bound keep their dot until they are bound
     * again.
     */
    public void setLastReadTime(long time) {
        lastReadTime = time;
    }

    public interface OnNoticeActionListener {
        void onNoticeClicked(int position);
    }

}
