/*
 * Binds topic category tags, showing each name shortened when it is long, plus a rounded icon with
 * 3 dp corners.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.text.TextUtils;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.UiUtils;
import com.milelia.gameplatform.discuss.adapter.DiscussTopicTagHolder;
import com.milelia.gameplatform.module.circle.model.CategorysBean;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.List;

public class DiscussTopicTagAdapter extends BaseAdapter<CategorysBean, DiscussTopicTagHolder> {

    public DiscussTopicTagAdapter(List<CategorysBean> dataSet) {
        super(dataSet);
    }

    @Override
    public DiscussTopicTagHolder createDelegate(int viewType) {
        return new DiscussTopicTagHolder();
    }

    @Override
    public void bindItem(DiscussTopicTagHolder holder, CategorysBean item, int position) {
        if (!TextUtils.isEmpty(item.name)) {
            int length = UiUtils.getDisplayLength(item.name);
            // The length is measured by UiUtils.getDisplayLength rather than by char count; a name
            // whose display length is 5 shows its first three chars followed by "...".
            if (length > 4) {
                String newName = item.name.substring(0, 3)+"...";
                holder.tagText.setText(newName);
            } else {
                holder.tagText.setText(item.name);
            }
        } else {
            // An empty or null name clears the text so a recycled tag shows nothing stale.
            holder.tagText.setText("");
        }
        // The icon is always loaded, even when the name is empty and the text is cleared.
        ImageLoader.loadRoundedImage(context, item.icon, holder.tagIcon, AppUtils.dp2px(3.0F));

    }
}
