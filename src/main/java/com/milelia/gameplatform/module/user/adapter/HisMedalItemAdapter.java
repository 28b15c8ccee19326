/*
 * Binds one medal of another user into a grid cell: the icon, loaded at a size derived from 62dp,
 * and the remark text below it.
 */
package com.milelia.gameplatform.module.user.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.common.adapter.holder.HisMedalItemViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.user.model.MedalsModel.DataBean;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class HisMedalItemAdapter extends BaseAdapter<DataBean.MedalData, HisMedalItemViewHolder> {

    public HisMedalItemAdapter(List<DataBean.MedalData> datas) {
        super(datas);
    }

    @Override
    public HisMedalItemViewHolder createDelegate(int viewType) {
        return new HisMedalItemViewHolder();
    }

    @Override
    public void bindItem(HisMedalItemViewHolder holder, DataBean.MedalData data, final int position) {
        // The height is scaled by 28/29 with integer division; for example, a width of 186 px
        // gives 186*28/29 = 179 (5208/29 rounded down).
        int imageSize = DensityUtil.dp2px(49 + 13);
        int imageHeight = imageSize * 28 / 29;
        // The icon URL gets an OSS resize parameter set to the same pixel width used for the view.
        ImageLoader.loadImageResized(context, data.medal_icon + "?x-oss-process=image/resize,w_" +
                DensityUtil.dp2px(49 + 13), holder.image, imageSize, imageHeight);
        holder.remark.setText(data.remark);
    }
}
