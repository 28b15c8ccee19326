/*
 * Binds reply rows under a discussion comment. Each row shows the author's nick, an optional
 * target nick and the text as one highlighted string, plus a formatted time. A delete button
 * appears only on the current user's own replies. Delete taps go to the listener with the row
 * position and the reply id.
 */
package com.milelia.gameplatform.module.circle.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.adapter.ItemDelegate;
import com.milelia.gameplatform.module.circle.holder.ReplyItemHolder;
import com.milelia.gameplatform.module.circle.model.ReplyCommentListModel;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyDiscussCommentAdapter extends BaseAdapter {
    private ReplyActionListener listener;

    public interface ReplyActionListener {
        void onDeleteClick(int position, int id);
    }

    @Override
    public void bindItem(ItemDelegate holder, Object item, int position) {
        bindItem((ReplyItemHolder) holder, (ReplyCommentListModel.DataBeanX.DataBean) item, position);
    }

    @Override
    public ItemDelegate createDelegate(int viewType) {
        return createViewHolder(viewType);
    }

    public ReplyDiscussCommentAdapter(List items) {
        super(items);
    }

    public ReplyItemHolder createViewHolder(int viewType) {
        return new ReplyItemHolder();
    }

    public void bindItem(ReplyItemHolder holder, ReplyCommentListModel.DataBeanX.DataBean item, int position) {
        // Without a target nick, only the author's nick is highlighted. With one, nicks containing
        // "*" are left out of the highlight list, so a masked name stays plain.
        if (TextUtils.isEmpty(item.tonick)) {
            // The empty-string joins add nothing; nick and content are concatenated directly.
            holder.contentText.highlightNick(context, item.nick + "" + item.content, item.nick);
        } else {
            List<String> nicknameList = new ArrayList<>();
            if (!item.nick.contains("*")) {
                nicknameList.add(item.nick);
            }
            if (!item.tonick.contains("*")) {
                nicknameList.add(item.tonick);
            }
            holder.contentText.highlightNicks(context, item.nick + "" + item.tonick + "" + item.content, nicknameList);
        }

        if (!TextUtils.isEmpty(item.created_at)) {
            holder.timeText.setText(TimeUtils.formatTime(item.created_at));
        } else {
            holder.timeText.setText("");
        }

        // The button shows only when uid matches the logged-in user's id.
        if (item.uid.equals(AppUtils.getUserId())) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setActionListener must be called before a delete tap, and _id must parse as a
                // decimal int, or parseInt throws NumberFormatException.
                listener.onDeleteClick(position, Integer.parseInt(item._id));
            }
        });
    }

    public void setActionListener(ReplyActionListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the user page with the id in the userid extra; context comes from BaseAdapter.
     */
    public void openUserDetail(String userId) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }
}
