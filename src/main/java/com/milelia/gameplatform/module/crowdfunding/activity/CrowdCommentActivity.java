/*
 * Shows a paged, sortable list of comments on a crowdfunding project and lets the user post,
 * reply, like, copy, delete or report them. refreshData and loadMore ask ApiRequester for a page,
 * and the result comes back in onResponse, which either replaces or extends the shared comments
 * list and the adapter. Posting goes through CommentDetailDialogFragment, which calls back into
 * submitComment; the reply fields must be set before showCommentDialog runs, because it copies them
 * into the dialog arguments. Deleting is handed to CommentDeleteListener and
 * CommentDeleteCallback, which reach into the package-visible comments, commentAdapter,
 * commentPresenter and projectId fields. initViews must run before initData, since initData hooks
 * up the radio group and starts the first load.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshFragmentActivity;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.dialog.PopupManager;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.BaseObserver;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.net.crowd.presenter.ApiRequester;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.utils.Navigator;
import com.milelia.gameplatform.dialog.CommentDetailDialogFragment;
import com.milelia.gameplatform.dialog.CommentInputCallback;
import com.milelia.gameplatform.dialog.CommentSubmitListener;
import com.milelia.gameplatform.dialog.CopyPopWindow;
import com.milelia.gameplatform.module.crowdfunding.adapter.CrowdCommentAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.CommentItemData;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdCommentModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdUpdateCommentResModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdZanModel;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.view.CommentActionListener;
import com.milelia.gameplatform.view.OptionSelectListener;
import com.milelia.gameplatform.view.OptionsPopup;
import com.calnelor.baselib.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CrowdCommentActivity extends BaseRefreshFragmentActivity implements CommentInputCallback, CommentSubmitListener {
    /**
     * Package-visible so that CommentDeleteListener can send the delete request; it is created in
     * initData, before the first load.
     */
    ApiRequester commentPresenter;
    /**
     * Backing data for the adapter: replaced wholesale for page 1, extended for later pages, and
     * shrunk by CommentDeleteCallback after a delete.
     */
    List<CommentItemData> comments = new ArrayList<>();

    private ImageView coverImage;
    private TextView updateCountText;
    private TextView updateTimeText;
    private TextView updateTitleText;
    private RecyclerView recyclerView;
    private TextView commentButton;
    private RadioGroup sortRadioGroup;

    CrowdCommentAdapter commentAdapter;
    private CommentDetailDialogFragment commentDialog;
    private CommonDialog deleteDialog;
    private CopyPopWindow copyPopup;
    private OptionsPopup reportPopup;

    private String replyNickname;
    /**
     * Keeps typed text across dialog instances through setInputText and getInputText; it is
     * cleared only after a post succeeds.
     */
    private String commentDraft = "";
    private String[] reportOptions;
    /**
     * The comment that a chosen report option applies to; it is set in the menu click just before
     * the report popup opens.
     */
    private CommentItemData reportTarget;
    /**
     * Together with replyUserId and replyNickname this is the reply target read by
     * showCommentDialog; 0 means a top-level comment.
     */
    private int replyCommentId = 0;
    private int replyUserId = 0;
    int projectId;
    /**
     * Either "hot" or "new"; it is sent with every page request, so changing it and refreshing
     * reorders the whole list.
     */
    private String sortOrder = "hot";
    /**
     * Set while a load-more request is outstanding, so that a failed one can step the page back.
     */
    private boolean loadingMore = false;

    @Override
    public int getBottomLayoutId() {
        return R.layout.activity_bottom_comment_view;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_crowd_comment;
    }

    private void initViews() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrowdCommentActivity.this.finish();
            }
        });
        titleBar.setTitle(R.string.project_comment);

        coverImage = (ImageView) findViewById(R.id.iv_cover);
        updateCountText = (TextView) findViewById(R.id.tv_update_count);
        updateTimeText = (TextView) findViewById(R.id.tv_update_time);
        updateTitleText = (TextView) findViewById(R.id.tv_update_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        commentButton = (TextView) findViewById(R.id.tv_comment);
        sortRadioGroup = (RadioGroup) findViewById(R.id.radio_group);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Both pull-to-refresh and load-more go through RefreshListener into refreshData and
        // loadMore.
        setOnRefreshLoadMoreListener(new RefreshListener());
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any reply target left over from an earlier reply tap, so this button
                // always opens a top-level comment dialog.
                replyUserId = 0;
                replyCommentId = 0;
                replyNickname = "";
                showCommentDialog();
            }
        });
    }

    @Override
    public void initData() {
        // Defaults to 0 when the extra is absent; every request and the comment dialog use this
        // id.
        projectId = getIntent().getIntExtra("project_id", 0);

        commentPresenter = new ApiRequester(this);
        // Options listed in the report popup; the chosen string is passed to submitReport.
        reportOptions = getResources().getStringArray(R.array.report_detail_array);
        initSortListener();
        refreshData();
    }

    private void initSortListener() {
        sortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than radio_hot counts as "new", and each change reloads
                // from page 1.
                if (checkedId == R.id.radio_hot) {
                    sortOrder = "hot";
                } else {
                    sortOrder = "new";
                }
                refreshData();
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void refreshData() {
        // Resetting to 1 makes onResponse replace the list rather than append to it.
        page = 1;
        loadingMore = false;
        commentPresenter.getCrowdComments(projectId, page, sortOrder);
    }

    private void loadMore() {
        // The page is advanced before the request; onResponse reads the same field to decide
        // whether to replace or append.
        page++;
        loadingMore = true;
        commentPresenter.getCrowdComments(projectId, page, sortOrder);
    }

    @Override
    public void submitComment(int projectId, String content, int parentId) {

        commentPresenter.postComment(projectId, content, parentId);
    }

    @Override
    public void setInputText(String content) {

        commentDraft = content;
    }

    @Override
    public String getInputText() {
        return commentDraft;
    }

    @Override
    public int getInputLayoutId() {
        return R.layout.discuss_comment_view_input_layout;
    }

    @Override
    public void onResponse(BaseModel baseModel) {
        // A code of 0 means success; any other code shows the server message, whatever the model
        // type.
        int code = baseModel.cd;
        if (code != 0 && loadingMore && baseModel instanceof CrowdCommentModel) {
            // A failed load-more goes back one page, so the next load-more asks for it again.
            page--;
            loadingMore = false;
        }
        if (code == 0) {
            if (baseModel instanceof CrowdCommentModel) {
                loadingMore = false;
                CrowdCommentModel dataModel = (CrowdCommentModel) baseModel;

                // Only a non-empty page changes the list, so an empty later page leaves the items
                // already loaded.
                if (dataModel.data != null &&
                    dataModel.data.data != null &&
                    dataModel.data.data.size() > 0) {
                    hideEmptyView();
                    if (page == 1) {
                        // Page 1 swaps in the new list object; setupAdapter then either builds the
                        // adapter or hands it this list.
                        comments = dataModel.data.data;
                        setupAdapter();
                    } else {
                        comments.addAll(dataModel.data.data);
                        if (commentAdapter != null) {
                            commentAdapter.addData(dataModel.data.data);
                        }
                    }
                } else if ((emptyPage = page) == 1) {
                    comments.clear();
                    showEmptyView();
                    setEmptyTip(getString(R.string.no_comment_tip), View.GONE);
                    setupAdapter();
                }
            } else if (baseModel instanceof CrowdUpdateCommentResModel) {
                // After a successful post the dialog closes and the draft is cleared, so the next
                // dialog opens empty.
                dismissCommentDialog();
                commentDraft = "";
                ToastUtil.show(getString(R.string.comment_success));
                CrowdUpdateCommentResModel updateComment = (CrowdUpdateCommentResModel) baseModel;
                insertNewComment(updateComment);
            }
        } else {
            ToastUtil.show(baseModel.msg);
        }

        // Runs for every response, errors included, so the refresh and load-more indicators always
        // stop.
        finishRefreshAndLoadMore();
    }

    @Override
    public void onError(Throwable e) {
        // Only a failed load-more steps the page back; a failed post or report leaves it.
        if (loadingMore) {
            page--;
            loadingMore = false;
            finishLoadMore();
        }
        super.onError(e);
    }

    /**
     * A comment with parent_id 0 is appended at the end and scrolled into view; a reply is added
     * to the reply list of the loaded comment with that id. If no loaded comment matches, nothing
     * visible changes.
     */
    private void insertNewComment(CrowdUpdateCommentResModel updateComment) {
        if (updateComment.data == null) {
            return;
        }
        hideEmptyView();
        if (updateComment.data.parent_id == 0) {
            if (commentAdapter == null) {
                setupAdapter();
            }
            comments.add(CrowdUpdateCommentResModel.getParentData(updateComment.data));
            commentAdapter.addItem(CrowdUpdateCommentResModel.getParentData(updateComment.data));
            scrollToBottom();
        } else {
            // Linear search by id; only the first matching comment is updated.
            for (int i = 0; i < comments.size(); i++) {
                CommentItemData item = comments.get(i);
                if (item.id == updateComment.data.parent_id) {
                    if (item.reply == null) {
                        item.reply = new ArrayList<>();
                    }
                    item.reply.add(CrowdUpdateCommentResModel.getChildData(updateComment.data));
                    comments.set(i, item);
                    commentAdapter.setItem(item, i);
                    break;
                }
            }
        }
    }

    /**
     * The adapter and its action listener are created only once; later calls just hand over the
     * current list.
     */
    private void setupAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new CrowdCommentAdapter(comments);
            recyclerView.setAdapter(commentAdapter);

            commentAdapter.setOnItemActionListener(new CommentActionListener<CommentItemData>() {
                @Override
                public void onLikeClick(int position, CommentItemData item) {
                    likeComment(position, item);
                }

                @Override
                public void onMoreClick(int position, CommentItemData item, View anchor) {
                    showCommentMenu(position, item, anchor);
                }

                @Override
                public void onUserClick(int position, CommentItemData item) {
                    Navigator.goUserHome(CrowdCommentActivity.this, String.valueOf(item.user_id));
                }

                @Override
                public void onReplyClick(int position, CommentItemData item) {
                    // Records the tapped comment as the reply target, which showCommentDialog
                    // reads into the dialog arguments.
                    replyCommentId = item.id;
                    replyUserId = item.user_id;
                    replyNickname = item.nickname;
                    showCommentDialog();
                }

                @Override
                public void onItemClick(int position, CommentItemData item) {
                    openCommentDetail(item);
                }

                @Override
                public void onContentLongClick(int parentPosition, int commentPosition, String content, TextView anchor) {
                    showCopyPopup(parentPosition, content, anchor);
                }
            });
        } else {
            commentAdapter.setData(comments);
        }
    }

    /**
     * Requires login, then toggles the like on the server and applies the returned status locally:
     * status 1 adds one to like_num and anything else subtracts one, so 5 likes become 6 after a
     * like and return to 5 after the next toggle.
     */
    private void likeComment(int position, CommentItemData data) {
        if (!AppUtils.isLoggedIn()) {
            Navigator.goLogin(this);
            return;
        }
        showLoading();
        commentPresenter.likeComment(projectId, data.id, new BaseObserver<CrowdZanModel>() {
            @Override
            public void onNext(CrowdZanModel zanModel) {
                hideLoading();
                if (zanModel.cd == 0) {
                    if (zanModel.data != null) {
                        data.is_like = zanModel.data.status;

                        if (data.is_like == 1) {
                            data.like_num++;
                        } else {
                            data.like_num--;
                        }
                        commentAdapter.setItem(data, position);
                    }
                } else {
                    ToastUtil.show(zanModel.msg);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                ToastUtil.show(R.string.net_error);
            }
        });
    }

    /**
     * Posted to the view queue so the scroll happens after the adapter has taken in the inserted
     * item.
     */
    private void scrollToBottom() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(commentAdapter.getItemCount() - 1);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initData();
    }

    /**
     * Requires login, and closes any open dialog first so that only one is shown. The nickname is
     * passed only when replyUserId is non-zero and the comment id only when replyCommentId is
     * non-zero, so a top-level dialog receives just project_id.
     */
    private void showCommentDialog() {
        if (!AppUtils.isLoggedIn()) {
            Navigator.goLogin(this);
            return;
        }
        dismissCommentDialog();
        commentDialog = new CommentDetailDialogFragment();
        Bundle bundle = new Bundle();
        if (replyUserId != 0) {
            bundle.putString("to_user_name", replyNickname);
        }
        if (replyCommentId != 0) {
            bundle.putInt("reply_comment_id", replyCommentId);
        }
        bundle.putInt("project_id", projectId);
        commentDialog.setArguments(bundle);

        commentDialog.show(getSupportFragmentManager(), "CommentDialogFragment");
    }

    private void dismissCommentDialog() {
        if (commentDialog != null) {
            commentDialog.dismiss();
            commentDialog = null;
        }
    }

    private void dismissCopyPopup() {
        if (copyPopup != null) {
            copyPopup.dismiss();
            copyPopup = null;
        }
    }

    final void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    private void dismissReportPopup() {
        if (reportPopup != null) {
            reportPopup.dismiss();
            reportPopup = null;
        }
    }

    /**
     * The pressed text turns gray until the user copies or closes the popup, and both paths reset
     * it to transparent.
     */
    private void showCopyPopup(int commentPosition, String content, TextView anchor) {
        anchor.setBackgroundResource(R.color.img_default_gray);
        dismissCopyPopup();
        // Always true after dismissCopyPopup, so each long press builds a new popup.
        if (copyPopup == null) {
            copyPopup = new CopyPopWindow(this, new CopyPopWindow.CopyActionListener() {
                @Override
                public void onCopy() {
                    anchor.setBackgroundResource(R.color.transparent);
                    dismissCopyPopup();
                    AppUtils.copyToClipboard(content);
                    ToastUtil.show(R.string.copy_success);
                }

                @Override
                public void close() {
                    anchor.setBackgroundResource(R.color.transparent);
                    dismissCopyPopup();
                }
            });
        }

        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        LogUtils.d("dev", "loc Y = " + loc[1]);
        // With Gravity.TOP, y is the anchor's top on screen minus 30dp; for an anchor at y 800 and
        // 30dp equal to 90px, the popup's top sits at 710, just above the pressed text.
        copyPopup.showAtLocation(anchor, Gravity.TOP, 0, loc[1] - DensityUtil.dp2px(30f));
    }

    /**
     * The listener keeps the position captured now; CommentDeleteCallback checks it against the
     * list size before removing anything.
     */
    private void showDeleteDialog(int position, CommentItemData data) {
        dismissDeleteDialog();
        deleteDialog = new CommonDialog(this);
        deleteDialog.setMessage(getString(R.string.sure_to_del_comment));
        deleteDialog.setListener(new CommentDeleteListener(this, data, position));
        deleteDialog.show();
    }

    /**
     * Comments whose user_id, as a string, equals the logged-in user id get a delete entry, and
     * all others get a report entry; the same test is repeated when the entry is clicked.
     */
    private void showCommentMenu(int position, CommentItemData data, View anchor) {
        PopupManager.getInstance().dismiss();
        View deleteOrReport = LayoutInflater.from(this).inflate(R.layout.pop_delete_or_report_comment, null);
        ImageView imageView = deleteOrReport.findViewById(R.id.iv_icon);
        TextView text = deleteOrReport.findViewById(R.id.tv_content);
        if (String.valueOf(data.user_id).equals(AppUtils.getUserId())) {
            imageView.setImageResource(R.drawable.delete_comment);
            text.setText(R.string.delete);
        } else {
            imageView.setImageResource(R.drawable.report_comment);
            text.setText(R.string.report);
        }

        PopupManager.getInstance().showPopup(this, deleteOrReport, anchor, 105, 30);
        LinearLayout layout = deleteOrReport.findViewById(R.id.ll_layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupManager.getInstance().dismiss();
                if (String.valueOf(data.user_id).equals(AppUtils.getUserId())) {
                    showDeleteDialog(position, data);
                } else {
                    // Remembered so that submitReport knows which comment the selected option
                    // applies to.
                    reportTarget = data;
                    showReportPopup(reportOptions);
                }
            }
        });
    }

    /**
     * dismissReportPopup always leaves the field null, so every call builds a fresh popup and
     * shows it at the bottom, anchored to the title bar.
     */
    private void showReportPopup(String[] options) {
        dismissReportPopup();
        if (reportPopup == null) {
            reportPopup = new OptionsPopup(this, new OptionSelectListener() {
                @Override
                public void onSelect(String option) {
                    submitReport(option);
                }
            });
            reportPopup.setOptions(options);
            reportPopup.showAtLocation(titleBar, Gravity.BOTTOM, 0, 0);
        }
    }

    private void openCommentDetail(CommentItemData commentItemData) {
        Intent intent = new Intent(this, CrowdCommentDetailActivity.class);
        // The detail screen receives the project type flag and the whole comment item as extras.
        intent.putExtra("type", CrowdCommentDetailActivity.TYPE_PROJECT);
        intent.putExtra("crowd_comment_item", commentItemData);
        startActivity(intent);
    }

    /**
     * With no reportTarget, this opens ReportProjectActivity with the chosen option; otherwise it
     * reports the target comment with its author id, content, the project id and the comment id.
     */
    private void submitReport(String option) {
        if (reportTarget == null) {
            openReportProject(option);
        } else {
            commentPresenter.reportComment(10, String.valueOf(reportTarget.user_id), option, reportTarget.content, String.valueOf(projectId), reportTarget.id);
        }
    }

    private void openReportProject(String reportTag) {
        Intent intent = new Intent(this, ReportProjectActivity.class);
        intent.putExtra("report_name", reportTag);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissCommentDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissCopyPopup();
        dismissDeleteDialog();
        dismissReportPopup();
    }

    /**
     * Connects the refresh layout's pull and load-more gestures to refreshData and loadMore.
     */
    class RefreshListener implements OnRefreshLoadMoreListener {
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
