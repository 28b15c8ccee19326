/*
 * Binds replies to a comment: avatar, nickname, medal, reply text, time and like state. Each row
 * forwards taps on the like area, the row itself, the more button, the nickname and the avatar to
 * a single CommentActionListener. Every tap is dropped when DensityUtil.isFastClick reports true
 * or when no listener has been set. The position passed to the listener is the one the row had
 * when it was bound.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.text.TextUtils;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.span.SpanBuilder;
import com.calnelor.baselib.span.SpanText;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.business.comment.holder.CommentReplyViewHolder;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.crowdfunding.model.CommentReplyData;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.view.CommentActionListener;

import java.util.List;

public class CrowdReplyCommentAdapter extends BaseAdapter<CommentReplyData, CommentReplyViewHolder> {

    private CommentActionListener<CommentReplyData> listener;

    public CrowdReplyCommentAdapter(List<CommentReplyData> list) {
        super(list);
    }

    @Override
    public CommentReplyViewHolder createDelegate(int viewType) {
        return new CommentReplyViewHolder();
    }

    @Override
    public void bindItem(CommentReplyViewHolder holder, final CommentReplyData data, final int position) {

        DensityUtil.bindUserInfo(context, holder.avatar, holder.nickname, data.nickname, data.head_pic_url);

        // The medal URL gets an image-resize query for width 61. An empty medal_icon sets the tran
        // drawable instead, so a recycled row never keeps an earlier medal.
        if (!TextUtils.isEmpty(data.medal_icon)) {
            StringBuilder builder = new StringBuilder();
            builder.append(data.medal_icon)
                    .append("?x-oss-process=image/resize,w_61");
            ImageLoader.loadImage(context, builder.toString(), holder.medal);
        } else {
            holder.medal.setImageResource(R.drawable.tran);
        }

        // When reply_nickname is set, the text is built as the reply prefix, the nickname, a
        // full-width colon and the content. For nickname "A" and content "hi" this gives "回复A：hi".
        if (TextUtils.isEmpty(data.reply_nickname)) {
            holder.content.setText(data.content);
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("回复").append(data.reply_nickname).append("：").append(data.content);
            holder.content.setText(builder.toString());

            // The span is applied after setText so it works on the full reply text already in the
            // view, coloring the nickname purple.
            SpanText span = new SpanText(data.reply_nickname);
            span.setColor(context.getResources().getColor(R.color.purple_color_4));
            SpanBuilder.with(holder.content).add(span).apply();

        }

        // An empty created_at clears the time view, so a recycled row never keeps the time of an
        // earlier item.
        if (!TextUtils.isEmpty(data.created_at)) {
            holder.time.setText(TimeUtils.formatTime(data.created_at));
        } else {
            holder.time.setText("");
        }

        holder.likeCount.setText(String.valueOf(data.like_num));
        // Only is_like == 1 counts as liked, shown with the enabled icon and red count. Any other
        // value gets the disabled icon and gray count.
        if (data.is_like == 1) {
            holder.likeIcon.setImageResource(R.drawable.crowd_zan_enable);
            holder.likeCount.setTextColor(context.getResources().getColor(R.color.crowd_red));
        } else {
            holder.likeIcon.setImageResource(R.drawable.crowd_zan_disable);
            holder.likeCount.setTextColor(context.getResources().getColor(R.color.colorGray3));
        }
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick())
                    return;
                if (listener != null) {
                    listener.onLikeClick(position, data);
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick())
                    return;
                if (listener != null) {
                    listener.onReplyClick(position, data);
                }
            }
        });

        // The moreView itself is passed along so the listener can position something relative to
        // it.
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick())
                    return;
                if (listener != null) {
                    listener.onMoreClick(position, data, holder.moreView);
                }
            }
        });

        holder.nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onUserClick(position, data);
                }
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onUserClick(position, data);
                }
            }
        });
    }

    /**
     * A single listener receives all five kinds of action; it can be replaced at any time because
     * each click reads the field at click time.
     */
    public void setListener(CommentActionListener<CommentReplyData> listener) {
        this.listener = listener;
    }
}
