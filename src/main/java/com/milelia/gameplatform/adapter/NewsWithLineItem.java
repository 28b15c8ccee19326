/*
 * Binds the icon, title, time, comment count, name, delete button and newest marker of a news row.
 * initView finds each one by id in itemView, and getLayoutId returns the layout shared with
 * NewsWithLineAltItem and NewsWithContainerItem.
 */
package com.milelia.gameplatform.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class NewsWithLineItem extends AbstractItemDelegate {

    public TextView title;
    public ImageView icon;
    public TextView time;
    public TextView commentNum;
    public TextView name;
    public Button deleteButton;
    public TextView newest;

    /**
     * Runs on itemView, so itemView must exist first; fields whose ids are missing stay null.
     */
    @Override
    public void initView() {
        icon = itemView.findViewById(R.id.iv_icon);
        title = itemView.findViewById(R.id.tv_title);
        time = itemView.findViewById(R.id.tx_time);
        commentNum = itemView.findViewById(R.id.tx_comment_num);
        name = itemView.findViewById(R.id.tx_name);
        deleteButton = itemView.findViewById(R.id.btnDelete);
        newest = itemView.findViewById(R.id.tv_newest);
    }

    /**
     * layoutType has no effect on the id returned.
     */
    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.news_fragment_adapter_item_withline;
    }
}
