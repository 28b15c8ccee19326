/*
 * Shows one reply to a discussion with its paginated comments, and lets the user like the reply or
 * a comment, follow the reply's author, post comments and delete the reply or a comment. The
 * presenters are built with this activity as their callback target, and onModelLoaded picks a
 * branch by the model's type and a zero cd code. The two like toggles instead call the API
 * directly and update the views in their own observers. Paging lives in pageIndex plus
 * loadingMore, so a failed load-more can undo its increment. Comment text arrives through
 * event-bus notifications routed to sendComment, and a successful send reloads page one.
 */
package com.milelia.gameplatform.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshFragmentActivity;
import com.calnelor.baselib.dialog.CancelListener;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.dialog.PopupManager;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.discuss.network.DiscussApiManager;
import com.milelia.gameplatform.discuss.network.DiscussPresenter;
import com.milelia.gameplatform.fragment.CommentDialogFragment;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.model.eventbus.circle.DiscussCommentDetailLikeNotify;
import com.milelia.gameplatform.model.eventbus.circle.DiscussDeleteReplyNotify;
import com.milelia.gameplatform.model.eventbus.circle.DiscussDeleteReplyUnderCommentNotify;
import com.milelia.gameplatform.model.eventbus.circle.ReplyDiscussDetailSendCommentForSomeoneNotify;
import com.milelia.gameplatform.model.eventbus.circle.ReplyDiscussDetailSendCommentNotify;
import com.milelia.gameplatform.module.circle.adapter.DiscussReplyCommentAdapter;
import com.milelia.gameplatform.module.circle.model.DiscussCommentLikeModel;
import com.milelia.gameplatform.module.circle.model.DiscussDeleteReplyModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyCommentModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyDetailModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyLikeModel;
import com.milelia.gameplatform.module.circle.model.ReplyCommentListModel;
import com.milelia.gameplatform.module.circle.model.ReplyDiscussDetailCommentDeleteModel;
import com.milelia.gameplatform.module.circle.model.UserRalateModel;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.module.user.model.AttentionModel;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.util.ValueHolder;
import com.milelia.gameplatform.view.ItemPopupWindow;
import com.milelia.gameplatform.view.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论详情
 */

public class DiscussCommentDetailActivity extends BaseRefreshFragmentActivity implements ValueHolder, View.OnClickListener {

    /**
     * Used only for followStar calls on the reply's author.
     */
    private UserPresenter attentionPresenter;
    /**
     * Issues the detail, comment-list, comment-sending and both delete requests for commentId.
     */
    private DiscussPresenter commentPresenter;

    private ImageView headerImage;
    private TextView nicknameText;
    private TextView attentionText;
    private TextView contentText;
    private TextView timeText;
    private TextView zanNumText;
    private TextView editCommentText;
    private ImageView zanIcon;
    private LinearLayout zanLayout;
    private LinearLayout editTextLayout;
    /**
     * Last successful detail response. It is null until the response arrives, which is why
     * toggleDiscussLike returns early. The like toggle changes its is_like and like fields in
     * place.
     */
    private DiscussReplyDetailModel detailModel;
    /**
     * Id of the reply shown, read from the comment_id intent extra. It keys every request in this
     * screen and must parse as an int for toggleDiscussLike.
     */
    private String commentId;
    /**
     * Follow state of the author: 0 means not followed and 1 means followed. It starts at 0 and
     * changes only on a relate or follow response.
     */
    private int attentionState;
    private RecyclerView commentRecyclerView;
    private NestedScrollView scrollView;
    private NoContentView emptyView;
    private DiscussReplyCommentAdapter replyAdapter;
    /**
     * True from the moment a comment is submitted until a result model reaches onModelLoaded;
     * sendComment drops any further submission meanwhile.
     */
    private boolean sending = false;
    /**
     * Rows behind the adapter. A first-page response replaces this reference with the response's
     * own list rather than copying into it.
     */
    private ArrayList<ReplyCommentListModel.DataBeanX.DataBean> commentList = new ArrayList<>();
    /**
     * User id of the reply's author, filled by bindDetail. Until then it is null, so the follow
     * click sends nothing.
     */
    private String authorUid;
    private boolean sendingForSomeone = false;
    /**
     * Row of the comment being deleted. It is set on confirm and recomputed from deleteCommentId
     * when the delete result arrives, or -1 if that comment is no longer listed.
     */
    private int deleteIndex;
    /**
     * Id of the comment confirmed for deletion, read back by the delete result to find its row.
     */
    private String deleteCommentId;
    /**
     * Labels for the title-bar menu. Only the author's delete menu is ever loaded, and its index 0
     * is the delete entry.
     */
    private String[] moreMenuItems;
    /**
     * Set while a load-more request is outstanding, so that a failed one can step the page back.
     */
    private boolean loadingMore = false;
    /**
     * At most one more-menu popup and one delete dialog exist at a time. The dismiss helpers close
     * and null each one before a new one is shown, and again in onDestroy.
     */
    private ItemPopupWindow morePopup;
    private CommonDialog deleteDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReplyDiscussDetailSendCommentNotify notify) {
        // A plain comment on the reply: the empty pid makes sendComment post without a target
        // comment.
        sendComment(notify.getCommentText(), notify.getCommentId(), "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReplyDiscussDetailSendCommentForSomeoneNotify notify) {
        // Carries the pid of the comment being answered, so sendComment posts a reply to that
        // comment.
        sendComment(notify.getCommentText(), notify.getCommentId(), notify.getPid());
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    public int getBottomLayoutId() {
        return R.layout.discuss_comment_view_input_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commentId must be read before initPresenters, because initData sends it with the first
        // requests.
        commentId = getIntent().getStringExtra("comment_id");
        // Views are bound before the presenters start the first requests, so results have views to
        // fill.
        initViews();
        initPresenters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any popup or dialog this screen may still show, so none stays attached to the
        // finished activity's window.
        dismissMorePopup();
        PopupManager.getInstance().dismiss();
        dismissDeleteDialog();
    }

    private void initPresenters() {
        commentPresenter = new DiscussPresenter(this);
        attentionPresenter = new UserPresenter(this);
        // Presenters are created first because initData issues its requests through them.
        initData();
    }

    /**
     * 绑定详情数据
     */
    private void bindDetail() {
        // Runs after each successful detail response. It records the author's id and fills the
        // header and content. It sets the time only when created_at is non-empty, then the like
        // state and count.
        DiscussReplyDetailModel.DataBean bean = detailModel.data;
        authorUid = bean.uid;
        ImageLoader.loadGameTypeImage(this, bean.author.img_url, headerImage);
        nicknameText.setText(detailModel.data.author.nickname);
        if (!TextUtils.isEmpty(detailModel.data.created_at)) {
            timeText.setText(TimeUtils.formatTime(detailModel.data.created_at));
        }
        contentText.setText(detailModel.data.content);
        updateZanState(detailModel.data.is_like);
        zanNumText.setText(String.valueOf(detailModel.data.like));
        // The author sees the more button, whose menu offers delete, and no follow button; every
        // other user sees the reverse.
        if (AppUtils.getUserId().equals(authorUid)) {
            titleBar.setRightLayoutVisibility(View.VISIBLE);
            attentionText.setVisibility(View.GONE);
        } else {
            titleBar.setRightLayoutVisibility(View.GONE);
            attentionText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新点赞状态
     */
    private void updateZanState(int isLike) {
        // Any is_like value other than 2, including 1, shows the liked icon and the highlighted
        // count color.
        if (isLike == 2) { //  1是点赞 2是取消
            zanIcon.setImageResource(R.drawable.ic_zan_disable);
            zanNumText.setTextColor(getResources().getColor(R.color.comment_time_color));
        } else {
            zanIcon.setImageResource(R.drawable.ic_zan_enable);
            zanNumText.setTextColor(getResources().getColor(R.color.choose_type_select_color));
        }
    }

    private void dismissDeleteDialog() {
        // Dismisses and forgets the current dialog, so a second call does nothing.
        if (deleteDialog != null) {
            deleteDialog.dismissDialog();
            deleteDialog = null;
        }
    }

    /**
     * 点赞或者取消点赞当前回复
     */
    private void toggleDiscussLike() {
        // A guest is sent to login and no request goes out.
        if (!AppUtils.isLoggedIn()) {
            gotoLogin();
            return;
        }

        // Before the detail loads there is no like state to flip, so the tap is ignored.
        if (detailModel == null) {
            return;
        }

        showLoading();
        HashMap<String, Integer> params = new HashMap<>();
        // Integer.parseInt throws NumberFormatException if commentId is not a decimal integer.
        params.put("_id", Integer.parseInt(commentId));
        // The status asks for the opposite of the current state: with is_like 2 it sends 1,
        // otherwise it sends 2.
        params.put("status", detailModel.data.is_like == 2 ? 1 : 2);
        DiscussApiManager.getInstance().getApi().likeReply(params).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DiscussReplyLikeModel>() {
                    @Override
                    public void onNext(DiscussReplyLikeModel model) {
                        hideLoading();
                        // Only cd 0 changes the view. Example: with is_like 2 and like 5, the
                        // count becomes 6 and is_like becomes 1; a second tap sends 2 and brings
                        // the count back to 5. Other codes only hide the loading indicator.
                        if (model != null && model.cd == 0) {
                            if (detailModel.data.is_like == 2) {
                                zanIcon.setImageResource(R.drawable.ic_zan_enable);
                                detailModel.data.like += 1;
                                detailModel.data.is_like = 1;
                                zanNumText.setText(String.valueOf(detailModel.data.like));
                            } else {
                                zanIcon.setImageResource(R.drawable.ic_zan_disable);
                                detailModel.data.like -= 1;
                                detailModel.data.is_like = 2;
                            }
                            // Sets the count again so the unlike branch also shows the new value;
                            // updateZanState then sets the icon and color to match.
                            zanNumText.setText(String.valueOf(detailModel.data.like));
                            updateZanState(detailModel.data.is_like);
                            // Posts the new like state for this reply id on the event bus.
                            EventBus.getDefault().post(new DiscussCommentDetailLikeNotify(commentId, detailModel.data.is_like));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtil.show(R.string.net_error);
                    }
                });
    }

    private void dismissMorePopup() {
        if (morePopup != null) {
            morePopup.dismiss();
            morePopup = null;
        }
    }

    private void initViews() {
        titleBar.setTitle(R.string.comment_detail);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The more button opens the delete menu; bindDetail hides it for anyone but the author.
        titleBar.setRightImageView(R.drawable.ic_more);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        headerImage = findViewById(R.id.iv_header);
        nicknameText = findViewById(R.id.tv_nickname);
        attentionText = findViewById(R.id.tv_attention);
        contentText = findViewById(R.id.tv_content);
        timeText = findViewById(R.id.tv_time);
        zanLayout = findViewById(R.id.ll_discuss_zan);
        zanIcon = findViewById(R.id.iv_zan);
        zanNumText = findViewById(R.id.tv_zan_num);

        commentRecyclerView = findViewById(R.id.comment_recyclerview);
        editTextLayout = findViewById(R.id.ll_edit_text_include);
        editCommentText = findViewById(R.id.tv_edit_comment);
        scrollView = findViewById(R.id.nested_scroll_view);
        emptyView = findViewById(R.id.ncv_comment);


        initRecyclerView();
        // Pull-to-refresh reloads both the detail and page one; load-more fetches the next comment
        // page.
        setOnLoadMoreListener(new DiscussRefreshListener());
        // All five views share onClick, which drops fast repeat taps.
        editTextLayout.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        zanLayout.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
    }


    /**
     * 点赞或者取消点赞评论
     */
    private void toggleCommentLike(int position, ReplyCommentListModel.DataBeanX.DataBean item) {
        // A guest is sent to login and no request goes out.
        if (!AppUtils.isLoggedIn()) {
            gotoLogin();
            return;
        }

        showLoading();
        // Unlike the reply like, this request sends the id and the status as strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("_id", item._id);
        // The same flip rule applies: a comment with is_like 2 sends 1, any other value sends 2.
        params.put("status", String.valueOf(item.is_like == 2 ? 1 : 2));
        DiscussApiManager.getInstance().getApi().likeComment(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DiscussCommentLikeModel>() {
                    @Override
                    public void onNext(DiscussCommentLikeModel model) {
                        hideLoading();
                        // On cd 0 the item is flipped in place and its count moved by one; for
                        // example, is_like 2 with like 3 becomes is_like 1 with like 4. setItem
                        // then redraws that row. Other codes show the server message.
                        if (model.cd == 0) {
                            item.is_like = item.is_like == 2 ? 1 : 2;
                            if (item.is_like == 1) {
                                item.like += 1;
                            } else {
                                item.like -= 1;
                            }
                            replyAdapter.setItem(item, position);
                        } else {
                            ToastUtil.show(model.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtil.show(R.string.net_error);
                    }
                });
    }


    private void showMoreMenu() {
        if (!AppUtils.isLoggedIn()) {
            gotoLogin();
            return;
        }

        // Only the reply's author gets a menu; for other users the button does nothing.
        if (AppUtils.getUserId().equals(authorUid)) {
            moreMenuItems = getResources().getStringArray(R.array.disscuss_detail_function_more_delete);
            // Closes an earlier popup first so only one is on screen.
            dismissMorePopup();
            morePopup = new ItemPopupWindow(this, moreMenuItems, new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (position == 0) { //删除
                        // The result arrives as DiscussDeleteReplyModel, which closes this screen.
                        commentPresenter.deleteReply(commentId);
                    }
                }
            });
            morePopup.showAtLocation(titleBar, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 更新关注状态
     */
    private void updateAttentionState() {
        // Any value other than 0 or 1 leaves the button unchanged.
        if (attentionState == 0) { // 0 未关注 1 已关注
            attentionText.setBackgroundResource(R.drawable.rect_main_blue_stroke_3);
            attentionText.setText(getString(R.string.add_focus));
            attentionText.setTextColor(getResources().getColor(R.color.blue_color_1));
        } else if (attentionState == 1) {
            attentionText.setBackgroundResource(R.drawable.shape_attention_already_bg);
            attentionText.setText(getString(R.string.already_attention));
            attentionText.setTextColor(getResources().getColor(R.color.third_text_color));
        }
    }

    private void initRecyclerView() {
        commentRecyclerView = findViewById(R.id.comment_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        commentRecyclerView.setLayoutManager(manager);
    }

    private void showCommentDialog(int type, String nickname, String commentId) {
        if (!AppUtils.isLoggedIn()) {
            gotoLogin();
            return;
        }

        CommentDialogFragment commentDialog = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("reply_type", type);
        bundle.putString("reply_prefix", nickname);
        // The parameter commentId shadows the field, so this.commentId passes the reply's id while
        // the parameter becomes content_id. Type 6 answers the reply itself from the input bar,
        // and type 7 answers a comment.
        bundle.putString("comment_id", this.commentId);
        bundle.putString("content_id", commentId);
        commentDialog.setArguments(bundle);
        commentDialog.show(getSupportFragmentManager(), "CommentDialogFragment");
    }

    /**
     * 展示空页面
     */
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setTopMargin(AppUtils.dp2px(25.0F));
    }

    private void showDeleteCommentDialog(int position, String commentId) {
        // Closes any open delete dialog before a new one replaces it.
        dismissDeleteDialog();
        deleteDialog = new CommonDialog(this);
        deleteDialog.setContent(getString(R.string.sure_to_del_comment), getString(R.string.cancel), getString(R.string.sure));
        deleteDialog.setListener(new CancelListener() {
            @Override
            public void onConfirm() {
                // The comment id is saved when the user confirms, so the delete result removes that
                // same comment.
                deleteIndex = position;
                deleteCommentId = commentId;
                // The result comes back as ReplyDiscussDetailCommentDeleteModel in onModelLoaded.
                commentPresenter.deleteReplyComment(commentId);
                dismissDeleteDialog();
            }

            @Override
            public void onCancel() {
                dismissDeleteDialog();
            }
        });
        deleteDialog.show();
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void setupAdapter() {
        // The adapter is created and wired once. Later calls only hand it the current commentList,
        // which may be a new list after a page-one reload.
        if (replyAdapter == null) {
            replyAdapter = new DiscussReplyCommentAdapter(commentList);
            commentRecyclerView.setAdapter(replyAdapter);
            replyAdapter.setListener(new DiscussReplyCommentAdapter.ReplyListener() {
                @Override
                public void onLikeClick(int position, ReplyCommentListModel.DataBeanX.DataBean item) {
                    toggleCommentLike(position, item);
                }

                @Override
                public void onMoreClick(int position, ReplyCommentListModel.DataBeanX.DataBean item, View anchor) {
                    // Inflates a small delete popup anchored to the row's more button. Tapping it
                    // closes the popup and asks for confirmation.
                    View popupView = LayoutInflater.from(DiscussCommentDetailActivity.this).inflate(R.layout.pop_delete_comment, null);
                    PopupManager.getInstance().showPopup(DiscussCommentDetailActivity.this, popupView, anchor, 105, 30);
                    LinearLayout layout = popupView.findViewById(R.id.ll_layout);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupManager.getInstance().dismiss();
                            showDeleteCommentDialog(position, item._id);
                        }
                    });
                }

                @Override
                public void onReplyClick(int position, ReplyCommentListModel.DataBeanX.DataBean item) {
                    // Fast repeat taps are dropped so only one comment dialog opens.
                    if (!AppUtils.isFastClick()) {
                        showCommentDialog(7, item.nick, item._id);
                    }
                }
            });
        } else {
            replyAdapter.setData(commentList);
        }
    }

    @Override
    public void initData() {
        // Clearing loadingMore here means a late failure from an earlier load-more cannot
        // decrement page 1 to 0.
        pageIndex = 1;
        loadingMore = false;
        commentPresenter.getReplyDetail(commentId);
        commentPresenter.getReplyCommentList(commentId, pageIndex);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // This check runs before the cd test, so a failed load-more also falls through to the else
        // branch below, which toasts the server message.
        if (model.cd != 0 && loadingMore && model instanceof ReplyCommentListModel) {
            // A failed load-more goes back one page, so the next load-more asks for it again.
            pageIndex--;
            loadingMore = false;
            finishLoadMore();
        }
        if (model.cd == 0) {
            if (model instanceof DiscussReplyDetailModel) {
                detailModel = (DiscussReplyDetailModel) model;
                bindDetail();
            } else if (model instanceof ReplyCommentListModel) {
                // A successful list response ends any load-more.
                loadingMore = false;
                ReplyCommentListModel listModel = (ReplyCommentListModel) model;
                // A page with rows hides the placeholder. Page 1 replaces the list and the adapter
                // data, and later pages append to both the list and the adapter.
                if (listModel.data != null && listModel.data.data.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    if (pageIndex == 1) {
                        commentList = listModel.data.data;
                        setupAdapter();
                    } else {
                        commentList.addAll(listModel.data.data);
                        if (replyAdapter != null) {
                            replyAdapter.addData(listModel.data.data);
                        }
                    }
                } else {
                    // An empty page 1 clears the rows and shows the placeholder. An empty later
                    // page leaves the shown rows alone, and pageIndex stays on that empty page.
                    if (pageIndex == 1) {
                        commentList.clear();
                        showEmptyView();
                        setupAdapter();
                    }
                }
            } else if (model instanceof DiscussReplyCommentModel) {
                LogUtils.d("Lei", "发送成功");
                // After a successful send the guard is cleared and page one is reloaded so the new
                // comment shows. The view also scrolls to the top of the list.
                sending = false;
                pageIndex = 1;
                commentPresenter.getReplyCommentList(commentId, pageIndex);
                scrollView.scrollTo(0, commentRecyclerView.getTop());
                sendingForSomeone = false;
            } else if (model instanceof ReplyDiscussDetailCommentDeleteModel) {
                // The notify carries the id saved in the confirm dialog.
                EventBus.getDefault().post(new DiscussDeleteReplyUnderCommentNotify(deleteCommentId));
                // The row is found again by id rather than by the saved position, because the list
                // may have been reloaded since the dialog opened.
                deleteIndex = -1;
                for (int i = 0; i < commentList.size(); i++) {
                    if (TextUtils.equals(commentList.get(i)._id, deleteCommentId)) {
                        deleteIndex = i;
                        break;
                    }
                }
                // deleteIndex is the current row of the deleted comment; the list and the adapter
                // are trimmed at the same index so their rows stay aligned.
                if (deleteIndex >= 0 && deleteIndex < commentList.size()) {
                    commentList.remove(deleteIndex);
                    replyAdapter.removeItem(deleteIndex);
                }
                // Deleting the last comment shows the placeholder.
                if (commentList.size() == 0) {
                    showEmptyView();
                }
            } else if (model instanceof UserRalateModel) {
                UserRalateModel relateModel = (UserRalateModel) model;
                // A relate value of 0 or 1 sets the follow state; any other value keeps the
                // previous one.
                int relate = relateModel.data.relate;
                if (relate == 0) {
                    attentionState = 0;
                } else if (relate == 1) {
                    attentionState = 1;
                }
                updateAttentionState();
            } else if (model instanceof AttentionModel) {
                AttentionModel attentionModel = (AttentionModel) model;
                // The follow response's data is parsed as the new state. A non-numeric value
                // throws NumberFormatException.
                attentionState = Integer.parseInt(attentionModel.data);
                updateAttentionState();
            } else if (model instanceof DiscussDeleteReplyModel) {
                // Deleting the reply itself posts its id on the event bus and closes this screen.
                ToastUtil.show(getString(R.string.delete_success));
                EventBus.getDefault().post(new DiscussDeleteReplyNotify(commentId));
                finish();
            }
        } else {
            // Any failure code clears the send guard so the user can retry, and shows the server
            // message.
            sending = false;
            sendingForSomeone = false;
            ToastUtil.show(model.msg);
        }
        // Runs for every result, success or failure.
        finishLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Only a failed load-more steps the page back; a failed send, delete or follow leaves it.
        if (loadingMore) {
            pageIndex--;
            loadingMore = false;
            finishLoadMore();
        }
        super.onError(e);
    }


    @Override
    public void onClick(View v) {
        // Rapid repeat taps on any of these views are dropped.
        if (AppUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_header:
            case R.id.tv_nickname:
                // Opens the author's profile with authorUid, which is null until the detail has
                // loaded.
                gotoUserDetail(authorUid);
                break;
            case R.id.tv_attention:
                if (!AppUtils.isLoggedIn()) {
                    gotoLogin();
                    return;
                }

                // followStar gets 1 to follow when the author is not followed, and 0 to unfollow
                // when followed. Nothing is sent before authorUid is known.
                if (!TextUtils.isEmpty(authorUid)) {
                    if (attentionState == 0) {
                        attentionPresenter.followStar(authorUid, 1);
                    } else if (attentionState == 1) {
                        attentionPresenter.followStar(authorUid, 0);
                    }
                }
                break;
            case R.id.ll_edit_text_include:
                // Type 6 with no prefix and no target comment answers the reply itself.
                showCommentDialog(6, "", "");
                break;
            case R.id.ll_discuss_zan:
                toggleDiscussLike();
                break;
            default:
                break;
        }
    }

    @Override
    public String getValue() {
        // getValue and setValue read and write the draft text through ValueHolder; the draft is
        // kept in the input bar's text view.
        return editCommentText.getText().toString();
    }

    public void sendComment(String commentText, String contentId, String pid) {
        // While a send is in flight, further calls return at once, which stops a double post.
        if (sending) {
            return;
        }
        if (!AppUtils.isLoggedIn()) {
            gotoLogin();
            return;
        }

        // Empty text is refused with a toast, and the send guard stays clear.
        if (TextUtils.isEmpty(commentText)) {
            ToastUtil.show(getString(R.string.toast_comment_cant_be_null));
        } else {
            // The guard is set before the request. A non-empty pid targets that comment; otherwise
            // an empty pid is sent.
            sending = true;
            if (!TextUtils.isEmpty(pid)) {
                commentPresenter.commentReply(contentId, commentText, pid);
                sendingForSomeone = true;
            } else {
                commentPresenter.commentReply(contentId, commentText, "");
                sendingForSomeone = false;
            }
        }
    }

    @Override
    public void setValue(String value) {
        editCommentText.setText(value);
    }

    public void gotoUserDetail(String uid) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("userid", uid);
        startActivity(intent);
    }

    public class DiscussRefreshListener implements OnRefreshLoadMoreListener {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is advanced and loadingMore set before the request, so a failure can step
            // it back. For example, on page 2 a load-more asks for 3, a failure returns pageIndex
            // to 2, and the next load-more asks for 3 again.
            pageIndex++;
            loadingMore = true;

            commentPresenter.getReplyCommentList(commentId, pageIndex);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Refresh restarts from page one through initData.
            initData();
        }
    }
}
