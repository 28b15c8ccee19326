/*
 * Binds a list of post comments to RecyclerView rows, and shows one placeholder row when the list
 * is empty. The adapter keeps its own list, filled by the constructor and replaced by setComments.
 * getItemCount and getItemViewType both read whether that list is empty, so holder creation and
 * binding follow the same state. Each comment row fills the author header, body, time, badge, up
 * to two reply previews, up to three pictures and a like counter, and the mode field picks which
 * of two bottom bars is shown. Taps on the like area call the engine and update the item in place;
 * taps on the avatar, name or level open the user detail screen; a tap on the row goes to the
 * registered OnCommentClickListener.
 */
package com.milelia.gameplatform.module.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.client.engine.CommonEngine;
import com.milelia.gameplatform.client.engine.manager.EngineManager;
import com.milelia.gameplatform.client.engine.callback.Callback;
import com.milelia.gameplatform.module.circle.model.DiscussReplyLikeModel;
import com.milelia.gameplatform.module.circle.model.CommentItemData;
import com.milelia.gameplatform.module.circle.model.ImgsBean;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.LoginPromptDialog;
import com.milelia.gameplatform.view.SpannableTextView;
import com.milelia.gameplatform.view.animation.FloatTextAnimator;
import com.milelia.gameplatform.view.showalltextview.ShowAllTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to the inner
 * ViewHolder. This works because createCommentHolder builds only that class.
 */
public class CircleCommentAdapter extends RecyclerView.Adapter {
    /**
     * Only two view types exist. getItemViewType picks one from whether commentList is empty, not
     * from the row position.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Holds copies of the references passed in. The CommentItemData objects themselves are shared
     * with the caller, so like updates made here also change the caller's items.
     */
    private ArrayList<CommentItemData> commentList = new ArrayList<>();
    /**
     * Replaced by the parent's context each time a holder is created. openLogin and openUserDetail
     * cast it to Activity, so the list must be hosted in an Activity context or those calls throw
     * ClassCastException.
     */
    private Context context;
    /**
     * Built once from the constructor's context and reused for every +1 or -1 float shown over a
     * like icon.
     */
    private FloatTextAnimator floatAnimator;
    /**
     * Optional; while it is null, taps on a comment row do nothing.
     */
    private OnCommentClickListener listener;
    /**
     * Looked up once from the EngineManager singleton and used only for like requests.
     */
    private CommonEngine engine;
    /**
     * Any value other than 1 or 2 leaves both bottom bars as the layout or an earlier binding set
     * them.
     */
    private int mode;//1代表提问帖子评论list，2代表讨论帖子评论list

    /**
     * Copies the entries instead of keeping the caller's list, so later edits to that list appear
     * only after setComments.
     */
    public CircleCommentAdapter(Context context, ArrayList<CommentItemData> commentList, int mode) {
        this.commentList.addAll(commentList);
        this.context = context;
        floatAnimator = new FloatTextAnimator(this.context);
        this.mode = mode;
        engine = EngineManager.getInstance().getEngine(CommonEngine.class);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder from createCommentHolder is a ViewHolder, so this cast holds; the
        // placeholder row is filtered out inside bindCommentHolder.
        bindCommentHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentHolder(parent, viewType);
    }

    /**
     * Replaces the whole list and refreshes every row. A full refresh is needed because moving
     * between empty and non-empty changes both the item count (1 placeholder versus the list size)
     * and the view type of position 0.
     */
    public void setComments(ArrayList<CommentItemData> comments) {
        commentList.clear();
        this.commentList.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * getItemViewType ignores its argument, so the layout here follows whether commentList is
     * empty when the holder is created: the no-comment layout when empty, the comment layout
     * otherwise. The boolean passed to ViewHolder tells it which set of views to look up.
     */
    public CircleCommentAdapter.ViewHolder createCommentHolder(final ViewGroup parent, final int viewType) {
        context = parent.getContext();
        View view;
        ViewHolder vh;
        switch (getItemViewType(viewType)) {
            case TYPE_EMPTY:
                view = View.inflate(context, R.layout.no_comment_view_item, null);
                vh = new ViewHolder(view, true);
                break;

            case TYPE_ITEM:
                view = View.inflate(context, R.layout.discuss_comment_item, null);
                vh = new ViewHolder(view, false);
                break;

            // getItemViewType returns only TYPE_EMPTY or TYPE_ITEM, so this branch is not reached.
            default:
                vh = null;
                break;
        }
        return vh;
    }

    /**
     * Returns without changes for the placeholder row. For a comment row it resets and refills the
     * views it uses, because holders are recycled between items and would otherwise keep an
     * earlier item's state.
     */
    public void bindCommentHolder(final ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            if (commentList != null && commentList.size() > 0) {
                final CommentItemData item = commentList.get(position);
                // mode 2 shows the discussion bar. mode 1 shows the question bar and also fills
                // its counts and answer time; for example agree 12 and com_num 3 give "12个赞同" and
                // "3个评论".
                if (mode == 2) {
                    holder.rlReplyDiscussBottom.setVisibility(View.VISIBLE);
                    holder.rlReplyQuestionBottom.setVisibility(View.GONE);
                } else if (mode == 1) {
                    holder.rlReplyQuestionBottom.setVisibility(View.VISIBLE);
                    holder.rlReplyDiscussBottom.setVisibility(View.GONE);
                    holder.tvAgree.setText(String.valueOf(item.agree)+"个赞同");
                    holder.tvCommentNum.setText(String.valueOf(item.com_num)+"个评论");
                    // The answer time is cleared when created_at is empty, so a recycled holder
                    // does not keep the text from the previously bound item.
                    if (!TextUtils.isEmpty(item.created_at)) {
                        holder.tvAnswerTime.setText(TimeUtils.formatTime(item.created_at));
                    } else {
                        holder.tvAnswerTime.setText("");
                    }
                }
                // The floor comes from the one-based adapter position, not from the item, so
                // position 0 shows "1#".
                holder.tvFloor.setText(String.valueOf(position+1)+"#");
                // All three preview views start hidden, so a recycled holder shows none when this
                // item has no replies. The branches below turn on only what they fill.
                holder.llCommentFirst.setVisibility(View.GONE);
                holder.llCommentSecond.setVisibility(View.GONE);
                holder.tvClickMoreComment.setVisibility(View.GONE);
                // item.author is read here and below without a null check, so every bound item
                // needs an author.
                holder.tvUsername.setText(item.author.nickname);

                holder.tvComment.setMyText(item.content);
                if (!TextUtils.isEmpty(item.created_at)) {
                    holder.tvTime.setText(TimeUtils.formatTime(item.created_at));
                } else {
                    holder.tvTime.setText("");
                }

                ImageLoader.loadAvatar( context, item.author.avator, holder.ivHeader);

                // like and com_num are written as plain numbers; the like value written here is
                // the one the click handler later adjusts.
                holder.tvZanNumber.setText(String.valueOf(item.like));
                holder.tvCommentNumber.setText(String.valueOf(item.com_num));

                //设置用户等级
                holder.tvUserLevel.setText("Lv"+item.author.level);

                // Roles 1, 2 and 3 each pick a badge drawable. Any other role sets the tran
                // drawable, so a recycled holder does not keep another author's badge.
                if (item.author.role == 1) {
                    holder.ivIdentity.setImageResource(R.drawable.ic_official_editer);
                } else if (item.author.role == 2) {
                    holder.ivIdentity.setImageResource(R.drawable.ic_official_team);
                } else if (item.author.role == 3) {
                    holder.ivIdentity.setImageResource(R.drawable.ic_official_designer);
                } else {
                    holder.ivIdentity.setImageResource(R.drawable.tran);
                }

                // Previews need a positive com_num and a non-null, non-empty comments list.
                // com_num is used as the total reply count, while only the first one or two
                // entries of comments are drawn.
                int comNum = item.com_num;
                List<CommentItemData.CommentsBean> commentChildrenList = item.comments;
                if (commentChildrenList != null && comNum > 0 && commentChildrenList.size() > 0) {
                    // With one preview child, only the first row is shown.
                    if (commentChildrenList.size() == 1) {
                        holder.llCommentFirst.setVisibility(View.VISIBLE);
                        holder.llCommentSecond.setVisibility(View.GONE);
                        holder.tvClickMoreComment.setVisibility(View.GONE);
                        // Without a tonick the text is "nick：content" and the nick alone is passed
                        // as the name. With a tonick it becomes "nick回复tonick：content" and a list
                        // of names is passed instead.
                        if (TextUtils.isEmpty(commentChildrenList.get(0).tonick)) {
                            holder.tvCommentFirstName.setAtNameText(context, commentChildrenList.get(0).nick + "：" + commentChildrenList.get(0).content, commentChildrenList.get(0).nick);
                        } else {
                            // Names containing "*" are left out of this list, so it can hold zero,
                            // one or two names; nick "a" with tonick "b*" passes ["a"].
                            List<String> list = new ArrayList<>();
                            if (!commentChildrenList.get(0).nick.contains("*")) {
                                list.add(commentChildrenList.get(0).nick);
                            }

                            if (!commentChildrenList.get(0).tonick.contains("*")) {
                                list.add(commentChildrenList.get(0).tonick);
                            }
                            holder.tvCommentFirstName.setAtNameText(context, commentChildrenList.get(0).nick + "回复" + commentChildrenList.get(0).tonick + "：" + commentChildrenList.get(0).content, list);
                        }
                    } else if (commentChildrenList.size() == 2) {
                        holder.llCommentFirst.setVisibility(View.VISIBLE);
                        holder.llCommentSecond.setVisibility(View.VISIBLE);
                        holder.tvClickMoreComment.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(commentChildrenList.get(0).tonick)) {
                            holder.tvCommentFirstName.setAtNameText(context, commentChildrenList.get(0).nick + "：" + commentChildrenList.get(0).content, commentChildrenList.get(0).nick);
                        } else {
                            List<String> list = new ArrayList<>();
                            if (!commentChildrenList.get(0).nick.contains("*")) {
                                list.add(commentChildrenList.get(0).nick);
                            }

                            if (!commentChildrenList.get(0).tonick.contains("*")) {
                                list.add(commentChildrenList.get(0).tonick);
                            }
                            holder.tvCommentFirstName.setAtNameText(context, commentChildrenList.get(0).nick + "回复" + commentChildrenList.get(0).tonick + "：" + commentChildrenList.get(0).content, list);
                        }
                        if (TextUtils.isEmpty(commentChildrenList.get(1).tonick)) {
                            holder.tvCommentSecondName.setAtNameText(context, commentChildrenList.get(1).nick + "：" + commentChildrenList.get(1).content, commentChildrenList.get(1).nick);
                        } else {
                            List<String> list = new ArrayList<>();
                            if (!commentChildrenList.get(1).nick.contains("*")) {
                                list.add(commentChildrenList.get(1).nick);
                            }

                            if (!commentChildrenList.get(1).tonick.contains("*")) {
                                list.add(commentChildrenList.get(1).tonick);
                            }
                            holder.tvCommentSecondName.setAtNameText(context, commentChildrenList.get(1).nick + "回复" + commentChildrenList.get(1).tonick + "：" + commentChildrenList.get(1).content, list);
                        }
                    }

                    // This block runs after the size-based branches and overrides their
                    // visibility, so with com_num above 2 the first preview row and the "more" link
                    // are always shown, and the second row only when comments has two entries.
                    // Example: com_num 5 with two previews shows both and the text "点击查看更多3条评论 >".
                    if (comNum > 2) {
                        holder.llCommentFirst.setVisibility(View.VISIBLE);
                        holder.llCommentSecond.setVisibility(commentChildrenList.size() == 2 ? View.VISIBLE : View.GONE);
                        holder.tvClickMoreComment.setVisibility(View.VISIBLE);
                        // The two previews are bound again only when two children exist; with one
                        // child the second row stays hidden.
                        if (commentChildrenList.size() == 2) {
                            if (TextUtils.isEmpty(commentChildrenList.get(0).tonick)) {
                                holder.tvCommentFirstName.setAtNameText(context, commentChildrenList.get(0).nick + "：" + commentChildrenList.get(0).content, commentChildrenList.get(0).nick);
                            } else {
                                List<String> list = new ArrayList<>();
                                if (!commentChildrenList.get(0).nick.contains("*")) {
                                    list.add(commentChildrenList.get(0).nick);
                                }

                                if (!commentChildrenList.get(0).tonick.contains("*")) {
                                    list.add(commentChildrenList.get(0).tonick);
                                }
                                holder.tvCommentFirstName.setAtNameText(context, commentChildrenList.get(0).nick + "回复" + commentChildrenList.get(0).tonick + "：" + commentChildrenList.get(0).content, list);
                            }
                            if (TextUtils.isEmpty(commentChildrenList.get(1).tonick)) {
                                holder.tvCommentSecondName.setAtNameText(context, commentChildrenList.get(1).nick + "：" + commentChildrenList.get(1).content, commentChildrenList.get(1).nick);
                            } else {
                                List<String> list = new ArrayList<>();
                                if (!commentChildrenList.get(1).nick.contains("*")) {
                                    list.add(commentChildrenList.get(1).nick);
                                }

                                if (!commentChildrenList.get(1).tonick.contains("*")) {
                                    list.add(commentChildrenList.get(1).tonick);
                                }
                                holder.tvCommentSecondName.setAtNameText(context, commentChildrenList.get(1).nick + "回复" + commentChildrenList.get(1).tonick + "：" + commentChildrenList.get(1).content, list);
                            }
                        }

                        // The count is replies beyond the two preview slots, even when only one
                        // preview is shown. For example, com_num 4 with one preview reads
                        // "点击查看更多2条评论 >".
                        holder.tvClickMoreComment.setText("点击查看更多" + (comNum - 2) + "条评论 >");
                    }

                }

                // is_like 2 is drawn as not liked (disable icon, time color) and any other value
                // as liked. The like handler below reads the field the same way.
                if (item.is_like == 2) {
                    holder.ivZan.setImageResource(R.drawable.ic_zan_disable);
                    holder.tvZanNumber.setTextColor(context.getResources().getColor(R.color.comment_time_color));
                } else {
                    holder.ivZan.setImageResource(R.drawable.ic_zan_enable);
                    holder.tvZanNumber.setTextColor(context.getResources().getColor(R.color.choose_type_select_color));
                }
                // Each picture URL is imgs_domain and the entry's url joined with "/". One, two or
                // three pictures show that many image views in order; the strip is hidden when the
                // list is null or empty.
                ArrayList<ImgsBean> pictureList = item.imgs;
                if (pictureList != null && pictureList.size() > 0) {
                    holder.llPic.setVisibility(View.VISIBLE);
                    if (pictureList.size() == 1) {
                        holder.ivImg1.setVisibility(View.VISIBLE);
                        holder.ivImg2.setVisibility(View.GONE);
                        holder.ivImg3.setVisibility(View.GONE);
                        ImageLoader.loadImage( context, item.imgs_domain + "/" + pictureList.get(0).url, holder.ivImg1);
                    } else if (pictureList.size() == 2) {
                        holder.ivImg1.setVisibility(View.VISIBLE);
                        holder.ivImg2.setVisibility(View.VISIBLE);
                        holder.ivImg3.setVisibility(View.GONE);
                        ImageLoader.loadImage(context, item.imgs_domain + "/" + pictureList.get(0).url, holder.ivImg1);
                        ImageLoader.loadImage( context, item.imgs_domain + "/" + pictureList.get(1).url, holder.ivImg2);
                    } else if (pictureList.size() == 3) {
                        holder.ivImg1.setVisibility(View.VISIBLE);
                        holder.ivImg2.setVisibility(View.VISIBLE);
                        holder.ivImg3.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage( context, item.imgs_domain + "/" + pictureList.get(0).url, holder.ivImg1);
                        ImageLoader.loadImage(context, item.imgs_domain + "/" + pictureList.get(1).url, holder.ivImg2);
                        ImageLoader.loadImage( context, item.imgs_domain + "/" + pictureList.get(2).url, holder.ivImg3);
                    }
                } else {
                    holder.llPic.setVisibility(View.GONE);
                }

                // The listener is set again on every bind and captures this item and holder, so a
                // recycled holder acts on the item it last bound.
                holder.llZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that AppUtils.isFastClick flags return early and send no request.
                        if (AppUtils.isFastClick()) {
                            return;
                        }
                        if (AppUtils.isLoggedIn()) {
                            // Sends the target state: 1 when the item is not liked now (is_like
                            // 2), otherwise 2. item._id goes as a string. A logged-out user is
                            // sent to the login screen instead, with no request.
                            engine.likeDiscussReply(context, String.valueOf(item._id), item.is_like == 2 ? 1 : 2, new Callback(){
                                @Override
                                public void onSuccess(Object data) {
                                    DiscussReplyLikeModel discussReplyLikeModel = (DiscussReplyLikeModel)data;
                                    // A response code of 16 opens the login prompt and leaves the
                                    // item unchanged; confirming the prompt opens the login
                                    // screen.
                                    if (discussReplyLikeModel.cd == 16) {
                                        LoginPromptDialog dialog = new LoginPromptDialog(context, new LoginPromptDialog.LoginDialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                openLogin();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        // The item is updated in place from the state at response
                                        // time, and the holder too while it still shows this item,
                                        // without rebinding; the count moves by exactly one each way.
                                        int pos = holder.getAdapterPosition();
                                        boolean bound = pos >= 0 && pos < commentList.size() && commentList.get(pos) == item;
                                        // Example: like 7 with is_like 2 becomes like 8 with
                                        // is_like 1 and floats "+1". A second successful tap
                                        // returns it to 7 and 2 and floats "-1".
                                        if (item.is_like == 2) {
                                            item.like = item.like + 1;
                                            item.is_like = 1;
                                            if (bound) {
                                                holder.ivZan.setImageResource(R.drawable.ic_zan_enable);
                                                holder.tvZanNumber.setText(String.valueOf(item.like));
                                                holder.tvZanNumber.setTextColor(context.getResources().getColor(R.color.choose_type_select_color));
                                                floatAnimator.setFloatText("+1");
                                                floatAnimator.show(holder.ivZan);
                                            }
                                        } else {
                                            item.like = item.like - 1;
                                            item.is_like = 2;
                                            if (bound) {
                                                holder.ivZan.setImageResource(R.drawable.ic_zan_disable);
                                                holder.tvZanNumber.setText(String.valueOf(item.like));
                                                holder.tvZanNumber.setTextColor(context.getResources().getColor(R.color.comment_time_color));
                                                floatAnimator.setFloatText("-1");
                                                floatAnimator.show(holder.ivZan);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    e.printStackTrace();
                                }
                            });
                        } else {
                            openLogin();
                        }
                    }
                });

                // Avatar, name and level each open the profile of item.uid, and each sits behind
                // the same fast-click guard.
                holder.ivHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isFastClick()) {
                            return;
                        }
                        openUserDetail(String.valueOf(item.uid));
                    }
                });

                holder.tvUsername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isFastClick()) {
                            return;
                        }
                        openUserDetail(String.valueOf(item.uid));
                    }
                });

                holder.tvUserLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isFastClick()) {
                            return;
                        }
                        openUserDetail(String.valueOf(item.uid));
                    }
                });
            }
        }
    }

    /**
     * Starts the user detail screen with the id under the "userid" extra, then applies the enter
     * and exit animations. The cast requires context to be an Activity.
     */
    public void openUserDetail(String userId) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    @Override
    public int getItemCount() {
        if (commentList == null || commentList.isEmpty()) {
            return 1;
        }
        return commentList.size();
    }

    /**
     * Only comment rows call the listener, because the placeholder holder registers no click
     * handler.
     */
    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommentClickListener {
        /**
         * Receives getAdapterPosition(), which can be RecyclerView.NO_POSITION if the tap arrives
         * while the row's position is unknown.
         */
        void onItemClick(int position);
    }

    /**
     * Opens the login screen with the same enter and exit animations as the profile screen, and
     * needs the same Activity context.
     */
    public void openLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    /**
     * The position is not used: every row is TYPE_ITEM while the list has entries, and the one row
     * is TYPE_EMPTY when it has none.
     */
    public int getItemViewType(int position) {
        if (commentList == null || commentList.size() == 0) {
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }

    /**
     * Does not notify the adapter, so the new mode shows only on rows bound after this call.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }


    /**
     * Looks up the comment-row views only for non-empty holders. A placeholder holder leaves every
     * field null except llNoComment, and bindCommentHolder reads these fields only for TYPE_ITEM
     * rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvUsername, tvTime, tvUserLevel, tvCommentNumber, tvZanNumber, tvClickMoreComment, tvFloor, tvAgree, tvCommentNum, tvAnswerTime;
        ShowAllTextView tvComment;
        ImageView ivHeader, ivZan, ivIdentity, ivImg1, ivImg2, ivImg3;
        LinearLayout llCommentFirst, llCommentSecond, llZan, llPic, llAgree, llNoComment;
        LinearLayout llCommentNum;
        SpannableTextView tvCommentFirstName, tvCommentSecondName;
        View viewDividingLine;
        RelativeLayout rlReplyDiscussBottom, rlReplyQuestionBottom;

        public ViewHolder(View view, boolean isEmpty) {
            super(view);
            if (!isEmpty) {
                // The whole comment row forwards its taps to onClick below; the inner views with
                // their own listeners handle their own taps.
                view.setOnClickListener(this);
                tvUsername = (TextView) view.findViewById(R.id.tv_username);
                tvComment = (ShowAllTextView) view.findViewById(R.id.tv_comment);
                tvTime = (TextView) view.findViewById(R.id.tv_time);
                ivHeader = (ImageView) view.findViewById(R.id.iv_header);
                llCommentFirst = (LinearLayout) view.findViewById(R.id.ll_comment_first);
                tvCommentFirstName = (SpannableTextView) view.findViewById(R.id.tv_comment_first_name);
                llCommentSecond = (LinearLayout) view.findViewById(R.id.ll_comment_second);
                tvCommentSecondName = (SpannableTextView) view.findViewById(R.id.tv_comment_second_name);
                tvClickMoreComment = (TextView) view.findViewById(R.id.tv_click_more_comment);
                ivZan = (ImageView) view.findViewById(R.id.iv_zan);
                tvZanNumber = (TextView) view.findViewById(R.id.tv_zan_number);
                llZan = (LinearLayout) view.findViewById(R.id.ll_zan);
                llCommentNum = (LinearLayout) view.findViewById(R.id.ll_comment_num);
                tvCommentNumber = (TextView) view.findViewById(R.id.tv_comment_number);
                viewDividingLine = view.findViewById(R.id.view_dividing_line);
                tvUserLevel = (TextView) view.findViewById(R.id.tv_user_level);
                ivIdentity = (ImageView) view.findViewById(R.id.iv_identity);
                llPic = (LinearLayout) view.findViewById(R.id.ll_pic);
                ivImg1 = (ImageView) view.findViewById(R.id.iv_img1);
                ivImg2 = (ImageView) view.findViewById(R.id.iv_img2);
                ivImg3 = (ImageView) view.findViewById(R.id.iv_img3);
                tvFloor = (TextView) view.findViewById(R.id.tv_floor);

                rlReplyDiscussBottom = (RelativeLayout) view.findViewById(R.id.rl_reply_discuss_bottom);
                rlReplyQuestionBottom = (RelativeLayout) view.findViewById(R.id.rl_reply_question_bottom);
                llAgree = (LinearLayout) view.findViewById(R.id.ll_agree);
                tvAgree = (TextView) view.findViewById(R.id.tv_agree);
                tvCommentNum = (TextView) view.findViewById(R.id.tv_comment_num);
                tvAnswerTime = (TextView) view.findViewById(R.id.tv_answer_time);
            } else {
                llNoComment = (LinearLayout) view.findViewById(R.id.ll_no_comment);
            }
        }

        @Override
        public void onClick(View v) {
            // Forwards the current adapter position only when a listener has been set.
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
