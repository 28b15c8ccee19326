package com.milelia.gameplatform.module.circle.holder;

import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.view.SpannableTextView;

/**
 * One comment under a discussion reply (ReplyDiscussCommentAdapter): names and text in one
 * SpannableTextView, the time and the delete label.
 */
public class ReplyItemHolder extends AbstractItemDelegate {
    public SpannableTextView contentText;
    public TextView timeText;
    public TextView deleteButton;

    @Override
    public void initView() {
        contentText = (SpannableTextView) itemView.findViewById(R.id.tv_name_and_comment);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        deleteButton = (TextView) itemView.findViewById(R.id.tv_delete);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.reply_discuss_comment_item;
    }
}
