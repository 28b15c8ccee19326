/*
 * Shows one update record, chosen by the "record_id" intent extra, with its cover, texts, a web
 * page from its link, the owning project's card and a paged comment list sorted by "hot" or "new".
 * initData resets paging and asks for the detail. When onModelLoaded gets the detail it binds the
 * views and only then requests comment page 1, so refresh, sort changes, new intents and a posted
 * comment all reload the detail first. Load-more bumps the inherited pageIndex and sets
 * loadingMore so that a failed page can be stepped back. The reply target for the next comment
 * lives in replyCommentId, replyUserId and replyUserName, set by the adapter's click callbacks,
 * and submitComment posts the text. Likes and reply pages call the API directly through RxJava and
 * redraw single rows, while deletion is handed to DeleteCommentCallback.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.activity.BaseRefreshFragmentActivity;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.view.BaseWebView;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ApiProvider;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.dialog.CommentDetailDialogFragment;
import com.milelia.gameplatform.dialog.CommentSubmitListener;
import com.milelia.gameplatform.dialog.CopyPopWindow;
import com.milelia.gameplatform.module.crowdfunding.adapter.CrowdCommentAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.CommentItemData;
import com.milelia.gameplatform.module.crowdfunding.model.CommentReplyData;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdCommentModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdSubUpdateCommentModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdUpdateCommentResModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdUpdateCompany;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdUpdateDetailModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdZanModel;
import com.milelia.gameplatform.module.crowdfunding.model.UpdateItemData;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CrowdUpdateDetailActivity extends BaseRefreshFragmentActivity implements CommentSubmitListener {
    /**
     * Record whose detail is shown; read from the "record_id" extra, 0 when missing, and replaced
     * by onNewIntent.
     */
    private int recordId;
    /**
     * Presenter for the detail, comment page, comment post and delete requests; built in
     * initParams, so initData must not run before it.
     */
    ShopOrderPresenter crowdApi;
    /**
     * Null until the first detail arrives, which is why the comment, reply-dialog and project
     * actions check it.
     */
    private UpdateItemData updateItem;

    private RecyclerView recyclerView;
    CrowdCommentAdapter commentAdapter;
    /**
     * Page 1 replaces this reference with the response's own list, and later pages append to it.
     */
    List<CommentItemData> comments = new ArrayList<>();

    private TextView commentButton;
    private TextView sendButton;

    /**
     * Reply target for the next comment dialog; 0 means a top-level comment, and the comment
     * button resets all three fields.
     */
    private int replyCommentId = 0;
    private int replyUserId = 0;
    private String replyUserName;

    private CommonDialog deleteDialog;

    private CommentDetailDialogFragment commentDialog;
    private RadioGroup sortGroup;
    private RadioButton hotRadio, newestRadio;
    /**
     * Sort key sent with each comment page request, either "hot" or "new", switched by the radio
     * group.
     */
    private String sortOrder = "hot";
    /**
     * Set while a load-more request is outstanding, so that a failed one can step the page back.
     */
    private boolean loadingMore = false;
    
    // UI组件
    private ImageView coverImage;
    private TextView updateCountView;
    private TextView updateTimeView;
    private TextView updateTitleView;
    private ImageView companyIcon;
    private TextView companyName;
    private TextView projectTitle;
    private ImageView projectCover;
    private LinearLayout resourceLayout;
    
    // WebView容器
    private LinearLayout webContainer;
    /**
     * Created in code and added to webContainer in initViews; released and nulled in onDestroy.
     */
    private BaseWebView webView;
    
    // 复制功能
    private CopyPopWindow copyPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up first because initParams attaches the sort listener to sortGroup.
        initViews();
        initParams();
    }

    private void initViews() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle(R.string.update_detail);
        
        // 初始化UI组件
        coverImage = findViewById(R.id.iv_cover);
        updateCountView = findViewById(R.id.tv_update_count);
        updateTimeView = findViewById(R.id.tv_update_time);
        updateTitleView = findViewById(R.id.tv_update_title);

        recyclerView = findViewById(R.id.recycler_view);
        commentButton = findViewById(R.id.tv_comment);
        sendButton = findViewById(R.id.tv_send);
        sortGroup = findViewById(R.id.radio_group);
        hotRadio = findViewById(R.id.radio_hot);
        newestRadio = findViewById(R.id.radio_newest);
        
        // 初始化公司和项目信息组件
        companyIcon = findViewById(R.id.iv_company_icon);
        companyName = findViewById(R.id.tv_company_name);
        projectTitle = findViewById(R.id.tv_project_title);
        projectCover = findViewById(R.id.iv_project_cover);
        resourceLayout = findViewById(R.id.ll_resource_layout);

        // 初始化WebView容器
        webContainer = findViewById(R.id.ll_web_container);
        
        // 初始化WebView
        webView = new BaseWebView(this);
        // Full width and as tall as its content inside webContainer.
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        webView.setLayoutParams(webParams);
        webContainer.addView(webView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setOnLoadMoreListener(new UpdateRefreshListener());

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any reply target left by an earlier row tap, so this opens a top-level
                // comment.
                replyUserId = 0;
                replyCommentId = 0;
                replyUserName = "";
                showCommentDialog();
            }
        });

        resourceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProject();
            }
        });
    }

    private void initParams() {
        // A missing extra gives 0, which is still sent as the record id.
        recordId = getIntent().getIntExtra("record_id", 0);
        crowdApi = new ShopOrderPresenter(this);

        setupSortListener();
        initData();
    }

    private void setupSortListener() {
        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the hot button counts as "new"; the selected button gets the
                // blue background and the other goes transparent.
                if (checkedId == R.id.radio_hot) {
                    sortOrder = "hot";
                    hotRadio.setBackgroundResource(R.drawable.rect_blue_ltb2);
                    newestRadio.setBackgroundResource(R.drawable.tran);
                } else {
                    sortOrder = "new";
                    newestRadio.setBackgroundResource(R.drawable.rect_blue_rtb2);
                    hotRadio.setBackgroundResource(R.drawable.tran);
                }
                initData(); // 重新加载详情和评论
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_crowd_update_detail;
    }

    @Override
    public int getBottomLayoutId() {
        return R.layout.activity_bottom_comment_view;
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // Only a comment-page failure during load-more is undone here; the error message is still
        // shown by the branch below.
        if (model.cd != 0 && loadingMore && model instanceof CrowdCommentModel) {
            // A failed load-more goes back one page, so the next load-more asks for it again.
            pageIndex--;
            loadingMore = false;
            finishLoadMore();
        }
        if (model.cd == 0) {
            if (model instanceof CrowdUpdateDetailModel) {
                // The comment request needs updateItem.id, so comments are asked for only after
                // the detail is stored and bound.
                updateItem = ((CrowdUpdateDetailModel)model).data;
                bindUpdateDetail();
                loadComments(); // 加载评论
            } else if (model instanceof CrowdCommentModel) {
                loadingMore = false;
                CrowdCommentModel crowdCommentModel = (CrowdCommentModel) model;
                // A null wrapper, a null list or an empty list all count as no results.
                if (crowdCommentModel.data == null || crowdCommentModel.data.data == null || crowdCommentModel.data.data.size() <= 0) {
                    // An empty first page clears the list, so a reload or a sort switch leaves no
                    // stale comments.
                    if (pageIndex == 1) {
                        comments.clear();
                        setupCommentAdapter();
                    } else {
                        // An empty later page marks this page as the last through pageCount;
                        // pageIndex is not stepped back here.
                        pageCount = pageIndex;
                    }
                } else {
                    if (pageIndex == 1) {
                        // The first page swaps in the response list itself; setupCommentAdapter
                        // creates the adapter on first use or hands it the new list.
                        comments = crowdCommentModel.data.data;
                        setupCommentAdapter();
                    } else {
                        // Later pages extend both this list and the adapter's data.
                        comments.addAll(crowdCommentModel.data.data);
                        if (commentAdapter != null) {
                            commentAdapter.addData(crowdCommentModel.data.data);
                        }
                    }
                }
            } else if (model instanceof CrowdUpdateCommentResModel) {
                // A posted comment closes the dialog and reloads the detail and comments from page
                // 1.
                dismissCommentDialog();
                initData();
            }
        } else {
            // Any non-zero cd shows the server's message, including a failed detail or comment
            // post.
            ToastUtil.show(model.msg);
        }
        // Runs for both success and failure, so the loading state always ends.
        finishLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Only a failed load-more steps the page back; a failed detail or comment post leaves it.
        if (loadingMore) {
            pageIndex--;
            loadingMore = false;
            finishLoadMore();
        }
        super.onError(e);
    }

    @Override
    public void initData() {
        // Every reload starts again from page 1 and forgets any load-more in progress; comments
        // follow once the detail is back.
        pageIndex = 1;
        loadingMore = false;
        crowdApi.getUpdateRecordDetail(recordId);
    }

    /**
     * Bridges the refresh layout's callbacks: onLoadMore is load-more and onRefresh is pull-to-refresh.
     */
    class UpdateRefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
        // 上拉加载更多评论
        @Override
        public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
            loadMoreComments();
        }

        // 下拉刷新
        @Override
        public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
            initData();
        }
    }

    /**
     * 绑定更新详情数据到UI
     */
    private void bindUpdateDetail() {
        // 设置封面图片
        ViewGroup.LayoutParams coverParams = coverImage.getLayoutParams();
        // The cover spans the screen at a 350:170 ratio; for example, width 1080 gives 1080 * 170
        // / 350 = 524 with integer division.
        coverParams.width = AppConfig.screenWidth;
        coverParams.height = coverParams.width * 170 / 350;
        coverImage.setLayoutParams(coverParams);
        
        // The image URL gets a resize query asking for the same pixel width.
        ImageLoader.loadImage(this, updateItem.cover + "?x-oss-process=image/resize,w_" + coverParams.width, coverImage);
        
        // 设置更新信息
        if (!TextUtils.isEmpty(updateItem.number)) {
            // The "%s" placeholder is replaced as plain text; when number is empty the view keeps
            // whatever it showed before.
            updateCountView.setText(getString(R.string.update_project_count).replace("%s", updateItem.number));
        }
        
        updateTimeView.setText(updateItem.created_at);
        updateTitleView.setText(updateItem.title);
        
        // 加载WebView内容
        loadWebContent();
        
        // 设置公司和项目信息
        CrowdUpdateCompany project = updateItem.project;
        // Without a project, the company and project views are left untouched.
        if (project != null) {
            ImageLoader.loadImage(this, project.company_logo + "?x-oss-process=image/resize,w_" + AppUtils.dp2px(45.0f), companyIcon);
            companyName.setText(project.company_name);
            // The logo and project cover are requested at their 45dp and 124dp display widths, and
            // the cover is drawn with 3dp corners.
            ImageLoader.loadRoundedImageWithCorners(this, project.cover + "?x-oss-process=image/resize,w_" + AppUtils.dp2px(124.0f), projectCover,  AppUtils.dp2px(3.0f), true, false, true, false);
            projectTitle.setText(project.title);
        }
    }
    
    /**
     * 加载WebView内容
     */
    private void loadWebContent() {
        // An empty link leaves the web view as it was.
        if (!TextUtils.isEmpty(updateItem.webview_link)) {
            // 使用BaseWebView的loadUrl方法
            webView.loadUrl(updateItem.webview_link);
        }
    }
    
    /**
     * 加载评论
     */
    private void loadComments() {
        // Does nothing before the detail exists, since comments are keyed by updateItem.id.
        if (updateItem != null) {
            pageIndex = 1;
            crowdApi.getUpdateRecordComments(updateItem.id, pageIndex, sortOrder);
        }
    }
    
    /**
     * 加载更多评论
     */
    private void loadMoreComments() {
        // Without a loaded detail there is no id to page through, so nothing is requested.
        if (updateItem != null) {
            // Increments before the request; a failed page is stepped back, and an empty page ends
            // paging through pageCount.
            pageIndex++;
            loadingMore = true;
            crowdApi.getUpdateRecordComments(updateItem.id, pageIndex, sortOrder);
        }
    }

    private void confirmDeleteComment(int position, CommentItemData comment) {
        // Any earlier dialog is closed first, so deleteDialog tracks just one.
        dismissDeleteDialog();
        deleteDialog = new CommonDialog(this);
        deleteDialog.setMessage(getString(R.string.sure_to_del_comment));
        // The callback keeps the activity, the comment and its row position to run the delete on
        // confirm.
        deleteDialog.setListener(new DeleteCommentCallback(this, comment, position));
        deleteDialog.show();
    }
    
    /**
     * Package-private so DeleteCommentCallback can close the dialog; nulls the field after
     * dismissing.
     */
    final void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    private void showCommentDialog() {
        // Guests are sent to login instead of the dialog.
        if (!AppUtils.isLoggedIn()) {
            openLogin();
            return;
        }

        if (updateItem == null) {
            return;
        }

        // Replaces any open dialog, so only one is tracked in commentDialog.
        dismissCommentDialog();

        commentDialog = new CommentDetailDialogFragment();
        Bundle bundle = new Bundle();
        // The reply name and comment id go in only when a target is set; with both at 0 the dialog
        // gets just updateItem.id under "project_id".
        if (replyUserId != 0) {
            bundle.putString("to_user_name", replyUserName);
        }

        if (replyCommentId != 0) {
            bundle.putInt("reply_comment_id", replyCommentId);
        }
        // updateItem is loaded at this point, as checked above.
        bundle.putInt("project_id", updateItem.id);
        commentDialog.setArguments(bundle);
        commentDialog.show(getSupportFragmentManager(), "CommentDialogFragment");
    }

    /**
     * 显示复制弹窗
     */
    private void showCopyPopup(int position, String content, TextView view) {
        // The long-pressed text is greyed while the popup is open and set back to transparent on
        // copy or close.
        view.setBackgroundResource(R.color.img_default_gray);
        // dismissCopyPopup nulls copyPopup, so the null check below builds a new popup bound to
        // this view and content each time.
        dismissCopyPopup();
        if (copyPopup == null) {
            copyPopup = new CopyPopWindow(this, new CopyPopWindow.CopyActionListener() {
                @Override
                public void onCopy() {
                    view.setBackgroundResource(R.color.transparent);
                    dismissCopyPopup();
                    AppUtils.copyToClipboard(content);
                    ToastUtil.show(R.string.copy_success);
                }
                @Override
                public void close() {
                    view.setBackgroundResource(R.color.transparent);
                    dismissCopyPopup();
                }
            });
        }
        
        // 获取屏幕坐标并显示弹窗
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        LogUtils.d("devuser", "loc Y = " + location[1]);
        // The popup is shown with top gravity at the view's screen Y minus 30dp, so it sits just
        // above the pressed text.
        copyPopup.showAtLocation(view, Gravity.TOP, 0, location[1] - AppUtils.dp2px(30.0f));
    }
    
    /**
     * 隐藏复制弹窗
     */
    private void dismissCopyPopup() {
        if (copyPopup != null) {
            copyPopup.dismiss();
            copyPopup = null;
        }
    }

    private void dismissCommentDialog() {
        if (commentDialog != null) {
            commentDialog.dismiss();
            commentDialog = null;
        }
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
    
    private void openProject() {
        if (updateItem != null && updateItem.project != null) {
            Intent intent = new Intent(this, CrowdDetailActivity.class);
            // The project screen gets the project's own id, not the record id.
            intent.putExtra("project_id", updateItem.project.id);
            startActivity(intent);
        }
    }

    private void openUserDetail(String id) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        // The user id is passed as a string under "userid".
        intent.putExtra("userid", id);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is released after super.onDestroy, then any open dialog or popup is closed.
        if (webView != null) {
            webView.release();
            webView = null;
        }
        dismissCommentDialog();
        dismissDeleteDialog();
        dismissCopyPopup();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent reuses this activity for another record; a missing extra gives 0, and
        // everything reloads from page 1.
        int newRecordId = intent.getIntExtra("record_id", 0);
        recordId = newRecordId;

        initData();
    }

    @Override
    public void submitComment(int projectId, String content, int replyId) {
        // Passes the dialog's values straight to the presenter; a CrowdUpdateCommentResModel with
        // cd 0 closes the dialog and reloads in onModelLoaded.
        crowdApi.replyRecordComment(projectId,content,replyId);
    }
    
    private void setupCommentAdapter() {
        // The first call creates the adapter and wires its callbacks once; later calls only hand
        // it the current list.
        if (commentAdapter == null) {
            commentAdapter = new CrowdCommentAdapter(comments);
            recyclerView.setAdapter(commentAdapter);
            commentAdapter.setListener(new CrowdCommentAdapter.OnCommentActionListener() {
                @Override
                public void onMoreRepliesClick(int parentPos, CommentItemData comment) {
                    loadReplies(parentPos, comment);
                }

                @Override
                public void onDeleteClick(int position, CommentItemData comment) {
                    confirmDeleteComment(position, comment);
                }

                @Override
                public void onSubCommentClick(int parentPos, CommentItemData comment, int subPos, CommentReplyData sub) {
                    // Tapping a reply makes that reply's id and author the target of the next
                    // comment.
                    replyCommentId = sub.id;
                    replyUserId = sub.user_id;
                    replyUserName = sub.nickname;
                    showCommentDialog();
                }

                @Override
                public void onContentLongClick(int parentPos, int subPos, String content, TextView view) {
                    // 展示复制弹窗
                    showCopyPopup(parentPos, content, view);
                }

                @Override
                public void onItemClick(int position, CommentItemData comment) {
                    // Tapping a comment makes that comment and its author the reply target.
                    replyCommentId = comment.id;
                    replyUserId = comment.user_id;
                    replyUserName = comment.nickname;
                    showCommentDialog();
                }

                @Override
                public void onUserClick(int position, CommentItemData comment) {
                    openUserDetail(String.valueOf(comment.user_id));
                }

                @Override
                public void onLikeClick(int position, CommentItemData comment) {
                    likeComment(position, comment);
                }

                @Override
                public void onExpandClick(int position, CommentItemData comment) {
                    // The expansion state lives on the item, and setItem redraws that row.
                    comment.is_expand = true;
                    commentAdapter.setItem(comment,position);
                }

                @Override
                public void onSubCommentMoreClick(int position, int subPosition, CommentItemData comment) {
                    // Expands only the tapped reply inside its parent, then redraws the parent
                    // row.
                    comment.reply.get(subPosition).is_expand = true;
                    commentAdapter.setItem(comment,position);
                }
            });
        } else {
            commentAdapter.setData(comments);
        }
    }
    
    private void likeComment(int position, CommentItemData item) {
        showLoading();
        HashMap<String, Integer> params = new HashMap<>();
        // The server answers with the new like status, and the count is adjusted locally rather
        // than reloaded.
        params.put("record_id", updateItem.id);
        params.put("comment_id", item.id); // 评论id
        ApiProvider.getInstance().getApi().likeUpdateRecordComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CrowdZanModel>() {
                    @Override
                    public void onNext(CrowdZanModel model) {
                        hideLoading();
                        if (model.cd == 0) {
                            if (model.data != null) {
                                // The count follows the returned status: for example, like_num 5
                                // becomes 6 when status is 1 and 4 for any other value.
                                item.is_like = model.data.status;
                                if (item.is_like == 1) {
                                    item.like_num++;
                                } else {
                                    item.like_num--;
                                }

                                // Only this row is redrawn.
                                commentAdapter.setItem(item, position);
                            }
                        } else {
                            ToastUtil.show(model.msg);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A network failure only hides loading and shows a generic error; the item
                        // keeps its state.
                        hideLoading();
                        ToastUtil.show(R.string.net_error);
                    }
                });
    }

    private void loadReplies(final int position, final CommentItemData item) {
        showLoading();
        HashMap<String, Integer> map = new HashMap<>();
        // item.page is the next reply page to fetch; the record and comment ids go both in the
        // call arguments and in the map.
        map.put("p", item.page);
        map.put("record_id", updateItem.id);
        map.put("reply_id", item.id);
        
        ApiProvider.getInstance().getApi().getUpdateCommentReplies(updateItem.id, item.id, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CrowdSubUpdateCommentModel>() {
                    @Override
                    public void onNext(CrowdSubUpdateCommentModel crowdSubCommentModel) {
                        hideLoading();
                        if (crowdSubCommentModel.cd == 0) {
                            // Empty or missing data leaves the item untouched and shows no
                            // message.
                            if (crowdSubCommentModel.data != null && crowdSubCommentModel.data.data != null && crowdSubCommentModel.data.data.size() > 0) {
                                // Page 1 replaces the preview replies, and later pages append to
                                // them.
                                if (item.page == 1) {
                                    item.reply = crowdSubCommentModel.data.data;
                                } else {
                                    item.reply.addAll(crowdSubCommentModel.data.data);
                                }

                                // 还有下一页时页码后移
                                if (crowdSubCommentModel.data.total_page > item.page) {
                                    // With total_page 3, page 1 becomes 2 and page 2 becomes 3,
                                    // while page 3 stays 3.
                                    item.page++;
                                }

                                // Marks that more replies were fetched before the row is redrawn.
                                item.is_click_more = true;
                                commentAdapter.setItem(item, position);
                            }
                        } else {
                            ToastUtil.show(crowdSubCommentModel.msg);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtil.show(R.string.net_error);
                    }
                });
    }
}
