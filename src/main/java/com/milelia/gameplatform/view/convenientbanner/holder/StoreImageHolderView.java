/*
 * Holder for shop pictures: it finds the ivPost image view and loads each picture's pic_url
 * resized to the full screen width at a 375 to 150 ratio.
 */
package com.milelia.gameplatform.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calnelor.baselib.util.ScreenUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.shop.model.ShopProfileModel;
import com.milelia.gameplatform.support.image.ImageLoader;

public class StoreImageHolderView extends Holder<ShopProfileModel.DataBean.PictureBean> {
    private ImageView imageView;
    private Context context;

    public StoreImageHolderView(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.ivPost);
    }

    @Override
    public void updateUI(ShopProfileModel.DataBean.PictureBean data) {
        int width = ScreenUtil.screenWidth;
        // Multiplying before dividing keeps the integer math exact enough: width 1080 gives 162000
        // / 375 = 432, whereas 150 / 375 alone would be 0.
        int height = width * 150/375;
        ImageLoader.loadImageResized(context, data.pic_url, imageView, width, height);
    }
}
