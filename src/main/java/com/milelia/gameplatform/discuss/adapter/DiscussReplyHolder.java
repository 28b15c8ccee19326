/*
 * Binds the three views of a reply line, where the name and the comment share one
 * SpannableTextView and a separate text view sits at tv_delete. getLayoutId ignores viewType and
 * always returns the reply comment layout.
 */
package com.milelia.gameplatform.discuss.adapter;

import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.view.SpannableTextView;

public class DiscussReplyHolder extends AbstractItemDelegate {
    public SpannableTextView nameAndComment;
    public TextView deleteText;
    public TextView time;

    @Override
    public void initView() {
        nameAndComment = (SpannableTextView) itemView.findViewById(R.id.tv_name_and_comment);
        deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
        time = (TextView) itemView.findViewById(R.id.tv_time);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.reply_discuss_comment_item;
    }
}
