/*
 * Shows one discussion post, chosen by the "discuss_id" intent extra, together with its author,
 * category, like count, images and a paged list of replies. The user can like the post, follow its
 * author, reply to it or to a reply, and delete or report it. initData asks DiscussPresenter for
 * the post and the first reply page. Most results come back through onModelLoaded, which branches
 * on the model type and updates the shared fields discussDetail, comments and pageIndex. Likes use
 * inline BaseObserver callbacks instead, and EventBus handlers keep the list in step when other
 * screens change replies or likes.
 */
package com.milelia.gameplatform.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.activity.BaseRefreshFragmentActivity;
import com.calnelor.baselib.dialog.CancelListener;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.dialog.PopupManager;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.showpicture.ShowPictureActivity;
import com.calnelor.showpicture.model.ContentImg;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.fragment.CommentDialogFragment;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.discuss.network.DiscussPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.util.ValueHolder;
import com.milelia.gameplatform.model.eventbus.circle.DeleteDiscussNotify;
import com.milelia.gameplatform.model.eventbus.circle.DiscussCommentDetailLikeNotify;
import com.milelia.gameplatform.model.eventbus.circle.DiscussDeleteReplyNotify;
import com.milelia.gameplatform.model.eventbus.circle.DiscussDeleteReplyUnderCommentNotify;
import com.milelia.gameplatform.model.eventbus.circle.DiscussDetailLikeNotify;
import com.milelia.gameplatform.model.eventbus.circle.TopicDetailSendCommentNotify;
import com.milelia.gameplatform.module.circle.adapter.DiscussCommentAdapter;
import com.milelia.gameplatform.module.circle.adapter.ShowDiscussPhotoAdapter;
import com.milelia.gameplatform.module.circle.model.CategoryIndexModel;
import com.milelia.gameplatform.module.circle.model.CommentItemData;
import com.milelia.gameplatform.module.circle.model.DiscussDeleteModel;
import com.milelia.gameplatform.module.circle.model.DiscussDeleteReplyModel;
import com.milelia.gameplatform.module.circle.model.DiscussDetailModel;
import com.milelia.gameplatform.module.circle.model.DiscussLikeModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyAddModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyCommentModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyLikeModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyListModel;
import com.milelia.gameplatform.module.circle.model.ImgsBean;
import com.milelia.gameplatform.module.circle.model.UserRalateModel;
import com.milelia.gameplatform.module.rankboard.activity.ReportActivity;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.module.user.model.AttentionModel;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.view.ItemPopupWindow;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ValueHolder is met by getValue and setValue, which read and write the text of the bottom comment
 * input.
 */
public class DiscussDetailActivity extends BaseRefreshFragmentActivity implements ValueHolder, View.OnClickListener {
    private ItemPopupWindow morePopup;
    private String[] moreMenuItems;
    private CommentDialogFragment commentDialog;
    private ShowDiscussPhotoAdapter photoAdapter;
    private DiscussCommentAdapter commentAdapter;
    /**
     * Read from the intent in onCreate. Every detail, reply-list, add-reply and like request for
     * the post passes this same id.
     */
    private String discussId; // discuss id
    private String replyPrefix; // nickname of the replied user
    /**
     * Index into comments that appendReplyComment updates when a nested reply succeeds.
     * onMoreClick sets it to the tapped row, and a reply to the post itself resets it to 0.
     */
    private int commentPosition; // position of the clicked comment item
    /**
     * 0 shows the add-follow style and 1 shows the already-following style. refreshAttentionState
     * leaves the button as it is for any other value.
     */
    private int attentionState;
    private UserPresenter attentionPresenter;
    private DiscussPresenter discussPresenter;
    /**
     * Stored only when the delete dialog is confirmed, then read when the DiscussDeleteReplyModel
     * result arrives to remove that row from comments and the adapter.
     */
    private int deletePosition;
    /**
     * Set while a load-more request is outstanding, so that a failed one can step the page back.
     */
    private boolean loadingMore = false;
    private CommonDialog confirmDialog;
    private TextView timeText;
    private TextView nicknameText;
    private ImageView headerImage;

    private NestedScrollView scrollView;
    private TextView zanNumText;
    private TextView commentNumText;
    /**
     * Null until the first successful detail result. Click handlers, the photo click and the menu
     * check it before reading data.
     */
    private DiscussDetailModel discussDetail;
    private LinearLayout zanLayout;
    private LinearLayout editTextLayout;
    private ImageView zanIcon;
    private TextView topicText;
    private NoContentView noContentView2;
    private TextView attentionText;
    private RecyclerView commentRecyclerView;
    /**
     * Backing list for the reply rows. A first-page result replaces this reference with the
     * server's list, and later pages are appended to it.
     */
    private ArrayList<CommentItemData> comments = new ArrayList<>();
    private LinearLayout topicTagLayout;
    private TextView topicDescText;
    private ImageView oneImage;
    private ImageView typeIcon;  // type icon
    private TextView contentText; // discuss content
    /**
     * Items shown by photoAdapter when the post has two or more images. fillDiscussDetail swaps in
     * the post's list, and the grid click uses its size as the image count.
     */
    private List<ImgsBean> imgs = new ArrayList<>();
    private RecyclerView imgRecyclerView;
    private TextView editCommentText;
    /**
     * 0 means the reply targets the post itself. A non-zero value makes showCommentDialog add a
     * "comment_id" argument.
     */
    private int replyCommentId = 0;
    /**
     * Non-zero only while replying to a specific reply. It decides whether replyPrefix is passed
     * to the dialog as "reply_prefix".
     */
    private int replyUid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be read before initViews and loadData, because loadData sends requests with
        // it straight away.
        discussId = getIntent().getStringExtra("discuss_id");
        initViews();
        loadData();
    }

    private void loadData() {
        initData();
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_discuss_detail;
    }

    private void initViews() {
        // Both presenters get this activity as their view, and their list, detail and delete
        // results come back into onModelLoaded.
        discussPresenter = new DiscussPresenter(this);
        attentionPresenter = new UserPresenter(this);
        titleBar.setTitle(getString(R.string.app_name));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right side of the title bar becomes a "more" button that opens the delete or report
        // menu.
        titleBar.setRightTextViewVisibility(View.VISIBLE);
        titleBar.setRightImageView(R.drawable.ic_more);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        // header layout
        // input
        editTextLayout = findViewById(R.id.ll_edit_text_include);
        editCommentText = findViewById(R.id.tv_edit_comment);

        typeIcon = findViewById(R.id.iv_type_icon);
        zanLayout = findViewById(R.id.ll_discuss_zan);
        zanNumText = findViewById(R.id.tv_zan_num);
        commentNumText = findViewById(R.id.tv_comment_num);
        attentionText = findViewById(R.id.tv_attention);
        zanIcon = findViewById(R.id.iv_zan);
        topicText = findViewById(R.id.tv_topic);
        headerImage = findViewById(R.id.iv_header);
        nicknameText = findViewById(R.id.tv_nickname);
        timeText = findViewById(R.id.tv_time);
        topicTagLayout = findViewById(R.id.ll_topic_tag);
        topicDescText = findViewById(R.id.tv_topic_desc);
        oneImage = findViewById(R.id.iv_one_img);
        contentText = findViewById(R.id.tv_content);

        scrollView = findViewById(R.id.nested_scroll_view);
        noContentView2 = (NoContentView) findViewById(R.id.ncv_comment);

        // Comment recycler setup also registers the paging listener, so it must run before any
        // page request can be extended.
        initCommentRecycler();
        initImageRecycler();

        editTextLayout.setOnClickListener(this);
        zanLayout.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        topicTagLayout.setOnClickListener(this);
    }

    private void initCommentRecycler() {
        // comment recyclerView init
        commentRecyclerView = findViewById(R.id.comment_recyclerview);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(linearLayout);
        // The listener's onLoadMore pages forward and its onRefresh restarts from page 1.
        setOnLoadMoreListener(new RefreshListener());
    }

    /**
     * Paging callbacks wired to the base class's refresh layout.
     */
    public class RefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
            // pageIndex is raised before the request. onModelLoaded reads the same field to decide
            // whether to append or replace. For example, a result arriving while pageIndex is 2 is
            // appended to comments.
            pageIndex++;
            loadingMore = true;
            discussPresenter.getReplyList(discussId, pageIndex);
        }

        @Override
        public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
            // Reloads the post and resets replies to page 1.
            initData();
        }
    }

    private void initImageRecycler() {
        // image recyclerView init
        imgRecyclerView = findViewById(R.id.img_recyclerview);
        // Three columns per row. Nested scrolling is turned off so that the outer NestedScrollView
        // scrolls the whole page instead of the grid scrolling on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        imgRecyclerView.setLayoutManager(gridLayoutManager);
        imgRecyclerView.setNestedScrollingEnabled(false);
        photoAdapter = new ShowDiscussPhotoAdapter(imgs, 30);
        imgRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setPhotoClickListener(new ShowDiscussPhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position, View view) {
                // The image grid can be tapped before the detail result has arrived, so the tap is
                // ignored until discussDetail.data exists.
                if (discussDetail == null || discussDetail.data == null) return;
                showPhotoPreview(imgs.size(), discussDetail.data, view, view.getWidth(), view.getHeight(), position);
            }
        });
    }

    @Override
    public void initData() {
        // Resetting pageIndex first makes the coming reply-list result take the page-1 path: it
        // replaces the list and reads last_page. The two requests are independent and are handled
        // in whichever order they return.
        pageIndex = 1;
        loadingMore = false;
        discussPresenter.getDiscussDetail(discussId);
        discussPresenter.getReplyList(discussId, pageIndex);
    }

    @Override
    public void onModelLoaded(BaseModel baseModel) {
        // cd 0 is the success path and branches on the concrete model type. Code 10010 shows the
        // server message and closes the screen only for the detail request. Any other code just
        // shows the message. finishLoading runs after every branch.
        if (baseModel.cd != 0 && loadingMore && baseModel instanceof DiscussReplyListModel) {
            // A failed load-more goes back one page, so the next load-more asks for it again.
            pageIndex--;
            loadingMore = false;
            finishLoadMore();
        }
        if (baseModel.cd == 0) {
            // This result is requested from fillDiscussDetail with the post's cty and fills the
            // topic name, intro and icon.
            if (baseModel instanceof CategoryIndexModel) {
                CategoryIndexModel categoryModel = (CategoryIndexModel) baseModel;
                topicText.setText(categoryModel.data.category.name);
                topicDescText.setText(categoryModel.data.category.intro);
                ImageLoader.loadImage(this, categoryModel.data.category.icon, typeIcon);
            } else if (baseModel instanceof DiscussDetailModel) {
                DiscussDetailModel detailModel = (DiscussDetailModel) baseModel;
                if (detailModel.data != null) {
                    discussDetail = detailModel;
                    fillDiscussDetail();
                }
            } else if (baseModel instanceof DiscussReplyListModel) {
                loadingMore = false;
                DiscussReplyListModel replyListModel = (DiscussReplyListModel) baseModel;
                // A non-empty page hides the empty view. On page 1, last_page becomes pageCount
                // and the list is replaced. On later pages, the new items are appended to comments
                // and also handed to the adapter.
                if (replyListModel.data != null && replyListModel.data.data.size() > 0) {
                    noContentView2.setVisibility(View.GONE);
                    if (pageIndex == 1) {
                        pageCount = replyListModel.data.last_page;
                        comments = replyListModel.data.data;
                        setupCommentAdapter();
                    } else {
                        comments.addAll(replyListModel.data.data);
                        if (commentAdapter != null)
                            commentAdapter.addData(replyListModel.data.data);
                    }
                } else {
                    // An empty page matters only on page 1. The list is cleared, the empty view
                    // shown and the adapter rebound, so old rows disappear. An empty later page
                    // changes nothing.
                    if (pageIndex == 1) {
                        comments.clear();
                        showNoContent();
                        setupCommentAdapter();
                    }
                }

            } else if (baseModel instanceof DiscussReplyAddModel) {
                // A new top-level reply raises the shown reply count by one. It then refetches
                // page 1 so the new reply appears, and scrolls the page to the top of the reply
                // list.
                LogUtils.i("Lei", "发送成功");
                if (discussDetail != null) {
                    discussDetail.data.rpy_num = discussDetail.data.rpy_num + 1;
                    commentNumText.setText(String.valueOf(discussDetail.data.rpy_num));
                }
                pageIndex = 1;
                discussPresenter.getReplyList(discussId, pageIndex);
                // scroll to comment list
                scrollView.scrollTo(0, commentRecyclerView.getTop());
                noContentView2.setVisibility(View.GONE);
            } else if (baseModel instanceof UserRalateModel) {
                UserRalateModel model = (UserRalateModel) baseModel;
                // Only 0 and 1 change attentionState. Any other relate value keeps the previous
                // state, but the button is still redrawn.
                int relate = model.data.relate;
                if (relate == 0) {
                    attentionState = 0;
                } else if (relate == 1) {
                    attentionState = 1;
                }
                refreshAttentionState();
            } else if (baseModel instanceof AttentionModel) {
                AttentionModel model = (AttentionModel) baseModel;
                // The follow result carries the new state as a string. Integer.parseInt throws
                // NumberFormatException if it is not a decimal integer.
                attentionState = Integer.parseInt(model.data);
                refreshAttentionState();

            } else if (baseModel instanceof DiscussDeleteModel) {
                LogUtils.i("Lei", "删除成功");
                ToastUtil.show(getString(R.string.delete_success));
                // Other screens receive the deleted post's id through EventBus before this screen
                // closes.
                EventBus.getDefault().post(new DeleteDiscussNotify(discussId));
                finish();
            } else if (baseModel instanceof DiscussReplyCommentModel) {
                DiscussReplyCommentModel replyCommentModel = (DiscussReplyCommentModel) baseModel;
                // A reply to a reply is added locally to the row at commentPosition instead of
                // reloading the list.
                appendReplyComment(replyCommentModel.data);
            } else if (baseModel instanceof DiscussDeleteReplyModel) {
                ToastUtil.show(getString(R.string.delete_success));
                // The bounds check keeps a stale or default deletePosition from removing a row
                // that does not exist.
                if (deletePosition >= 0 && deletePosition < comments.size()) {
                    comments.remove(deletePosition);
                    commentAdapter.removeItem(deletePosition);
                }
                if (discussDetail != null && discussDetail.data != null) {
                    // The count is lowered only from 1 or more, so the shown number never goes
                    // below 0 here.
                    if (discussDetail.data.rpy_num >= 1) {
                        discussDetail.data.rpy_num = discussDetail.data.rpy_num - 1;
                        commentNumText.setText(String.valueOf(discussDetail.data.rpy_num));
                    }
                }

                if (comments.size() == 0) {
                    showNoContent();
                }
            }
        } else if (baseModel.cd == 10010) {
            ToastUtil.show(baseModel.msg);
            if (baseModel instanceof DiscussDetailModel) {
                finish();
            }
        } else {
            ToastUtil.show(baseModel.msg);
        }
        finishLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Only a failed load-more steps the page back; a failed detail, reply or follow leaves it.
        if (loadingMore) {
            pageIndex--;
            loadingMore = false;
            finishLoadMore();
        }
        super.onError(e);
    }

    /**
     * fill the data to the view
     */
    private void fillDiscussDetail() {
        // Empty or null content hides the text view instead of leaving a blank gap.
        if (!TextUtils.isEmpty(discussDetail.data.content)) {
            contentText.setText(discussDetail.data.content);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }

        //无图
        if (discussDetail.data.imgs_count == 0) {
            oneImage.setVisibility(View.GONE);
            imgRecyclerView.setVisibility(View.GONE);
        } else if (discussDetail.data.imgs_count == 1) {  // 一张图片
            oneImage.setVisibility(View.VISIBLE);
            imgRecyclerView.setVisibility(View.GONE);
            bindSingleImage(discussDetail.data.imgs.get(0), oneImage);
        } else {    //多张图
            imgRecyclerView.setVisibility(View.VISIBLE);
            oneImage.setVisibility(View.GONE);
            imgs = discussDetail.data.imgs;
            photoAdapter.setData(imgs);
        }
        // is_own 1 hides the follow button, so an author cannot follow themselves from their own
        // post.
        if (discussDetail.data.is_own == 1) {
            attentionText.setVisibility(View.GONE);
        } else {
            attentionText.setVisibility(View.VISIBLE);
        }
        // Starts the category and follow-relation requests. Their results arrive later in
        // onModelLoaded.
        discussPresenter.getCategoryIndex(discussDetail.data.cty);
        // When logged out, no relation is fetched, so attentionState stays at its default of 0.
        if (AppUtils.isLoggedIn()) {
            attentionPresenter.getUserRelate(discussDetail.data.user.id);
        }
        zanNumText.setText(String.valueOf(discussDetail.data.like));
        commentNumText.setText(String.valueOf(discussDetail.data.rpy_num));
        // is_like 1 means liked and gets the highlighted icon and colour. Any other value is drawn
        // as not liked.
        if (discussDetail.data.is_like == 1) {
            zanIcon.setImageResource(R.drawable.ic_zan_enable);
            zanNumText.setTextColor(getResources().getColor(R.color.choose_type_select_color));
        } else {
            zanIcon.setImageResource(R.drawable.ic_zan_disable);
            zanNumText.setTextColor(getResources().getColor(R.color.common_gray_color));
        }
        ImageLoader.loadGameTypeImage(this, discussDetail.data.user.img_url, headerImage);
        nicknameText.setText(discussDetail.data.user.nickname);
        timeText.setText(TimeUtils.formatTime(discussDetail.data.created_at));
    }

    private void showNoContent() {
        noContentView2.setVisibility(View.VISIBLE);
        // The empty view is pushed down by 25dp, converted to pixels for the current screen.
        noContentView2.setTopMargin(AppUtils.dp2px(25.0F));
    }

    private void refreshAttentionState() {
        if (attentionState == 0) {
            attentionText.setBackgroundResource(R.drawable.rect_main_blue_stroke_3);
            attentionText.setText(getString(R.string.add_focus));
            attentionText.setTextColor(getResources().getColor(R.color.blue_color_1));
        } else if (attentionState == 1) {
            attentionText.setBackgroundResource(R.drawable.shape_attention_already_bg);
            attentionText.setText(getString(R.string.already_attention));
            attentionText.setTextColor(getResources().getColor(R.color.third_text_color));
        }
    }

    /**
     * Requires login and a loaded post with a user. The logged-in user's id is compared with the
     * author's id: the author gets the delete menu array and others get the report array. Only
     * item 0 acts. It deletes the post, whose result closes the screen, or opens ReportActivity
     * with type 6 and the post id.
     */
    private void showMoreMenu() {
        if (!AppUtils.isLoggedIn()) {
            goToLogin();
            return;
        }

        if (discussDetail != null && discussDetail.data != null && discussDetail.data.user != null) {
            final String userId = AppUtils.getUserId();
            if (discussDetail.data.user.id.equals(userId)) {
                moreMenuItems = getResources().getStringArray(R.array.disscuss_detail_function_more_delete);
            } else {
                moreMenuItems = getResources().getStringArray(R.array.disscuss_detail_function_more_report);
            }
            // Any earlier popup is dismissed first, so only one menu window is open at a time.
            dismissMorePopup();
            morePopup = new ItemPopupWindow(this, moreMenuItems, new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (position == 0) { // 删除/举报
                        if (discussDetail.data.user.id.equals(userId)) {
                            discussPresenter.deleteDiscuss(discussDetail.data._id);
                        } else
                            openReport(6, Integer.parseInt(discussDetail.data._id));
                    }
                }
            });
            morePopup.showAtLocation(titleBar, Gravity.BOTTOM, 0, 0);
        }
    }

    private void dismissMorePopup() {
        if (morePopup != null) {
            morePopup.dismiss();
            morePopup = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, so one click cannot send a
        // request twice.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_attention:
                if (!AppUtils.isLoggedIn()) {
                    goToLogin();
                    return;
                }
                if (discussDetail != null) {
                    // The follow request flips the current state: 0 sends followStar with 1 and 1
                    // sends it with 0. The result comes back as an AttentionModel carrying the new
                    // state.
                    if (attentionState == 0) {
                        attentionPresenter.followStar(discussDetail.data.user.id, 1);
                    } else if (attentionState == 1) {
                        attentionPresenter.followStar(discussDetail.data.user.id, 0);
                    }
                }
                break;
            case R.id.iv_header:
                if (discussDetail != null)
                    openUserDetail(discussDetail.data.user.id);
                break;
            case R.id.ll_discuss_zan:
                likeDiscuss();
                break;
            case R.id.ll_edit_text_include:
                if (!AppUtils.isLoggedIn()) {
                    goToLogin();
                    return;
                }
                if (discussDetail == null) return;
                // Clearing every reply target makes showCommentDialog leave out comment_id and
                // reply_prefix, so the text is sent as a reply to the post itself.
                commentPosition = 0;
                replyCommentId = 0;
                replyUid = 0;
                replyPrefix = "";
                dismissCommentDialog();
                showCommentDialog(discussId);
                break;

            case R.id.ll_topic_tag:
                if (discussDetail != null)
                    openTopicList(discussDetail.data.cty);
                break;
            default:
                break;
        }
    }

    private void openTopicList(int categoryId) {
        Intent intent = new Intent(this, TopicDiscussListActivity.class);
        intent.putExtra("cty", categoryId);
        startActivity(intent);
    }

    /**
     * Builds the dialog's arguments from the current reply-target fields. reply_type is always 5
     * and content_id is always set. Replies to a reply pass an empty content_id and put the target
     * in comment_id instead.
     */
    private void showCommentDialog(String discussId) {
        commentDialog = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("reply_type", 5);
        // reply_prefix is added only when replyUid is non-zero, which happens only through
        // onMoreClick.
        if (replyUid != 0) {  //表示是对其他人的回复
            bundle.putString("reply_prefix", replyPrefix);
        }
        if (replyCommentId != 0) {
            bundle.putString("comment_id", String.valueOf(replyCommentId));
        }
        bundle.putString("content_id", discussId);
        commentDialog.setArguments(bundle);
        commentDialog.show(getSupportFragmentManager(), "CommentDialogFragment");
    }

    private void dismissCommentDialog() {
        if (commentDialog != null) {
            commentDialog.dismiss();
            commentDialog = null;
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void openReport(int type, int suspectId) {
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("suspect_id", suspectId);
        startActivity(intent);
    }

    public void openUserDetail(String userId) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("userid", userId);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open popups and dialogs are dismissed with the activity, so none stays attached to a
        // destroyed window.
        dismissMorePopup();
        PopupManager.getInstance().dismiss();
        dismissConfirmDialog();
    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismissDialog();
            confirmDialog = null;
        }
    }


    /**
     * Text from the comment input arrives here as an event and is routed by whether it carries a
     * comment id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicDetailSendCommentNotify notification) {
        sendComment(notification.getCommentText(), notification.getCommentId());
    }

    /**
     * 给话题或评论发送评论notify
     */
    public void sendComment(String content, String commentId) {
        // Logged-out users are sent to login and nothing is sent. Empty text only shows a toast. A
        // non-empty commentId goes to commentReply, whose result is appended at commentPosition.
        // Otherwise addReply posts a top-level reply, which reloads page 1 when it succeeds.
        if (!AppUtils.isLoggedIn()) {
            goToLogin();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getString(R.string.toast_comment_cant_be_null));
        } else if (!TextUtils.isEmpty(commentId)) {
            discussPresenter.commentReply(commentId, content, "");
        } else {
            discussPresenter.addReply(discussId, content);
        }
    }


    /**
     * The first call creates the adapter over the current comments list and wires its row
     * callbacks. Later calls only hand it the replaced list through setData.
     */
    private void setupCommentAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new DiscussCommentAdapter(comments);
            commentRecyclerView.setAdapter(commentAdapter);
            commentAdapter.setListener(new DiscussCommentAdapter.CommentActionListener() {
                @Override
                public void onItemClick(int position, CommentItemData data) {
                    openCommentDetail(String.valueOf(data._id));
                }

                @Override
                public void onReplyClick(int position, CommentItemData data) {
                    // onReplyClick toggles the like on that reply rather than opening a reply.
                    likeComment(position, data);
                }

                @Override
                public void onMoreClick(int position, CommentItemData data) {
                    // These fields become the reply target that showCommentDialog and
                    // appendReplyComment read later. They must be set before the dialog opens.
                    commentPosition = position;
                    replyCommentId = data._id;
                    replyUid = data.uid;
                    replyPrefix = data.author.nickname;
                    dismissCommentDialog();
                    showCommentDialog("");
                }

                @Override
                public void onDeleteClick(int position, CommentItemData data, View anchorView) {
                    // Any popup already open is closed before the delete popup is anchored to the
                    // tapped row.
                    PopupManager.getInstance().dismiss();
                    View contentView = LayoutInflater.from(DiscussDetailActivity.this).inflate(R.layout.pop_delete_comment, null);
                    PopupManager.getInstance().showPopup(DiscussDetailActivity.this, contentView, anchorView, 105, 30);
                    LinearLayout deleteCommentLayout = contentView.findViewById(R.id.ll_layout);

                    deleteCommentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupManager.getInstance().dismiss();
                            // Tapping the popup closes it and asks for confirmation. Nothing is
                            // deleted before the user confirms.
                            showDeleteCommentDialog(position, String.valueOf(data._id));
                        }
                    });
                }
            });
        } else {
            commentAdapter.setData(comments);
        }
    }

    /**
     * Sends the reply's current is_like. On success it flips 2 to 1 and adds one like, or flips
     * anything else to 2 and removes one. For example, is_like 2 with 5 likes becomes is_like 1
     * with 6. The shared item is changed in place and its row redrawn. Logged-out users go to
     * login instead.
     */
    private void likeComment(final int position, final CommentItemData data) {
        if (AppUtils.isLoggedIn()) {
            showLoading();
            discussPresenter.likeReply(data._id, data.is_like, new BaseObserver<DiscussReplyLikeModel>() {
                @Override
                public void onNext(DiscussReplyLikeModel model) {
                    hideLoading();
                    if (model.cd == 0) {
                        data.is_like = (data.is_like == 2) ? 1 : 2;
                        if (data.is_like == 1) {
                            data.like += 1;
                        } else {
                            data.like -= 1;
                        }
                        commentAdapter.setItem(data, position);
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
        } else {
            goToLogin();
        }
    }

    /**
     * replyId is the reply's _id. deletePosition is written only on confirm, so cancelling leaves
     * it unchanged.
     */
    private void showDeleteCommentDialog(int position, String replyId) {
        dismissConfirmDialog();
        confirmDialog = new CommonDialog(this);
        confirmDialog.setContent(getString(R.string.sure_to_del_comment), getString(R.string.cancel), getString(R.string.sure));
        confirmDialog.setListener(new CancelListener() {
            @Override
            public void onConfirm() {
                // delete the reply
                deletePosition = position;
                // The result arrives as a DiscussDeleteReplyModel in onModelLoaded, which removes
                // the row at deletePosition.
                discussPresenter.deleteReply(replyId);
                dismissConfirmDialog();
            }

            @Override
            public void onCancel() {
                dismissConfirmDialog();
            }
        });
        confirmDialog.show();
    }

    private void openCommentDetail(String commentId) {
        Intent intent = new Intent(this, DiscussCommentDetailActivity.class);
        intent.putExtra("comment_id", commentId);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiscussCommentDetailLikeNotify notification) {
        // Applies a like change made on the reply's detail screen. It finds the first row whose
        // _id matches, stores the new is_like, and adds one like for 1 or removes one for any
        // other value. The loop stops after the first match.
        String commentId = notification.getCommentId();
        for (int i = 0; i < comments.size(); i++) {
            CommentItemData itemData = comments.get(i);
            if (itemData != null && String.valueOf(itemData._id).equals(commentId)) {
                itemData.is_like = notification.getIsLike();
                if (notification.getIsLike() == 1) {
                    itemData.like += 1;
                } else {
                    itemData.like -= 1;
                }
                if (commentAdapter != null)
                    commentAdapter.setItem(itemData, i);
                break;
            }


        }
    }

    /**
     * 点击zan  like 或 disable like
     */
    private void likeDiscuss() {
        // Needs login and a loaded post. The current is_like is sent, so the server can tell
        // whether this is a like or an unlike.
        if (!AppUtils.isLoggedIn()) {
            goToLogin();
            return;
        }
        if (discussDetail == null) return;
        showLoading();
        discussPresenter.likeDiscuss(discussId, discussDetail.data.is_like, new BaseObserver<DiscussLikeModel>() {
            @Override
            public void onNext(DiscussLikeModel model) {
                hideLoading();
                // On success the state flips locally. A value of 2 becomes liked with one more
                // like, and any other value becomes 2 with one fewer, with the icon and colour to
                // match. A null model or a non-zero cd leaves everything unchanged without a
                // message.
                if (model != null && model.cd == 0) {
                    if (discussDetail.data.is_like == 2) {
                        zanIcon.setImageResource(R.drawable.ic_zan_enable);
                        discussDetail.data.like = discussDetail.data.like + 1;
                        discussDetail.data.is_like = 1;
                        zanNumText.setText(String.valueOf(discussDetail.data.like));
                        zanNumText.setTextColor(getResources().getColor(R.color.choose_type_select_color));
                    } else {
                        zanIcon.setImageResource(R.drawable.ic_zan_disable);
                        discussDetail.data.like = discussDetail.data.like - 1;
                        discussDetail.data.is_like = 2;
                        zanNumText.setText(String.valueOf(discussDetail.data.like));
                        zanNumText.setTextColor(getResources().getColor(R.color.common_gray_color));
                    }
                    // The new like state is posted with the post id so that other screens showing
                    // this post can update.
                    DiscussDetailLikeNotify notification = new DiscussDetailLikeNotify(discussDetail.data._id, discussDetail.data.is_like);
                    EventBus.getDefault().post(notification);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtil.show(R.string.net_error);
            }
        });
    }

    /**
     * 发送评论后, 将结果附加到数据尾部
     */
    private void appendReplyComment(DiscussReplyCommentModel.DataBean data) {
        // Builds a nested reply from the server response and adds it to the comment at
        // commentPosition, raising its com_num by one. commentPosition must be a valid index into
        // comments, or get throws IndexOutOfBoundsException.
        if (comments != null) {
            CommentItemData.CommentsBean commentsBean = new CommentItemData.CommentsBean();
            commentsBean._id = data._id;
            commentsBean.rid = data.rid;
            commentsBean.content = data.content;
            commentsBean.uid = data.uid;
            commentsBean.nick = data.author.nickname;
            comments.get(commentPosition).com_num++;
            comments.get(commentPosition).comments.add(commentsBean);
            if (commentAdapter != null)
                commentAdapter.setItem(comments.get(commentPosition), commentPosition);
        }
    }

    /**
     * 点击话题图片放大
     *
     * @param imgSize  图片总数
     */
    public void showPhotoPreview(int imgSize, DiscussDetailModel.DataBean data, View view, int w, int h, int clickPos) {
        // Builds one ContentImg for each of the first imgSize images. The full url is used as is,
        // and the thumbnail adds a resize query for a width of 280.
        ArrayList<ContentImg> contentImgs = new ArrayList<>();
        for (int i = 0; i < imgSize; i++) {
            ContentImg contentImg = new ContentImg();
            contentImg.img_url = data.imgs.get(i).url;
            contentImg.min_img_url = data.imgs.get(i).url + "?x-oss-process=image/resize,w_280";
            contentImgs.add(contentImg);
        }
        Intent intent = new Intent(this, ShowPictureActivity.class);
        Bundle bundle = new Bundle();
        // The tapped view's position in the window and its size are passed along with the clicked
        // index.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        bundle.putInt("x", x);
        bundle.putInt("y", y);
        bundle.putInt("width", w);
        bundle.putInt("hight", h);
        bundle.putInt("firstpos", 0);
        bundle.putParcelableArrayList("imgdatas", contentImgs);
        bundle.putBoolean("isgridview", true);
        bundle.putInt("position", clickPos);
        // Two or four images use two columns and any other count uses three. For example, 4 images
        // give a 2x2 grid and 5 give rows of three.
        if (imgSize == 2 || imgSize == 4) {
            bundle.putInt("column_num", 2);
        } else {
            bundle.putInt("column_num", 3);
        }
        bundle.putInt("horizontal_space", AppUtils.dp2px(2.0F));
        bundle.putInt("vertical_space", AppUtils.dp2px(2.0F));
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public int getBottomLayoutId() {
        return R.layout.discuss_comment_view_input_layout;
    }

    @Override
    public String getValue() {
        return editCommentText.getText().toString();
    }

    @Override
    public void setValue(String value) {
        editCommentText.setText(value);
    }

    /**
     * 显示单张图片
     */
    public void bindSingleImage(ImgsBean imgBean, ImageView imageView) {
        int screenWidth = AppConfig.screenWidth;
        // The size limit for one cell is a third of the screen width minus 30dp. For example, a
        // 1080px screen at density 3 loses 90px, giving (1080 - 90) / 3 = 330.
        int maxSize = (screenWidth - AppUtils.dp2px(30.0F)) / 3; // 1个itme的宽/高度上限
        int w = imgBean.w;  //图片的宽
        int h = imgBean.h;  // 图片的高
        int viewW = w;
        int viewH = h;

        // h / w is integer division, so ratios are truncated: 3.9 counts as 3. When w and h
        // differ, the smaller one must be above zero, or the division throws ArithmeticException.
        // Example with maxSize 330: a 1000x2900 image gives 2900 / 1000 = 2 and is drawn at 660
        // tall and 1000 * 660 / 2900 = 227 wide.
        if (h > w && (h / w) <= 3) { // 正常竖排类型
            LogUtils.d("Lei", "h > w && h/w <= 3");
            viewW = w * (maxSize * 2) / h;
            viewH = maxSize * 2;

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImageResized(this, imgBean.url, imageView, viewW, viewH);
        } else if (w > h && (w / h) <= 3) {  //正常横排类型
            LogUtils.d("Lei", "w > h && w/h <= 3");
            viewW = 3 * maxSize;
            viewH = h * (3 * maxSize) / w;

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImageResized(this, imgBean.url, imageView, viewW, viewH);
        } else if (h > w && (h / w) <= 10) { //长宽比在 4 ～ 10 之间的长条类型，宽度根据图片尺寸计算
            viewW = Math.min(maxSize, w);
            viewH = viewW * 3;

            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = viewW;
            params.height = viewH;
            imageView.setLayoutParams(params);
            ImageLoader.loadImageOptionalCrop(this, imgBean.url + "?x-oss-process=image/resize,w_" + viewW, imageView, false);
        } else if (w > h && (w / h) <= 10) {
            // Wide strips are capped at three times the image height and at the screen width minus
            // 30dp, with a 3:1 box. For example, 2000x400 on a 1080px screen gives min(1200, 990)
            // = 990 by 330.
            viewW = Math.min(3 * h, screenWidth - AppUtils.dp2px(30.0F));
            viewH = viewW / 3;

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = viewW;
            params.height = viewH;
            imageView.setLayoutParams(params);
            ImageLoader.loadImageOptionalCrop(this, imgBean.url + "?x-oss-process=image/resize,w_" + viewW, imageView, false);
        } else { //长宽比不合要求，则按照原图尺寸显示
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(this, imgBean.url + "?x-oss-process=image/resize,w_280", imageView);
        }

        // Whatever branch ran, the view ends up exactly viewW by viewH through these LinearLayout
        // params.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(viewW, viewH));
        imageView.setVisibility(View.VISIBLE);
        // The anonymous listener needs final copies of the final size. The preview is opened as a
        // single image at index 0.
        final int clickW = viewW;
        final int clickH = viewH;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoPreview(1, discussDetail.data, v, clickW, clickH, 0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiscussDeleteReplyNotify notification) {
        // Applies a reply deletion made on another screen. It removes the first row whose _id
        // matches, lowers the reply count by one and shows the empty view once no rows remain.
        String commentId = notification.getCommentId();
        for (int i = 0; i < comments.size(); i++) {
            CommentItemData itemData = comments.get(i);
            if (itemData != null && String.valueOf(itemData._id).equals(commentId)) {
                comments.remove(i);
                if (commentAdapter != null)
                    commentAdapter.removeItem(i);

                discussDetail.data.rpy_num = discussDetail.data.rpy_num - 1;
                commentNumText.setText(String.valueOf(discussDetail.data.rpy_num));
                if (comments.size() == 0) {
                    showNoContent();
                }
                break;
            }
        }
    }

    /**
     * A nested reply was removed elsewhere, and the counts live inside the list items, so the post
     * and page 1 are simply reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiscussDeleteReplyUnderCommentNotify notification) {
        initData();
    }
}
