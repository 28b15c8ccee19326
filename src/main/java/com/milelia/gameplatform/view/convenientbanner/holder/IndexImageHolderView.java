/*
 * Holder for banner entries: it finds the ivPost image view and loads each entry's imgUrl into it
 * with corners rounded to 3 dp, converted to pixels by AppUtils.dp2px.
 */
package com.milelia.gameplatform.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.news.model.BannerListModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;

public class IndexImageHolderView extends Holder<BannerListModel.DataBean> {
    private ImageView imageView;
    /**
     * Kept for the image loader, which needs a context on every bind.
     */
    private Context context;

    public IndexImageHolderView(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.ivPost);
    }

    @Override
    public void updateUI(BannerListModel.DataBean data) {
        ImageLoader.loadRoundedImage(context, data.imgUrl, imageView, AppUtils.dp2px(3.0F));
    }
}
