/*
 * Supplies image pages to a looping banner pager: each entry in mDatas becomes an ImageView loaded
 * from its imgUrl, and a tap reports that entry's index to an optional OnItemClickListener. The
 * list is passed in at construction or replaced through updateDatas, which also refreshes the
 * pager, and getRealCount reports its size to the LoopPagerAdapter base.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.news.model.NewsRecomModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.milelia.gameplatform.view.rollpagerview.LoopPagerAdapter;
import com.milelia.gameplatform.view.rollpagerview.RollPagerView;

import java.util.ArrayList;

public class ViewTimerLoopAdapter extends LoopPagerAdapter {
    private ArrayList<NewsRecomModel.NewsRecomData> mDatas;
    private Context mContext;
    private OnItemClickListener clickListener;

    public ViewTimerLoopAdapter(Context mContext, RollPagerView mViewPager, ArrayList<NewsRecomModel.NewsRecomData> mDatas) {
        super(mViewPager);
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    /**
     * Replaces the list reference and immediately calls notifyDataSetChanged so the pager rebuilds
     * its pages.
     */
    public void updateDatas(ArrayList<NewsRecomModel.NewsRecomData> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        View view = null;
        BannerHolder holder = null;
        // position indexes mDatas directly, so it must lie between 0 and getRealCount() - 1.
        // Because view starts as null, a new page is inflated and a new holder built on every
        // call.
        NewsRecomModel.NewsRecomData model = mDatas.get(position);
        if (null == view) {
            view = LayoutInflater.from(mContext).inflate(R.layout.image_bannal_item, null);
            holder = new BannerHolder();
            holder.bannerImage = (ImageView) view.findViewById(R.id.iv_bannel);
            // The click listener captures this call's position, so each page reports the index it
            // was built for.
            holder.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });
        }

        ImageLoader.loadImage(mContext, model.imgUrl, holder.bannerImage);
        return view;
    }

    @Override
    public int getRealCount() {
        // A null list counts as 0 entries.
        return mDatas == null ? 0 : mDatas.size();
    }

    class BannerHolder {
        public ImageView bannerImage;
    }
}
