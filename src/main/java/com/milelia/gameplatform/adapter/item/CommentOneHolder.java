/*
 * Binds the seven views of a single-comment row from comment_one_item: header image, identity and
 * level views, username, comment text, time and a more button. Unlike CommentHolder, it sets no
 * line limit on the comment text.
 */
package com.milelia.gameplatform.adapter.item;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class CommentOneHolder extends AbstractItemDelegate {
    public ImageView identity;
    public TextView username;
    public TextView comment;
    public TextView time;
    public ImageView header;
    public ImageView moreButton;
    public TextView userLevel;

    @Override
    public void initView() {
        username = itemView.findViewById(R.id.tv_username);
        comment = itemView.findViewById(R.id.tv_comment);
        time = itemView.findViewById(R.id.tv_time);
        header = itemView.findViewById(R.id.iv_header);
        moreButton = itemView.findViewById(R.id.iv_function_more);
        userLevel = itemView.findViewById(R.id.tv_user_level);
        identity = itemView.findViewById(R.id.iv_identity);
    }

    @Override
    public int getLayoutId(int viewType) {
        // The same layout is returned whatever viewType is passed.
        return R.layout.comment_one_item;
    }
}
