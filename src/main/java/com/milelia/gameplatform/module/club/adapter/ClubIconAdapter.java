/*
 * Shows club icon images from a list of image addresses, loading each through ImageLoader, and
 * reports taps by list position. The list is swapped by reference, and binding reads it directly,
 * so its contents at bind time decide what each row shows.
 */
package com.milelia.gameplatform.module.club.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.viewholder.BaseViewHolder;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.util.List;

/**
 * 俱乐部默认图标的网格，点击回调给出的是图标在列表里的下标。
 */
public class ClubIconAdapter extends RecyclerView.Adapter<ClubIconAdapter.IconViewHolder> {

    /**
     * Must not be null: getItemCount and onBindViewHolder call it without a check.
     */
    private List<String> mIconList;
    /**
     * The constructor's context is used both for inflation and for image loading, instead of the
     * parent view's context.
     */
    private Context mContext;

    private OnItemClickListener clickListener;

    public ClubIconAdapter(Context context, List<String> iconList) {
        mContext = context;
        mIconList = iconList;
    }

    /**
     * 只换数据，刷新由调用方 notify。
     */
    public void updateData(List<String> iconList) {
        mIconList = iconList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.club_icon_adapter_item, parent, false);
        return new IconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, final int position) {
        // A recycled row gets the new address loaded into the same ImageView on every bind.
        ImageLoader.loadImage(mContext, mIconList.get(position), holder.mIconIV);
        // The handler reads clickListener at tap time, so a listener set after binding still
        // receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mIconList.size();
    }

    public class IconViewHolder extends BaseViewHolder {
        /**
         * Private, but still reachable from onBindViewHolder because this holder is an inner class
         * of the adapter.
         */
        private ImageView mIconIV;

        public IconViewHolder(View itemView) {
            super(itemView);
            mIconIV = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }
}
