/*
 * Binds a list of topic comments to RecyclerView rows, one comment per row, each showing avatar,
 * name, level, role badge, time and comment text. onBindViewHolder reads the comment at the row
 * position from the shared mCommentDatas list, and getItemCount sizes the list from that same
 * field, with a null list counting as zero rows. Rows written by the signed-in user get a more
 * button whose popup hands the row position and comment id to the delete listener. Tapping the
 * avatar, name or level opens the author's profile through startUserDetailActivity, and whole-row
 * taps go to the optional ItemClickCallBack.
 */
package com.milelia.gameplatform.module.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.viewholder.BaseViewHolder;
import com.milelia.gameplatform.module.circle.model.TopicDetailCommentModel;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.SpannableTextView;
import com.calnelor.baselib.dialog.PopupManager;

import java.util.ArrayList;

public class TopicDetailAdapter extends RecyclerView.Adapter<TopicDetailAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Backing list held by reference exactly as passed in; it is not copied, so changes made by
     * its owner appear on the next bind.
     */
    private ArrayList<TopicDetailCommentModel.TopicDetailCommentData> mCommentDatas;
    /**
     * Receives delete requests from the row popup; onBindViewHolder calls it without a null check,
     * so it must be set through setOnTopicCommentNumDeleteChangeListener before an own-comment
     * popup is used.
     */
    private OnTopicCommentNumDeleteChangeListener onTopicCommentNumDeleteChangeListener;

    /**
     * Called with the position captured at bind time and the comment's comment_id when the author
     * picks delete in the popup.
     */
    public interface OnTopicCommentNumDeleteChangeListener {
        void onOnTopicCommentNumDeleteChangeListener(int position, int commentId);
    }

    public interface ItemClickCallBack {
        /**
         * item 点击
         *
         * @param position 行号
         */
        void onItemClick(int position);
    }

    private ItemClickCallBack clickCallBack;

    public TopicDetailAdapter(Context context, ArrayList<TopicDetailCommentModel.TopicDetailCommentData> data) {
        this.mContext = context;
        this.mCommentDatas = data;
    }

    /**
     * Only swaps the list reference; nothing here notifies the RecyclerView, so a redraw has to be
     * requested separately before the new data appears.
     */
    public void updateData(ArrayList<TopicDetailCommentModel.TopicDetailCommentData> data) {
        this.mCommentDatas = data;
    }


    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        public ImageView iv_header;
        public TextView tv_name;
        public SpannableTextView tv_comment;
        public TextView tv_time;
        public ImageView iv_function_more;
        public TextView tv_user_level;
        public ImageView iv_identity;

        public ViewHolder(View view) {
            super(view);
            itemView.setOnClickListener(this);
            iv_header = view.findViewById(R.id.iv_header);
            tv_name = view.findViewById(R.id.tv_name);
            tv_comment = view.findViewById(R.id.tv_comment);
            tv_time = view.findViewById(R.id.tv_time);
            iv_function_more = view.findViewById(R.id.iv_function_more);
            tv_user_level = view.findViewById(R.id.tv_user_level);
            iv_identity = view.findViewById(R.id.iv_identity);
        }

        @Override
        public void onClick(View v) {
            // Row taps are dropped when no callback is set or when the holder is no longer bound
            // to an adapter position.
            if (clickCallBack != null) {
                if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() != 0) {
                    clickCallBack.onItemClick(getAdapterPosition() - 2);
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.topic_detail_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every view that varies per comment is set on each branch below, so a recycled holder
        // does not keep another comment's text, badge or button state.
        final TopicDetailCommentModel.TopicDetailCommentData comment = mCommentDatas.get(position);
        ImageLoader.loadAvatar(mContext, comment.user_img, holder.iv_header);
        holder.tv_name.setText(comment.user_name);
        // When the time is empty the text view is cleared, so a recycled row does not keep the
        // time shown for an earlier comment.
        if (!TextUtils.isEmpty(comment.time)) {
            holder.tv_time.setText(TimeUtils.formatTime(comment.time));
        } else {
            holder.tv_time.setText("");
        }
        // A father_id of 0 takes the plain-content branch; otherwise the text gets the reply
        // string and the parent's name as a prefix, e.g. father_name "user1" and content "ok" give
        // "<reply> user1 : ok".
        if (comment.father_id == 0) {
            holder.tv_comment.setText(comment.content);
        } else {
            String replyText = mContext.getResources().getString(R.string.reply) + " " + comment.father_name + " : " + comment.content;
            // The parent name is passed to setAtNameText for separate styling only when it is
            // non-empty and AppUtils.isBlocked does not flag it; otherwise the same reply text is
            // set plainly.
            if (!TextUtils.isEmpty(comment.father_name) && !AppUtils.isBlocked(comment.father_name)) {
                holder.tv_comment.setAtNameText(mContext, replyText, comment.father_name);
            }else{
                holder.tv_comment.setText(replyText);
            }
        }

        holder.tv_user_level.setText("Lv" + comment.level);

        // Roles 1, 2 and 3 each pick a badge; any other value sets R.drawable.tran so a reused row
        // drops an earlier badge.
        if (comment.role == 1) {
            holder.iv_identity.setImageResource(R.drawable.ic_official_editer);
        } else if (comment.role == 2) {
            holder.iv_identity.setImageResource(R.drawable.ic_official_team);
        } else if (comment.role == 3) {
            holder.iv_identity.setImageResource(R.drawable.ic_official_designer);
        } else {
            holder.iv_identity.setImageResource(R.drawable.tran);
        }

        final String currentUserId = AppUtils.getUserId(mContext);
        // Only comments whose user_id equals the stored current user id show the more button; all
        // others hide it with GONE so it takes no space in the row.
        if (comment.user_id.equals(currentUserId)) {
            holder.iv_function_more.setVisibility(View.VISIBLE);
            // 更多
            holder.iv_function_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!AppUtils.isFastClick()) {
                        // A fresh popup view is inflated on every tap, so its delete handler
                        // refers to this row's comment.
                        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_item_more, null);
                        PopupManager.getInstance().showPopup(mContext, contentView, view, 33, 5);
                        if (comment.user_id.equals(currentUserId)) {
                            TextView tv_function = (TextView) contentView.findViewById(R.id.tv_function);
                            tv_function.setText(mContext.getString(R.string.delete));
                            tv_function.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PopupManager.getInstance().dismiss();
                                    // The popup is dismissed first, then the listener gets the
                                    // position and id; removing the row from the list is left to
                                    // the listener.
                                    onTopicCommentNumDeleteChangeListener.onOnTopicCommentNumDeleteChangeListener(position, comment.comment_id);
                                }
                            });
                        }
                    }
                }
            });
        } else {
            holder.iv_function_more.setVisibility(View.GONE);
        }

        // Avatar, name and level each open the author's profile, and each is skipped when
        // AppUtils.isFastClick reports a rapid repeat tap.
        holder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    startUserDetailActivity(comment.user_id);
                }
            }
        });
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    startUserDetailActivity(comment.user_id);
                }
            }
        });
        holder.tv_user_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    startUserDetailActivity(comment.user_id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never runs against it.
        return mCommentDatas == null ? 0 : mCommentDatas.size();
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setOnTopicCommentNumDeleteChangeListener(OnTopicCommentNumDeleteChangeListener onTopicCommentNumDeleteChangeListener) {
        this.onTopicCommentNumDeleteChangeListener = onTopicCommentNumDeleteChangeListener;
    }


    /**
     * mContext is cast to Activity for the transition animation, so the adapter must be built with
     * an Activity context; the id is passed under the "userid" extra.
     */
    public void startUserDetailActivity(String userId) {
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("userid", userId);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }
}
