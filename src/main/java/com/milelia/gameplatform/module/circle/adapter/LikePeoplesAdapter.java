/*
 * Binds people who liked a topic into rows showing nickname, avatar, a content line, a "Lv" level
 * label and a role badge. Roles 1 to 3 each pick their own badge drawable.
 */
package com.milelia.gameplatform.module.circle.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.discuss.adapter.LikePeopleHolder;
import com.milelia.gameplatform.module.circle.model.TopicLikePeopleModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class LikePeoplesAdapter extends BaseAdapter<TopicLikePeopleModel.DataBean, LikePeopleHolder> {

    public LikePeoplesAdapter(List<TopicLikePeopleModel.DataBean> dataBeanList) {
        super(dataBeanList);
    }

    @Override
    public LikePeopleHolder createDelegate(int viewType) {
        return new LikePeopleHolder();
    }

    @Override
    public void bindItem(LikePeopleHolder holder, TopicLikePeopleModel.DataBean model, int position) {
        holder.nickname.setText(model.nickname);
        ImageLoader.loadGameTypeImage(context, model.img_url, holder.header);
        holder.detail.setText(model.content);
        // The level is appended to the text, so level 5 shows "Lv5".
        holder.userLevel.setText("Lv" + model.level);
        if (model.role == 1) {
            holder.identityIcon.setImageResource(R.drawable.ic_official_editer);
        } else if (model.role == 2) {
            holder.identityIcon.setImageResource(R.drawable.ic_official_team);
        } else if (model.role == 3) {
            holder.identityIcon.setImageResource(R.drawable.ic_official_designer);
        } else {
            // Any other role sets R.drawable.tran, so a recycled row never keeps a previous user's
            // badge.
            holder.identityIcon.setImageResource(R.drawable.tran);
        }
    }
}
