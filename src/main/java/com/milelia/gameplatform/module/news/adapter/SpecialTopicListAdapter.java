/*
 * Binds special-topic list entries into rows showing a title, a description and a cover image.
 */
package com.milelia.gameplatform.module.news.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.adapter.ItemDelegate;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.news.model.SpecialTopicListModel;
import com.milelia.gameplatform.module.news.viewholder.SpecialTopicViewHolder;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class SpecialTopicListAdapter extends BaseAdapter {

    public SpecialTopicListAdapter(List data) {
        super(data);
    }

    @Override
    public ItemDelegate createDelegate(int position) {
        // The position is passed on as newViewHolder's viewType argument, which newViewHolder
        // ignores, so every row gets the same holder type.
        return newViewHolder(position);
    }

    @Override
    public void bindItem(ItemDelegate holder, Object data, int position) {
        // The item is cast to the topic bean, so the list given to the constructor must hold only
        // SpecialTopicListModel.DataBeanX.DataBean entries or a ClassCastException follows.
        bindTopic((SpecialTopicViewHolder) holder, (SpecialTopicListModel.DataBeanX.DataBean) data, position);
    }

    public SpecialTopicViewHolder newViewHolder(int viewType) {
        return new SpecialTopicViewHolder();
    }

    public void bindTopic(SpecialTopicViewHolder holder,
                          SpecialTopicListModel.DataBeanX.DataBean topic, int position) {
        holder.tvTitle.setText(topic.title);
        holder.tvDesc.setText(topic.desc);
        ImageLoader.loadImageWithPlaceholder(context, topic.list_img, holder.ivCover, R.drawable.img_default);
    }
}
