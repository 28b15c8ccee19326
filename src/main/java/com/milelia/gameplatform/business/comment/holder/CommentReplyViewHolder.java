package com.milelia.gameplatform.business.comment.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * Reply row of a project comment: avatar, nickname, medal, text, time, like and more; rootView is
 * the whole row (a tap replies). Uses the same row layout as the news replies.
 */
public class CommentReplyViewHolder extends AbstractItemDelegate {
    public View rootView;
    public ImageView avatar;
    public TextView nickname;
    public ImageView medal;
    public TextView content;
    public TextView time;
    public LinearLayout likeLayout;
    public ImageView likeIcon;
    public TextView likeCount;
    public ImageView moreView;

    @Override
    public void initView() {
        rootView = itemView;
        avatar = itemView.findViewById(R.id.iv_header);
        nickname = itemView.findViewById(R.id.tv_username);
        medal = itemView.findViewById(R.id.iv_medal);
        content = itemView.findViewById(R.id.tv_comment);
        time = itemView.findViewById(R.id.tv_time);
        likeLayout = itemView.findViewById(R.id.ll_zan);
        likeIcon = itemView.findViewById(R.id.iv_zan);
        likeCount = itemView.findViewById(R.id.tv_zan_number);
        moreView = itemView.findViewById(R.id.iv_function_more);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.comment_reply_item;
    }
}
