/*
 * Shows club search results in a RecyclerView. Each row binds one SearchClubsData entry from the
 * held list to the views of club_adapter_item: it loads the club image with a placeholder, and it
 * hides the game-name and address views when they have no text. Row clicks pass through the
 * ViewHolder to the listener set by setClickCallBack. The Context captured while creating holders
 * is reused while binding, so binding depends on a holder having been created first.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.viewholder.BaseViewHolder;
import com.milelia.gameplatform.module.rankboard.model.SearchClubsModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.util.ArrayList;

public class SearchClubsAdapter extends RecyclerView.Adapter<SearchClubsAdapter.ViewHolder> {
    /**
     * Backing list that getItemCount and onBindViewHolder read directly, so it must not be null
     * whenever the RecyclerView queries the adapter.
     */
    private ArrayList<SearchClubsModel.SearchClubsData> mListData;
    private OnItemClickListener clickCallBack;
    private Context mContext;

    public SearchClubsAdapter(ArrayList<SearchClubsModel.SearchClubsData> mListData) {
        this.mListData = mListData;
    }

    /**
     * Swaps only the list reference. The RecyclerView shows the new rows only after the caller
     * invokes one of the adapter's notify methods.
     */
    public void updateData (ArrayList<SearchClubsModel.SearchClubsData> data) {
        mListData = data;
    }

    public void setClickCallBack(OnItemClickListener clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored because onBindViewHolder passes it to ImageLoader. RecyclerView creates a holder
        // before binding it, so the field is set by the time a bind runs.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.club_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SearchClubsModel.SearchClubsData item = mListData.get(position);
        ImageLoader.loadImageWithPlaceholder(mContext, item.club_img, holder.iv_icon, R.drawable.img_default);
        holder.tv_club_name.setText(item.club_name);

        // Recycled holders keep whatever visibility an earlier row left, so both branches set it
        // explicitly. A null or empty game_name hides the view.
        if (!TextUtils.isEmpty(item.game_name)) {
            holder.tv_game_name.setText(item.game_name);
            holder.tv_game_name.setVisibility(View.VISIBLE);
        } else {
            holder.tv_game_name.setVisibility(View.GONE);
        }

        // Appends a fixed suffix to the count, so member_num 12 displays as "12人".
        String person = item.member_num + "人";
        holder.tv_person.setText(person);
        // TextUtils.isEmpty treats null and "" alike. The address view hides only when both parts
        // are empty, and it is made visible again otherwise, for the same recycling reason.
        if (TextUtils.isEmpty(item.city) && TextUtils.isEmpty(item.district)) {
            holder.tv_address.setVisibility(View.GONE);
        } else {
            // Null parts become empty strings and are joined with no separator, so city "X" with a
            // null district shows just "X".
            String add = (item.city != null ? item.city : "") + (item.district != null ? item.district : "");
            holder.tv_address.setText(add);
            holder.tv_address.setVisibility(View.VISIBLE);
        }

        holder.tv_content.setText(item.club_content);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public class ViewHolder extends BaseViewHolder {
        public ImageView iv_icon;
        public TextView tv_club_name;
        public TextView tv_game_name;
        public TextView tv_person;
        public TextView tv_address;
        public TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION and position 0 never reach the callback, and every
                    // other click reports its position minus one, so adapter position 3 is
                    // delivered as 3 - 1 = 2.
                    if (clickCallBack != null && getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() != 0) {
                        clickCallBack.onItemClick(getAdapterPosition() - 1);
                    }
                }
            });

            // View lookups run once per holder here, not on every bind.
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_club_name = (TextView) itemView.findViewById(R.id.tv_club_name);
            tv_game_name = (TextView) itemView.findViewById(R.id.tv_game_name);
            tv_person = (TextView) itemView.findViewById(R.id.tv_person);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
