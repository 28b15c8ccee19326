/*
 * Shows one top-level comment with its reply list, and serves both news comments (page type 1) and
 * game comments (page type 2). onCreate reads the comment's fields from Intent extras and draws
 * the header from them at once. It then asks the presenter for that page type for the fresh
 * comment item and for page 1 of replies. Every presenter result comes back through onModelLoaded,
 * which branches on the model's class and on cd, updates the shared fields and views, and ends by
 * calling finishLoading. Likes, deletes and new replies go out through the presenter chosen by
 * pageType, while reply text arrives as EventBus events that sendComment handles.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.calnelor.baselib.dialog.PopupManager;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api3.GamePresenter;
import com.milelia.gameplatform.news.network.NewsPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.util.TokenExpiredDialog;
import com.milelia.gameplatform.util.ValueHolder;
import com.milelia.gameplatform.fragment.CommentDialogFragment;
import com.milelia.gameplatform.model.eventbus.news.NewsCommentDetailCommentLikeNotify;
import com.milelia.gameplatform.model.eventbus.news.NewsCommentDetailDeleteCommentNotify;
import com.milelia.gameplatform.model.eventbus.news.NewsCommentDetailSendCommentNotify;
import com.milelia.gameplatform.model.eventbus.rankboard.GameCommentDetailCommentLikeNotify;
import com.milelia.gameplatform.model.eventbus.rankboard.GameCommentDetailDeleteCommentNotify;
import com.milelia.gameplatform.model.eventbus.rankboard.GameCommentDetailSendCommentNotify;
import com.milelia.gameplatform.module.rankboard.adapter.GameCommentOneAdapter;
import com.milelia.gameplatform.module.rankboard.model.CommentItemModel;
import com.milelia.gameplatform.module.rankboard.model.CommentLikeModel;
import com.milelia.gameplatform.module.rankboard.model.CommentListByOneCommentModel;
import com.milelia.gameplatform.module.rankboard.model.DeleteCommentModel;
import com.milelia.gameplatform.module.rankboard.model.DeleteCommentReplyModel;
import com.milelia.gameplatform.module.rankboard.model.SendCommentForOneCommentModel;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.view.MyRatingBar;
import com.milelia.gameplatform.view.tip.TextTipPopup;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏评论三级页
 * 同时兼具快讯评论三级页功能
 * 快讯：page_type传1 ， 2则是游戏评论
 */
public class CommentDetailActivity extends BaseRefreshFragmentActivity implements
        GameCommentOneAdapter.OnCommentDeleteListener, ValueHolder {

    /**
     * Holds the replies in display order and is the list the adapter is given. After a successful
     * page-1 load it refers to the list from that response, so later pages are appended to that
     * list and a reply delete removes from it by position.
     */
    private ArrayList<CommentListByOneCommentModel.DataBean> comments = new ArrayList<>();
    private RecyclerView recyclerView;

    private GameCommentOneAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.comment_detail_content;
    }

    @Override
    public int getBottomLayoutId() {
        return R.layout.comment_view_input_layout;
    }

    /**
     * Views of the header that shows the top-level comment. They are looked up in onCreate before
     * any data is bound, so bindCommentData must not run earlier.
     */
    private TextView usernameView, commentView, timeView, zanNumberView, commentNumberView, discussNumberView, levelView;
    private ImageView headerView, zanView, moreView, identityView;
    private TextView editCommentView;
    private LinearLayout editTextContainer, zanLayout, commentNumLayout;
    private MyRatingBar ratingBar;

    /**
     * State of the top-level comment. It is first filled from Intent extras in onCreate and then
     * overwritten when a CommentItemModel with data arrives. likeNum and isLike also change
     * locally after each like result. userId starts as an empty string, but onCreate replaces it
     * with the user id extra, which getStringExtra returns as null when it is absent.
     */
    private int commentId;
    private String nickname;
    private String content;
    private String time;
    private String imageUrl;
    private int likeNum;
    private int replyNum;
    private int score;
    private int isLike;
    private String userId = "";
    private String contentId;

    /**
     * Position in comments of the reply whose deletion was last requested. It is read when a
     * DeleteCommentReplyModel succeeds, so a second delete requested before the first result
     * arrives overwrites it.
     */
    private int replyPosition;

    private int pageType; // 1 为快讯 2为游戏
    /**
     * Intent extra keys read in onCreate. page_type defaults to 1 (news), and the int extras
     * default to 0 when missing.
     */
    public static final String EXTRA_PAGE_TYPE = "page_type";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_TIME = "time";
    public static final String EXTRA_IMG = "img";
    public static final String EXTRA_LIKE_NUM = "like_num";
    public static final String EXTRA_REPLY_NUM = "reply_num";
    public static final String EXTRA_COMMENT_ID = "comment_id";
    public static final String EXTRA_SCORE = "score";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_IS_LIKE = "is_like";
    public static final String EXTRA_USER_ID = "user_id";

    private GamePresenter gamePresenter;
    private NewsPresenter newsPresenter;

    /**
     * Set when a reply request is sent and cleared on the send result, whether it succeeds or
     * fails, so sendComment ignores further sends while one is pending.
     */
    private boolean isSending = false;

    /**
     * Popup that shows "+1" or "-1" below the like icon after a like result.
     */
    private TextTipPopup likeAnimator;

    /**
     * Sets up a vertical list of replies and wires pull-to-refresh and load-more. It must run
     * after pageType is read, since the adapter mode depends on it.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter gets mode 2 for news replies and mode 4 for game replies; any other page
        // type closes the page.
        if (pageType == 1) {
            adapter = new GameCommentOneAdapter(comments, 2);
        } else if (pageType == 2) {
            adapter = new GameCommentOneAdapter(comments, 4);
        } else {
            finish();
        }

        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        // Refresh goes through initData and reloads only the reply list from page 1; the header
        // comment item is not fetched again.
        setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreComments();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

    }

    private void loadMoreComments() {
        // pageIndex is increased before the request and is reduced again when the request fails,
        // but not when it returns nothing.
        pageIndex++;
        // The page number sent is the one already increased above, so the first load-more after a
        // refresh asks for page 2.
        if (pageType == 1) {
            newsPresenter.getCommentList(commentId, pageIndex);
        } else if (pageType == 2) {
            gamePresenter.getCommentList(commentId, pageIndex);
        }
    }

    /**
     * Copies the stored comment fields into the header views. With null it draws only from the
     * fields, which hold the Intent data when called from onCreate. With a CommentItemModel it
     * also sets the level and the role icon from that model's data.
     */
    private void bindCommentData(CommentItemModel commentItemEntity) {
        // If no content is known yet, for example when the caller passed no content extra, nothing
        // is drawn. The header then stays empty until a CommentItemModel supplies content and
        // calls this again.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        usernameView.setText(nickname);
        commentView.setText(content);
        // time is the raw string from the Intent or from created_at, and TimeUtils formats it for
        // display.
        timeView.setText(TimeUtils.formatTime(time));
        ImageLoader.loadAvatar(this, imageUrl, headerView);
        zanNumberView.setText(String.valueOf(likeNum));
        commentNumberView.setText(String.valueOf(replyNum));
        discussNumberView.setText("用户评论（" + String.valueOf(replyNum) + "）");
        if (pageType == 1) {
            ratingBar.setVisibility(View.GONE);
        } else if (pageType == 2) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setIsIndicator(true);
            // The integer score is scaled to one decimal place and parsed to a float for the star
            // bar; for example, score 4 becomes "4.0" and then 4.0f.
            BigDecimal bigDecimal = new BigDecimal(score);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            // isIndicator is set to true, so the rating bar only shows the score.
            ratingBar.setStarRating(Float.parseFloat(bigDecimal.toString()));
        }
        // isLike 0 shows the unliked icon; any other value shows the liked one.
        if (isLike == 0) {
            zanView.setImageResource(R.drawable.ic_zan_disable);
        } else {
            zanView.setImageResource(R.drawable.ic_zan_enable);
        }

        if (commentItemEntity != null) {
            levelView.setText("Lv" + commentItemEntity.data.level);
            // Roles 1, 2 and 3 each set their own badge; any other role leaves identityView as it
            // was.
            if (commentItemEntity.data.role == 1) {
                identityView.setImageResource(R.drawable.ic_official_editer);
            } else if (commentItemEntity.data.role == 2) {
                identityView.setImageResource(R.drawable.ic_official_team);
            } else if (commentItemEntity.data.role == 3) {
                identityView.setImageResource(R.drawable.ic_official_designer);
            }
        }

    }

    /**
     * Resets pagination and requests page 1 of replies. The result lands in onModelLoaded, whose
     * pageIndex == 1 branch replaces the whole list.
     */
    @Override
    public void initData() {
        pageIndex = 1;
        if (pageType == 1) {
            newsPresenter.getCommentList(commentId, 1);
        } else if (pageType == 2) {
            gamePresenter.getCommentList(commentId, 1);
        }
    }

    /**
     * Single callback for every presenter result. A non-zero cd first shows the server message and
     * then applies handling for that model type, while cd 0 applies the success data.
     * finishLoading runs at the end for every model, so the refresh and load indicators stop after
     * any result.
     */
    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd != 0) {
            ToastUtil.show(model.msg);
            if (model instanceof CommentLikeModel) {
                // cd 16 on a like result opens the token-expired dialog, and dismissing that
                // dialog sends the user to login.
                if (((CommentLikeModel) model).cd == 16) {
                    TokenExpiredDialog tokenExpiredDialog = new TokenExpiredDialog(this, new TokenExpiredDialog.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            gotoLogin();
                        }
                    });
                    tokenExpiredDialog.showTokenExpiredDialog();
                }
            } else if (model instanceof CommentItemModel) {
                // A comment-item error with cd 2 closes the page.
                if (((CommentItemModel) model).cd == 2) {
                    finish();
                }
            } else if (model instanceof CommentListByOneCommentModel) {
                // Only later pages roll back; a failed first page keeps pageIndex at 1.
                if (pageIndex > 1) {
                    // The footer is finished here, since finishLoading below sees page 1 again.
                    finishLoadMore();
                    pageIndex--;
                }
            } else if (model instanceof SendCommentForOneCommentModel) {
                // Clears the send guard so the user can try again after a failed reply.
                isSending = false;
            }
        } else {
            if (model instanceof CommentListByOneCommentModel) {
                CommentListByOneCommentModel commentListByOneCommentModel = (CommentListByOneCommentModel) model;
                // Non-empty data on page 1 replaces the list. On later pages it is appended to
                // both the field and the adapter.
                if (commentListByOneCommentModel.data != null && commentListByOneCommentModel.data.size() > 0) {
                    if (pageIndex == 1) {
                        comments.clear();
                        comments = commentListByOneCommentModel.data;
                        adapter.setData(comments);
                    } else {
                        comments.addAll(commentListByOneCommentModel.data);
                        adapter.addData(commentListByOneCommentModel.data);
                    }

                } else {
                    // An empty page 1 clears the list so that an older reply list does not stay on
                    // screen; an empty later page changes nothing.
                    if (pageIndex == 1) {
                        comments.clear();
                        adapter.setData(comments);
                    }
                }
            } else if (model instanceof SendCommentForOneCommentModel) {
                SendCommentForOneCommentModel sendCommentForOneCommentModel = (SendCommentForOneCommentModel) model;
                LogUtils.d("Kai", "评论发送成功");
                ToastUtil.show(getString(R.string.comment_success));
                // replyNum takes total_num, while the label shows one less. For example, total_num
                // 5 gives replyNum 5 and the label "用户评论（4）".
                replyNum = sendCommentForOneCommentModel.data.total_num;
                discussNumberView.setText("用户评论（" + String.valueOf(sendCommentForOneCommentModel.data.total_num - 1) + "）");
                // isSending is cleared here on a successful send, and in the failure branch when a
                // reply fails (cd != 0).
                isSending = false;
                pageIndex = 1;
                if (pageType == 1) {
                    // Reloads page 1, so the pageIndex == 1 branch of the list result replaces the
                    // items already shown.
                    newsPresenter.getCommentList(commentId, pageIndex);
                } else if (pageType == 2) {
                    gamePresenter.getCommentList(commentId, pageIndex);
                }

            } else if (model instanceof DeleteCommentModel) {
                // data true means the delete went through. Subscribers are then told on EventBus
                // that commentId was deleted, and the page closes.
                if (((DeleteCommentModel) model).data) {
                    LogUtils.d("Kai", "游戏评论删除成功");
                    ToastUtil.show(getString(R.string.delete_comment_success));
                    // 发送删除评论即时通讯
                    if (pageType == 1) {
                        NewsCommentDetailDeleteCommentNotify newsCommentDetailDeleteCommentNotify =
                                new NewsCommentDetailDeleteCommentNotify(commentId, true);
                        EventBus.getDefault().post(newsCommentDetailDeleteCommentNotify);
                    } else if (pageType == 2) {
                        GameCommentDetailDeleteCommentNotify gameCommentDetailDeleteCommentNotify =
                                new GameCommentDetailDeleteCommentNotify(commentId, true);
                        EventBus.getDefault().post(gameCommentDetailDeleteCommentNotify);
                    }
                    finish();
                }
            } else if (model instanceof DeleteCommentReplyModel) {
                if (((DeleteCommentReplyModel) model).data) {
                    LogUtils.d("Kai", "游戏评论的回复删除成功");
                    // remove with an int argument removes by index, here the position saved by
                    // onCommentDelete. The adapter is then given the whole list again.
                    comments.remove(replyPosition);
                    adapter.setData(comments);
                }
            } else if (model instanceof CommentItemModel) {
                // Fresh server data overwrites every header field. contentId comes from news_id or
                // game_id depending on the page type, so later like, delete and reply requests use
                // the server's values.
                CommentItemModel commentItemEntity = (CommentItemModel) model;
                if (commentItemEntity.data != null) {
                    nickname = commentItemEntity.data.nickname;
                    content = commentItemEntity.data.content;
                    time = commentItemEntity.data.created_at;
                    imageUrl = commentItemEntity.data.img_url;
                    likeNum = commentItemEntity.data.like_num;
                    replyNum = commentItemEntity.data.reply_num;
                    score = commentItemEntity.data.score;
                    if (pageType == 1) {
                        contentId = commentItemEntity.data.news_id;
                    } else if (pageType == 2) {
                        contentId = commentItemEntity.data.game_id;
                    }

                    isLike = commentItemEntity.data.is_like;
                    userId = commentItemEntity.data.user_id;
                    bindCommentData(commentItemEntity);
                }
            } else if (model instanceof CommentLikeModel) {
                // data 1 means the comment is now liked; any other value is treated as unliked.
                // The count and isLike are updated locally instead of being fetched again: for
                // example, likeNum 7 becomes 8 after a like and 6 after an unlike.
                if (((CommentLikeModel) model).data == 1) { // 点赞成功
                    zanView.setImageResource(R.drawable.ic_zan_enable);
                    likeNum++;
                    isLike = 1;
                    zanNumberView.setText(String.valueOf(likeNum));
                    likeAnimator.setText("+1");
                    likeAnimator.showBelow(zanView);
                } else { // 取消点赞成功
                    zanView.setImageResource(R.drawable.ic_zan_disable);
                    likeNum--;
                    isLike = 0;
                    zanNumberView.setText(String.valueOf(likeNum));
                    likeAnimator.setText("-1");
                    likeAnimator.showBelow(zanView);
                }

                // The new isLike is posted with commentId on EventBus for any subscriber, using
                // the news or game event type to match pageType.
                if (pageType == 1) {
                    // 发送点赞即时通讯
                    NewsCommentDetailCommentLikeNotify newsCommentDetailCommentLikeNotify =
                            new NewsCommentDetailCommentLikeNotify(commentId, isLike);
                    EventBus.getDefault().post(newsCommentDetailCommentLikeNotify);
                } else if (pageType == 2) {
                    // 发送点赞即时通讯
                    GameCommentDetailCommentLikeNotify gameCommentDetailCommentLikeNotify =
                            new GameCommentDetailCommentLikeNotify(commentId, isLike);
                    EventBus.getDefault().post(gameCommentDetailCommentLikeNotify);
                }

            }
        }

        finishLoading();
    }

    /**
     * Order matters here. The views are looked up first, the presenters are created before any
     * request, and the extras, pageType above all, are read before initRecyclerView and the first
     * bindCommentData. Then the comment item and page 1 of replies are requested in turn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        usernameView = (TextView) findViewById(R.id.tv_username);
        commentView = (TextView) findViewById(R.id.tv_comment);
        timeView = (TextView) findViewById(R.id.tv_time);
        headerView = (ImageView) findViewById(R.id.iv_header);
        zanView = (ImageView) findViewById(R.id.iv_zan);
        likeAnimator = new TextTipPopup(this);
        zanNumberView = (TextView) findViewById(R.id.tv_zan_number);
        zanLayout = (LinearLayout) findViewById(R.id.ll_zan);
        moreView = (ImageView) findViewById(R.id.iv_function_more);
        ratingBar = (MyRatingBar) findViewById(R.id.my_rating_bar);
        commentNumLayout = (LinearLayout) findViewById(R.id.ll_comment_num);
        commentNumberView = (TextView) findViewById(R.id.tv_comment_number);
        discussNumberView = (TextView) findViewById(R.id.tv_discuss_number);
        levelView = (TextView) findViewById(R.id.tv_user_level);
        identityView = (ImageView) findViewById(R.id.iv_identity);
        titleBar.setTitle(getString(R.string.comment_detail));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editCommentView = (TextView) findViewById(R.id.tv_edit_comment);
        editTextContainer = (LinearLayout) findViewById(R.id.ll_edit_text_include);
        gamePresenter = new GamePresenter(this);
        newsPresenter = new NewsPresenter(this);
        // A missing page_type extra means news (1).
        pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, 1);
        commentId = getIntent().getIntExtra(EXTRA_COMMENT_ID, 0);
        nickname = getIntent().getStringExtra(EXTRA_NAME);
        content = getIntent().getStringExtra(EXTRA_CONTENT);
        time = getIntent().getStringExtra(EXTRA_TIME);
        imageUrl = getIntent().getStringExtra(EXTRA_IMG);
        likeNum = getIntent().getIntExtra(EXTRA_LIKE_NUM, 0);
        replyNum = getIntent().getIntExtra(EXTRA_REPLY_NUM, 0);
        score = getIntent().getIntExtra(EXTRA_SCORE, 0);
        contentId = getIntent().getStringExtra(EXTRA_ID);
        isLike = getIntent().getIntExtra(EXTRA_IS_LIKE, 0);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);

        initRecyclerView();
        // Draws the header from the Intent data right away, before the server answers.
        bindCommentData(null);
        if (pageType == 1) {
            newsPresenter.getCommentItem(commentId);
        } else if (pageType == 2) {
            gamePresenter.getCommentItem(commentId);
        }
        initData();

        // For a logged-in user, opens the reply dialog with reply type 4 for news or 2 for game,
        // plus the comment's contentId. A logged-out user goes to login instead, and isFastClick
        // filters out repeated taps.
        editTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    if (AppUtils.isLoggedIn()) {
                        CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
                        Bundle bundle = new Bundle();
                        if (pageType == 1) {
                            bundle.putInt("reply_type", 4);
                        } else if (pageType == 2) {
                            bundle.putInt("reply_type", 2);
                        }
                        bundle.putString("reply_prefix", "");
                        bundle.putString("comment_id", "");
                        bundle.putString("content_id", String.valueOf(contentId));
                        commentDialogFragment.setArguments(bundle);
                        commentDialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                    } else {
                        gotoLogin();
                    }

                }

            }
        });

        // Sends the opposite of the current like state: isLike 0 asks for 1, and any other value
        // asks for 0. The icon and count change only when the CommentLikeModel result arrives.
        zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    if (AppUtils.isLoggedIn()) {
                        if (pageType == 1) {
                            newsPresenter.likeComment(contentId, isLike == 0 ? 1 : 0, commentId);
                        } else if (pageType == 2) {
                            gamePresenter.likeGameComment(contentId, isLike == 0 ? 1 : 0, commentId);
                        }
                    } else {
                        gotoLogin();
                    }

                }
            }
        });

        // Closes any popup the shared PopupManager already shows, then shows a one-item popup. The
        // item deletes the comment when the logged-in user's id equals the comment's userId.
        // Otherwise it opens a report with type 1 for news or 3 for game.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    PopupManager.getInstance().dismiss();
                    View v = LayoutInflater.from(CommentDetailActivity.this).inflate(R.layout.pop_item_more, null);
                    PopupManager.getInstance().showPopup(CommentDetailActivity.this, v, view, 33, 5);
                    String myUserId = AppUtils.getUserId();
                    // An empty id for the logged-in user never matches, so such a user always gets
                    // the report action.
                    if (!TextUtils.isEmpty(myUserId) && myUserId.equals(userId)) {
                        TextView deleteView = (TextView) v.findViewById(R.id.tv_function);
                        deleteView.setText(getString(R.string.delete));
                        deleteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PopupManager.getInstance().dismiss();
                                // 删除自己的评论
                                if (pageType == 1) {
                                    newsPresenter.deleteComment(contentId, commentId);
                                } else if (pageType == 2) {
                                    gamePresenter.deleteGameComment(contentId, commentId);
                                }
                            }
                        });
                    } else {
                        TextView reportView = (TextView) v.findViewById(R.id.tv_function);
                        reportView.setText(getString(R.string.report));
                        reportView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PopupManager.getInstance().dismiss();
                                if (pageType == 1) {
                                    gotoReport(1, commentId);
                                } else if (pageType == 2) {
                                    gotoReport(3, commentId);
                                }
                            }
                        });
                    }
                }
            }
        });

        // The avatar, name and level views all open the author's profile with userId.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    gotoUserDetail(userId);
                }
            }
        });

        usernameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    gotoUserDetail(userId);
                }
            }
        });

        levelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    gotoUserDetail(userId);
                }
            }
        });


    }

    /**
     * Dismisses any popup still held from the more menu, since the PopupManager is reached through
     * getInstance rather than owned by this page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PopupManager.getInstance().dismiss();
    }

    /**
     * Receives reply text for game comments on the main thread and hands it to sendComment; the
     * news variant further down does the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameCommentDetailSendCommentNotify gameCommentDetailSendCommentNotify) {
        sendComment(gameCommentDetailSendCommentNotify.getCommentText());
    }

    /**
     * ValueHolder access to the text of the comment input view.
     */
    @Override
    public String getValue() {
        return editCommentView.getText().toString();
    }

    @Override
    public void setValue(String value) {
        editCommentView.setText(value);
    }

    /**
     * Called by the adapter when the user deletes a reply. It stores the reply's position for the
     * result handler and asks the presenter to delete the reply by its own id; that parameter
     * shadows the commentId field.
     */
    @Override
    public void onCommentDelete(int position, int commentId) {
        this.replyPosition = position;
        // 删除评论的回复
        if (pageType == 1) {
            newsPresenter.deleteCommentReply(contentId, commentId);
        } else if (pageType == 2) {
            gamePresenter.deleteCommentReply(contentId, commentId);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsCommentDetailSendCommentNotify newsCommentDetailSendCommentNotify) {
        sendComment(newsCommentDetailSendCommentNotify.getCommentText());
    }

    private String currentComment;

    /**
     * Checks three things in order: login, a pending send, and empty text. Only non-empty text
     * from a logged-in user with no send in flight sets isSending and calls the presenter, which
     * attaches the reply to this top-level comment using commentId as a string.
     */
    public void sendComment(String content) {
        if (!AppUtils.isLoggedIn()) {
            gotoLogin();
            return;
        }

        if (isSending) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.toast_comment_cant_be_null);
        } else {
            isSending = true;
            if (pageType == 1) {
                newsPresenter.sendCommentForOneComment(contentId, content, String.valueOf(commentId));
            } else if (pageType == 2) {
                gamePresenter.sendCommentReply(contentId, content, String.valueOf(commentId));
            }
            currentComment = content;
        }
    }

    // 去登录
    public void gotoLogin() {
        Intent intent = new Intent(CommentDetailActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    // 去用户详情页
    public void gotoUserDetail(String id) {
        Intent intent = new Intent(CommentDetailActivity.this, UserDetailActivity.class);
        intent.putExtra("userid", id);
        startActivity(intent);
    }

    // 去举报
    public void gotoReport(int type, int commentID) {
        // The type is 1 for news comments and 3 for game comments, as chosen in the more menu;
        // suspect_id is the top-level commentId.
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("suspect_id", commentID);
        startActivity(intent);
    }
}
