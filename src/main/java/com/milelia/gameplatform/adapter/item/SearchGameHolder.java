/*
 * Binds a game search result row: icon, title, type, model, an en_name text and a score. Compared
 * with AttentionHolder, enName takes the tag view's place and a different layout is used.
 */
package com.milelia.gameplatform.adapter.item;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class SearchGameHolder extends AbstractItemDelegate {
    public ImageView icon;
    public TextView title;
    public TextView type;
    public TextView model;
    public TextView enName;
    public TextView score;

    @Override
    public void initView() {
        icon = itemView.findViewById(R.id.iv_icon);

        title = itemView.findViewById(R.id.tv_title);
        type = itemView.findViewById(R.id.tv_type);
        model = itemView.findViewById(R.id.tv_model);
        // This id has no tv_ prefix, unlike the ids around it.
        enName = itemView.findViewById(R.id.en_name);
        score = itemView.findViewById(R.id.tv_score);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_game_search_adapter_item;
    }
}
