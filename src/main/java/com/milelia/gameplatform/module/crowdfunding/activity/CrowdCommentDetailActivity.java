/*
 * Shows one crowdfunding comment, either on a project or on a project update, above a paged list
 * of its replies, and lets the user like, follow, reply to, delete or report the comment and its
 * replies. onCreate calls initViews before initData, because initData reads the intent and at once
 * fills the header views through bindHeader, then refreshData asks for page 1 of replies. Server
 * answers that are not handled by an inline observer come back through onResult, which branches on
 * the model class to fill the list, append a sent reply, update the follow button or confirm a
 * report. The fields page, replyList, replyTarget and the reply-target fields are shared state
 * that these handlers read and set between calls. Likes, deletions and sent replies are also
 * posted on EventBus.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshFragmentActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.dialog.CancelListener;
import com.calnelor.baselib.dialog.PopupManager;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.net.crowd.presenter.ApiRequester;
import com.milelia.gameplatform.module.user.presenter.UserPresenter;
import com.milelia.gameplatform.dialog.CommentDetailDialogFragment;
import com.milelia.gameplatform.dialog.CommentInputCallback;
import com.milelia.gameplatform.dialog.CommentSubmitListener;
import com.milelia.gameplatform.model.ReportResModel;
import com.milelia.gameplatform.model.eventbus.circle.CrowdCommentDetailLikeNotify;
import com.milelia.gameplatform.model.eventbus.circle.CrowdUpdateCommentDetailLikeNotify;
import com.milelia.gameplatform.module.circle.model.UserRalateModel;
import com.milelia.gameplatform.module.crowdfunding.adapter.CrowdReplyCommentAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.CommentItemData;
import com.milelia.gameplatform.module.crowdfunding.model.CommentReplyData;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdSubUpdateCommentModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdUpdateCommentResModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdZanModel;
import com.milelia.gameplatform.module.crowdfunding.model.DeleteCrowdModel;
import com.milelia.gameplatform.module.user.model.AttentionModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.utils.Navigator;
import com.milelia.gameplatform.view.CommentActionListener;
import com.milelia.gameplatform.view.OptionSelectListener;
import com.milelia.gameplatform.view.OptionsPopup;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for a single comment and its replies; it acts as its own click listener and as the
 * callback for the comment input dialog and the bottom input bar.
 */
public class CrowdCommentDetailActivity extends BaseRefreshFragmentActivity implements CommentInputCallback, CommentSubmitListener, View.OnClickListener {
    private TextView nicknameView, timeView;
    private ImageView avatarView, medalView;
    private TextView contentView;
    private ImageView zanIconView;
    private TextView zanCountView;
    private LinearLayout zanLayout;
    private TextView supportedView;
    private TextView reportedLookView;
    private TextView attentionView;
    private RecyclerView commentRecyclerView;
    /**
     * Report reasons shown once the user picks Report; any option that is neither Delete nor
     * Report is treated as one of these reasons.
     */
    private String[] reportOptions;
    /**
     * Top-right menu entries, loaded from the delete array when the viewer wrote the comment and
     * from the report array otherwise.
     */
    private String[] moreMenuItems;
    /**
     * 0 means not following and 1 means following; it is set from the relation or follow response,
     * and any other value leaves the button styling unchanged.
     */
    private int attentionState;
    private UserPresenter attentionPresenter;

    private NoContentView emptyView;
    private CommentDetailDialogFragment inputDialog;
    private CommonDialog deleteDialog;
    CrowdReplyCommentAdapter replyAdapter;
    /**
     * Replaced by the server's list on a page-1 load, extended on later pages, and changed in
     * place when a reply is added or deleted.
     */
    List<CommentReplyData> replyList = new ArrayList<>();
    ApiRequester commentPresenter;
    private CommentItemData commentItem;
    private OptionsPopup menuPopup;

    private TextView inputView;
    private LinearLayout inputLayout;
    /**
     * Null means a report targets the main comment; set to a reply when Report is chosen from that
     * reply's popup, and cleared when Report is chosen from the top menu.
     */
    private CommentReplyData replyTarget;
    private String replyToName;
    /**
     * Together with replyUserId and replyToName, this tells showInputDialog what the next comment
     * answers; 0 means none is set.
     */
    private int replyCommentId = 0;
    private int replyUserId = 0;
    /**
     * Left at -1 when the intent has no "type" extra, in which case neither reply-list request in
     * refreshData or loadMore is sent.
     */
    int commentType = -1; //项目1  进展2
    public static final int TYPE_PROJECT = 1;
    public static final int TYPE_UPDATE = 2;
    /**
     * Holds the project id for project comments and the update record id otherwise, and is passed
     * as the first id to every request.
     */
    int projectId = 0;

    @Override
    public void initData() {
        // commentItem must be present in the intent, since it is dereferenced on the following
        // lines.
        commentItem = this.getIntent().getParcelableExtra("crowd_comment_item");
        commentType = getIntent().getIntExtra("type", -1);
        if (commentType == TYPE_PROJECT) {//项目
            projectId = commentItem.project_id;
        } else {//项目进展
            projectId = commentItem.project_update_record_id;
        }

        // User ids are compared as strings, e.g. user_id 42 becomes "42" and matches only if
        // getUserId returns exactly "42".
        if (String.valueOf(commentItem.user_id).equals(AppUtils.getUserId())) {
            moreMenuItems = getResources().getStringArray(R.array.disscuss_detail_function_more_delete);
        } else {
            moreMenuItems = getResources().getStringArray(R.array.disscuss_detail_function_more_report);
        }
        reportOptions = getResources().getStringArray(R.array.report_detail_array);
        commentPresenter = new ApiRequester(this);
        attentionPresenter = new UserPresenter(this);
        // bindHeader writes into views that initViews has already found, and refreshData needs
        // commentPresenter and projectId set just above.
        bindHeader();
        refreshData();
    }

    private void bindHeader() {
        DensityUtil.setUserInfo(this, nicknameView, avatarView, commentItem.nickname, commentItem.head_pic_url);
        if (!TextUtils.isEmpty(commentItem.medal_icon)) {
            medalView.setVisibility(View.VISIBLE);
            // The icon URL gets an image query suffix appended before loading.
            ImageLoader.loadImage(this, commentItem.medal_icon + "?x-oss-process=image/resize,w_61", medalView);
        } else {
            medalView.setVisibility(View.GONE);
        }
        // With no creation time the time view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(commentItem.created_at)) {
            timeView.setText(commentItem.created_at);
        }

        updateZanState(commentItem.is_like);
        zanCountView.setText(String.valueOf(commentItem.like_num));

        // Viewers cannot follow themselves, so the follow button is hidden on their own comment;
        // refreshData repeats this check for logged-in users.
        if (String.valueOf(commentItem.user_id).equals(AppUtils.getUserId())) {
            attentionView.setVisibility(View.GONE);
        } else {
            attentionView.setVisibility(View.VISIBLE);
        }

        // is_show=0，内容已被举报, 不显示内容
        if (commentItem.is_show == 0) {
            reportedLookView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            reportedLookView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(commentItem.content);
        }
        // The supporter badge appears only when user_pay_num is positive.
        if (commentItem.user_pay_num > 0) {//支持人
            supportedView.setVisibility(View.VISIBLE);
        } else {
            supportedView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // The title bar comes from the base activity; back closes the screen and the right icon
        // opens the more menu.
        titleBar.setTitle(R.string.comment_detail);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setRightImageView(R.drawable.ic_more);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });
        avatarView = findViewById(R.id.iv_header);
        nicknameView = findViewById(R.id.tv_nickname);
        attentionView = findViewById(R.id.tv_attention);
        contentView = findViewById(R.id.tv_content);
        reportedLookView = findViewById(R.id.tv_reported_look);
        timeView = findViewById(R.id.tv_time);
        zanLayout = findViewById(R.id.ll_zan);
        zanIconView = findViewById(R.id.iv_zan_status);
        zanCountView = findViewById(R.id.tv_zan_num);
        commentRecyclerView = findViewById(R.id.comment_recyclerview);
        inputLayout = findViewById(R.id.ll_edit_text_include);
        inputView = findViewById(R.id.tv_edit_comment);
        emptyView = findViewById(R.id.ncv_comment);
        supportedView = findViewById(R.id.tv_already_support);
        medalView = findViewById(R.id.iv_medal);
        initRecyclerView();
        // Pull-to-refresh and load-more are routed to refreshData and loadMore through
        // RefreshListener.
        setOnRefreshLoadMoreListener(new RefreshListener());
        // All five clickable header and input views share the onClick switch below.
        inputLayout.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        zanLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
    }

    private void loadMore() {
        // page is raised before the request so that onResult, which reads page, appends rather
        // than replaces; with a type that is neither 1 nor 2 no request is sent but page still
        // grows.
        page = page + 1;
        if (commentType == TYPE_PROJECT) {
            commentPresenter.getProjectReplyList(page, projectId, commentItem.id);
        } else if (commentType == TYPE_UPDATE) {
            commentPresenter.getUpdateReplyList(page, projectId, commentItem.id);
        }
    }

    /**
     * Sends a like toggle for one reply after a login check; the server returns the new status and
     * the count is adjusted locally by one rather than reloaded, e.g. like_num 5 with status 1
     * becomes 6, and with status 0 becomes 4.
     */
    private void likeReply(final int position, final CommentReplyData reply) {
        if (!AppUtils.isLoggedIn()) {
            Navigator.toLogin(this);
            return;
        }
        showProgress();
        if (commentType == TYPE_PROJECT) {
            commentPresenter.likeProjectReply(projectId, reply.id, new BaseObserver<CrowdZanModel>() {
                @Override
                public void onNext(CrowdZanModel model) {
                    hideProgress();
                    if (model.cd == 0) {
                        if (model.data != null) {
                            reply.is_like = model.data.status;
                            if (reply.is_like == 1) {
                                reply.like_num++;
                            } else {
                                reply.like_num--;
                            }
                            // Redraws only the row at the position captured when the like was
                            // tapped.
                            replyAdapter.setItem(reply, position);
                        }
                    } else {
                        ToastUtil.show(model.msg);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    hideProgress();
                    ToastUtil.show(R.string.net_error);
                }
            });
        } else {
            // Update-type replies are liked through the same request used for update comments,
            // with the reply id.
            commentPresenter.likeUpdateComment(projectId, reply.id, new BaseObserver<CrowdZanModel>() {
                @Override
                public void onNext(CrowdZanModel model) {
                    hideProgress();
                    if (model.cd == 0) {
                        if (model.data != null) {
                            reply.is_like = model.data.status;
                            if (reply.is_like == 1) {
                                reply.like_num++;
                            } else {
                                reply.like_num--;
                            }
                            replyAdapter.setItem(reply, position);
                        }
                    } else {
                        ToastUtil.show(model.msg);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    hideProgress();
                    ToastUtil.show(R.string.net_error);
                }
            });
        }
    }

    // Reports the selected reply, or the main comment when no reply is selected.
    private void reportComment(String reason, int reportType) {
        // Both branches send the author id, reason, content and the project or update id; only the
        // target of the report differs.
        if (replyTarget == null) {
            commentPresenter.report(reportType, String.valueOf(commentItem.user_id), reason, commentItem.content, String.valueOf(projectId), commentItem.id);
        } else {
            commentPresenter.report(reportType, String.valueOf(replyTarget.user_id), reason, replyTarget.content, String.valueOf(projectId), replyTarget.id);
        }
    }

    private void showMoreMenu() {
        // The menu holds delete and report actions, so logged-out users are sent to login first.
        if (!AppUtils.isLoggedIn()) {
            Navigator.toLogin(this);
            return;
        }
        showOptionsPopup(moreMenuItems);
    }

    /**
     * Called only after a relation or follow response, and makes the button visible again even if
     * it was hidden earlier.
     */
    private void updateAttentionView() {
        attentionView.setVisibility(View.VISIBLE);
        if (attentionState == 0) {
            attentionView.setBackgroundResource(R.drawable.blue1_3_stoke);
            attentionView.setText(getString(R.string.add_focus));
            attentionView.setTextColor(getResources().getColor(R.color.blue_color_1));
        } else if (attentionState == 1) {
            attentionView.setBackgroundResource(R.drawable.light_black_4_stoke);
            attentionView.setText(getString(R.string.already_attention));
            attentionView.setTextColor(getResources().getColor(R.color.third_text_color));
        }
    }

    /**
     * Any open input dialog is closed first, so at most one is tracked in inputDialog at a time.
     */
    private void showInputDialog() {
        if (!AppUtils.isLoggedIn()) {
            Navigator.toLogin(this);
            return;
        }
        dismissInputDialog();
        inputDialog = new CommentDetailDialogFragment();
        Bundle bundle = new Bundle();
        // The target name and comment id are added only when nonzero, so a dialog opened with no
        // target gets only project_id.
        if (replyUserId != 0) {
            bundle.putString("to_user_name", replyToName);
        }
        if (replyCommentId != 0) {
            bundle.putInt("reply_comment_id", replyCommentId);
        }
        bundle.putInt("project_id", projectId);
        inputDialog.setArguments(bundle);
        inputDialog.show(getSupportFragmentManager(), "CommentDialogFragment");
    }

    /**
     * Asks for confirmation before deleting one of the viewer's own replies; position and reply
     * are captured for the response handler.
     */
    private void showDeleteDialog(final int position, final CommentReplyData reply) {
        dismissDeleteDialog();
        deleteDialog = new CommonDialog(this);
        deleteDialog.setMessage(getString(R.string.sure_to_del_comment));
        deleteDialog.setListener(new CancelListener() {
            @Override
            public void onConfirm() {
                dismissDeleteDialog();
                showProgress();
                BaseObserver<DeleteCrowdModel> observer = new BaseObserver<DeleteCrowdModel>() {
                    @Override
                    public void onNext(DeleteCrowdModel model) {
                        hideProgress();
                        if (model.cd == 0) {
                            // The bounds check keeps a stale position from throwing, e.g. when the
                            // list was reloaded while the dialog was open.
                            if (position >= 0 && position < replyList.size()) {
                                replyList.remove(position);
                                replyAdapter.removeItem(position);
                            }
                            // The deleted reply object itself is posted so other subscribers can
                            // drop it.
                            EventBus.getDefault().post(reply);
                            // Deleting the last remaining reply switches the list area to the
                            // empty view.
                            if (replyList.size() == 0) {
                                showEmptyView();
                            }
                        } else {
                            ToastUtil.show(model.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        ToastUtil.show(R.string.net_error);
                    }
                };
                // A project reply is deleted with both ids, while an update reply needs only its
                // own id.
                if (commentType == TYPE_PROJECT) {
                    commentPresenter.deleteProjectComment(projectId, reply.id, observer);
                } else {
                    commentPresenter.deleteUpdateComment(reply.id, observer);
                }
            }

            @Override
            public void onCancel() {
                dismissDeleteDialog();
            }
        });
        deleteDialog.show();
    }

    // Small popup next to a reply: delete for own replies, report for others.
    private void showReplyPopup(final int position, final CommentReplyData reply, View anchor) {
        // The popup manager holds one popup at a time, so any previous one is dismissed before
        // this one opens.
        PopupManager.getInstance().dismiss();
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_delete_or_report_comment, null);
        ImageView iconView = popupView.findViewById(R.id.iv_icon);
        TextView textView = popupView.findViewById(R.id.tv_content);
        // Ownership decides whether the popup offers Delete or Report, and the click handler
        // checks it again to pick the action.
        if (String.valueOf(reply.user_id).equals(AppUtils.getUserId())) {
            iconView.setImageResource(R.drawable.delete_comment);
            textView.setText(R.string.delete);
        } else {
            iconView.setImageResource(R.drawable.report_comment);
            textView.setText(R.string.report);
        }
        PopupManager.getInstance().showPopup(this, popupView, anchor, 105, 30);
        ((LinearLayout) popupView.findViewById(R.id.ll_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupManager.getInstance().dismiss();
                if (String.valueOf(reply.user_id).equals(AppUtils.getUserId())) {
                    showDeleteDialog(position, reply);
                } else {
                    // Setting replyTarget here makes the reason picked next report this reply
                    // instead of the main comment.
                    replyTarget = reply;
                    showOptionsPopup(reportOptions);
                }
            }
        });
    }

    public final void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setTopMargin(DensityUtil.dp2px(25.0F));
    }

    private void showOptionsPopup(String[] options) {
        // dismissMenuPopup always clears menuPopup, so the null check that follows always passes
        // and each call builds a new popup with the given options.
        dismissMenuPopup();
        if (menuPopup == null) {
            menuPopup = new OptionsPopup(this, new OptionSelectListener() {
                @Override
                public void onSelect(String option) {
                    dismissMenuPopup();
                    // Options are matched by their displayed text against the localized Delete and
                    // Report strings.
                    if (option.equals(getString(R.string.delete))) {
                        showProgress();
                        BaseObserver<DeleteCrowdModel> observer = new BaseObserver<DeleteCrowdModel>() {
                            @Override
                            public void onNext(DeleteCrowdModel model) {
                                hideProgress();
                                if (model.cd == 0) {
                                    ToastUtil.show(getString(R.string.delete_success));
                                    // Only isDel is set on this notice, telling subscribers the
                                    // main comment is gone before this screen closes.
                                    CrowdCommentDetailLikeNotify notify = new CrowdCommentDetailLikeNotify();
                                    notify.isDel = true;
                                    EventBus.getDefault().post(notify);
                                    finish();
                                } else {
                                    ToastUtil.show(model.msg);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideProgress();
                                ToastUtil.show(R.string.net_error);
                            }
                        };
                        if (commentType == TYPE_PROJECT) {
                            commentPresenter.deleteProjectComment(projectId, commentItem.id, observer);
                        } else {
                            commentPresenter.deleteUpdateComment(commentItem.id, observer);
                        }
                    } else if (option.equals(getString(R.string.report))) {
                        // Clearing replyTarget makes the report reopen the menu for the main
                        // comment rather than a reply chosen earlier.
                        replyTarget = null;
                        showOptionsPopup(reportOptions);
                    } else if (commentType == TYPE_PROJECT) {
                        reportComment(option, 10);
                    } else {
                        reportComment(option, 11);
                    }
                }
            });
            menuPopup.setOptions(options);
            menuPopup.showAtLocation(titleBar, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The first call creates the adapter and its row listener; later calls hand the current
     * replyList to the adapter, which matters because a page-1 load replaces the list object.
     */
    private void bindReplyList() {
        if (replyAdapter == null) {
            replyAdapter = new CrowdReplyCommentAdapter(replyList);
            commentRecyclerView.setAdapter(replyAdapter);
            replyAdapter.setListener(new CommentActionListener<CommentReplyData>() {
                @Override
                public void onItemClick(int position, CommentReplyData data) {
                    // Tapping a reply row makes that reply the target of the next comment before
                    // opening the input dialog.
                    replyCommentId = data.id;
                    replyUserId = data.user_id;
                    replyToName = data.nickname;
                    showInputDialog();
                }

                @Override
                public void onMoreClick(int position, CommentReplyData data, View view) {
                    showReplyPopup(position, data, view);
                }

                @Override
                public void onUserClick(int position, CommentReplyData data) {
                    Navigator.toUserHome(CrowdCommentDetailActivity.this, String.valueOf(data.user_id));
                }

                @Override
                public void onLikeClick(int position, CommentReplyData data) {
                    likeReply(position, data);
                }
            });
        } else {
            replyAdapter.setData(replyList);
        }
    }

    /**
     * getChildData turns the send response into a reply row, which is appended to replyList and,
     * if an adapter exists, to the adapter.
     */
    private void addReply(CrowdUpdateCommentResModel model) {
        if (model.data != null) {
            CommentReplyData childData = CrowdUpdateCommentResModel.getChildData(model.data);
            replyList.add(childData);
            if (replyAdapter == null) {
                // When no adapter exists yet, bindReplyList builds one from replyList, which
                // already holds the new reply, so addItem is not needed.
                bindReplyList();
            } else {
                replyAdapter.addItem(childData);
            }
        }
    }

    /**
     * Only a value of 1 shows the liked icon and red count; every other value shows the unliked
     * style.
     */
    private void updateZanState(int isLike) {
        if (isLike == 1) {
            zanIconView.setImageResource(R.drawable.ic_zan_enable);
            zanCountView.setTextColor(getResources().getColor(R.color.crowd_red));
        } else {
            zanIconView.setImageResource(R.drawable.ic_zan_disable);
            zanCountView.setTextColor(getResources().getColor(R.color.comment_gray_color));
        }
    }

    /**
     * Clearing the field lets the next showDeleteDialog start fresh and keeps a second call from
     * dismissing the same dialog again.
     */
    final void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismissDialog();
            deleteDialog = null;
        }
    }

    /**
     * Toggles the like on the main comment after a login check, updates the header from the
     * returned status, and posts a notice carrying id, count and state; e.g. 3 likes with status 1
     * shows and posts 4.
     */
    private void likeComment() {
        if (!AppUtils.isLoggedIn()) {
            Navigator.toLogin(this);
            return;
        }
        showProgress();
        if (commentType == TYPE_PROJECT) {
            commentPresenter.likeProjectComment(projectId, commentItem.id, new BaseObserver<CrowdZanModel>() {
                @Override
                public void onNext(CrowdZanModel model) {
                    hideProgress();
                    if (model != null && model.cd == 0) {
                        commentItem.is_like = model.data.status;
                        if (commentItem.is_like == 1) {
                            commentItem.like_num++;
                        } else {
                            commentItem.like_num--;
                        }
                        updateZanState(commentItem.is_like);
                        zanCountView.setText(String.valueOf(commentItem.like_num));
                        // Project comments post one notice class and update comments post the
                        // other, each filled with the same fields.
                        CrowdCommentDetailLikeNotify notify = new CrowdCommentDetailLikeNotify();
                        notify.commentId = commentItem.id;
                        notify.like_num = commentItem.like_num;
                        notify.isLike = commentItem.is_like;
                        EventBus.getDefault().post(notify);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    hideProgress();
                    ToastUtil.show(R.string.net_error);
                }
            });
        } else {
            commentPresenter.likeUpdateComment(projectId, commentItem.id, new BaseObserver<CrowdZanModel>() {
                @Override
                public void onNext(CrowdZanModel model) {
                    hideProgress();
                    if (model != null && model.cd == 0) {
                        commentItem.is_like = model.data.status;
                        if (commentItem.is_like == 1) {
                            commentItem.like_num++;
                        } else {
                            commentItem.like_num--;
                        }
                        updateZanState(commentItem.is_like);
                        zanCountView.setText(String.valueOf(commentItem.like_num));
                        CrowdUpdateCommentDetailLikeNotify notify = new CrowdUpdateCommentDetailLikeNotify();
                        notify.commentId = commentItem.id;
                        notify.like_num = commentItem.like_num;
                        notify.isLike = commentItem.is_like;
                        EventBus.getDefault().post(notify);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    hideProgress();
                    ToastUtil.show(R.string.net_error);
                }
            });
        }
    }

    /**
     * Clearing the reference after dismiss lets showInputDialog and onStop call this freely.
     */
    private void dismissInputDialog() {
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }
    }

    /**
     * Called before every new options popup and on destroy, so only one options popup is tracked.
     */
    private void dismissMenuPopup() {
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
    }

    private void initRecyclerView() {
        // Finds the list view again and gives it a vertical linear layout.
        commentRecyclerView = findViewById(R.id.comment_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void refreshData() {
        page = 1;
        if (commentType == TYPE_PROJECT) {
            commentPresenter.getProjectReplyList(1, projectId, commentItem.id);
        } else if (commentType == TYPE_UPDATE) {
            commentPresenter.getUpdateReplyList(1, projectId, commentItem.id);
        }
        if (AppUtils.isLoggedIn()) {
            if (String.valueOf(commentItem.user_id).equals(AppUtils.getUserId())) {
                attentionView.setVisibility(View.GONE);
            } else {
                attentionPresenter.getUserRelate(String.valueOf(commentItem.user_id));
            }
        }
    }

    @Override
    public void onResult(BaseModel model) {
        if (model.cd == 0) {
            if (model instanceof CrowdSubUpdateCommentModel) {
                CrowdSubUpdateCommentModel replyModel = (CrowdSubUpdateCommentModel) model;
                // A non-empty page hides the empty view; page 1 replaces replyList and rebinds,
                // while later pages append to both list and adapter.
                if (replyModel.data != null && replyModel.data.data.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    if (page == 1) {
                        replyList = replyModel.data.data;
                        bindReplyList();
                    } else {
                        replyList.addAll(replyModel.data.data);
                        if (replyAdapter != null) {
                            replyAdapter.addData(replyModel.data.data);
                        }
                    }
                } else if ((emptyPage = page) == 1) {
                    replyList.clear();
                    showEmptyView();
                    bindReplyList();
                }
            } else if (model instanceof CrowdUpdateCommentResModel) {
                CrowdUpdateCommentResModel resModel = (CrowdUpdateCommentResModel) model;
                LogUtils.i("Dana", "\u53d1\u9001\u6210\u529f");
                // A sent reply closes the dialog, clears the bottom bar, posts the response for
                // other subscribers and appends the reply here.
                dismissInputDialog();
                inputView.setText("");
                EventBus.getDefault().post(resModel);
                addReply(resModel);
            } else if (model instanceof UserRalateModel) {
                // Relation values other than 0 and 1 keep the previous attentionState.
                int relate = ((UserRalateModel) model).data.relate;
                if (relate == 0) {
                    attentionState = 0;
                } else if (relate == 1) {
                    attentionState = 1;
                }
                updateAttentionView();
            } else if (model instanceof AttentionModel) {
                // The follow response carries the new state as a string; a non-numeric value makes
                // parseInt throw NumberFormatException.
                attentionState = Integer.parseInt(((AttentionModel) model).data);
                updateAttentionView();
            } else if (model instanceof ReportResModel) {
                ToastUtil.show(R.string.report_success);
            }
        } else {
            // For any failed result the server's message is shown as a toast.
            ToastUtil.show(model.msg);
        }
        finishRefresh();
    }

    @Override
    public void sendComment(int projectId, String content, int targetId) {
        if (!AppUtils.isLoggedIn()) {
            Navigator.toLogin(this);
            return;
        }
        if (commentType == TYPE_PROJECT) {
            commentPresenter.sendProjectComment(projectId, content, targetId);
        } else {
            commentPresenter.sendUpdateComment(projectId, content, targetId);
        }
    }

    // 评论框的发送交给 sendComment：项目或进展 id、内容、被回复的评论 id
    @Override
    public void submitComment(int projectId, String content, int replyId) {
        sendComment(projectId, content, replyId);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored before any branch runs.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_header:
            case R.id.tv_nickname:
                Navigator.toUserHome(this, String.valueOf(commentItem.user_id));
                break;
            case R.id.ll_edit_text_include:
                // Tapping the bottom bar targets the main comment, unlike a reply-row tap, which
                // targets that reply.
                replyUserId = commentItem.user_id;
                replyCommentId = commentItem.id;
                replyToName = commentItem.nickname;
                showInputDialog();
                break;
            case R.id.ll_zan:
                likeComment();
                break;
            case R.id.tv_attention: {
                // Following needs a login; a user id of 0 sends nothing, state 0 sends follow with
                // 1 and state 1 sends it with 0, and the answer arrives in onResult as an
                // AttentionModel.
                if (!AppUtils.isLoggedIn()) {
                    Navigator.toLogin(this);
                    return;
                }
                int userId = commentItem.user_id;
                if (userId != 0) {
                    if (attentionState == 0) {
                        attentionPresenter.follow(String.valueOf(userId), 1);
                        break;
                    }
                    if (attentionState == 1) {
                        attentionPresenter.follow(String.valueOf(userId), 0);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // initViews must run before initData, because initData binds the header into the views
        // found there.
        super.onCreate(bundle);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Closes the options popup, the shared reply popup and the delete dialog so none outlives
        // the screen.
        super.onDestroy();
        dismissMenuPopup();
        PopupManager.getInstance().dismiss();
        dismissDeleteDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the input dialog is closed here; the reply target fields stay set for when the
        // screen returns.
        dismissInputDialog();
    }

    @Override
    public String getInputText() {
        // Returns whatever text the bottom bar shows, which is cleared after a reply is sent.
        return inputView.getText().toString();
    }

    @Override
    public void setInputText(String text) {
        inputView.setText(text);
    }

    @Override
    public int getInputLayoutId() {
        // One layout serves as both the input layout and the bottom layout.
        return R.layout.discuss_comment_view_input_layout;
    }

    // 底部的评论输入栏
    @Override
    public int getBottomLayoutId() {
        return getInputLayoutId();
    }

    @Override
    public int getContentLayoutId() {
        // Main layout holding the header views and the reply list found in initViews.
        return R.layout.activity_comment_detail;
    }

    /**
     * Connects the base activity's refresh layout to refreshData for pull-down and loadMore for
     * paging.
     */
    public class RefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            refreshData();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            loadMore();
        }
    }

}
