/*
 * Binds medal rows whose check mark appears only when the adapter was built as selectable, and
 * then reflects each item's isChecked flag. The medal icon always loads from its URL with a resize
 * width of 62 dp in pixels.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.common.view.holder.MedalChooseViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.user.model.MedalsModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class MedalChooseAdapter extends BaseAdapter<MedalsModel.DataBean.MedalData, MedalChooseViewHolder> {
    /**
     * Fixed at construction. When false, every row hides the check icon and isChecked is ignored.
     */
    private boolean selectable;

    public MedalChooseAdapter(List<MedalsModel.DataBean.MedalData> list, boolean selectable) {
        super(list);
        this.selectable = selectable;
    }

    @Override
    public void bindItem(MedalChooseViewHolder holder, MedalsModel.DataBean.MedalData item, int position) {
        if (selectable) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // Both states set an image, so a recycled holder never keeps the other state's
            // drawable.
            if (item.isChecked) {
                holder.checkIcon.setImageResource(R.drawable.medal_checked);
            } else {
                holder.checkIcon.setImageResource(R.drawable.medal_unchecked);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(context, item.medal_icon + "?x-oss-process=image/resize,w_" + DensityUtil.dp2px(62), holder.icon);
    }

    @Override
    public MedalChooseViewHolder createDelegate(int viewType) {
        return new MedalChooseViewHolder();
    }


}
