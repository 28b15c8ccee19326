/*
 * Binds a recommended game row: icon, name, a reason text, a people text and a LabelView, all from
 * recommend_type_adapter_item.
 */
package com.milelia.gameplatform.adapter.item;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.view.LabelView;

public class RecommendTypeHolder extends AbstractItemDelegate {
    public ImageView gameIcon;
    public TextView gameName;
    public TextView reason;
    public TextView people;
    public LabelView labelView;

    @Override
    public void initView() {
        gameIcon = itemView.findViewById(R.id.iv_game_icon);
        gameName = itemView.findViewById(R.id.tv_game_name);
        reason = itemView.findViewById(R.id.tv_recommend_reason);
        people = itemView.findViewById(R.id.tv_recommend_people);
        // LabelView is a custom view class. This id must point at a LabelView in the layout, or
        // the implicit cast from findViewById throws a ClassCastException.
        labelView = itemView.findViewById(R.id.labelView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.recommend_type_adapter_item;
    }
}
