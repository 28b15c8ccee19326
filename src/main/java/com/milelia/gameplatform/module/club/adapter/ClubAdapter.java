/*
 * Shows a list of ClubItem rows in three shapes that share one inflated layout: title-only rows,
 * plain club rows, and club rows with a chat button. getItemViewType picks the shape for each
 * position. The holder constructor hides the parts of the layout that shape does not use, once per
 * holder, and onBindViewHolder then fills only the views that shape shows. Taps on a row and taps
 * on its chat button go to two separately set listeners, each given the adapter position. The list
 * passed to the constructor is kept as the same reference and read on every bind and count.
 */
package com.milelia.gameplatform.module.club.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.viewholder.BaseViewHolder;
import com.milelia.gameplatform.module.club.model.ClubItem;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.util.List;

public class ClubAdapter extends RecyclerView.Adapter<ClubAdapter.ClubViewHolder> {

    /**
     * Values compared with ClubItem.type; a non-title item whose type equals IMSHWO gets the
     * chat-button shape.
     */
    public static final int IMHIDE = 0;
    public static final int IMSHWO = 1;

    private Context mContext;
    private List<ClubItem> mCubItemList;

    private OnItemClickListener mItemClickListener;
    private OnItemClickListener mItemChatListener;

    /**
     * View types returned by getItemViewType and handed to the ClubViewHolder constructor to
     * choose which views to hide.
     */
    public static final int ITEM_BASE = 0;
    public static final int ITEM_ONLY_TITLE = 1;
    public static final int ITEM_WITH_IM = 2;

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setItemChatClickListener(OnItemClickListener listener) {
        mItemChatListener = listener;
    }

    public ClubAdapter(List<ClubItem> list) {
        mCubItemList = list;
    }

    @Override
    public ClubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because the constructor gets no Context; onBindViewHolder passes it to
        // ImageLoader.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_club_recycleview_item_layout, parent, false);
        ClubViewHolder holder = new ClubViewHolder(view, viewType);
        return holder;

    }

    @Override
    public void onBindViewHolder(ClubViewHolder holder, int position) {
        // Title rows set only the title text; their content block was already hidden by the holder
        // for ITEM_ONLY_TITLE.
        if (mCubItemList.get(position).showTitle) {
            holder.title.setText(mCubItemList.get(position).titleContent);
        } else {
            holder.clubName.setText(mCubItemList.get(position).clubName);
            String tmpGameName = mCubItemList.get(position).gameName;
            if (!TextUtils.isEmpty(tmpGameName)) {
                holder.gameName.setText(tmpGameName);
                // Puts back the background saved from the layout, because a recycled holder may
                // have had it cleared by an earlier empty game name.
                holder.gameName.setBackground(holder.gameNameBackground);
            } else {
                holder.gameName.setText("");
                holder.gameName.setBackground(null);
            }
            // Appends a unit character to the count, e.g. 12 becomes "12人".
            holder.memberNum.setText(mCubItemList.get(position).memberNum + "人");
            String tmpAddress = "";
            // Shows the address when either part is non-empty; a null part is treated as empty,
            // e.g. city "Beijing" with null district shows "Beijing".
            if (!TextUtils.isEmpty(mCubItemList.get(position).city) || !TextUtils.isEmpty(mCubItemList.get(position).district)) {
                tmpAddress = (mCubItemList.get(position).city != null ? mCubItemList.get(position).city : "")
                        + (mCubItemList.get(position).district != null ? mCubItemList.get(position).district : "");
                holder.address.setText(tmpAddress);
                holder.address.setVisibility(View.VISIBLE);
            } else {
                holder.address.setVisibility(View.GONE);
            }
            holder.clubContent.setText(mCubItemList.get(position).clubContent);
            ImageLoader.loadImage(mContext, mCubItemList.get(position).clubImgUrl, holder.clubImage);
        }
    }

    @Override
    public int getItemCount() {
        return mCubItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // showTitle is checked first, so a title item with type IMSHWO still becomes
        // ITEM_ONLY_TITLE.
        return mCubItemList.get(position).showTitle ? ITEM_ONLY_TITLE : (mCubItemList.get(position).type == IMSHWO? ITEM_WITH_IM : ITEM_BASE);
    }

    public class ClubViewHolder extends BaseViewHolder implements View.OnClickListener {

        public TextView title;
        public ImageView clubImage;
        public TextView clubName;
        public TextView gameName;
        public TextView memberNum;
        public TextView address;
        public TextView clubContent;
        public TextView imButton;
        /**
         * The game name view's background as inflated, saved so it can be restored after
         * onBindViewHolder clears it.
         */
        private Drawable gameNameBackground;

        /**
         * Visibility is set only here, not on bind; this holds because RecyclerView reuses a
         * holder only for items of the same view type.
         */
        public ClubViewHolder(View itemView, int type) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = (TextView) itemView.findViewById(R.id.club_item_title);
            View content = itemView.findViewById(R.id.club_item_content);
            clubImage = (ImageView) content.findViewById(R.id.iv_icon);
            clubName = (TextView) content.findViewById(R.id.tv_club_name);
            gameName = (TextView) content.findViewById(R.id.tv_game_name);
            gameNameBackground = gameName.getBackground();
            memberNum = (TextView) content.findViewById(R.id.tv_person);
            address = (TextView) content.findViewById(R.id.tv_address);
            clubContent = (TextView) content.findViewById(R.id.tv_content);
            imButton = (TextView) itemView.findViewById(R.id.club_item_im_tv);
            // The listener is attached for every type, but the button is visible only for
            // ITEM_WITH_IM.
            imButton.setOnClickListener(this);
            if (type == ITEM_BASE) {
                title.setVisibility(View.GONE);
                imButton.setVisibility(View.GONE);
            } else if (type == ITEM_WITH_IM){
                title.setVisibility(View.GONE);
                imButton.setVisibility(View.VISIBLE);
            } else if (type == ITEM_ONLY_TITLE) {
                content.setVisibility(View.GONE);
                imButton.setVisibility(View.GONE);
                // 标题项不响应点击
                itemView.setClickable(false);
            }
        }

        @Override
        public void onClick(View v) {
            // Both the row and the chat button route here and are told apart by identity; the
            // listener fields are read at click time, so listeners set after holders exist still
            // apply.
            if (v == itemView) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getAdapterPosition());
                }
            } else if (v == imButton) {
                if (mItemChatListener != null) {
                    mItemChatListener.onItemClick(getAdapterPosition());
                }
            }
        }
    }
}
