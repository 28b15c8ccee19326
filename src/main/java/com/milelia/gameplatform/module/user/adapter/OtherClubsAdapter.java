/*
 * Shows a list of clubs, one row per ClubGetOtherClub.DataBean, with icon, name, optional game
 * name, member count, location and description. Binding only reads the list, and a row tap reports
 * the row's current adapter position to an optional OnItemClickListener.
 */
package com.milelia.gameplatform.module.user.adapter;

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
import com.milelia.gameplatform.module.club.model.ClubGetOtherClub;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.util.ArrayList;

public class OtherClubsAdapter extends RecyclerView.Adapter<OtherClubsAdapter.ViewHolder>{

    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created.
     */
    private Context mContext;
    /**
     * Held by reference and read on each bind and count.
     */
    private ArrayList<ClubGetOtherClub.DataBean> mListData;

    public OtherClubsAdapter(ArrayList<ClubGetOtherClub.DataBean> list) {
        this.mListData = list;
    }

    /**
     * Swaps the list reference only and calls no notify method, so the caller must refresh the
     * RecyclerView.
     */
    public void updateData(ArrayList<ClubGetOtherClub.DataBean> list) {
        this.mListData = list;
    }

    /**
     * May stay null; row taps are then ignored.
     */
    private OnItemClickListener clickCallBack;

    public void setClickCallBack(OnItemClickListener onClickListener) {
        this.clickCallBack = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.club_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ClubGetOtherClub.DataBean data = mListData.get(position);
        // img_default is shown while the icon loads.
        ImageLoader.loadImageWithPlaceholder(mContext, data.img_url, holder.iv_icon, R.drawable.img_default);
        holder.tv_club_name.setText(data.club_name);
        if (!TextUtils.isEmpty(data.game_name)) {
            holder.tv_game_name.setText(data.game_name);
            holder.tv_game_name.setVisibility(View.VISIBLE);
        } else {
            // The view is hidden when the game name is missing and shown again above when a
            // recycled holder binds a game name.
            holder.tv_game_name.setVisibility(View.GONE);
        }
        // Member count followed by the literal suffix "人".
        holder.tv_person.setText(data.member_num + "人");
        // City and district are joined with no separator; Java string concatenation turns a null
        // part into "null".
        holder.tv_address.setText(data.city + data.district);
        holder.tv_content.setText(data.club_content);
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

        public ViewHolder(View view) {
            super(view);
            // Set once per holder; getAdapterPosition is read at tap time, so it gives the row's
            // current position rather than the one at creation.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallBack != null) {
                        clickCallBack.onItemClick(getAdapterPosition());
                    }
                }
            });
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_club_name = (TextView) view.findViewById(R.id.tv_club_name);
            tv_game_name = (TextView) view.findViewById(R.id.tv_game_name);
            tv_person = (TextView) view.findViewById(R.id.tv_person);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
