/*
 * Caches the nine views of one level card: background, icons, labels, progress bar and connecting
 * line. They are looked up once in initView, so binding code only sets their content and
 * visibility.
 */
package com.milelia.gameplatform.common.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * One level card of the growth screen.
 */
public class LevelIndexViewHolder extends AbstractItemDelegate {

    /**
     * Kept as a plain View, so only view-level properties such as background or visibility can be
     * set without casting.
     */
    public View background;
    public ImageView icon;
    public ImageView lockIcon;
    public TextView name;
    public TextView tag;
    public TextView currentLabel;
    public TextView arriveLabel;
    /**
     * ProgressBar clamps progress to the range 0 to max, and max defaults to 100 unless the layout
     * or binding sets it.
     */
    public ProgressBar progressBar;
    public View line;

    @Override
    public void initView() {
        // No cast here, so cl_level_bg may be any view type in the layout.
        background = itemView.findViewById(R.id.cl_level_bg);
        icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        lockIcon = (ImageView) itemView.findViewById(R.id.iv_lock);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        tag = (TextView) itemView.findViewById(R.id.tv_tag);
        currentLabel = (TextView) itemView.findViewById(R.id.tv_current);
        arriveLabel = (TextView) itemView.findViewById(R.id.tv_arrive);
        // The cast throws ClassCastException if progressBarHorizontal is not a ProgressBar in
        // item_level_index.
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBarHorizontal);
        line = itemView.findViewById(R.id.v_line);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_level_index;
    }
}
