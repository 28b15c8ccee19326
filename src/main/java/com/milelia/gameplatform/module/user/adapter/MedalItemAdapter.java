/*
 * Binds medal rows that load the colored icon when the medal is owned and the grey icon otherwise,
 * each resized into the same box, with the remark as the label.
 */
package com.milelia.gameplatform.module.user.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.common.view.holder.HisMedalItemViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.user.model.MedalData;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class MedalItemAdapter extends BaseAdapter<MedalData, HisMedalItemViewHolder> {

    public MedalItemAdapter(List<MedalData> list) {
        super(list);
    }

    @Override
    public void bindItem(HisMedalItemViewHolder holder, MedalData item, int position) {
        int width = DensityUtil.dp2px(71);
        // Height is width * 28 / 29 with integer truncation, which keeps the image box nearly
        // square.
        int height = width * 28 / 29;
        // Only an is_has value of 1 counts as owned. Any other value selects grey_icon.
        if (item.is_has == 1) {
            ImageLoader.loadImageResized(context, item.icon + "?x-oss-process=image/resize,w_"
                    + DensityUtil.dp2px(71), holder.icon, width, height);
        } else {
            ImageLoader.loadImageResized(context, item.grey_icon + "?x-oss-process=image/resize,w_"
                    + DensityUtil.dp2px(71), holder.icon, width, height);
        }
        holder.name.setText(item.remark);
    }

    @Override
    public HisMedalItemViewHolder createDelegate(int viewType) {
        return new HisMedalItemViewHolder();
    }

}
