/*
 * Looks up the icon and five text views of one attention list row, so adapter code can fill them
 * through the public fields once initView has run.
 */
package com.milelia.gameplatform.adapter.item;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class AttentionHolder extends AbstractItemDelegate {
    public ImageView icon;
    public TextView title;
    public TextView type;
    public TextView model;
    public TextView tag;
    public TextView score;

    @Override
    public void initView() {
        icon = itemView.findViewById(R.id.iv_icon);

        title = itemView.findViewById(R.id.tv_title);
        type = itemView.findViewById(R.id.tv_type);
        model = itemView.findViewById(R.id.tv_model);
        tag = itemView.findViewById(R.id.tv_tag);
        score = itemView.findViewById(R.id.tv_score);
    }

    @Override
    public int getLayoutId(int viewType) {
        // The viewType argument is not read, so every row this delegate builds uses the same
        // layout.
        return R.layout.attention_adapter_item;
    }
}
