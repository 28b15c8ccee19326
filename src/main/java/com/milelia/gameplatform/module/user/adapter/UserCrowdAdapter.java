/*
 * Binds crowdfunding rows with sort info, the created time, a cover image and the title. The sort
 * key and order set through setSortParams apply to every row on its next bind.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.text.TextUtils;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.common.view.holder.UserCrowdViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdItemData;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class UserCrowdAdapter extends BaseAdapter<CrowdItemData, UserCrowdViewHolder> {


    /**
     * Both stay null until setSortParams is called. They are passed as they are to
     * DensityUtil.showSortInfo for each row.
     */
    private String sortKey;
    private String sortOrder;

    public UserCrowdAdapter(List<CrowdItemData> list) {
        super(list);
    }

    @Override
    public void bindItem(UserCrowdViewHolder holder, CrowdItemData data, int position) {

        DensityUtil.showSortInfo(context, holder.sortText, holder.sortView, sortKey, sortOrder);

        // An empty created_at clears the view's previous text.
        if (!TextUtils.isEmpty(data.created_at)) {
            holder.createdText.setText(data.created_at);
        } else {
            holder.createdText.setText("");
        }

        // Requests a cover width of 94 dp in pixels with a 3 dp corner radius, and turns on two of
        // the four corner flags.
        ImageLoader.loadRoundedImageWithCorners(context, data.cover +
                        "?x-oss-process=image/resize,w_" + DensityUtil.dp2px(94), holder.coverImage,
                DensityUtil.dp2px(3), true, false,
                true, false);

        holder.titleText.setText(data.title);
    }

    @Override
    public UserCrowdViewHolder createDelegate(int viewType) {
        return new UserCrowdViewHolder();
    }

    /**
     * Only stores the values. Rows already on screen change when they are bound again.
     */
    public void setSortParams(String sortKey, String sortOrder) {
        this.sortKey = sortKey;
        this.sortOrder = sortOrder;
    }

}
