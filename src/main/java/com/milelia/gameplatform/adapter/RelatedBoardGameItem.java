/*
 * Binds a related board game row: its icon, name, recommend reason, a buy text and a LabelView.
 * initView looks them up by id in itemView, and getLayoutId supplies their layout.
 */
package com.milelia.gameplatform.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.view.LabelView;

public class RelatedBoardGameItem extends AbstractItemDelegate {

    public ImageView gameIcon;
    public TextView gameName;
    public TextView recommendReason;
    public TextView buyBoardGame;
    public LabelView labelView;

    /**
     * Needs itemView set beforehand; an id the layout lacks leaves its field null.
     */
    @Override
    public void initView() {
        gameIcon = itemView.findViewById(R.id.iv_game_icon);
        gameName = itemView.findViewById(R.id.tv_game_name);
        recommendReason = itemView.findViewById(R.id.tv_recommend_reason);
        buyBoardGame = itemView.findViewById(R.id.tv_buy_boardgame);
        labelView = itemView.findViewById(R.id.labelView);
    }

    /**
     * Same layout for any layoutType.
     */
    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.relate_boardgame_adapter_item;
    }
}
