/*
 * Caches the ten views of one comment reply for the binding code. They include three tappable
 * areas: the like layout, the reply layout and the more icon.
 */
package com.milelia.gameplatform.core.comment.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * One reply under a comment: medal, avatar and nickname, content, time, like icon and count, the
 * reply button and the more button.
 */
public class CommentReplyViewHolder extends AbstractItemDelegate {
    public ImageView medalView;
    public ImageView avatarView;
    public TextView nicknameView;
    public TextView contentView;
    public TextView timeView;
    /**
     * The like layout wraps the icon and the count, so one click listener on it can cover both.
     */
    public LinearLayout likeLayout;
    public ImageView likeIconView;
    public TextView likeCountView;
    public LinearLayout replyLayout;
    public ImageView moreView;

    @Override
    public void initView() {
        // No explicit casts: the generic findViewById infers each type from the field, and a
        // layout view of another type throws ClassCastException at this assignment.
        medalView = itemView.findViewById(R.id.iv_medal);
        avatarView = itemView.findViewById(R.id.iv_header);
        nicknameView = itemView.findViewById(R.id.tv_username);
        contentView = itemView.findViewById(R.id.tv_comment);
        timeView = itemView.findViewById(R.id.tv_time);
        // The like views use the ids ll_zan, iv_zan and tv_zan_number in comment_reply_item.
        likeLayout = itemView.findViewById(R.id.ll_zan);
        likeIconView = itemView.findViewById(R.id.iv_zan);
        likeCountView = itemView.findViewById(R.id.tv_zan_number);
        replyLayout = itemView.findViewById(R.id.ll_reply);
        moreView = itemView.findViewById(R.id.iv_function_more);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored; every reply uses this layout.
        return R.layout.comment_reply_item;
    }
}
