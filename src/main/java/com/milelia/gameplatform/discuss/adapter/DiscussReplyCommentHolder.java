/*
 * Holds the views of a reply row inside a comment thread. getLayoutId gives the layout, and
 * initView binds each child of itemView by id to a public field. The view at tv_comment must be a
 * SpannableTextView or the cast fails. The like controls use the same ids and classes as in
 * DiscussCommentHolder.
 */
package com.milelia.gameplatform.discuss.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.view.SpannableTextView;

public class DiscussReplyCommentHolder extends AbstractItemDelegate {
    public TextView username;
    public SpannableTextView commentText;
    public TextView time;
    public ImageView header;        //头像
    public ImageView zanIcon;
    public TextView zanCount;
    public LinearLayout zanLayout;
    public ImageView moreIcon;

    @Override
    public void initView() {
        username = (TextView) itemView.findViewById(R.id.tv_username);
        commentText = (SpannableTextView) itemView.findViewById(R.id.tv_comment);
        time = (TextView) itemView.findViewById(R.id.tv_time);

        moreIcon = (ImageView) itemView.findViewById(R.id.iv_function_more);
        header = (ImageView) itemView.findViewById(R.id.iv_header);
        zanLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);
        zanIcon = (ImageView) itemView.findViewById(R.id.iv_zan);
        zanCount = (TextView) itemView.findViewById(R.id.tv_zan_number);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.discuss_reply_comment_item;
    }
}
