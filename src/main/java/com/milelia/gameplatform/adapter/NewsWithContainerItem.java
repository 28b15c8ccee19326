/*
 * Binds a news row with an icon, title, time, comment count, name, delete button and newest
 * marker, plus a RelativeLayout container. The layout is the same one used by NewsWithLineItem and
 * NewsWithLineAltItem. initView looks every view up by id in itemView, and getLayoutId returns
 * that shared layout.
 */
package com.milelia.gameplatform.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class NewsWithContainerItem extends AbstractItemDelegate {

    public TextView title;
    public ImageView icon;
    public TextView time;
    public TextView commentNum;
    public TextView name;
    public Button deleteButton;
    public TextView newest;
    public RelativeLayout container;

    /**
     * If the inflated layout has no ll_container id, findViewById returns null and container stays
     * null.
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
        container = itemView.findViewById(R.id.ll_container);
    }

    /**
     * layoutType is ignored; the result matches the other two news-with-line delegates.
     */
    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.news_fragment_adapter_item_withline;
    }

}
