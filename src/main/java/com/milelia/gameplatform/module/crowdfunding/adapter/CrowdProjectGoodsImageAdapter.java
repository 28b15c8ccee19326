/*
 * Binds square thumbnail images in a row, each requested at the width it is drawn, and reports
 * taps by position through an optional OnItemClickListener.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.crowdfunding.holder.CrowdProjectImageViewHolder;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.util.List;

public class CrowdProjectGoodsImageAdapter extends BaseAdapter<String,CrowdProjectImageViewHolder> {

    private OnItemClickListener clickListener;

    public CrowdProjectGoodsImageAdapter(List<String> dataList) {
        super(dataList);
    }

    @Override
    public CrowdProjectImageViewHolder createDelegate(int viewType) {
        return new CrowdProjectImageViewHolder();
    }

    @Override
    public void bindItem(CrowdProjectImageViewHolder hodler, String item, int position) {
        // Empty URLs are skipped; a recycled view has its old image and click handler cleared.
        if (TextUtils.isEmpty(item)) {
            hodler.ivImg.setImageDrawable(null);
            hodler.ivImg.setOnClickListener(null);
            return;
        }

        ViewGroup.LayoutParams layoutParams = hodler.ivImg.getLayoutParams();
        // Three squares share the screen width minus 50 dp. Example: on a 1080-pixel screen where
        // dp2px(50) returns 150, each side is (1080 - 150) / 3 = 310.
        int width  = (AppConfig.screenWidth - AppUtils.dp2px(50.0F))/3 ;
        layoutParams.width = width;
        layoutParams.height = width;
        hodler.ivImg.setLayoutParams(layoutParams);

        // The computed width is appended to the URL as a resize query parameter.
        String url = item+"?x-oss-process=image/resize,w_" + layoutParams.width;
        ImageLoader.loadImage(context,url,hodler.ivImg);

        // A new listener is set on every bind, replacing the one a recycled view held; with no
        // listener registered, taps do nothing.
        hodler.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
