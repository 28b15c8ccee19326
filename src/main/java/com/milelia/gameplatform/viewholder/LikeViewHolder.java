/*
 * Resolves the avatar, name, content, time and unread marker of one like list row into public
 * fields, reading each of them from the inflated itemView.
 */
package com.milelia.gameplatform.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

public class LikeViewHolder extends AbstractItemDelegate {

    public LinearLayout container;
    public ImageView head;
    public TextView name;
    public TextView content;
    public TextView time;
    public ImageView unread;


    @Override
    public void initView() {
        // The cast throws ClassCastException if ll_container is not a LinearLayout in
        // like_list_adapter_item.
        container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        head = itemView.findViewById(R.id.iv_head);
        name = itemView.findViewById(R.id.tv_name);
        content = itemView.findViewById(R.id.tv_content);
        time = itemView.findViewById(R.id.tv_time);
        unread = (ImageView) itemView.findViewById(R.id.iv_unread);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.like_list_adapter_item;
    }
}
