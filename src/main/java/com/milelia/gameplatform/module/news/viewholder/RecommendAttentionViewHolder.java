/*
 * Holds one recommended-user row. initView finds the avatar, nickname, intro and follow checkbox
 * once and exposes them as public fields for the adapter to fill. Every view type inflates
 * recommend_attention_adapter_item.
 */
package com.milelia.gameplatform.module.news.viewholder;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * 推荐关注的一行：头像、昵称、简介和关注勾选框
 */
public class RecommendAttentionViewHolder extends AbstractItemDelegate {

    public ImageView ivAvatar;
    public TextView tvNickname;
    public TextView tvContent;
    public CheckBox cbFollow;

    @Override
    public void initView() {
        ivAvatar = itemView.findViewById(R.id.iv_avatar);
        tvNickname = itemView.findViewById(R.id.tv_nickname);
        tvContent = itemView.findViewById(R.id.tv_content);
        cbFollow = itemView.findViewById(R.id.cb_follow);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.recommend_attention_adapter_item;
    }
}
