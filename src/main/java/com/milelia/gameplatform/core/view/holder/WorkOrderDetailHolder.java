/*
 * Caches the seven views of one work-order log entry, found once in initView. The nested photo
 * list and the action text sit next to the plain time, date, title and content texts.
 */
package com.milelia.gameplatform.core.view.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * One log entry of a work order: time, date, title, content, photos and action.
 */
public class WorkOrderDetailHolder extends AbstractItemDelegate {

    public TextView timeView;
    public TextView dateView;
    public TextView titleView;
    /**
     * The content container wraps the content text, so hiding the container hides the whole
     * content block.
     */
    public LinearLayout contentContainer;
    public TextView contentView;
    /**
     * Nested photo list; a RecyclerView shows nothing until binding code sets an adapter on it.
     */
    public RecyclerView photoList;
    public TextView actionView;

    @Override
    public void initView() {
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        dateView = (TextView) itemView.findViewById(R.id.tv_date);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        // The cast throws ClassCastException if ll_content is not a LinearLayout in
        // item_work_order_detail.
        contentContainer = (LinearLayout) itemView.findViewById(R.id.ll_content);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        photoList = (RecyclerView) itemView.findViewById(R.id.rv_photo);
        // Action text; setText needs a string, since an int argument is read as a resource id.
        actionView = (TextView) itemView.findViewById(R.id.tv_action);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_work_order_detail;
    }
}
