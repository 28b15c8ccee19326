/*
 * Binds the current user's fan list: the nickname, intro, avatar, level and role badge, plus a
 * follow button styled by type. A type of 1 offers to follow back, on a main-color rectangle, and
 * a type of 2 shows the mutual-follow style. Button taps report only the position to the listener,
 * which owns any follow change.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.viewholder.UserAltViewHolder;
import com.milelia.gameplatform.module.user.model.AttentionFansModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class UserFansAdapter extends BaseAdapter<AttentionFansModel.AttentionUserData, UserAltViewHolder> {

    /**
     * Null until setListener is called; taps on the button do nothing while it is null.
     */
    private OnFansFocusListener listener;

    public UserFansAdapter(List<AttentionFansModel.AttentionUserData> dataSet) {
        super(dataSet);
    }

    @Override
    public UserAltViewHolder createDelegate(int viewType) {
        return new UserAltViewHolder();
    }

    @Override
    public void bindItem(UserAltViewHolder holder, AttentionFansModel.AttentionUserData item, int position) {
        holder.nickname.setText(item.nickname);
        holder.detail.setText(item.content);
        ImageLoader.loadGameTypeImage(context, item.user_img, holder.header);
        // Level 4 is shown as Lv4.
        holder.userLevel.setText("Lv" + item.level);

        // Roles 1 to 3 each set a badge, and any other role sets the tran drawable so a recycled
        // row loses its old badge.
        if (item.role == 1) {
            holder.identity.setImageResource(R.drawable.ic_official_editer);
        } else if (item.role == 2) {
            holder.identity.setImageResource(R.drawable.ic_official_team);
        } else if (item.role == 3) {
            holder.identity.setImageResource(R.drawable.ic_official_designer);
        } else {
            holder.identity.setImageResource(R.drawable.tran);
        }

        // A type of 1 shows the add-follow text on the main-color background; a type of 2 shows
        // the mutual-follow text on the disabled background, and both use white text.
        if (item.type == 1) {
            holder.focusButton.setBackgroundResource(R.drawable.bg_rect_main_color_5);
            holder.focusButton.setTextColor(context.getResources().getColor(R.color.white));
            holder.focusButton.setText(R.string.add_focus);
        } else if (item.type == 2) {
            holder.focusButton.setBackgroundResource(R.drawable.shape_btn_focus_disable);
            holder.focusButton.setTextColor(context.getResources().getColor(R.color.white));
            holder.focusButton.setText(R.string.focus_together);
        }

        holder.focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the position captured when this row was bound; the listener must map
                    // it back to the fan entry.
                    listener.onFocusClicked(position);
                }
            }
        });
    }

    public void setListener(OnFansFocusListener l) {
        listener = l;
    }

    public interface OnFansFocusListener {
        void onFocusClicked(int position);
    }
}
