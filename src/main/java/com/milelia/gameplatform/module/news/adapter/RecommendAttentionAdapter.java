/*
 * Binds recommended users into rows with a follow checkbox and collects the user ids of the
 * checked rows. bindUser records each bound row as checked, then keeps that record in step with
 * the checkbox. getCheckedUserIds joins the recorded ids into one string.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.widget.CompoundButton;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.adapter.ItemDelegate;
import com.milelia.gameplatform.module.news.model.RecommendAttentionModel;
import com.milelia.gameplatform.module.news.viewholder.RecommendAttentionViewHolder;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class RecommendAttentionAdapter extends BaseAdapter {

    // position -> user id of the users currently checked
    private SparseIntArray checkedUsers = new SparseIntArray();

    // positions that have been bound at least once
    private SparseBooleanArray boundRows = new SparseBooleanArray();

    public RecommendAttentionAdapter(List data) {
        super(data);
    }

    @Override
    public ItemDelegate createDelegate(int position) {
        return newViewHolder(position);
    }

    @Override
    public void bindItem(ItemDelegate holder, Object data, int position) {
        bindUser((RecommendAttentionViewHolder) holder, (RecommendAttentionModel.DataBean) data, position);
    }

    public RecommendAttentionViewHolder newViewHolder(int viewType) {
        return new RecommendAttentionViewHolder();
    }

    public void bindUser(RecommendAttentionViewHolder holder,
                         RecommendAttentionModel.DataBean user, final int position) {
        holder.tvNickname.setText(user.nickname);
        ImageLoader.loadAvatar(context, user.img_url, holder.ivAvatar);
        holder.tvContent.setText(user.content);
        // The first bind of a row marks it as checked, and the checkbox shows the record; Integer.parseInt
        // throws NumberFormatException if user_id is not a decimal integer.
        if (boundRows.indexOfKey(position) < 0) {
            boundRows.put(position, true);
            checkedUsers.put(position, Integer.parseInt(user.user_id));
        }
        holder.cbFollow.setOnCheckedChangeListener(null);
        holder.cbFollow.setChecked(checkedUsers.indexOfKey(position) >= 0);
        // The listener captures this bind's position and replaces any listener set on the same
        // holder earlier.
        holder.cbFollow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedUsers.put(position, Integer.parseInt(user.user_id));
                } else {
                    checkedUsers.delete(position);
                }
            }
        });
    }

    public String getCheckedUserIds() {
        StringBuilder sb = new StringBuilder();
        // SparseIntArray iterates in ascending key order, so the ids come out in row order. Rows 0
        // and 2 with ids 15 and 42 give "15;42", and no checked rows give an empty string.
        for (int i = 0; i < checkedUsers.size(); i++) {
            int userId = checkedUsers.valueAt(i);
            if (i == 0) {
                sb.append(userId);
            } else {
                sb.append(";");
                sb.append(userId);
            }
        }
        return sb.toString();
    }
}
