/*
 * Binds the text and icon of one topic tag item. tv_discuss_tag is also an id in the post row, but
 * each holder looks it up only inside its own itemView.
 */
package com.milelia.gameplatform.discuss.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class DiscussTopicTagHolder extends AbstractItemDelegate {
    public TextView tagText;
    public ImageView tagIcon;

    @Override
    public void initView() {
        tagText = (TextView) itemView.findViewById(R.id.tv_discuss_tag);
        tagIcon = (ImageView) itemView.findViewById(R.id.iv_discuss_tag);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.discuss_topic_tag_adapter_item;
    }
}
