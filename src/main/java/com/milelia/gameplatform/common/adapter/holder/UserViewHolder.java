/*
 * Caches the avatar, nickname and follow views of one recommended-user item for the binding code.
 */
package com.milelia.gameplatform.common.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * One recommended user (RecommendUserAdapter): avatar, nickname and the follow button.
 */
public class UserViewHolder extends AbstractItemDelegate {
    public ImageView avatar;
    public TextView nickname;
    /**
     * The follow button is a TextView, so its label and click listener are both set by binding
     * code.
     */
    public TextView attention;

    @Override
    public void initView() {
        avatar = (ImageView) itemView.findViewById(R.id.iv_header);
        nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        attention = (TextView) itemView.findViewById(R.id.tv_attention);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored; all items use this layout.
        return R.layout.recommend_user_item;
    }
}
