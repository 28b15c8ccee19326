/*
 * Holds the views of a comment row: the author's avatar, name, role, level and time, then the
 * comment text, and the icon and title of the commented item. initView fills every field from
 * itemView by id. getLayoutId does not use viewType and always returns item_other_dynamic_comment.
 */
package com.milelia.gameplatform.module.user.holder;

import android.widget.ImageView;
import android.widget.TextView;
import com.calnelor.baselib.adapter.MultiTypeViewHolder;
import com.milelia.gameplatform.R;

/**
 * A user's comment row (type 1): author, comment text and the commented item.
 */
public class OtherDynamicCommentViewHolder extends MultiTypeViewHolder {

    public ImageView avatar;
    public TextView nickname;
    public ImageView roleIcon;
    public TextView level;
    public TextView time;
    public TextView content;
    public ImageView icon;
    public TextView title;

    @Override
    public void initView() {
        avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        // The role image (iv_role) and the item icon (iv_icon) are separate views, so each can be
        // loaded without touching the other.
        roleIcon = (ImageView) itemView.findViewById(R.id.iv_role);
        level = (TextView) itemView.findViewById(R.id.tv_level);
        time = (TextView) itemView.findViewById(R.id.tv_time);
        content = (TextView) itemView.findViewById(R.id.tv_content);
        icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        title = (TextView) itemView.findViewById(R.id.tv_title);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_other_dynamic_comment;
    }
}
