/*
 * Lists club members with a section layout decided only by position. Position 0 is the club master
 * row with its own heading, position 1 opens the members section with a second heading, and later
 * rows have no heading. getItemViewType turns the position into one of three types. The holder
 * constructor then sets or hides the heading and fixes the row height for that type.
 * onBindViewHolder fills the name, avatar, sex icon, signature, level and role badge. The Context
 * given to the constructor is used for inflation, image loading and dp conversion, and row taps
 * forward the adapter position to one listener.
 */
package com.milelia.gameplatform.module.club.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.viewholder.BaseViewHolder;
import com.milelia.gameplatform.module.club.model.ClubUserModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.util.List;

public class ClubMemberAdapter extends RecyclerView.Adapter<ClubMemberAdapter.MemberViewHolder>{

    /**
     * View types returned by getItemViewType; they mark the first row, the second row and every
     * row after those.
     */
    private static final int MEMBER_TYPE_FIRST = 0;
    private static final int MEMBER_TYPE_SECOND = 1;
    private static final int MEMBER_TYPE_THIRD = 2;

    private List<ClubUserModel.ClubUserData> mMemberList;
    private Context mContext;

    private OnItemClickListener clickListener;

    public ClubMemberAdapter(Context context, List<ClubUserModel.ClubUserData> memberList) {
        mMemberList = memberList;
        mContext = context;
    }

    /**
     * Swaps the list reference only; no notify call is made here.
     */
    public void updateData(List<ClubUserModel.ClubUserData> memberList) {
        mMemberList = memberList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    @Override
    public ClubMemberAdapter.MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the Context from the constructor rather than the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_club_member_details_item,
                parent,
                false);
        ClubMemberAdapter.MemberViewHolder viewHolder = new ClubMemberAdapter.MemberViewHolder(view, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClubMemberAdapter.MemberViewHolder holder, int position) {
        holder.mNameTV.setText(mMemberList.get(position).nickname);
        ImageLoader.loadAvatar(mContext, mMemberList.get(position).user_img, holder.mIconIV);
        int sex = mMemberList.get(position).sex;
        // Only 0 and 1 set an icon; other values clear the background a recycled holder last
        // had.
        if (sex == 0) {
            holder.mSexIV.setBackgroundResource(R.drawable.ic_male);
        } else if (sex == 1) {
            holder.mSexIV.setBackgroundResource(R.drawable.ic_female);
        } else {
            holder.mSexIV.setBackgroundResource(0);
        }
        holder.mSignature.setText(mMemberList.get(position).content);
        // Prefixes the numeric level, e.g. level 3 shows "Lv3".
        holder.tv_user_level.setText("Lv" + mMemberList.get(position).level);

        // Roles 1 to 3 map to badges; anything else sets R.drawable.tran so a recycled row drops
        // its previous badge.
        if (mMemberList.get(position).role == 1) {
            holder.iv_identity.setImageResource(R.drawable.ic_official_editer);
        } else if (mMemberList.get(position).role == 2) {
            holder.iv_identity.setImageResource(R.drawable.ic_official_team);
        } else if (mMemberList.get(position).role == 3) {
            holder.iv_identity.setImageResource(R.drawable.ic_official_designer);
        } else {
            holder.iv_identity.setImageResource(R.drawable.tran);
        }
    }

    @Override
    public int getItemCount() {
        return mMemberList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemType;
        // Position alone decides the type, e.g. position 5 gives MEMBER_TYPE_THIRD; with a
        // one-item list only MEMBER_TYPE_FIRST occurs.
        if (position == 0) {
            itemType = MEMBER_TYPE_FIRST;
        } else if (position == 1) {
            itemType = MEMBER_TYPE_SECOND;
        } else {
            itemType = MEMBER_TYPE_THIRD;
        }
        return itemType;
    }

    public class MemberViewHolder extends BaseViewHolder {
        private TextView mTitleIV;
        private ImageView mIconIV;
        public TextView mNameTV;
        private ImageView mSexIV;
        private TextView mSignature;
        private LinearLayout mItemLL;
        private TextView tv_user_level;
        private ImageView iv_identity;
        /**
         * Inner, non-static class so it can read the adapter's mContext and clickListener.
         */
        public MemberViewHolder(View itemView, int itemType) {
            super(itemView);
            mTitleIV = (TextView) itemView.findViewById(R.id.club_member_item_title);
            mIconIV = (ImageView) itemView.findViewById(R.id.club_member_icon);
            mNameTV = (TextView) itemView.findViewById(R.id.club_member_name);
            mSexIV = (ImageView) itemView.findViewById(R.id.club_member_sex);
            mSignature = (TextView) itemView.findViewById(R.id.club_member_signature);
            mItemLL = (LinearLayout) itemView.findViewById(R.id.club_member_item_ll);
            tv_user_level = (TextView) itemView.findViewById(R.id.tv_user_level);
            iv_identity = (ImageView) itemView.findViewById(R.id.iv_identity);
            // Fresh params replace the ones the layout gave mItemLL; the width fills the parent
            // and the height is overwritten below for each type.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            switch (itemType) {
                case MEMBER_TYPE_FIRST:
                    mTitleIV.setText(R.string.club_master);
                    // The master row is 73dp tall and the other rows 64dp, converted by
                    // DensityUtil.dp2px with the adapter's Context.
                    linearLayoutParams.height = DensityUtil.dp2px(mContext, 73f);
                    break;
                case MEMBER_TYPE_SECOND:
                    mTitleIV.setText(R.string.club_member);
                    linearLayoutParams.height = DensityUtil.dp2px(mContext, 64f);
                    break;
                case MEMBER_TYPE_THIRD:
                    // The heading is hidden here once per holder; this is enough because
                    // RecyclerView reuses a holder only for the same view type, so no later bind
                    // needs to restore it.
                    mTitleIV.setVisibility(View.GONE);
                    linearLayoutParams.height = DensityUtil.dp2px(mContext, 64f);
                    break;
            }
            mItemLL.setLayoutParams(linearLayoutParams);
            // clickListener is read when the tap happens, so a listener set after rows were
            // created still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
