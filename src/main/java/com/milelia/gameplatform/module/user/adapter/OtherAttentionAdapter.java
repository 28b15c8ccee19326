/*
 * Binds the users in another person's follow list, showing the nickname, intro, avatar, a level
 * label and a role badge; it adds no click handling of its own.
 */
package com.milelia.gameplatform.module.user.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.viewholder.OtherUserViewHolder;
import com.milelia.gameplatform.module.user.model.AttentionFansModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class OtherAttentionAdapter extends BaseAdapter<AttentionFansModel.AttentionUserData, OtherUserViewHolder> {

    public OtherAttentionAdapter(List<AttentionFansModel.AttentionUserData> dataSet) {
        super(dataSet);
    }

    @Override
    public OtherUserViewHolder createDelegate(int viewType) {
        return new OtherUserViewHolder();
    }

    @Override
    public void bindItem(OtherUserViewHolder holder, AttentionFansModel.AttentionUserData item, int position) {
        holder.nickname.setText(item.nickname);
        holder.detail.setText(item.content);
        ImageLoader.loadGameTypeImage(context, item.user_img, holder.header);
        // A level of 7 is shown as Lv7.
        holder.userLevel.setText("Lv" + item.level);

        // Roles 1, 2 and 3 each have their own badge; any other role sets the tran drawable, so a
        // recycled row drops its previous badge.
        if (item.role == 1) {
            holder.identity.setImageResource(R.drawable.ic_official_editer);
        } else if (item.role == 2) {
            holder.identity.setImageResource(R.drawable.ic_official_team);
        } else if (item.role == 3) {
            holder.identity.setImageResource(R.drawable.ic_official_designer);
        } else {
            holder.identity.setImageResource(R.drawable.tran);
        }
    }
}
