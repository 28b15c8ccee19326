/*
 * Binds the same row layout as AttentionHolder and adds one text view for a sort number. That view
 * is made visible as soon as the views are found.
 */
package com.milelia.gameplatform.adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class AttentionSortHolder extends AbstractItemDelegate {
    public ImageView icon;
    public TextView title;
    public TextView type;
    public TextView model;
    public TextView tag;
    public TextView score;
    public TextView sortNumber;

    @Override
    public void initView() {
        icon = itemView.findViewById(R.id.iv_icon);

        title = itemView.findViewById(R.id.tv_title);
        type = itemView.findViewById(R.id.tv_type);
        model = itemView.findViewById(R.id.tv_model);
        tag = itemView.findViewById(R.id.tv_tag);
        score = itemView.findViewById(R.id.tv_score);
        sortNumber = itemView.findViewById(R.id.tv_sort_number);
        // Visibility is set once, when the row's views are bound, so every row this holder builds
        // shows the number field. The layout is shared with AttentionHolder, so it must contain
        // tv_sort_number.
        sortNumber.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.attention_adapter_item;
    }
}
