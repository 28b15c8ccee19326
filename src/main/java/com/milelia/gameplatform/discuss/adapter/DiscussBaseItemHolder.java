/*
 * Holds the views of one discussion post row. getLayoutId names the layout to inflate, and
 * initView looks up each child of itemView by id into a public field that binding code reads
 * directly. DiscussMultiImageHolder, DiscussOneImageHolder and DiscussSingleImageHolder reuse this
 * initView through super.initView() but return their own layouts, so each of those layouts must
 * also carry every id looked up here.
 */
package com.milelia.gameplatform.discuss.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class DiscussBaseItemHolder extends AbstractItemDelegate {

    public LinearLayout container;
    public ImageView header;        //头像
    public RelativeLayout zanLayout;
    public ImageView zanIcon;
    public TextView nickname;
    public TextView time;
    public TextView zanCount;
    public TextView commentCount;
    public TextView discussTag;
    public ImageView playIcon;
    public TextView content;
    public TextView state;
    public LinearLayout discussTagLayout;
    public TextView bottomTime;

    @Override
    public void initView() {
        // Each cast must match the view's class in the layout, or initView fails with
        // ClassCastException. An id missing from the layout leaves its field null.
        container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        header = (ImageView) itemView.findViewById(R.id.iv_header);
        zanLayout = (RelativeLayout) itemView.findViewById(R.id.rl_zan);
        zanIcon = (ImageView) itemView.findViewById(R.id.iv_zan);
        nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        time = (TextView) itemView.findViewById(R.id.tv_time);
        zanCount = (TextView) itemView.findViewById(R.id.tv_zan);
        commentCount = (TextView) itemView.findViewById(R.id.tv_comment_num);
        discussTag = (TextView) itemView.findViewById(R.id.tv_discuss_tag);
        playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
        content = (TextView) itemView.findViewById(R.id.tv_content);
        state = (TextView) itemView.findViewById(R.id.tv_state);
        discussTagLayout = (LinearLayout) itemView.findViewById(R.id.ll_discuss_tag);
        bottomTime = (TextView) itemView.findViewById(R.id.tv_bottom_time);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored, so every view type gets this layout unless a subclass overrides the
        // method.
        return R.layout.discuss_adapter_base_item;
    }
}
