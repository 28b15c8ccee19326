/*
 * Shows image thumbnails from each item's min_img_url with a default placeholder. A tap on a card
 * is passed to an optional listener, together with the card's position and its container view.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.showpicture.model.ContentImg;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.adapter.item.MoreCardHolder;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class MoreCardPicAdapter extends BaseAdapter<ContentImg, MoreCardHolder> {

    public MoreCardPicAdapter(List<ContentImg> dataList) {
        super(dataList);
    }

    @Override
    public MoreCardHolder createDelegate(int viewType) {
        return new MoreCardHolder();
    }

    @Override
    public void bindItem(MoreCardHolder holder, ContentImg data, final int position) {
        ImageLoader.loadImageWithPlaceholder(
                context, dataList.get(position).min_img_url, holder.pic, R.drawable.img_default);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, not when the row is bound, so
                // setOnPicClickListener still takes effect for rows that are already bound.
                if (picListener != null) {
                    // The position is the one captured when this row was last bound.
                    picListener.onItemClick(position, holder.container);
                }
            }
        });
    }

    private OnPicClickListener picListener;

    public void setOnPicClickListener(OnPicClickListener listener) {
        this.picListener = listener;
    }

    public interface OnPicClickListener {
        void onItemClick(int position, View view);
    }

}
