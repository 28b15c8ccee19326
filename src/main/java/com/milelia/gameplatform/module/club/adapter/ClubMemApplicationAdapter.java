/*
 * Lists club membership applications, each row showing the applicant's name, message, avatar,
 * level and a role badge, with accept and cancel buttons. onBindViewHolder fills a row from its
 * list entry and attaches new click handlers that all forward to a single OnItemClickMemListener.
 * An avatar tap passes the applicant's user id, while the two buttons pass the row position.
 * updateUserData swaps the list reference without notifying RecyclerView, so the caller has to
 * trigger a refresh.
 */
package com.milelia.gameplatform.module.club.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.viewholder.BaseViewHolder;
import com.milelia.gameplatform.module.club.model.ClubApplicationModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.ArrayList;

public class ClubMemApplicationAdapter extends RecyclerView.Adapter<ClubMemApplicationAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ClubApplicationModel.ClubApplicationData> mListData;
    private ClubMemApplicationAdapter.OnItemClickMemListener clickMemListener;

    public ClubMemApplicationAdapter(ArrayList<ClubApplicationModel.ClubApplicationData> listData) {
        this.mListData = listData;
    }

    /**
     * Replaces only the reference; rows already on screen keep their old content until the adapter
     * is notified.
     */
    public void updateUserData(ArrayList<ClubApplicationModel.ClubApplicationData> listData) {
        this.mListData = listData;
    }

    public void setOnItemClickMemListener(ClubMemApplicationAdapter.OnItemClickMemListener onItemClickListener) {
        this.clickMemListener = onItemClickListener;
    }

    @Override
    public ClubMemApplicationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.club_memapp_adapter_item, parent, false);
        ClubMemApplicationAdapter.ViewHolder holder = new ClubMemApplicationAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ClubMemApplicationAdapter.ViewHolder holder, final int position) {
        // Made final so the anonymous click handlers below can capture this entry.
        final ClubApplicationModel.ClubApplicationData data = mListData.get(position);
        holder.tv_nickname.setText(data.user_name);
        holder.tv_content.setText(data.content);
        ImageLoader.loadAvatar(mContext, data.user_img, holder.iv_header);
        // Prefixes the numeric level, e.g. level 5 is shown as "Lv5".
        holder.tv_user_level.setText("Lv" + data.level);
        // Roles 1, 2 and 3 each get a badge; any other value sets R.drawable.tran so a recycled
        // row loses the badge it showed before.
        if (data.role == 1) {
            holder.iv_identity.setImageResource(R.drawable.ic_official_editer);
        } else if (data.role == 2) {
            holder.iv_identity.setImageResource(R.drawable.ic_official_team);
        } else if (data.role == 3) {
            holder.iv_identity.setImageResource(R.drawable.ic_official_designer);
        } else {
            holder.iv_identity.setImageResource(R.drawable.tran);
        }
        // Handlers are created again on every bind so each one holds this bind's entry and
        // position, replacing the recycled view's old handlers.
        holder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickMemListener != null) {
                    clickMemListener.gotoUserDetail(data.user_id);
                }
            }
        });
        holder.btn_accept_application.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickMemListener != null) {
                    // Passes the position captured when the row was bound, not one read at click
                    // time.
                    clickMemListener.acceptApplicaton(position);
                }
            }
        });
        holder.btn_cancel_application.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickMemListener != null) {
                    clickMemListener.cancelApplication(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Static holder that only looks up the row's views; all filling and click wiring happens in
     * onBindViewHolder.
     */
    public static class ViewHolder extends BaseViewHolder {

        public ImageView iv_header;
        public TextView tv_nickname;
        public TextView tv_content;
        public Button btn_accept_application;
        public Button btn_cancel_application;
        public TextView tv_user_level;
        public ImageView iv_identity;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            btn_accept_application = (Button) itemView.findViewById(R.id.btn_accept_application);
            btn_cancel_application = (Button) itemView.findViewById(R.id.btn_cancel_application);
            tv_user_level = (TextView) itemView.findViewById(R.id.tv_user_level);
            iv_identity = (ImageView) itemView.findViewById(R.id.iv_identity);
        }
    }

    /**
     * Callbacks for the three row actions; the index arguments are positions in the adapter's
     * list.
     */
    public interface  OnItemClickMemListener {
        void gotoUserDetail(String userId);
        void acceptApplicaton(int index);
        void cancelApplication(int index);
    }

}
