/*
 * Binds the users in another person's fan list, with the same nickname, intro, avatar, level and
 * role badge as the follow list but using the alternate holder layout; no clicks are handled here.
 */
package com.milelia.gameplatform.module.user.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.viewholder.OtherUserAltViewHolder;
import com.milelia.gameplatform.module.user.model.AttentionFansModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class OtherFansAdapter extends BaseAdapter<AttentionFansModel.AttentionUserData, OtherUserAltViewHolder> {

    public OtherFansAdapter(List<AttentionFansModel.AttentionUserData> dataSet) {
        super(dataSet);
    }

    @Override
    public OtherUserAltViewHolder createDelegate(int viewType) {
        return new OtherUserAltViewHolder();
    }

    @Override
    public void bindItem(OtherUserAltViewHolder holder, AttentionFansModel.AttentionUserData item, int position) {
        holder.nickname.setText(item.nickname);
        holder.detail.setText(item.content);
        ImageLoader.loadGameTypeImage(context, item.user_img, holder.header);
        // The label is Lv joined to the level, so level 3 reads Lv3.
        holder.userLevel.setText("Lv" + item.level);

        // Every role other than 1, 2 or 3 gets the tran drawable, which replaces whatever badge a
        // recycled holder showed before.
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
