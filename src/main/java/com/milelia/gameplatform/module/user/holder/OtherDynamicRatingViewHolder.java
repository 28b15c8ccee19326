/*
 * Holds the views of a rating row: author details and time, a star bar and comment, then the rated
 * game's icon, title, tag and score. initView fills all eleven fields from itemView by id, and
 * getLayoutId ignores viewType and always returns item_other_dynamic_rating.
 */
package com.milelia.gameplatform.module.user.holder;

import android.widget.ImageView;
import android.widget.TextView;
import com.calnelor.baselib.adapter.MultiTypeViewHolder;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.view.MyRatingBar;

/**
 * A user's game rating row (type 3): author, stars, comment and the rated game with its score.
 */
public class OtherDynamicRatingViewHolder extends MultiTypeViewHolder {

    public ImageView avatar;
    public TextView nickname;
    public ImageView roleIcon;
    public TextView level;
    public TextView time;
    public MyRatingBar ratingBar;
    public TextView comment;
    public ImageView icon;
    public TextView title;
    public TextView gameTag;
    public TextView score;

    @Override
    public void initView() {
        avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        roleIcon = (ImageView) itemView.findViewById(R.id.iv_role);
        level = (TextView) itemView.findViewById(R.id.tv_level);
        time = (TextView) itemView.findViewById(R.id.tv_time);
        // The cast requires the view with id rating_bar to be a MyRatingBar or a subclass, or
        // initView throws ClassCastException.
        ratingBar = (MyRatingBar) itemView.findViewById(R.id.rating_bar);
        comment = (TextView) itemView.findViewById(R.id.tv_comment);
        icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        gameTag = (TextView) itemView.findViewById(R.id.tv_game_tag);
        // The game's score TextView is separate from the star bar above, so both values can be
        // shown at once.
        score = (TextView) itemView.findViewById(R.id.tv_score);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_other_dynamic_rating;
    }
}
