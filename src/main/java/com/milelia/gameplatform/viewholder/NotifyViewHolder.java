/*
 * Resolves the views of one notification row (head image, title, content, time, container and
 * unread marker) into public fields for binding code to fill.
 */
package com.milelia.gameplatform.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

public class NotifyViewHolder extends AbstractItemDelegate {

    public ImageView head;
    public TextView title;
    public TextView content;
    public TextView time;
    public LinearLayout container;
    public ImageView unread;

    @Override
    public void initView() {
        head = (ImageView) itemView.findViewById(R.id.iv_head);
        title = itemView.findViewById(R.id.tv_title);
        content = itemView.findViewById(R.id.tv_content);
        time = itemView.findViewById(R.id.tv_time);
        container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        unread = (ImageView) itemView.findViewById(R.id.iv_unread);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.notify_list_adapter_item;
    }
}
