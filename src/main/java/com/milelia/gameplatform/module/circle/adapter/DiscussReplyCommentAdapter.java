/*
 * Binds reply comments into rows showing the avatar, nickname, highlighted comment text, time and
 * like state. A more-menu icon appears only on replies whose uid matches the current user. Like,
 * row and menu taps go to an optional ReplyListener set with setListener. Avatar and name taps
 * open UserDetailActivity directly with the reply's uid.
 */
package com.milelia.gameplatform.module.circle.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.discuss.adapter.DiscussReplyCommentHolder;
import com.milelia.gameplatform.module.circle.model.ReplyCommentListModel;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscussReplyCommentAdapter extends BaseAdapter<ReplyCommentListModel.DataBeanX.DataBean, DiscussReplyCommentHolder> {
    private ReplyListener listener;

    public DiscussReplyCommentAdapter(List<ReplyCommentListModel.DataBeanX.DataBean> dataBeanXList) {
        super(dataBeanXList);
    }

    @Override
    public DiscussReplyCommentHolder createDelegate(int viewType) {
        return new DiscussReplyCommentHolder();
    }

    @Override
    public void bindItem(DiscussReplyCommentHolder holder, ReplyCommentListModel.DataBeanX.DataBean model, int position) {
        // Expects model.author to be non-null. The avatar comes from the author object, but the
        // shown name comes from model.nick.
        ImageLoader.loadGameTypeImage(context, model.author.img_url, holder.header);
        holder.username.setText(model.nick);
        // With no tonick, the reply's own nick is highlighted inside the content.
        if (TextUtils.isEmpty(model.tonick)) {
            holder.commentText.setHighlightText(model.content, model.nick, context.getResources().getColor(R.color.discuss_nickname_color));
        } else {
            List<String> userList = new ArrayList<>();
            // A nick containing "*" is still shown in the text but not highlighted. For example,
            // tonick "Ann" with content "ok" gives "回复Ann：ok" with "Ann" coloured.
            if (!TextUtils.isEmpty(model.tonick) && !model.tonick.contains("*")) {
                userList.add(model.tonick);
            }
            holder.commentText.setHighlightTexts("回复" + model.tonick + "：" + model.content, userList, context.getResources().getColor(R.color.discuss_nickname_color));
        }
        if (!TextUtils.isEmpty(model.created_at)) {
            holder.time.setText(TimeUtils.formatTime(model.created_at));
        } else {
            holder.time.setText("");
        }
        // uid must be non-null, or equals throws. Only the user's own replies show the more icon.
        if (model.uid.equals(AppUtils.getUserId())) {
            holder.moreIcon.setVisibility(View.VISIBLE);
        } else {
            holder.moreIcon.setVisibility(View.GONE);
        }
        // The count is always shown, 0 included.
        holder.zanCount.setText(String.valueOf(model.like));
        // An is_like of 2 shows the disabled icon and grey count, and any other value shows the
        // enabled style.
        if (model.is_like == 2) {
            holder.zanIcon.setImageResource(R.drawable.ic_zan_disable);
            holder.zanCount.setTextColor(context.getResources().getColor(R.color.comment_time_color));
        } else {
            holder.zanIcon.setImageResource(R.drawable.ic_zan_enable);
            holder.zanCount.setTextColor(context.getResources().getColor(R.color.choose_type_select_color));
        }
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap checks the listener, so taps before setListener do nothing.
                if (listener != null) {
                    listener.onLikeClick(position, model);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(position, model);
                }
            }
        });
        holder.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The more icon is passed along, so the listener can anchor a menu to it.
                    listener.onMoreClick(position, model, holder.moreIcon);
                }
            }
        });
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUserDetail(model.uid);
            }
        });
        holder.username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUserDetail(model.uid);
            }
        });
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    public interface ReplyListener {
        void onLikeClick(int position, ReplyCommentListModel.DataBeanX.DataBean model);

        void onMoreClick(int position, ReplyCommentListModel.DataBeanX.DataBean model, View view);

        void onReplyClick(int position, ReplyCommentListModel.DataBeanX.DataBean model);
    }

    /**
     * Starts UserDetailActivity with the id in the "userid" extra.
     */
    public void openUserDetail(String id) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("userid", id);
        context.startActivity(intent);
    }
}
