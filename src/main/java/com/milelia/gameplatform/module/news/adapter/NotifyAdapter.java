/*
 * Binds notification records (NotifyModel) into RecyclerView rows showing a sender name, a time,
 * an avatar or default system icon, a status line and, depending on the record's type, a comment,
 * a content text or a preview image. onCreateViewHolder stores the parent's Context in mContext,
 * and onBindViewHolder and the delete handler use it for string resources, image loading and the
 * database, so binding relies on a holder having been created first. A single switch on the
 * numeric type decides each row's status text and which views are visible. A row's delete button
 * removes its record from the database and from the list, and tapping the row body reports a
 * position shifted by one to an optional listener.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.viewholder.BaseViewHolder;
import com.milelia.gameplatform.db.MyDatabase;
import com.milelia.gameplatform.module.news.model.NotifyModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.util.ArrayList;

public class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.ViewHolder> {
    /**
     * Holds the caller's list object itself rather than a copy, so removals made by the delete
     * handler change that same list.
     */
    private ArrayList<NotifyModel> mListData;
    private OnItemClickListener clickCallBack;
    /**
     * Filled in by onCreateViewHolder; it stays null until the first holder is created.
     */
    private Context mContext;

    public NotifyAdapter(ArrayList<NotifyModel> listData) {
        this.mListData = listData;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so visible rows change
     * only after the caller triggers a refresh.
     */
    public void updateData(ArrayList<NotifyModel> listData) {
        this.mListData = listData;
    }

    public void setClickCallBack(OnItemClickListener onItemClickListener) {
        this.clickCallBack = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because the bind and delete code has no other Context to reach resources,
        // ImageLoader and MyDatabase.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.swipe_notify_item_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every visible view is set on both branches of each check below, because holders are
        // recycled and would otherwise keep the previous record's text or visibility.
        final NotifyModel model = mListData.get(position);
        holder.tv_name.setText(model.nickname);
        // An empty or null title clears tv_content; cases 11 and 12 later overwrite it with
        // model.comment.
        if (!TextUtils.isEmpty(model.title)) {
            holder.tv_content.setText(model.title);
        } else {
            holder.tv_content.setText("");
        }
        // A positive numeric time takes priority: it is formatted to a "yyyy-MM-dd HH:mm:ss"
        // string and then passed through TimeUtils.formatTime, the same call used for created_at.
        // For example, time 0 with a non-empty created_at shows formatTime(created_at), and if
        // both are missing the field is cleared.
        if (model.time > 0) {
            String time = TimeUtils.formatDate(model.time, "yyyy-MM-dd HH:mm:ss");
            String current_date = TimeUtils.formatTime(time);
            holder.tv_time.setText(current_date);
        } else {
            if (!TextUtils.isEmpty(model.created_at)) {
                holder.tv_time.setText(TimeUtils.formatTime(model.created_at));
            } else {
                holder.tv_time.setText("");
            }
        }

        // Each type selects a status label and decides which of tv_comment, tv_content and
        // iv_img_preview are shown. An unlisted type hits default, which clears the status label
        // and shows only tv_content.
        switch (model.type) {
            // A follow notice shows only the status line; tv_content and the preview are removed
            // from the layout.
            case 2:
                String att = mContext.getResources().getString(R.string.attent_for_you);
                holder.tv_status.setText(att);
                holder.tv_comment.setVisibility(View.INVISIBLE);
                holder.tv_content.setVisibility(View.GONE);
                holder.iv_img_preview.setVisibility(View.GONE);
                holder.tv_status.setMaxLines(1);
                break;
            case 10:
                String zan_news = mContext.getResources().getString(R.string.zan_for_your_news);
                holder.tv_comment.setVisibility(View.INVISIBLE);
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.iv_img_preview.setVisibility(View.GONE);
                holder.tv_status.setText(zan_news);
                holder.tv_status.setMaxLines(1);
                break;
            case 11:
                String zan_news_comment = mContext.getResources().getString(R.string.zan_for_your_comment);
                holder.tv_comment.setVisibility(View.INVISIBLE);
                holder.iv_img_preview.setVisibility(View.GONE);
                holder.tv_content.setVisibility(View.VISIBLE);
                // For comment likes the content line shows the liked comment instead of the title
                // set above.
                holder.tv_content.setText(model.comment);
                holder.tv_status.setText(zan_news_comment);
                holder.tv_status.setMaxLines(1);
                break;
            case 12:
                String zan_game_comment = mContext.getResources().getString(R.string.zan_for_your_comment);
                holder.tv_comment.setVisibility(View.INVISIBLE);
                holder.iv_img_preview.setVisibility(View.GONE);
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(model.comment);
                holder.tv_status.setText(zan_game_comment);
                holder.tv_status.setMaxLines(1);
                break;
            case 13:
                String question= mContext.getResources().getString(R.string.zan_for_your_topic);
                holder.tv_comment.setVisibility(View.INVISIBLE);
                // When a preview image exists, it replaces the text content. Without one, only
                // tv_content is shown, and iv_img_preview is hidden.
                if (!TextUtils.isEmpty(model.content_img)) {
                    ImageLoader.loadImageWithPlaceholder(mContext, model.content_img, holder.iv_img_preview, R.drawable.img_default);
                    holder.iv_img_preview.setVisibility(View.VISIBLE);
                    holder.tv_content.setVisibility(View.GONE);
                } else {
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.iv_img_preview.setVisibility(View.GONE);
                }
                holder.tv_status.setText(question);
                holder.tv_status.setMaxLines(1);
                break;
            case 14:
                String comment_news = mContext.getResources().getString(R.string.comment_for_your_news);
                // Comment and reply types (14, 31, 32, 34, 53, 54) put the new text in tv_comment
                // and keep the title in tv_content, so both lines are visible.
                holder.tv_comment.setText(model.content);
                holder.tv_comment.setVisibility(View.VISIBLE);
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.iv_img_preview.setVisibility(View.GONE);
                holder.tv_status.setText(comment_news);
                holder.tv_status.setMaxLines(1);
                break;
            case 31:
                String comment_reply = mContext.getResources().getString(R.string.reply_for_your_comment);
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_comment.setText(model.content);
                holder.tv_comment.setVisibility(View.VISIBLE);
                holder.iv_img_preview.setVisibility(View.GONE);
                holder.tv_status.setText(comment_reply);
                holder.tv_status.setMaxLines(1);
                break;
            case 32:
                String question_reply = mContext.getResources().getString(R.string.reply_for_your_comment);
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_comment.setText(model.content);
                holder.tv_comment.setVisibility(View.VISIBLE);
                holder.iv_img_preview.setVisibility(View.GONE);
                holder.tv_status.setText(question_reply);
                holder.tv_status.setMaxLines(1);
                break;
            case 33:
                String question_news = mContext.getResources().getString(R.string.comment_for_your_topic);
                // Types 33, 51 and 52 combine the comment line with the same rule as case 13: a
                // non-empty content_img replaces tv_content with the preview image.
                holder.tv_comment.setText(model.content);
                holder.tv_comment.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(model.content_img)) {
                    ImageLoader.loadImageWithPlaceholder(mContext, model.content_img, holder.iv_img_preview, R.drawable.img_default);
                    holder.iv_img_preview.setVisibility(View.VISIBLE);
                    holder.tv_content.setVisibility(View.GONE);
                } else {
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.iv_img_preview.setVisibility(View.GONE);
                }
                holder.tv_status.setText(question_news);
                holder.tv_status.setMaxLines(1);
                break;
            case 34:
                String tag_comment_reply = mContext.getResources().getString(R.string.reply_for_you);
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_comment.setText(model.content);
                holder.tv_comment.setVisibility(View.VISIBLE);
                holder.iv_img_preview.setVisibility(View.GONE);
                holder.tv_status.setText(tag_comment_reply);
                holder.tv_status.setMaxLines(1);
                break;
            case 53:
                String tag_single_reply = mContext.getResources().getString(R.string.reply_for_you);
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_comment.setText(model.content);
                holder.tv_comment.setVisibility(View.VISIBLE);
                holder.iv_img_preview.setVisibility(View.GONE);
                holder.tv_status.setText(tag_single_reply);
                holder.tv_status.setMaxLines(1);
                break;
            case 51:
                String comment_tag = mContext.getResources().getString(R.string.comment_for_your_discuss);
                holder.tv_comment.setText(model.content);
                holder.tv_comment.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(model.content_img)) {
                    ImageLoader.loadImageWithPlaceholder(mContext, model.content_img, holder.iv_img_preview, R.drawable.img_default);
                    holder.iv_img_preview.setVisibility(View.VISIBLE);
                    holder.tv_content.setVisibility(View.GONE);
                } else {
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.iv_img_preview.setVisibility(View.GONE);
                }
                holder.tv_status.setText(comment_tag);
                holder.tv_status.setMaxLines(1);
                break;
            case 52:
                String comment_question = mContext.getResources().getString(R.string.comment_for_your_question);
                holder.tv_comment.setText(model.content);
                holder.tv_comment.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(model.content_img)) {
                    ImageLoader.loadImageWithPlaceholder(mContext, model.content_img, holder.iv_img_preview, R.drawable.img_default);
                    holder.iv_img_preview.setVisibility(View.VISIBLE);
                    holder.tv_content.setVisibility(View.GONE);
                } else {
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.iv_img_preview.setVisibility(View.GONE);
                }
                holder.tv_status.setText(comment_question);
                holder.tv_status.setMaxLines(1);
                break;
            //申请俱乐部
            case 41:
                String applyForClub = mContext.getResources().getString(R.string.apply_for_club_notification);
                holder.tv_comment.setVisibility(View.INVISIBLE);
                holder.iv_img_preview.setVisibility(View.GONE);
                holder.tv_content.setVisibility(View.GONE);
                // Every "***" in the resource text is replaced by the club name; club_name must
                // not be null here, since String.replace throws on a null replacement.
                holder.tv_status.setText(applyForClub.replace("***", model.club_name));
                holder.tv_status.setMaxLines(2);
                break;

            case 42:
                //申请加入俱乐部结果 0：未通过   其他：通过
                String joinClubSuccess = mContext.getResources().getString(R.string.join_club_success_notification);
                holder.tv_comment.setVisibility(View.INVISIBLE);
                holder.iv_img_preview.setVisibility(View.GONE);
                holder.tv_content.setVisibility(View.GONE);
                // Only a result of 0 uses the built-in rejection text. Any other value, including
                // negative ones, uses the success resource with "***" replaced by the club name.
                if (model.result == 0) {
                    holder.tv_status.setText("\u52a0\u5165 " + model.club_name + " \u4ff1\u4e50\u90e8\u7533\u8bf7\u672a\u901a\u8fc7");
                } else {
                    holder.tv_status.setText(joinClubSuccess.replace("***", model.club_name));
                }
                // Club and system-message types (41, 42, 45, 46) allow two status lines, because
                // the club name or full message is placed there; the other types keep one line.
                holder.tv_status.setMaxLines(2);
                break;

            case 45:
                holder.tv_comment.setVisibility(View.INVISIBLE);
                holder.iv_img_preview.setVisibility(View.GONE);
                holder.tv_content.setVisibility(View.GONE);
                // The status line shows the record's own content rather than a resource string.
                holder.tv_status.setText(model.content);
                holder.tv_status.setMaxLines(2);
                break;
            case 46:
                // Unlike case 45, which uses INVISIBLE, GONE also removes tv_comment's space from
                // the layout.
                holder.tv_comment.setVisibility(View.GONE);
                holder.iv_img_preview.setVisibility(View.GONE);
                holder.tv_content.setVisibility(View.GONE);
                holder.tv_status.setText(model.content);
                holder.tv_status.setMaxLines(2);
                break;
            case 54:
                String tag_answer = mContext.getResources().getString(R.string.reply_for_you);
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_comment.setText(model.content);
                holder.tv_comment.setVisibility(View.VISIBLE);
                holder.iv_img_preview.setVisibility(View.GONE);
                holder.tv_status.setText(tag_answer);
                holder.tv_status.setMaxLines(1);
                break;
            default:
                holder.tv_comment.setVisibility(View.INVISIBLE);
                holder.iv_img_preview.setVisibility(View.GONE);
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_status.setText("");
                break;
        }

        // A non-empty img_url loads the sender's avatar; otherwise the bundled system-notification
        // icon is set, so a recycled row never keeps another record's avatar.
        if (!TextUtils.isEmpty(model.img_url)) {
            ImageLoader.loadImage(mContext, model.img_url, holder.iv_icon);
        } else {
            holder.iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_system_notify));
        }

        // A new listener is attached on every bind and captures this row's final model, so a
        // recycled holder deletes the record it currently shows.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is first deleted from the database and then removed from mListData by
                // object, using NotifyModel's equals. If the record is not in the list, the list
                // is left unchanged.
                MyDatabase.getInstance(mContext).getNotifyModelDao().deleteNotifyModel(model);
                mListData.remove(model);
                // Redraws the whole list rather than one row, so every position is rebound after
                // the removal.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows, so onBindViewHolder is not asked for any position.
        return mListData != null ? mListData.size() : 0;
    }

    /**
     * Looks up all child views once per inflated row; the bind code relies on every id existing in
     * swipe_notify_item_adapter, since it calls these fields without null checks.
     */
    public class ViewHolder extends BaseViewHolder {
        public LinearLayout ll_content;
        public ImageView iv_icon;
        public TextView tv_name;
        public TextView tv_status;
        public TextView tv_comment;
        public TextView tv_time;
        public TextView tv_content;
        public Button btnDelete;
        public ImageView iv_img_preview;

        public ViewHolder(View view) {
            super(view);
            ll_content = view.findViewById(R.id.ll_content);
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only adapter positions of 1 or more are reported, each passed as position
                    // minus one: a tap on position 3 reports 2, while position 0 and
                    // RecyclerView.NO_POSITION (-1) report nothing. The position is read at tap
                    // time, so it follows later insertions or removals.
                    if (clickCallBack != null && getAdapterPosition() >= 1) {
                        clickCallBack.onItemClick(getAdapterPosition() - 1);
                    }
                }
            });

            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            btnDelete = view.findViewById(R.id.btnDelete);
            iv_img_preview = view.findViewById(R.id.iv_img_preview);
        }
    }
}
