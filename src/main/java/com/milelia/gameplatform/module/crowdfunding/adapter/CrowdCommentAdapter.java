/*
 * Binds a comment list in which each row holds a top-level comment, its like and delete controls,
 * and a block of inline replies built by hand inside llSubComment. Long comments and replies are
 * cut to about four lines with a trailing "..." and a more link, unless their is_expand flag is
 * set. Every user action goes to one OnCommentActionListener with the row position and, for
 * replies, the reply index; the adapter changes no data itself. Taps on text are detected by touch
 * listeners that share lastTouchTime and lastTouchY across all rows and replies, so each
 * ACTION_DOWN overwrites what the previous gesture left.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.crowdfunding.holder.CrowdCommentViewHolder;
import com.milelia.gameplatform.module.crowdfunding.model.CommentItemData;
import com.milelia.gameplatform.module.crowdfunding.model.CommentReplyData;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.util.TextLayoutUtil;
import com.milelia.gameplatform.view.CommentActionListener;
import com.milelia.gameplatform.view.SpannableTextView;

import java.util.ArrayList;
import java.util.List;

public class CrowdCommentAdapter extends BaseAdapter<CommentItemData, CrowdCommentViewHolder> {
    private OnCommentActionListener listener;
    /**
     * Time and raw Y of the latest ACTION_DOWN on any comment or reply text; both are -1 until the
     * first touch.
     */
    private long lastTouchTime = -1;
    private int lastTouchY = -1;
    /**
     * The list showing the rows, for finding the delete label that a menu opens at.
     */
    private RecyclerView recyclerView;

    public CrowdCommentAdapter(List<CommentItemData> datas) {
        super(datas);
    }

    @Override
    public CrowdCommentViewHolder createDelegate(int viewtype) {
        return new CrowdCommentViewHolder();
    }

    @Override
    public void bindItem(CrowdCommentViewHolder vh, final CommentItemData data, final int position) {
        ImageLoader.loadGameTypeImage(context, data.head_pic_url, vh.ivHeader);
        vh.tvName.setText(data.nickname);
        if (data.is_top == 1) {
            vh.tvTag.setVisibility(View.VISIBLE);
        } else {
            vh.tvTag.setVisibility(View.GONE);
        }

        // The user id is compared as a string, so the delete link shows only on the current user's
        // own comments.
        if (String.valueOf(data.user_id).equals(AppUtils.getUserId())) {
            vh.tvDelete.setVisibility(View.VISIBLE);
        } else {
            vh.tvDelete.setVisibility(View.GONE);
        }

        if (data.is_like == 1) {
            vh.ivZanStatus.setImageResource(R.drawable.crowd_zan_enable);
            vh.tvZanNum.setTextColor(context.getResources().getColor(R.color.crowd_zan_enable));
        } else {
            vh.ivZanStatus.setImageResource(R.drawable.crowd_zan_disable);
            vh.tvZanNum.setTextColor(context.getResources().getColor(R.color.colorGray3));
        }
        vh.tvZanNum.setText(String.valueOf(data.like_num));

        vh.tvTime.setText(data.created_at);
        vh.tvComment.setText(data.content);

        // Runs after setText, so the measurement uses this comment's full content.
        ellipsizeContent(data.is_expand, vh.tvComment, vh.tvMore);

        vh.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d("devuser", "ll_container");
                listener.onItemClick(position, data);
            }
        });

        vh.tvComment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                LogUtils.d("devuser", "onLongClick");
                // subPos -1 marks the top-level comment; long clicks on replies pass their reply
                // index instead.
                listener.onContentLongClick(position, -1, data.content, vh.tvComment);
                return false;
            }
        });

        vh.tvComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                LogUtils.d("devuser", "onTouch event = " + motionEvent.getAction() + ",y = " + motionEvent.getRawY());
                // A down event greys the text as press feedback and records where and when the
                // gesture began.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchTime = System.currentTimeMillis();
                    lastTouchY = (int) motionEvent.getRawY();
                    vh.tvComment.setBackgroundResource(R.color.img_default_gray);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
                        motionEvent.getAction() == MotionEvent.ACTION_CANCEL ||
                        motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    long time = System.currentTimeMillis() - lastTouchTime;
                    // A release within the long-press timeout clears the grey. A longer hold
                    // leaves the grey in place.
                    if (time < ViewConfiguration.getLongPressTimeout()) {
                        vh.tvComment.setBackgroundResource(R.color.transparent);
                    }
                    int y = (int) motionEvent.getRawY();
                    // The gesture counts as a tap only if the finger moved less than 3 pixels
                    // vertically and lifted within the tap timeout, e.g. down at y 500 and up at
                    // 502 after 80 ms, provided 80 ms is under that timeout.
                    if (Math.abs(y - lastTouchY) < 3) {
                        if (time < ViewConfiguration.getTapTimeout()) {
                            listener.onItemClick(position, data);
                        }
                    }
                }
                // Returning false leaves the event to the TextView, so its own long-click
                // detection still runs.
                return false;
            }
        });

        // Replies are rebuilt on every bind, because their views are added by hand and not
        // recycled.
        bindReplies(position, data, vh);
        vh.rlZanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLikeClick(position, data);
            }
        });

        vh.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUserClick(position, data);
            }
        });
        vh.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUserClick(position, data);
            }
        });
        vh.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteClick(position, data);
            }
        });

        vh.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onExpandClick(position, data);
            }
        });
    }

    /**
     * Only collapsed content that lays out in more than 4 lines is cut. Expanded content always
     * hides the more link.
     */
    private void ellipsizeContent(boolean isExpand, TextView tvComment, TextView tvMore) {
        if (!isExpand) {
            // The layout width assumed for the comment text is the screen width minus 80dp.
            int textWidth = AppConfig.screenWidth - AppUtils.dp2px(80);
            int line = TextLayoutUtil.getVisibleLineCount(tvComment, textWidth);
            if (line > 4) {
                tvMore.setVisibility(View.VISIBLE);
                int cutEndIndex = TextLayoutUtil.getLineEndOffset(tvComment, textWidth, 3);
                CharSequence cut = tvComment.getText().subSequence(cutEndIndex - 5, cutEndIndex);
                int effectiveWidth = TextLayoutUtil.measureTrailingChars(cut, 5);
                tvComment.setText(tvComment.getText().subSequence(0, cutEndIndex - effectiveWidth) + "...");
            } else {
                tvMore.setVisibility(View.GONE);
            }
        } else {
            tvMore.setVisibility(View.GONE);
        }
    }

    private void bindReplies(final int pos, final CommentItemData parentComment, final CrowdCommentViewHolder holder) {
        List<CommentReplyData> replyDatas = parentComment.reply;

        // Clears replies left over from the previous binding of this recycled holder.
        holder.llSubComment.removeAllViews();
        if (replyDatas != null && replyDatas.size() > 0) {
            holder.llSubComment.setVisibility(View.VISIBLE);
            int nCount = replyDatas.size();
            // At most 3 replies are shown until is_click_more is set. For example, 7 replies show
            // 3; after the flag is set, all 7 are built.
            if (!parentComment.is_click_more) {
                nCount = Math.min(replyDatas.size(), 3);
            }
            for (int i = 0; i < nCount; i++) {
                // Copy of the loop index for the listeners below, where it is reported as subPos.
                final int subPos = i;
                final View itemView = LayoutInflater.from(context).inflate(R.layout.crowd_sub_comment_item, holder.llSubComment, false);
                final com.milelia.gameplatform.view.SpannableTextView tvComment = itemView.findViewById(R.id.tv_sub_comment);
                final TextView tvMoreText = itemView.findViewById(R.id.tv_sub_more);

                final CommentReplyData replyData = replyDatas.get(i);
                // 同一个列表里，有回复参与，则文字需要用蓝色突出显示
                int textWidth = AppConfig.screenWidth - AppUtils.dp2px(105);
                if (!TextUtils.isEmpty(replyData.reply_nickname)) {
                    // 显示回复
                    String text = replyData.nickname + "回复" + replyData.reply_nickname + ":" + replyData.content;
                    List<String> keys = new ArrayList<>();
                    keys.add(replyData.nickname);
                    keys.add(replyData.reply_nickname);
                    tvComment.setText(text);

                    // Same four-line rule as ellipsizeContent, but the cut is taken from the built
                    // string and the result is set with highlights.
                    if (!replyData.is_expand) {
                        int lines = TextLayoutUtil.getVisibleLineCount(tvComment, textWidth);
                        if (lines > 4) {
                            tvMoreText.setVisibility(View.VISIBLE);
                            int cutEndIndex = TextLayoutUtil.getLineEndOffset(tvComment, textWidth, 3);
                            CharSequence cut = text.subSequence(cutEndIndex - 5, cutEndIndex);
                            int effectiveWidth = TextLayoutUtil.measureTrailingChars(cut, 5);
                            text = text.subSequence(0, cutEndIndex - effectiveWidth) + "...";
                            tvComment.setHighlightTexts(text, keys, context.getResources().getColor(R.color.comment_blue));
                        } else {
                            tvComment.setHighlightTexts(text, keys, context.getResources().getColor(R.color.comment_blue));
                            tvMoreText.setVisibility(View.GONE);
                        }
                    } else {
                        tvComment.setHighlightTexts(text, keys, context.getResources().getColor(R.color.comment_blue));
                        tvMoreText.setVisibility(View.GONE);
                    }
                } else {
                    // A reply with no target shows nickname, colon and content, and only the
                    // nickname is highlighted.
                    String text = replyData.nickname + ":" + replyData.content;
                    tvComment.setText(text);
                    if (!replyData.is_expand) {
                        int lines = TextLayoutUtil.getVisibleLineCount(tvComment, textWidth);
                        if (lines > 4) {
                            tvMoreText.setVisibility(View.VISIBLE);
                            int cutEndIndex = TextLayoutUtil.getLineEndOffset(tvComment, textWidth, 3);
                            // This branch drops a fixed five characters before the "..." without
                            // measuring them, e.g. cutEndIndex 120 keeps characters 0 to 114.
                            text = text.subSequence(0, cutEndIndex - 5) + "...";
                            tvComment.setHighlightText(text, replyData.nickname, context.getResources().getColor(R.color.comment_blue));
                        } else {
                            tvComment.setHighlightText(text, replyData.nickname, context.getResources().getColor(R.color.comment_blue));
                            tvMoreText.setVisibility(View.GONE);
                        }
                    } else {
                        tvComment.setHighlightText(text, replyData.nickname, context.getResources().getColor(R.color.comment_blue));
                        tvMoreText.setVisibility(View.GONE);
                    }
                }

                tvComment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.onContentLongClick(pos, subPos, replyData.content, tvComment);
                        return false;
                    }
                });

                tvMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onSubCommentMoreClick(pos, subPos, parentComment);
                    }
                });

                // Same tap detection as the top-level comment, using the same shared fields, but
                // reporting onSubCommentClick with the reply index and data.
                tvComment.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            lastTouchTime = System.currentTimeMillis();
                            lastTouchY = (int) motionEvent.getRawY();
                            tvComment.setBackgroundResource(R.color.img_default_gray);
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
                                motionEvent.getAction() == MotionEvent.ACTION_CANCEL ||
                                motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            long time = System.currentTimeMillis() - lastTouchTime;
                            if (time < ViewConfiguration.getLongPressTimeout()) {
                                tvComment.setBackgroundResource(R.color.transparent);
                            }
                            int y = (int) motionEvent.getRawY();
                            if (Math.abs(y - lastTouchY) < 3) {
                                if (time < ViewConfiguration.getTapTimeout()) {
                                    listener.onSubCommentClick(pos, parentComment, subPos, replyData);
                                    view.cancelLongPress();
                                    view.setPressed(false);
                                    // Consumes the release once a reply tap is reported; every
                                    // other event returns false.
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
                // Replies are appended in order, so a child's index matches its reply index until
                // the more view is added.
                holder.llSubComment.addView(itemView);
            }

            // When is_more_reply is 1, a more view is appended after the built replies and reports
            // onMoreRepliesClick with the parent comment.
            if (parentComment.is_more_reply == 1) {
                View moreView = LayoutInflater.from(context).inflate(R.layout.crowd_sub_more_view, holder.llSubComment, false);
                holder.llSubComment.addView(moreView);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onMoreRepliesClick(pos, parentComment);
                    }
                });
            }
        } else {
            // The block is hidden when there are no replies; removeAllViews above has already
            // cleared any old ones.
            holder.llSubComment.setVisibility(View.GONE);
        }
    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * For screens that take the row taps through a CommentActionListener: the delete label opens
     * their menu at the label (onMoreClick), a tap on a reply answers the comment (onReplyClick),
     * the more-replies link opens the comment (onItemClick), and the "more" links expand the text
     * here.
     */
    public void setOnItemActionListener(final CommentActionListener<CommentItemData> actionListener) {
        setListener(new OnCommentActionListener() {
            @Override
            public void onExpandClick(int pos, CommentItemData data) {
                data.is_expand = true;
                setItem(data, pos);
            }

            @Override
            public void onMoreRepliesClick(int pos, CommentItemData data) {
                actionListener.onItemClick(pos, data);
            }

            @Override
            public void onSubCommentMoreClick(int pos, int subPos, CommentItemData data) {
                data.reply.get(subPos).is_expand = true;
                setItem(data, pos);
            }

            @Override
            public void onSubCommentClick(int pos, CommentItemData data, int subPos, CommentReplyData replyData) {
                actionListener.onReplyClick(pos, data);
            }

            @Override
            public void onContentLongClick(int pos, int subPos, String content, TextView tvComment) {
                actionListener.onContentLongClick(pos, subPos, content, tvComment);
            }

            @Override
            public void onDeleteClick(int pos, CommentItemData data) {
                RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(pos);
                if (holder != null) {
                    actionListener.onMoreClick(pos, data, holder.itemView.findViewById(R.id.tv_delete));
                }
            }

            @Override
            public void onLikeClick(int pos, CommentItemData data) {
                actionListener.onLikeClick(pos, data);
            }

            @Override
            public void onUserClick(int pos, CommentItemData data) {
                actionListener.onUserClick(pos, data);
            }

            @Override
            public void onItemClick(int pos, CommentItemData data) {
                actionListener.onItemClick(pos, data);
            }
        });
    }

    /**
     * Receives every action from the list. pos is the row position and subPos the reply index,
     * with -1 standing for the comment itself in onContentLongClick.
     */
    public interface OnCommentActionListener {
        void onExpandClick(int pos, CommentItemData data);

        void onMoreRepliesClick(int pos, CommentItemData data);

        void onSubCommentMoreClick(int pos, int subPos, CommentItemData data);

        void onSubCommentClick(int pos, CommentItemData data, int subPos, CommentReplyData replyData);

        void onContentLongClick(int pos, int subPos, String content, TextView tvComment);

        void onDeleteClick(int pos, CommentItemData data);

        void onLikeClick(int pos, CommentItemData data);

        void onUserClick(int pos, CommentItemData data);

        void onItemClick(int pos, CommentItemData data);
    }

}
