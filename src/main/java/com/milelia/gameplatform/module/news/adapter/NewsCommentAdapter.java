/*
 * Binds the comment rows of one news article and routes their actions. Each bind resets and fills
 * the row, then attaches listeners: likes go through LikeClickListener and LikeObserver, and the
 * more button goes through MoreClickListener to delete or report. Taps on the avatar, name and
 * level open the user detail screen, while the reply link and the comment text open comment
 * detail. The news id, delete listener and tip popup kept here are shared with those helper
 * classes, which read them directly within the package.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.adapter.CommentItem;
import com.milelia.gameplatform.module.news.model.NewsCommentListModel;
import com.milelia.gameplatform.module.rankboard.activity.CommentDetailActivity;
import com.milelia.gameplatform.module.rankboard.activity.ReportActivity;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.showalltextview.ClickSpan;
import com.milelia.gameplatform.view.tip.TextTipPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:评论列表适配器
 */

public class NewsCommentAdapter extends BaseAdapter<NewsCommentListModel.DataBean, CommentItem> {
    /**
     * News id for this list; it is sent with like requests and passed to comment detail and to the
     * delete callback.
     */
    String newsId;
    /**
     * Receives delete requests from DeleteClickListener; it must be set through setCommentListener
     * before a delete is tapped.
     */
    OnCommentDeleteListener listener;
    /**
     * A single tip popup shared by all rows for the +1 and -1 feedback after a like result.
     */
    TextTipPopup popupHelper;

    public NewsCommentAdapter(Context context, ArrayList<NewsCommentListModel.DataBean> dataList,
                               String newsId) {
        super(dataList);
        // The context argument only builds the tip popup; the other methods use the context held
        // by the base adapter.
        this.popupHelper = new TextTipPopup(context);
        this.newsId = newsId;
    }

    public void setCommentListener(OnCommentDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public CommentItem createDelegate(int viewType) {
        return new CommentItem();
    }

    @Override
    public void bindItem(CommentItem holder, NewsCommentListModel.DataBean comment, int position) {
        // Reply slots and the more link start hidden on every bind, since a recycled row may still
        // show them from an earlier comment; the reply logic below turns back on what it needs.
        holder.firstCommentLayout.setVisibility(View.GONE);
        holder.secondCommentLayout.setVisibility(View.GONE);
        holder.clickMoreComment.setVisibility(View.GONE);

        holder.username.setText(comment.name);
        holder.comment.setMyText(comment.content);

        holder.time.setText(TimeUtils.formatTime(comment.time));

        ImageLoader.loadGameTypeImage(context, comment.img, holder.header);


        holder.zanNumber.setText(String.valueOf(comment.like_num));

        holder.commentNumber.setText(String.valueOf(comment.reply_num));

        // The rating bar is always hidden for news comments.
        holder.ratingBar.setIsIndicator(false);
        holder.ratingBar.setVisibility(View.GONE);

        // The level text is "Lv" plus the number, so level 3 shows "Lv3".
        holder.userLevel.setText("Lv" + comment.level);

        // Roles 1 to 3 get an official badge; any other value gets R.drawable.tran so a recycled
        // row drops its old badge.
        if (comment.role == 1) {
            holder.identity.setImageResource(R.drawable.ic_official_editer);
        } else if (comment.role == 2) {
            holder.identity.setImageResource(R.drawable.ic_official_team);
        } else if (comment.role == 3) {
            holder.identity.setImageResource(R.drawable.ic_official_designer);
        } else {
            holder.identity.setImageResource(R.drawable.tran);
        }
        int replyCount = comment.reply_num;
        List<NewsCommentListModel.DataBean.ReplyBean> reply = comment.reply;

        // Replies show only when reply_num is positive and the list has entries. A list of exactly
        // one or two fills that many slots here; longer lists are handled only by the reply_num
        // check below.
        if (reply != null && replyCount > 0 && reply.size() > 0) {
            if (reply.size() == 1) {
                holder.firstCommentLayout.setVisibility(View.VISIBLE);
                holder.firstCommentName.setText(reply.get(0).nickname);
                holder.firstComment.setText("：" + reply.get(0).content);
            } else if (reply.size() == 2) {
                holder.firstCommentLayout.setVisibility(View.VISIBLE);
                holder.secondCommentLayout.setVisibility(View.VISIBLE);
                holder.firstCommentName.setText(reply.get(0).nickname);
                holder.firstComment.setText("：" + reply.get(0).content);
                holder.secondCommentName.setText(reply.get(1).nickname);
                holder.secondComment.setText("：" + reply.get(1).content);
            }

            // Above two replies the "more" link shows; the second slot shows only when at least
            // two replies are listed.
            if (replyCount > 2) {
                holder.firstCommentLayout.setVisibility(View.VISIBLE);
                holder.secondCommentLayout.setVisibility(reply.size() >= 2 ? View.VISIBLE : View.GONE);
                holder.clickMoreComment.setVisibility(View.VISIBLE);

                if (reply.size() >= 2) {
                    holder.firstCommentName.setText(reply.get(0).nickname);
                    holder.firstComment.setText("：" + reply.get(0).content);
                    holder.secondCommentName.setText(reply.get(1).nickname);
                    holder.secondComment.setText("：" + reply.get(1).content);
                }
                // The link counts reply_num minus 2 even when fewer replies are listed: reply_num
                // 5 with two listed replies shows both and a count of 3, and reply_num 3 with one
                // listed reply shows only the first slot and a count of 1.
                holder.clickMoreComment.setText("点击查看更多" + (replyCount - 2) + "条评论 >");
            }
        }

        // is_like 0 draws the idle icon in the time color; any other value draws the liked state,
        // the same state LikeObserver sets after a response.
        if (comment.is_like == 0) {
            holder.zanIcon.setImageResource(R.drawable.ic_zan_disable);
            holder.zanNumber.setTextColor(context.getResources().getColor(R.color.comment_time_color));
        } else {
            holder.zanIcon.setImageResource(R.drawable.ic_zan_enable);
            holder.zanNumber.setTextColor(context.getResources().getColor(R.color.choose_type_select_color));
        }

        // The listener holds this holder and bean so the like result can update the row directly.
        // The tag tells a late like response which comment the row shows.
        holder.zanLayout.setTag(comment);
        // A fresh listener on each bind replaces the one left from the row's previous comment.
        holder.zanLayout.setOnClickListener(new LikeClickListener(this, comment, holder));

        holder.clickMoreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    // The more link and a click on the comment text both open the same detail
                    // screen, with score passed as 0.
                    startCommentDetail(comment.name,
                            comment.content,
                            comment.time,
                            comment.img,
                            comment.like_num,
                            comment.reply_num,
                            0,
                            comment.commid,
                            newsId,
                            comment.is_like,
                            comment.user_id);
                }
            }
        });

        // The position is captured at bind time and later reaches onDelete as the index.
        holder.functionMore.setOnClickListener(new MoreClickListener(this, comment, position));

        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    // A comment without a user id ignores taps on its avatar, name and level.
                    if (TextUtils.isEmpty(comment.user_id)) {
                        return;
                    }
                    gotoUserDetail(comment.user_id);
                }
            }
        });

        holder.username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    if (TextUtils.isEmpty(comment.user_id)) {
                        return;
                    }
                    gotoUserDetail(comment.user_id);
                }
            }
        });

        holder.userLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    if (TextUtils.isEmpty(comment.user_id)) {
                        return;
                    }
                    gotoUserDetail(comment.user_id);
                }
            }
        });

        holder.comment.setOnAllSpanClickListener(new ClickSpan.ClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    startCommentDetail(comment.name,
                            comment.content,
                            comment.time,
                            comment.img,
                            comment.like_num,
                            comment.reply_num,
                            0,
                            comment.commid,
                            newsId,
                            comment.is_like,
                            comment.user_id);
                }
            }
        });
    }

    /**
     * Packs the comment into extras for CommentDetailActivity, with page_type set to 1 and user_id
     * passed through for the detail screen.
     */
    private void startCommentDetail(String name, String content, String time, String img,
                                    int likeNum, int replyNum, int score, int commentId,
                                    String id, int isLike, String user_id) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("page_type", 1);
        intent.putExtra("name", name);
        intent.putExtra("content", content);
        intent.putExtra("time", time);
        intent.putExtra("img", img);
        intent.putExtra("like_num", likeNum);
        intent.putExtra("reply_num", replyNum);
        intent.putExtra("score", score);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("id", id);
        intent.putExtra("is_like", isLike);
        intent.putExtra("user_id",user_id);
        context.startActivity(intent);
    }

    /**
     * gotoLogin, gotoReport and gotoUserDetail cast context to Activity for the slide transition,
     * so the adapter must be bound to an Activity context.
     */
    public void gotoLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    /**
     * type comes from the caller; ReportClickListener passes 1, with the comment id sent as
     * suspect_id.
     */
    public void gotoReport(int type, int comment_id) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("suspect_id", comment_id);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    public void gotoUserDetail(String userId) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    /**
     * Callback for deleting a comment. It receives the row position captured at bind time, the
     * news id and the comment id.
     */
    public interface OnCommentDeleteListener {
        void onDelete(int index, String news_id, int comment_id);
    }
}
