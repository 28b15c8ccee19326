/*
 * Binds the current user's follow list: the nickname, intro, avatar, level and role badge, plus a
 * follow button whose look depends on type. A type of 1 shows the cancel-follow style and a type
 * of 2 the mutual-follow style. Button taps report only the position to the listener, which
 * decides what to do with that user.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.viewholder.UserViewHolder;
import com.milelia.gameplatform.module.user.model.AttentionFansModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class UserAttentionAdapter extends BaseAdapter<AttentionFansModel.AttentionUserData, UserViewHolder> {

    /**
     * Null until setListener is called; taps on the follow button are ignored while it is null.
     */
    private OnFocusActionListener listener;

    public UserAttentionAdapter(List<AttentionFansModel.AttentionUserData> dataSet) {
        super(dataSet);
    }

    @Override
    public UserViewHolder createDelegate(int viewType) {
        return new UserViewHolder();
    }

    @Override
    public void bindItem(UserViewHolder holder, AttentionFansModel.AttentionUserData item, int position) {
        holder.nickname.setText(item.nickname);
        holder.detail.setText(item.content);
        ImageLoader.loadGameTypeImage(context, item.user_img, holder.header);
        // Level 10 is shown as Lv10.
        holder.userLevel.setText("Lv" + item.level);

        // Roles 1 to 3 map to their own badges; any other value sets the tran drawable so an old
        // badge is cleared.
        if (item.role == 1) {
            holder.identity.setImageResource(R.drawable.ic_official_editer);
        } else if (item.role == 2) {
            holder.identity.setImageResource(R.drawable.ic_official_team);
        } else if (item.role == 3) {
            holder.identity.setImageResource(R.drawable.ic_official_designer);
        } else {
            holder.identity.setImageResource(R.drawable.tran);
        }

        // A type of 1 uses the enabled background and color with the cancel text; a type of 2 uses
        // the disabled background, white text and the mutual-follow text.
        if (item.type == 1) {
            holder.focusButton.setBackgroundResource(R.drawable.shape_btn_focus_enable);
            holder.focusButton.setTextColor(context.getResources().getColor(R.color.btn_focus_enable));
            holder.focusButton.setText(R.string.cancel_focus);
        } else if (item.type == 2) {
            holder.focusButton.setBackgroundResource(R.drawable.shape_btn_focus_disable);
            holder.focusButton.setTextColor(context.getResources().getColor(R.color.white));
            holder.focusButton.setText(R.string.focus_together);
        }

        holder.focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when this row was bound.
                    listener.onFocusClicked(position);
                }
            }
        });
    }

    public void setListener(OnFocusActionListener l) {
        listener = l;
    }

    public interface OnFocusActionListener {
        void onFocusClicked(int position);
    }
}
