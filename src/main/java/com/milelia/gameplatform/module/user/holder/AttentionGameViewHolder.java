/*
 * Holds the views of one followed-game row. initView looks up and casts each view once in
 * itemView; the fields stay null until it has run. getLayoutId returns item_attention_game
 * whatever view type it is asked for.
 */
package com.milelia.gameplatform.module.user.holder;

import android.widget.ImageView;
import android.widget.TextView;
import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * One followed-game row: icon, name, type, players and time, tag and score.
 */
public class AttentionGameViewHolder extends AbstractItemDelegate {

    public ImageView icon;
    public TextView name;
    public TextView type;
    public TextView playerAndTime;
    public TextView tag;
    public TextView score;

    @Override
    public void initView() {
        // Each cast throws ClassCastException if the view with that id in the layout is of an
        // unrelated class.
        icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        type = (TextView) itemView.findViewById(R.id.tv_type);
        playerAndTime = (TextView) itemView.findViewById(R.id.tv_player_time);
        tag = (TextView) itemView.findViewById(R.id.tv_tag);
        score = (TextView) itemView.findViewById(R.id.tv_score);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_attention_game;
    }
}
