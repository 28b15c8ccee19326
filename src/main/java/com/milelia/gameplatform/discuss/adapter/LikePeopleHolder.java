/*
 * Binds the text and image views of one row in the list of users who liked a post. Each view is
 * found by id in itemView and kept in a public field for binding code to fill, and getLayoutId
 * returns the same layout for every view type.
 */
package com.milelia.gameplatform.discuss.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class LikePeopleHolder extends AbstractItemDelegate {

    public TextView nickname;
    public ImageView header;        //头像
    public TextView detail;
    public TextView userLevel;
    public ImageView identityIcon;

    @Override
    public void initView() {
        nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        header = (ImageView) itemView.findViewById(R.id.iv_header);
        detail = (TextView) itemView.findViewById(R.id.tv_detail);
        userLevel = (TextView) itemView.findViewById(R.id.tv_user_level);
        identityIcon = (ImageView) itemView.findViewById(R.id.iv_identity);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.like_peoples_adapter_item;
    }
}
