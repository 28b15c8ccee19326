/*
 * Binds discussion search results: the author's avatar and nickname, the formatted creation time,
 * the category name and the intro. Every text view is written on each bind, with empty values
 * written as "", so a recycled row never keeps another row's text. The state view is hidden on
 * every row.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.adapter.item.SearchDiscussHolder;
import com.milelia.gameplatform.module.circle.model.DiscussSearchModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.List;

public class SearchDiscussAdapter
        extends BaseAdapter<DiscussSearchModel.DataBeanX.DataBean, SearchDiscussHolder> {

    public SearchDiscussAdapter(List<DiscussSearchModel.DataBeanX.DataBean> dataList) {
        super(dataList);
    }

    /**
     * An empty or null text clears the view, so a recycled row does not show the text from the
     * row that used it before.
     */
    private void setTextIfNotEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText("");
        }
    }

    @Override
    public SearchDiscussHolder createDelegate(int viewType) {
        return new SearchDiscussHolder();
    }

    @Override
    public void bindItem(SearchDiscussHolder holder, DiscussSearchModel.DataBeanX.DataBean data, int position) {
        DiscussSearchModel.DataBeanX.DataBean.AuthorBean bean = data.author;
        // Without an author, the avatar and nickname are cleared.
        if (bean != null) {
            // This reads the same author object as bean.
            ImageLoader.loadGameTypeImage(context, data.author.avator, holder.header);

            setTextIfNotEmpty(holder.nickname, data.author.nickname);
        } else {
            ImageLoader.loadGameTypeImage(context, null, holder.header);
            holder.nickname.setText("");
        }

        // The formatted time goes through the same empty check, so an empty result clears the
        // view.
        setTextIfNotEmpty(holder.time, TimeUtils.formatTime(data.created_at));
        setTextIfNotEmpty(holder.discussTag, data.cty_name);
        setTextIfNotEmpty(holder.content, data.intro);
        // Search results never show the state view, and it is hidden again on each bind so a
        // recycled row cannot keep it visible.
        holder.state.setVisibility(View.GONE);
    }

}
