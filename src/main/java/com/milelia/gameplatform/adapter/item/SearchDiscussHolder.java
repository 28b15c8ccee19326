/*
 * Binds a discussion search result row: header image, nickname, time, a discuss tag, the content
 * and a state text. The adapter fills these fields after initView has run.
 */
package com.milelia.gameplatform.adapter.item;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class SearchDiscussHolder extends AbstractItemDelegate {

    public ImageView header;
    public TextView nickname;
    public TextView time;
    public TextView discussTag;
    public TextView content;
    public TextView state;

    @Override
    public void initView() {
        header = itemView.findViewById(R.id.iv_header);
        nickname = itemView.findViewById(R.id.tv_nickname);
        time = itemView.findViewById(R.id.tv_time);
        discussTag = itemView.findViewById(R.id.tv_discuss_tag);
        content = itemView.findViewById(R.id.tv_content);
        state = itemView.findViewById(R.id.tv_state);
    }

    @Override
    public int getLayoutId(int viewType) {
        // One layout is used for all view types.
        return R.layout.search_discuss_adapter_item;
    }
}
