/*
 * Caches the seven views of one sign-in day: container, three texts, two marks and a status text.
 * They are found once in initView so binding can switch them per day state.
 */
package com.milelia.gameplatform.common.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * One sign-in day: day number, its marks and status.
 */
public class SignTaskViewHolder extends AbstractItemDelegate {

    /**
     * Plain View for ll_container, usable for background or click handling of the whole day cell.
     */
    public View container;
    public TextView titleText;
    public TextView dayText;
    public TextView subtitleText;
    /**
     * The signed mark and the check mark are separate images, so each can be shown or hidden on
     * its own.
     */
    public ImageView signedMark;
    public ImageView checkMark;
    public TextView statusText;

    @Override
    public void initView() {
        // findViewById returns null for a missing id, which later fails as a NullPointerException
        // while binding.
        container = itemView.findViewById(R.id.ll_container);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        dayText = (TextView) itemView.findViewById(R.id.tv_day);
        subtitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
        signedMark = (ImageView) itemView.findViewById(R.id.iv_signed);
        checkMark = (ImageView) itemView.findViewById(R.id.iv_check);
        statusText = (TextView) itemView.findViewById(R.id.tv_status);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_sign_task;
    }
}
