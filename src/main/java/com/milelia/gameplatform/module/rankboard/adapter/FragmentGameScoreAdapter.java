/*
 * Binds game comment rows: author, text, time, avatar, rating stars, role badge, chosen mark, like
 * state, and up to two embedded replies with a link to the rest. Taps on the row and its parts go
 * to the single OnCommentActionListener set through setListener, with the row's position and
 * comment; with no listener set, taps are ignored. Each bind first hides the reply rows and link,
 * and sets the badge, chosen mark and like icon in every branch, so a recycled holder keeps none
 * of these from its last comment.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.adapter.item.CommentHolder;
import com.milelia.gameplatform.module.rankboard.model.GameCommentListModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.showalltextview.ClickSpan;

import java.math.BigDecimal;
import java.util.List;

public class FragmentGameScoreAdapter extends BaseAdapter<GameCommentListModel.DataBean, CommentHolder> {
    /**
     * Null until setListener is called; every click handler checks it before calling.
     */
    private OnCommentActionListener listener;
    /**
     * More and like clicks also pass the holder, so the receiver can change that row's views
     * without a rebind.
     */
    public interface OnCommentActionListener {
        void onMoreClick(int position, GameCommentListModel.DataBean bean, CommentHolder commentHolder);
        void onLikeClick(int position, GameCommentListModel.DataBean bean, CommentHolder commentHolder);
        void onExpandClick(int position, GameCommentListModel.DataBean bean);
        void onUserClick(int position, GameCommentListModel.DataBean bean);
        void onItemClick(int position, GameCommentListModel.DataBean bean);
    }

    public FragmentGameScoreAdapter(List<GameCommentListModel.DataBean> list) {
        super(list);
    }

    @Override
    public CommentHolder createDelegate(int viewType) {
        return new CommentHolder();
    }

    @Override
    public void bindItem(CommentHolder holder, GameCommentListModel.DataBean item, int position) {

        holder.firstContainer.setVisibility(View.GONE);
        holder.secondContainer.setVisibility(View.GONE);
        holder.moreComment.setVisibility(View.GONE);

        holder.username.setText(item.name);
        holder.commentText.setMyText(item.content);
        holder.time.setText(TimeUtils.formatTime(item.time));
        ImageLoader.loadGameTypeImage(context, item.img, holder.header);

        holder.zanNumber.setText(String.valueOf(item.like_num));
        holder.commentNumber.setText(String.valueOf(item.reply_num));

        // setIsIndicator(true) keeps the bar display-only, so it does not take touch input.
        holder.ratingBar.setIsIndicator(true);
        // Rounds half up to one decimal before it becomes the star value; a score of 3.75 gives
        // "3.8" and then 3.8f.
        String score = new BigDecimal(item.score).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
        holder.ratingBar.setStarRating(Float.parseFloat(score));
        holder.userLevel.setText("Lv" + item.level);

        // Roles 1 to 3 pick an official badge; any other role gets the tran drawable, which
        // replaces a badge left over from a recycled row.
        if (item.role == 1) {
            holder.identity.setImageResource(R.drawable.ic_official_editer);
        } else if (item.role == 2) {
            holder.identity.setImageResource(R.drawable.ic_official_team);
        } else if (item.role == 3) {
            holder.identity.setImageResource(R.drawable.ic_official_designer);
        } else {
            holder.identity.setImageResource(R.drawable.tran);
        }

        if (item.chosen == 1) {
            holder.chosenIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chosenIcon.setVisibility(View.GONE);
        }


        int replyNumber = item.reply_num;
        List<GameCommentListModel.DataBean.ReplyBean> replyList = item.reply;
        // The reply rows show only when reply_num is above zero and the embedded list has entries;
        // otherwise they stay hidden from the reset above. reply_num is the total count, while the
        // list holds only the replies sent with the comment.
        if (replyList != null && replyNumber > 0 && replyList.size() > 0) {
            // One or two embedded replies fill that many rows, each text prefixed with a
            // full-width colon.
            if (replyList.size() == 1) {
                holder.firstContainer.setVisibility(View.VISIBLE);
                holder.firstName.setText(replyList.get(0).nickname);
                holder.firstComment.setText("：" + replyList.get(0).content);
            } else if (replyList.size() == 2) {
                holder.firstContainer.setVisibility(View.VISIBLE);
                holder.secondContainer.setVisibility(View.VISIBLE);
                holder.firstName.setText(replyList.get(0).nickname);
                holder.firstComment.setText("：" + replyList.get(0).content);
                holder.secondName.setText(replyList.get(1).nickname);
                holder.secondComment.setText("：" + replyList.get(1).content);
            }

            // Above 2 replies the first row, the second row when a second reply is embedded, and
            // the "more" link show, and the link counts the rest,
            // e.g. reply_num 5 gives "点击查看更多3条评论 >".
            if (replyNumber > 2) {
                holder.firstContainer.setVisibility(View.VISIBLE);
                holder.secondContainer.setVisibility(replyList.size() > 1 ? View.VISIBLE : View.GONE);
                holder.moreComment.setVisibility(View.VISIBLE);
                // With more than 2 replies and only one embedded, the second row stays hidden.
                if (replyList.size() == 2) {
                    holder.firstName.setText(replyList.get(0).nickname);
                    holder.firstComment.setText("：" + replyList.get(0).content);
                    holder.secondName.setText(replyList.get(1).nickname);
                    holder.secondComment.setText("：" + replyList.get(1).content);
                }
                holder.moreComment.setText("点击查看更多" + (replyNumber - 2) + "条评论 >");
            }
        }

        // The tag tells a late like response which comment the row shows.
        holder.zanContainer.setTag(item);
        // is_like 0 shows the disabled icon with a grey count; any other value shows the enabled
        // icon and the highlight colour.
        if (item.is_like == 0) {
            holder.zanIcon.setImageResource(R.drawable.ic_zan_disable);
            holder.zanNumber.setTextColor(context.getResources().getColor(R.color.comment_time_color));
        } else {
            holder.zanIcon.setImageResource(R.drawable.ic_zan_enable);
            holder.zanNumber.setTextColor(context.getResources().getColor(R.color.choose_type_select_color));
        }


        // Handlers are set again on every bind, so each one captures this bind's position and
        // item.
        holder.zanContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLikeClick(position, item, holder);
                }
            }
        });

        holder.moreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExpandClick(position, item);
                }
            }
        });

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(position, item, holder);
                }
            }
        });

        // Avatar, name and level all report onUserClick; only the level tap is debounced with
        // AppUtils.isFastClick.
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserClick(position, item);
                }
            }
        });

        holder.username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserClick(position, item);
                }
            }
        });

        holder.userLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastClick()) {
                    if (listener != null) {
                        listener.onUserClick(position, item);
                    }
                }
            }
        });

        // A tap on the comment text's span asks for expansion, the same callback as the
        // more-replies link.
        holder.commentText.setOnAllSpanClickListener(new ClickSpan.ClickListener() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onExpandClick(position, item);
                }
            }
        });



        // A tap anywhere else on the row reports onItemClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });
    }

    /**
     * Handlers read the field when clicked, so a replaced listener takes effect on the next tap.
     */
    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }
}
