/*
 * Holds the views of one comment row from crowd_comment_item. These are the author's avatar, name
 * and tag, a like count with its status icon and tappable layout, the time and text, and a nested
 * sub-comment container. The row also has delete and more controls.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class CrowdCommentViewHolder extends AbstractItemDelegate{
    public ImageView ivHeader;
    public TextView tvName;
    public TextView tvTag;
    public TextView tvZanNum;
    public TextView tvTime;
    public TextView tvComment;
    public LinearLayout llContainer;
    public LinearLayout llSubComment;
    public ImageView ivZanStatus;
    public RelativeLayout rlZanLayout;
    public TextView tvDelete;
    public TextView tvMore;

    @Override
    public void initView() {
        ivHeader = itemView.findViewById(R.id.iv_header);
        ivZanStatus = itemView.findViewById(R.id.iv_zan_status);
        tvName = itemView.findViewById(R.id.tv_name);
        tvTag = itemView.findViewById(R.id.tv_tag);
        tvZanNum = itemView.findViewById(R.id.tv_zan_num);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvComment = itemView.findViewById(R.id.tv_comment);
        llContainer = itemView.findViewById(R.id.ll_container);
        llSubComment = itemView.findViewById(R.id.ll_sub_comment);
        // rlZanLayout is the like area, while ivZanStatus and tvZanNum are the icon and count
        // inside it.
        rlZanLayout = itemView.findViewById(R.id.rl_zan_layout);
        tvDelete = itemView.findViewById(R.id.tv_delete);
        tvMore = itemView.findViewById(R.id.tv_more);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.crowd_comment_item;
    }
}
