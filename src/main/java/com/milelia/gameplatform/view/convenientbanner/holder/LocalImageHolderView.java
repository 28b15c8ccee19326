/*
 * Banner page holder that finds the ivPost image once, then loads each picture bean's pic_url into
 * it, resized to the full screen width and a height at the 375:150 ratio.
 */
package com.milelia.gameplatform.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.shop.model.ShopProfileModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.DensityUtil;

public class LocalImageHolderView extends Holder<ShopProfileModel.DataBean.PictureBean> {

    private ImageView imageView;
    private Context mContext;

    public LocalImageHolderView(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.ivPost);
    }

    @Override
    public void updateUI(ShopProfileModel.DataBean.PictureBean data) {
        //图片宽为屏幕的宽度，高按照 375:150 的比例显示
        int imgWidth= DensityUtil.getScreenWidth(mContext);
        // Multiplying before dividing keeps integer precision: a screen width of 1080 gives
        // 1080*150/375 = 432.
        int relHeight=imgWidth*150/375;
        ImageLoader.loadImageResized(mContext,data.pic_url,imageView,imgWidth,relHeight);
    }

}
