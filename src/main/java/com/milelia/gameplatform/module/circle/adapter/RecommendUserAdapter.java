/*
 * Binds recommended users to holders. It loads a circular avatar resized to 32dp, shows the
 * nickname and styles the attention button from isAttent. Attention-button and avatar clicks are
 * forwarded, with the item and its position, to an optional UserActionListener.
 */
package com.milelia.gameplatform.module.circle.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.common.adapter.holder.UserViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.circle.model.RecommendUsersModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class RecommendUserAdapter extends BaseAdapter<RecommendUsersModel.RecommendUserData, UserViewHolder> {
    private UserActionListener listener;

    public RecommendUserAdapter(List<RecommendUsersModel.RecommendUserData> mDataList) {
        super(mDataList);
    }

    @Override
    public UserViewHolder createDelegate(int viewType) {
        return new UserViewHolder();
    }

    @Override
    public void bindItem(UserViewHolder holder, RecommendUsersModel.RecommendUserData item, int position) {

        ImageLoader.loadCircleImage(context, item.img_url + "?x-oss-process=image/resize,w_" + DensityUtil.dp2px(32.0F), holder.avatar);
        holder.nickname.setText(item.nickname);
        // Both branches set the text, color and background, so a reused holder never keeps the
        // other state's styling.
        if (!item.isAttent) {
            holder.attention.setText(R.string.attention);
            holder.attention.setTextColor(context.getResources().getColor(R.color.black));
            holder.attention.setBackgroundResource(R.drawable.black_white_9);
        }else{
            holder.attention.setText(R.string.already_attention);
            holder.attention.setTextColor(context.getResources().getColor(R.color.white));
            holder.attention.setBackgroundResource(R.drawable.black_9);
        }

        // The listener is read when the click happens, so setActionListener can be called after
        // binding; the position passed is the one captured when this item was bound.
        holder.attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onAttentionClick(item,position);
                }
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onAvatarClick(item,position);
                }
            }
        });
    }

    /**
     * Passing null is allowed; clicks then do nothing.
     */
    public void setActionListener(UserActionListener listener){
        this.listener = listener;
    }

    /**
     * The adapter never changes isAttent itself, and the button is styled only in bindItem, so a
     * caller that toggles the flag must rebind the item to update the button.
     */
    public interface UserActionListener{
        void onAttentionClick(RecommendUsersModel.RecommendUserData item, int position);

        void onAvatarClick(RecommendUsersModel.RecommendUserData item, int position);
    }
}
