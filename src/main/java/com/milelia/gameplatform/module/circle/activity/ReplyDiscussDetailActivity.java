/*
 * Shows one reply to a circle discussion with its comment list, and lets the signed-in user like
 * it, vote agree or disagree on it, comment on it or on one of its comments, delete or report it,
 * and open its images or author. onCreate finds the views, then initViews reads the comment id,
 * builds the CircleActionHelper presenter and calls initData, which requests the reply detail and
 * the first comment page. Every presenter answer comes back through onModelLoaded, which
 * dispatches on the model's class and ends each pass with finishRefresh. Likes go through
 * CommonEngine with their own callback, while votes change the shown counts at once and are
 * reconciled by showVoteCounts when the server answers or fails. currentPage, comments and
 * detailModel are shared by loading, paging, deletion and voting; until the first detail arrives
 * detailModel is null, and the buttons that need it do nothing.
 */
package com.milelia.gameplatform.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calnelor.baselib.activity.BaseRefreshFragmentActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.util.ScreenUtil;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.client.engine.CommonEngine;
import com.milelia.gameplatform.client.engine.callback.Callback;
import com.milelia.gameplatform.client.engine.manager.EngineManager;
import com.milelia.gameplatform.fragment.CommentDialogFragment;
import com.milelia.gameplatform.model.eventbus.circle.ReplyDiscussDetailSendCommentForSomeoneNotify;
import com.milelia.gameplatform.model.eventbus.circle.ReplyDiscussDetailSendCommentNotify;
import com.milelia.gameplatform.model.eventbus.circle.SendDiscussCommentNotify;
import com.milelia.gameplatform.module.circle.CircleActionHelper;
import com.milelia.gameplatform.module.circle.adapter.ReplyDiscussCommentAdapter;
import com.milelia.gameplatform.module.circle.model.DiscussDeleteModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyAgreeModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyCommentModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyDetailModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyLikeModel;
import com.milelia.gameplatform.module.circle.model.ReplyCommentListModel;
import com.milelia.gameplatform.module.circle.model.ReplyDiscussDetailCommentDeleteModel;
import com.milelia.gameplatform.module.rankboard.activity.ReportActivity;
import com.calnelor.showpicture.model.ContentImg;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.showpicture.ShowPictureActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.dialog.CommentInputCallback;
import com.milelia.gameplatform.utils.LoginPromptDialog;
import com.milelia.gameplatform.view.animation.FloatTextAnimator;
import com.calnelor.baselib.dialog.PopupManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CommentInputCallback so the bottom bar's placeholder text can be read and set through
 * getInputText and setInputText; as View.OnClickListener it serves the like, vote, more and avatar
 * views wired in initViews.
 */
public class ReplyDiscussDetailActivity extends BaseRefreshFragmentActivity implements View.OnClickListener, CommentInputCallback {
    /**
     * Intent key callers use to pass the reply's id; initViews reads the same literal key.
     */
    public static final String COMMENT_ID_EXTRA = "comment_id";
    private LinearLayout inputLayout;
    private TextView inputText;
    private ImageView headerImage;
    private TextView nicknameText;
    private TextView levelText;
    private ImageView identityIcon;
    private TextView timeText;
    private ImageView moreIcon;
    private TextView contentText;
    private RelativeLayout zanLayout;
    private RelativeLayout discussBottomLayout;
    private RelativeLayout questionBottomLayout;
    private ImageView zanIcon;
    private TextView zanCountText;
    private LinearLayout agreeLayout;
    private LinearLayout disagreeLayout;
    private TextView agreeText;
    private TextView disagreeText;
    private TextView commentCountTopText;
    private TextView commentCountText;
    private LinearLayout imageLayout;
    private ImageView agreeIcon;
    private ImageView disagreeIcon;
    /**
     * Last reply detail from the server, null until the first DiscussReplyDetailModel arrives. Its
     * agree, disagree and is_agree keep their loaded values between reloads and are the base for
     * showVoteCounts, while like, is_like and com_num are changed in place by the like callback
     * and by comment deletion.
     */
    private DiscussReplyDetailModel detailModel;
    private RecyclerView recyclerView;
    private ReplyDiscussCommentAdapter commentAdapter;
    /**
     * Backing list for the adapter; onModelLoaded replaces it with the server's list on page 1 and
     * appends on later pages, so after any change the current field must be passed to setData
     * again.
     */
    private ArrayList<ReplyCommentListModel.DataBeanX.DataBean> comments = new ArrayList<>();
    private CommonEngine engine;
    private CircleActionHelper presenter;
    private String commentId;
    /**
     * Blocks a second send while one is in flight; set in sendComment, cleared when the send
     * succeeds or when a response with a nonzero cd arrives.
     */
    private boolean isSending = false;
    private int screenWidth;
    /**
     * Adapter index of the comment being deleted, read back when
     * ReplyDiscussDetailCommentDeleteModel arrives; one index is kept at a time.
     */
    private int replyPosition;
    /**
     * Page of comments loaded last, 1 after a refresh.
     */
    private int currentPage = 1;
    /**
     * Copied from the detail's type: 1 selects the agree/disagree bar and an answer title, any
     * other value the like bar and a reply title.
     */
    private int discussType;
    private FloatTextAnimator zanPopup;
    /**
     * The user's vote as last reported by the server: 1 highlights agree, 2 highlights disagree, 0
     * is no vote. The vote clicks read it but leave it unchanged, so it moves only when a detail
     * or a DiscussReplyAgreeModel arrives.
     */
    private int agreeState;
    /**
     * Counts currently shown; the vote clicks adjust them at once and showVoteCounts rebuilds them
     * from detailModel and agreeState.
     */
    private int agreeCount;
    private int disagreeCount;
    /**
     * Image grid layouts indexed by image count minus one, so counts from one to six each have a
     * layout; addImageLayout picks from it.
     */
    private int[] layoutIds = {R.layout.dynamic_image_item_one, R.layout.dynamic_image_item_two,
            R.layout.dynamic_image_item_three, R.layout.dynamic_image_item_four,
            R.layout.dynamic_image_item_five, R.layout.dynamic_image_item_six};

    /**
     * Ids of the image slots inside those layouts, filled in order by bindImages.
     */
    private int[] imageViewIds = {R.id.iv_img1, R.id.iv_img2, R.id.iv_img3,
            R.id.iv_img4, R.id.iv_img5, R.id.iv_img6};

    /**
     * Views are looked up only after super.onCreate. initRecyclerView runs first so the adapter
     * exists before any model can arrive, and initViews runs last because its initData call and
     * click wiring need both the presenter it creates and the views found here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        inputLayout = findViewById(R.id.ll_edit_text_include);
        inputText = findViewById(R.id.tv_edit_comment);

        initRecyclerView();

        headerImage = findViewById(R.id.iv_header);
        nicknameText = findViewById(R.id.tv_nickname);
        levelText = findViewById(R.id.tv_user_level);
        identityIcon = findViewById(R.id.iv_identity);
        timeText = findViewById(R.id.tv_time);
        moreIcon = findViewById(R.id.iv_function_more);
        contentText = findViewById(R.id.tv_content);
        zanLayout = findViewById(R.id.rl_zan);
        discussBottomLayout = findViewById(R.id.rl_reply_discuss_bottom);
        questionBottomLayout = findViewById(R.id.rl_reply_question_bottom);
        zanIcon = findViewById(R.id.iv_zan);
        zanCountText = findViewById(R.id.tv_zan);
        agreeLayout = findViewById(R.id.ll_agree);
        disagreeLayout = findViewById(R.id.ll_disagree);
        agreeText = findViewById(R.id.tv_agree);
        disagreeText = findViewById(R.id.tv_disagree);
        commentCountTopText = findViewById(R.id.tv_comment);
        commentCountText = findViewById(R.id.tv_discuss_comment);
        imageLayout = findViewById(R.id.ll_image_layout);
        agreeIcon = findViewById(R.id.iv_agree);
        disagreeIcon = findViewById(R.id.iv_disareee);

        initViews();
    }

    @Override
    public void initData() {
        currentPage = 1;
        presenter.loadReplyDetail(commentId);
        presenter.loadComments(commentId, currentPage);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // PageRefreshListener handles both pull to refresh and load more.
        setOnLoadMoreListener(new PageRefreshListener());

        // The adapter starts on the empty field list; later lists reach it through setData.
        commentAdapter = new ReplyDiscussCommentAdapter(comments);
        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int i) {
                if (!AppUtils.isFastClick()) {
                    CommentDialogFragment editDialog = new CommentDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("reply_type", 7);
                    bundle.putString("reply_prefix", comments.get(i).nick);
                    bundle.putString("comment_id", commentId);
                    bundle.putString("content_id", comments.get(i)._id);
                    editDialog.setArguments(bundle);
                    editDialog.show(getSupportFragmentManager(), "CommentDialogFragment");
                }

            }
        });
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setActionListener(new ReplyDiscussCommentAdapter.ReplyActionListener() {
            @Override
            public void onDeleteClick(int index, int id) {
                // Stored before the request so the ReplyDiscussDetailCommentDeleteModel branch of
                // onModelLoaded knows which row to remove; the numeric id goes to the server as a
                // string.
                replyPosition = index;
                presenter.deleteComment(String.valueOf(id));
            }
        });
    }

    private void initViews() {
        screenWidth = ScreenUtil.screenWidth;
        // The same "comment_id" key as COMMENT_ID_EXTRA. It must be read before initData below
        // uses it.
        commentId = getIntent().getStringExtra("comment_id");
        // The presenter has to exist before initData below, which sends both loads through it;
        // engine serves only the like request.
        presenter = new CircleActionHelper(this);
        engine = EngineManager.getInstance().create(CommonEngine.class);
        // Floating +1 or -1 text shown over the like icon after a like succeeds.
        zanPopup = new FloatTextAnimator(this);

        initData();
        inputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom bar opens the dialog with reply type 6 and empty prefix and
                // content_id, a comment on the reply itself; signed-out users are sent to login
                // instead.
                if (!AppUtils.isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                CommentDialogFragment editDialog = new CommentDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("reply_type", 6);
                bundle.putString("reply_prefix", "");
                bundle.putString("comment_id", commentId);
                bundle.putString("content_id", "");
                editDialog.setArguments(bundle);
                editDialog.show(getSupportFragmentManager(), "CommentDialogFragment");
            }
        });
        zanLayout.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        disagreeLayout.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        headerImage.setOnClickListener(this);
    }

    @Override
    public void onModelLoaded(BaseModel message) {
        if (message.cd == 0) {
            if (message instanceof DiscussReplyDetailModel) {
                detailModel = (DiscussReplyDetailModel) message;

                if (detailModel.data.imgs != null && detailModel.data.imgs.size() != 0) {
                    // Needed because the detail is reloaded on refresh and after every sent
                    // comment; without clearing, each reload would add another grid under the
                    // previous one.
                    imageLayout.removeAllViews();
                    imageLayout.setVisibility(View.VISIBLE);
                    addImageLayout();
                } else {
                    imageLayout.setVisibility(View.GONE);
                }

                discussType = detailModel.data.type;
                // Type 1 shows the agree/disagree bar and titles the page as the author's answer;
                // other types show the like bar and title it as the author's reply.
                if (discussType == 1) {
                    questionBottomLayout.setVisibility(View.VISIBLE);
                    discussBottomLayout.setVisibility(View.GONE);
                    titleBar.setTitle(detailModel.data.author.nickname + "的回答");
                } else {
                    discussBottomLayout.setVisibility(View.VISIBLE);
                    questionBottomLayout.setVisibility(View.GONE);
                    titleBar.setTitle(detailModel.data.author.nickname + "的回复");
                }

                // An is_like of 2 draws the not-liked icon, and the like click sends 1 from that
                // state, so 2 is the not-liked value.
                if (detailModel.data.is_like == 2) {
                    zanIcon.setImageResource(R.drawable.ic_zan_disable);
                    zanCountText.setTextColor(getResources().getColor(R.color.comment_time_color));
                } else {
                    zanIcon.setImageResource(R.drawable.ic_zan_enable);
                    zanCountText.setTextColor(getResources().getColor(R.color.choose_type_select_color));
                }
                agreeState = detailModel.data.is_agree;
                zanCountText.setText(String.valueOf(detailModel.data.like));

                ImageLoader.loadAvatar(this, detailModel.data.author.img_url, headerImage);
                nicknameText.setText(detailModel.data.author.nickname);
                levelText.setText("Lv" + detailModel.data.author.level);
                // Roles 1 to 3 each pick an identity badge; any other role leaves the icon as the
                // layout set it.
                if (detailModel.data.author.role == 1) {
                    identityIcon.setImageResource(R.drawable.ic_official_editer);
                } else if (detailModel.data.author.role == 2) {
                    identityIcon.setImageResource(R.drawable.ic_official_team);
                } else if (detailModel.data.author.role == 3) {
                    identityIcon.setImageResource(R.drawable.ic_official_designer);
                }
                // An empty creation time leaves the time text unchanged.
                if (!TextUtils.isEmpty(detailModel.data.created_at)) {
                    timeText.setText(TimeUtils.formatTime(detailModel.data.created_at));
                }
                contentText.setText(detailModel.data.content);
                // Counts and agreeState come straight from the server here, which also replaces
                // any optimistic numbers left by the vote clicks.
                agreeCount = detailModel.data.agree;
                disagreeCount = detailModel.data.disagree;
                agreeText.setText(String.valueOf(detailModel.data.agree) + "赞同");
                disagreeText.setText(String.valueOf(detailModel.data.disagree) + "反对");

                // Highlights the side matching agreeState; with no vote only the backgrounds are
                // reset and the text colors stay as they were.
                if (agreeState == 1) {
                    agreeLayout.setBackgroundResource(R.drawable.shape_reply_question_support_hover);
                    agreeText.setTextColor(getResources().getColor(R.color.white));

                    disagreeLayout.setBackgroundResource(R.drawable.shape_reply_question_support);
                    disagreeText.setTextColor(getResources().getColor(R.color.support_normal_text_color));
                } else if (agreeState == 2) {
                    disagreeLayout.setBackgroundResource(R.drawable.shape_reply_question_support_hover);
                    disagreeText.setTextColor(getResources().getColor(R.color.white));

                    agreeLayout.setBackgroundResource(R.drawable.shape_reply_question_support);
                    agreeText.setTextColor(getResources().getColor(R.color.support_normal_text_color));
                } else {
                    agreeLayout.setBackgroundResource(R.drawable.shape_reply_question_support);
                    disagreeLayout.setBackgroundResource(R.drawable.shape_reply_question_support);
                }

                commentCountText.setText(String.valueOf(detailModel.data.com_num) + "个评论");
                commentCountTopText.setText(String.valueOf(detailModel.data.com_num) + "个评论");

            } else if (message instanceof ReplyCommentListModel) {
                ReplyCommentListModel model = (ReplyCommentListModel) message;
                // A missing or empty page clears the list only on page 1; an empty later page
                // leaves what is already shown.
                if (model.data == null || model.data.data.size() <= 0) {
                    if (currentPage == 1) {
                        comments.clear();
                        commentAdapter.setData(comments);
                    }
                } else {
                    // Page 1 swaps in the server's list object; later pages append to the current
                    // one.
                    if (currentPage == 1) {
                        comments = model.data.data;
                    } else {
                        comments.addAll(model.data.data);
                    }
                    commentAdapter.setData(comments);
                }
            } else if (message instanceof DiscussReplyCommentModel) {
                LogUtils.d("Mika", "发送成功");
                // Successful send: clears the send guard, goes back to page 1 and reloads both the
                // detail and the first page so the new comment and the new com_num appear.
                isSending = false;
                currentPage = 1;
                ToastUtil.show(getString(R.string.comment_success));
                // Scrolls to the top because the reloaded first page replaces the list.
                if (commentAdapter.getItemCount() >= 0) {
                    recyclerView.scrollToPosition(0);
                }
                initData();
            } else if (message instanceof DiscussReplyAgreeModel) {
                DiscussReplyAgreeModel model = (DiscussReplyAgreeModel) message;
                // The server's answer becomes agreeState, then showVoteCounts recomputes both
                // counts from the loaded base, overriding the numbers set by the click, and the
                // bars are highlighted to match.
                agreeState = model.data.is_agree;
                showVoteCounts();
                if (model.data.is_agree == 1) {
                    agreeLayout.setBackgroundResource(R.drawable.shape_reply_question_support_hover);
                    agreeText.setTextColor(getResources().getColor(R.color.white));

                    disagreeLayout.setBackgroundResource(R.drawable.shape_reply_question_support);
                    disagreeText.setTextColor(getResources().getColor(R.color.support_normal_text_color));
                } else if (model.data.is_agree == 2) {
                    disagreeLayout.setBackgroundResource(R.drawable.shape_reply_question_support_hover);
                    disagreeText.setTextColor(getResources().getColor(R.color.white));

                    agreeLayout.setBackgroundResource(R.drawable.shape_reply_question_support);
                    agreeText.setTextColor(getResources().getColor(R.color.support_normal_text_color));
                } else {
                    agreeLayout.setBackgroundResource(R.drawable.shape_reply_question_support);
                    agreeText.setTextColor(getResources().getColor(R.color.support_normal_text_color));

                    disagreeLayout.setBackgroundResource(R.drawable.shape_reply_question_support);
                    disagreeText.setTextColor(getResources().getColor(R.color.support_normal_text_color));
                }
            } else if (message instanceof DiscussDeleteModel) {
                // The whole reply was deleted: a SendDiscussCommentNotify is posted on the default
                // EventBus for its subscribers and the screen closes.
                LogUtils.d("Mika", "删除成功");
                ToastUtil.show(getString(R.string.delete_success));
                presenter.loadReplyDetail(commentId);
                SendDiscussCommentNotify notify = new SendDiscussCommentNotify();
                EventBus.getDefault().post(notify);
                finish();
            } else if (message instanceof ReplyDiscussDetailCommentDeleteModel) {
                // replyPosition is set by the adapter's delete callback just before the request.
                // The count shown afterwards is the server's com_num less one.
                comments.remove(replyPosition);
                commentAdapter.setData(comments);
                // Decrements com_num in place so repeated deletes keep counting down: com_num 12
                // shows 11, the next delete 10. Without a loaded detail the remaining list size is
                // shown.
                int commentNum = detailModel != null ? --detailModel.data.com_num : comments.size();
                commentCountText.setText(String.valueOf(commentNum) + "个评论");
                commentCountTopText.setText(String.valueOf(commentNum) + "个评论");
            }
        } else {
            // Error answer: frees the send guard so the user can retry and, once a detail exists,
            // puts the vote counts back to what agreeState says, undoing an optimistic vote.
            isSending = false;
            if (detailModel != null) {
                showVoteCounts();
            }
            ToastUtil.show(message.msg);
        }
        // Runs on every answer, success or error.
        finishRefresh();
    }

    /**
     * Shown count is the loaded count, minus the vote the loaded detail held, plus the vote in
     * agreeState. Example: loaded agree 10, disagree 3, is_agree 1; after the server confirms
     * disagree (agreeState 2), agree is 10 - 1 + 0 = 9 and disagree 3 - 0 + 1 = 4. When agreeState
     * equals the loaded is_agree the loaded counts come back unchanged. Needs detailModel to be
     * set.
     */
    private void showVoteCounts() {
        agreeCount = detailModel.data.agree - (detailModel.data.is_agree == 1 ? 1 : 0) + (agreeState == 1 ? 1 : 0);
        disagreeCount = detailModel.data.disagree - (detailModel.data.is_agree == 2 ? 1 : 0) + (agreeState == 2 ? 1 : 0);
        agreeText.setText(String.valueOf(agreeCount) + "赞同");
        disagreeText.setText(String.valueOf(disagreeCount) + "反对");
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A vote that never reached the server leaves agreeState as it was, so the counts follow it.
        if (detailModel != null) {
            showVoteCounts();
        }
    }

    private void addImageLayout() {
        // Inflates the layout for the image count with imageLayout as parent for layout params but
        // not attached, fills it through bindImages, then adds it.
        View view = LayoutInflater.from(this).inflate(layoutIds[detailModel.data.imgs.size() - 1], imageLayout, false);
        bindImages(view);
        imageLayout.addView(view);
    }

    @Override
    public String getInputText() {
        return inputText.getText().toString();
    }

    @Override
    public void setInputText(String text) {
        inputText.setText(text);
    }

    @Override
    public int getInputLayoutId() {
        return R.layout.comment_view_input_layout;
    }

    // 底部的评论输入栏
    @Override
    public int getBottomLayoutId() {
        return getInputLayoutId();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_reply_discuss_detail;
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReplyDiscussDetailSendCommentNotify notify) {
        sendComment(notify.getCommentText(), notify.getCommentId(), "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReplyDiscussDetailSendCommentForSomeoneNotify notify) {
        sendComment(notify.getCommentText(), notify.getCommentId(), notify.getPid());
    }

    /**
     * Checks run in order: a send in flight drops the call silently, a signed-out user goes to
     * login, and empty text only shows a toast and leaves isSending false. Only non-empty text
     * sets the guard and reaches the presenter, using the commentId from the event rather than the
     * field.
     */
    public void sendComment(String commentText, String commentId, String pid) {
        if (isSending) {
            return;
        }
        if (!AppUtils.isLoggedIn()) {
            gotoLogin();
            return;
        }
        if (TextUtils.isEmpty(commentText)) {
            ToastUtil.show(getString(R.string.toast_comment_cant_be_null));
        } else {
            isSending = true;
            // A null or empty pid is sent as the empty string; any other pid is passed as given.
            if (!TextUtils.isEmpty(pid)) {
                presenter.sendComment(commentId, commentText, pid);
            } else {
                presenter.sendComment(commentId, commentText, "");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Drops rapid repeat taps before any branch runs.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_function_more:
                // The more popup needs the author from the detail, so it does nothing before the
                // first load.
                if (detailModel == null) {
                    break;
                }
                View contentView = LayoutInflater.from(this).inflate(R.layout.pop_item_more, null);
                PopupManager.getInstance().showPopup(this, contentView, view, 33, 5);
                String userId = AppUtils.getUserId();
                // The author sees a delete action for the reply; anyone else sees report.
                if (detailModel.data.author.id.equals(userId)) {
                    TextView functionText = contentView.findViewById(R.id.tv_function);
                    functionText.setText(getString(R.string.delete));
                    functionText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupManager.getInstance().dismiss();
                            presenter.deleteReply(detailModel.data._id);
                        }
                    });
                } else {
                    TextView functionText = contentView.findViewById(R.id.tv_function);
                    functionText.setText(getString(R.string.report));
                    functionText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupManager.getInstance().dismiss();
                            // The reply's _id must parse as an int to be passed as the reported
                            // id.
                            openReport(7, Integer.parseInt(detailModel.data._id));
                        }
                    });
                }
                break;
            case R.id.rl_zan:
                // Liking needs a signed-in user and a loaded detail; otherwise the tap does
                // nothing.
                if (!AppUtils.isLoggedIn() || detailModel == null) {
                    break;
                }
                int likeType;
                // From the not-liked state (2) it sends 1, from any other state 2.
                if (detailModel.data.is_like == 2) {
                    likeType = 1;
                } else {
                    likeType = 2;
                }
                engine.likeDiscussReply(this, String.valueOf(detailModel.data._id), likeType, new Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        DiscussReplyLikeModel model = (DiscussReplyLikeModel) data;
                        // code 16: the user has to log in first
                        if (model.cd == 16) {
                            LoginPromptDialog loginPromptDialog = new LoginPromptDialog(
                                    ReplyDiscussDetailActivity.this, new LoginPromptDialog.LoginDialogListener() {
                                @Override
                                public void onConfirm() {
                                    gotoLogin();
                                }
                            });
                            loginPromptDialog.showDialog();
                            return;
                        }
                        // Any other nonzero cd is ignored and nothing shown changes.
                        if (model.cd != 0) {
                            return;
                        }

                        // Toggles locally from the current is_like. Example: like 5 with is_like 2
                        // becomes 6 with is_like 1, and "+1" floats over the icon; the reverse
                        // gives 4 and "-1".
                        if (detailModel.data.is_like == 2) {
                            zanIcon.setImageResource(R.drawable.ic_zan_enable);
                            detailModel.data.like++;
                            detailModel.data.is_like = 1;
                            zanCountText.setText(String.valueOf(detailModel.data.like));
                            zanCountText.setTextColor(getResources().getColor(R.color.choose_type_select_color));

                            zanPopup.setText("+1");
                            zanPopup.show(zanIcon);
                        } else {
                            zanIcon.setImageResource(R.drawable.ic_zan_disable);
                            detailModel.data.like--;
                            detailModel.data.is_like = 2;
                            zanCountText.setText(String.valueOf(detailModel.data.like));
                            zanCountText.setTextColor(getResources().getColor(R.color.comment_time_color));

                            zanPopup.setText("-1");
                            zanPopup.show(zanIcon);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed like only prints the stack trace; the icon and count stay as
                        // they were.
                        e.printStackTrace();
                    }
                });
                break;
            case R.id.ll_agree:
                // Counts change before the request and agreeState is left for the server's answer:
                // from none, agree +1 and send 1; from agree, agree -1 and send 0 to withdraw;
                // from disagree, agree +1, disagree -1 and send 1. The answer or an error then
                // resets the counts through showVoteCounts.
                if (AppUtils.isLoggedIn() && detailModel != null) {
                    if (agreeState == 0) {
                        agreeCount++;
                        agreeText.setText(String.valueOf(agreeCount) + "赞同");
                        presenter.updateAgreeState(detailModel.data._id, 1);
                    } else if (agreeState == 1) {
                        agreeCount--;
                        agreeText.setText(String.valueOf(agreeCount) + "赞同");
                        presenter.updateAgreeState(detailModel.data._id, 0);
                    } else if (agreeState == 2) {
                        agreeCount++;
                        agreeText.setText(String.valueOf(agreeCount) + "赞同");
                        presenter.updateAgreeState(detailModel.data._id, 1);
                        disagreeCount--;
                        disagreeText.setText(String.valueOf(disagreeCount) + "反对");
                    }
                }
                break;
            case R.id.ll_disagree:
                // Mirror of agree: from none or agree, disagree +1 and send 2, with agree -1 when
                // switching; from disagree, disagree -1 and send 0.
                if (AppUtils.isLoggedIn() && detailModel != null) {
                    if (agreeState == 0) {
                        disagreeCount++;
                        disagreeText.setText(String.valueOf(disagreeCount) + "反对");
                        presenter.updateAgreeState(detailModel.data._id, 2);
                    } else if (agreeState == 1) {
                        disagreeCount++;
                        disagreeText.setText(String.valueOf(disagreeCount) + "反对");
                        presenter.updateAgreeState(detailModel.data._id, 2);
                        agreeCount--;
                        agreeText.setText(String.valueOf(agreeCount) + "赞同");
                    } else if (agreeState == 2) {
                        disagreeCount--;
                        disagreeText.setText(String.valueOf(disagreeCount) + "反对");
                        presenter.updateAgreeState(detailModel.data._id, 0);
                    }
                }
                break;
            case R.id.iv_header:
                // Opens the author's profile by the detail's uid.
                if (detailModel != null) {
                    openUserDetail(detailModel.data.uid);
                }
                break;

        }
    }

    private void openReport(int type, int id) {
        // The report screen gets the numeric type and the reported id as extras.
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("suspect_id", id);
        startActivity(intent);
    }

    /**
     * Sizes and loads the image grid: one image goes to showSingleImage, two or four use two
     * columns, three, five or six use three. The count must be between one and six to match
     * imageViewIds.
     */
    private void bindImages(View view) {
        final int count = detailModel.data.imgs.size();
        ImageView[] imageViews = new ImageView[count];
        if (count == 1) {
            imageViews[0] = view.findViewById(imageViewIds[0]);
            showSingleImage(detailModel.data, imageViews[0]);
        } else {
            int itemWidth;
            if (count == 2 || count == 4) {
                // Example with a 1080 px screen and 1 dp = 3 px: two columns give (1080 - 120) / 2
                // = 480 px per cell, three give (1080 - 150) / 3 = 310 px; each cell then gets 5
                // dp margins on both sides.
                itemWidth = (screenWidth - AppUtils.dp2px(this, 40)) / 2;
            } else {
                itemWidth = (screenWidth - AppUtils.dp2px(this, 50)) / 3;
            }
            final int finalWidth = itemWidth;
            for (int i = 0; i < count; ++i) {
                imageViews[i] = view.findViewById(imageViewIds[i]);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                params.leftMargin = AppUtils.dp2px(this, 5);
                params.rightMargin = AppUtils.dp2px(this, 5);
                imageViews[i].setLayoutParams(params);
                imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The full URL is imgs_domain plus the image url; the resize suffix asks for a
                // smaller thumbnail.
                ImageLoader.loadImage(this,
                        detailModel.data.imgs_domain + detailModel.data.imgs.get(i).url + "?x-oss-process=image/resize,w_280", imageViews[i]);
                // Final copy of the loop index so each click handler opens its own image.
                final int position = i;
                imageViews[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A tap builds the list of every image with full and thumbnail URL and
                        // opens the viewer at the tapped position, passing the tapped view's
                        // window position, the cell size and a column count matching the grid.
                        ArrayList<ContentImg> list = new ArrayList<>();
                        for (int i = 0; i < count; ++i) {
                            ContentImg contentImg = new ContentImg();
                            contentImg.img_url = detailModel.data.imgs_domain + detailModel.data.imgs.get(i).url;
                            contentImg.min_img_url = detailModel.data.imgs_domain
                                    + detailModel.data.imgs.get(i).url + "?x-oss-process=image/resize,w_280";
                            list.add(contentImg);
                        }
                        Intent intent = new Intent(ReplyDiscussDetailActivity.this,
                                ShowPictureActivity.class);
                        Bundle bundle = new Bundle();
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        int startX = location[0];
                        int startY = location[1];
                        bundle.putInt("x", startX);
                        bundle.putInt("y", startY);
                        bundle.putInt("width", finalWidth);
                        bundle.putInt("hight", finalWidth);
                        bundle.putInt("firstpos", 0);
                        bundle.putParcelableArrayList("imgdatas", list);
                        bundle.putBoolean("isgridview", true);
                        bundle.putInt("position", position);

                        if (count == 2 || count == 4) {
                            bundle.putInt("column_num", 2);
                        } else {
                            bundle.putInt("column_num", 3);
                        }
                        bundle.putInt("horizontal_space", AppUtils.dp2px(ReplyDiscussDetailActivity.this, 3));
                        bundle.putInt("vertical_space", AppUtils.dp2px(ReplyDiscussDetailActivity.this, 3));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Sizes a lone image from its own width and height: square gives half the screen each way,
     * portrait half wide and three quarters high, landscape five sixths wide and half high, so a
     * 1080 px screen gives 540x540, 540x810 or 900x540. The divisions are integer ones done before
     * widening to float. Missing sizes read as 0 and are equal, so they fall into the square case.
     * The load below reads the first image, so callers need at least one.
     */
    public void showSingleImage(final DiscussReplyDetailModel.DataBean dataBean, ImageView imageView) {
        float imageRealWidth = 0;
        float imageRealHeight = 0;
        if (dataBean.imgs != null && dataBean.imgs.size() != 0) {
            imageRealWidth = dataBean.imgs.get(0).w;
            imageRealHeight = dataBean.imgs.get(0).h;
        }

        float imageWidth = 0;
        float imageHeight = 0;
        if (imageRealWidth == imageRealHeight) {
            imageWidth = screenWidth / 2;
            imageHeight = screenWidth / 2;
        } else if (imageRealWidth < imageRealHeight) {
            imageWidth = screenWidth / 2;
            imageHeight = 3 * screenWidth / 4;
        } else if (imageRealWidth > imageRealHeight) {
            imageWidth = 5 * screenWidth / 6;
            imageHeight = screenWidth / 2;
        }
        final int finalImageWidth = (int) imageWidth;
        final int finalImageHeight = (int) imageHeight;
        imageView.setLayoutParams(new LinearLayout.LayoutParams(finalImageWidth, finalImageHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(this,
                detailModel.data.imgs_domain + dataBean.imgs.get(0).url + "?x-oss-process=image/resize,w_280", imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer gets a one-image list opened at position 0, with the shown size as
                // its start size.
                ArrayList<ContentImg> list = new ArrayList<>();
                ContentImg contentImg = new ContentImg();
                contentImg.img_url = dataBean.imgs_domain + dataBean.imgs.get(0).url;
                contentImg.min_img_url = dataBean.imgs_domain + dataBean.imgs.get(0).url + "?x-oss-process=image/resize,w_280";
                list.add(contentImg);
                Intent intent = new Intent(ReplyDiscussDetailActivity.this,
                        ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                int[] location = new int[2];
                view.getLocationInWindow(location);
                int startX = location[0];
                int startY = location[1];
                bundle.putInt("x", startX);
                bundle.putInt("y", startY);
                bundle.putInt("width", finalImageWidth);
                bundle.putInt("hight", finalImageHeight);
                bundle.putInt("firstpos", 0);
                bundle.putParcelableArrayList("imgdatas", list);
                bundle.putInt("position", 0);
                bundle.putInt("column_num", 3);
                bundle.putBoolean("isgridview", true);
                bundle.putInt("horizontal_space", AppUtils.dp2px(ReplyDiscussDetailActivity.this, 3));
                bundle.putInt("vertical_space", AppUtils.dp2px(ReplyDiscussDetailActivity.this, 3));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void openUserDetail(String userId) {
        // Opens the user detail screen for the given id.
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("userid", userId);
        startActivity(intent);
    }

    /**
     * Handles pull to refresh and load more for the comment list.
     */
    public class PageRefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
        // loads the next page of comments
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // The page is raised before the request, so onModelLoaded sees a page above 1 and
            // appends instead of replacing.
            currentPage++;
            presenter.loadComments(commentId, currentPage);
        }

        // reloads the reply and the first page of comments
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            initData();
        }
    }
}
