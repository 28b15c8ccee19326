/*
 * Binds the replies under one comment: author, text, time, avatar, level and role badge. Taps on
 * the avatar, name or level open UserDetailActivity for that reply's user. The more button gets a
 * MoreClickListener, whose popup offers delete or report. The package-level fields reportType and
 * listener are read by those popup listeners, so listener must be set before a delete is tapped,
 * and context must be an Activity for the screen transitions.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.adapter.item.CommentOneHolder;
import com.milelia.gameplatform.module.rankboard.activity.ReportActivity;
import com.milelia.gameplatform.module.rankboard.model.CommentListByOneCommentModel;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.ArrayList;

public class GameCommentOneAdapter extends BaseAdapter<CommentListByOneCommentModel.DataBean, CommentOneHolder> {


    /**
     * Passed to ReportActivity as its type extra when a reply is reported.
     */
    int reportType;
    OnCommentDeleteListener listener;

    public GameCommentOneAdapter(ArrayList<CommentListByOneCommentModel.DataBean> list, int reportType) {
        super(list);
        this.reportType = reportType;
    }

    @Override
    public CommentOneHolder createDelegate(int viewType) {
        return new CommentOneHolder();
    }

    @Override
    public void bindItem(CommentOneHolder holder, final CommentListByOneCommentModel.DataBean bean, int position) {

        holder.username.setText(bean.name);
        holder.comment.setText(bean.content);
        holder.time.setText(TimeUtils.formatTime(bean.time));
        ImageLoader.loadGameTypeImage(context, bean.imgUrl, holder.header);
        holder.userLevel.setText("Lv" + bean.level);

        if (bean.role == 1) {
            holder.identity.setImageResource(R.drawable.ic_official_editer);
        } else if (bean.role == 2) {
            holder.identity.setImageResource(R.drawable.ic_official_team);
        } else if (bean.role == 3) {
            holder.identity.setImageResource(R.drawable.ic_official_designer);
        } else {
            holder.identity.setImageResource(R.drawable.tran);
        }


        // A new MoreClickListener on each bind carries this row's reply and position into the
        // popup.
        holder.moreButton.setOnClickListener(new MoreClickListener(this, bean, position));
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user_id is sent as a String extra named userid.
                openUserDetail(context, String.valueOf(bean.user_id));
            }
        });

        holder.username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserDetail(context, String.valueOf(bean.user_id));
            }
        });

        holder.userLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserDetail(context, String.valueOf(bean.user_id));
            }
        });
    }

    public void setListener(OnCommentDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the caller's list itself, not a copy, so rows appended to it later are shown after a
     * notify; the caller sends the notify.
     */
    public void updateGameCommentData(ArrayList<CommentListByOneCommentModel.DataBean> list) {
        this.dataList = list;
    }


    /**
     * Starts ReportActivity with type and suspect_id extras, then sets the enter and exit
     * animations; the cast requires context to be an Activity.
     */
    public void openReport(int type, int suspect_id) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("suspect_id", suspect_id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    /**
     * Same launch pattern as openReport; mContext must be an Activity for the transition cast.
     */
    public void openUserDetail(Context mContext, String userid) {
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("userid", userid);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    /**
     * Receives the row position and the reply's reply_id when delete is chosen.
     */
    public interface OnCommentDeleteListener{
        void onCommentDelete(int position, int id);
    }
}
