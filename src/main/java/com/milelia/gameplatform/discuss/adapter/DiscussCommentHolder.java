/*
 * Holds the views of one comment row. getLayoutId names the comment layout, and initView stores
 * each child of itemView found by id in a public field for binding code to fill. Unlike the post
 * row, the like area here is a LinearLayout, and the row adds a comment-count area, a divider, a
 * more icon and a container for sub-comments.
 */
package com.milelia.gameplatform.discuss.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class DiscussCommentHolder extends AbstractItemDelegate {
    public TextView username;
    public TextView commentText;
    public TextView time;
    public ImageView header;        //头像
    public ImageView zanIcon;
    public TextView zanCount;
    public LinearLayout zanLayout;
    public LinearLayout commentNumLayout;
    public TextView commentCount;
    public View dividingLine;
    public ImageView moreIcon;
    public RelativeLayout container;
    public LinearLayout subCommentLayout;

    @Override
    public void initView() {
        username = (TextView) itemView.findViewById(R.id.tv_username);
        commentText = (TextView) itemView.findViewById(R.id.tv_comment);
        time = (TextView) itemView.findViewById(R.id.tv_time);
        header = (ImageView) itemView.findViewById(R.id.iv_header);
        zanIcon = (ImageView) itemView.findViewById(R.id.iv_zan);
        zanCount = (TextView) itemView.findViewById(R.id.tv_zan_number);
        zanLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);
        commentNumLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_num);
        commentCount = (TextView) itemView.findViewById(R.id.tv_comment_number);
        // No cast is made here, so whatever view class sits at this id is accepted, and binding
        // code can only use plain View methods on it.
        dividingLine = itemView.findViewById(R.id.view_dividing_line);
        moreIcon = (ImageView) itemView.findViewById(R.id.iv_function_more);
        container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
        subCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_sub_comment);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.discuss_comment_item;
    }
}
