/*
 * Resolves the child views of one comment list row into public fields, once the layout chosen by
 * getLayoutId has been inflated into itemView. Besides the shared head, name, comment, time and
 * reply views, the row holds two alternative blocks, project and normalComment. initView only
 * looks these blocks up and sets no visibility on them.
 */
package com.milelia.gameplatform.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

public class CommentViewHolder extends AbstractItemDelegate {

    public LinearLayout container;
    public ImageView head;
    public TextView name;
    public TextView comment;
    public TextView commentReply;
    public TextView time;
    public TextView reply;

    public RelativeLayout project;
    public ImageView icon;
    public TextView projectTitle;
    public TextView projectContent;
    public RelativeLayout normalComment;
    public ImageView unread;

    @Override
    public void initView() {
        container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        head = itemView.findViewById(R.id.iv_head);
        name = itemView.findViewById(R.id.tv_name);
        comment = itemView.findViewById(R.id.tv_comment);
        commentReply = itemView.findViewById(R.id.tv_comment_reply);
        time = itemView.findViewById(R.id.tv_time);
        reply = itemView.findViewById(R.id.tv_reply);
        project = itemView.findViewById(R.id.rl_project);
        normalComment = itemView.findViewById(R.id.rl_normal_comment);
        icon = itemView.findViewById(R.id.iv_icon);
        projectTitle = itemView.findViewById(R.id.tv_project_title);
        projectContent = itemView.findViewById(R.id.tv_project_content);
        unread = (ImageView) itemView.findViewById(R.id.iv_unread);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.comment_list_adapter_item;
    }
}
