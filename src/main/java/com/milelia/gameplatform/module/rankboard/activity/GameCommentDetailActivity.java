/*
 * Shows one game comment above a paged list of its replies, and lets the user like, delete or
 * report the comment, post replies and delete replies. onCreate first fills the header from Intent
 * extras, then asks the presenter for the full comment and the first page of replies. Every
 * presenter answer comes back through RequestSuccess, which picks a branch by the model's runtime
 * type. m_Page is shared by RefreshListener and RequestSuccess to choose between replacing and
 * appending rows. isSending allows one reply request at a time, and pendingDeletes pairs
 * reply-delete answers with tapped rows in request order.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.milelia.gameplatform.fragment.CommentDialogFragment;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.model.DataBooleanModel;
import com.milelia.gameplatform.model.eventbus.rankboard.GameCommentDetailCommentLikeNotify;
import com.milelia.gameplatform.model.eventbus.rankboard.GameCommentDetailDeleteCommentNotify;
import com.milelia.gameplatform.model.eventbus.rankboard.GameCommentDetailSendCommentNotify;
import com.milelia.gameplatform.module.rankboard.presenter.GameCommentDetailPresenter;
import com.milelia.gameplatform.module.rankboard.adapter.GameCommentOneAdapter;
import com.milelia.gameplatform.module.rankboard.model.DeleteGameCommentReplyModel;
import com.milelia.gameplatform.module.rankboard.model.CommentListByOneCommentModel;
import com.milelia.gameplatform.module.rankboard.model.GameCommentItemModel;
import com.milelia.gameplatform.module.rankboard.model.SendCommentForOneCommentModel;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.DialogFragmentDataCallback;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.MyRatingBar;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.view.goodview.GoodView;
import com.calnelor.baselib.dialog.PopupManager;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's reply-delete listener, the comment dialog's text callback
 * (getCommentText/setCommentText) and the presenter's view (RequestSuccess, NetWorkError,
 * RequestError).
 */
public class GameCommentDetailActivity extends BaseActivity implements GameCommentOneAdapter.OnCommentDeleteListener, DialogFragmentDataCallback, IBaseView {
    /**
     * Intent extra keys read in onCreate: comment_id, is_like, like_num, reply_num and score are
     * read as ints (default 0), and the rest as strings (null when absent).
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_TIME = "time";
    public static final String KEY_IMG = "img";
    public static final String KEY_IS_LIKE = "is_like";
    public static final String KEY_LIKE_NUM = "like_num";
    public static final String KEY_REPLY_NUM = "reply_num";
    public static final String KEY_COMMENT_ID = "comment_id";
    public static final String KEY_SCORE = "score";
    public static final String KEY_GAME_ID = "game_id";
    public static final String KEY_USER_ID = "user_id";
    private XRecyclerView mRecyclerView;
    private TitleBar titleBar;
    private GameCommentDetailPresenter mPresenter;
    /**
     * 1-based page of replies last requested. Refresh and a successful send reset it to 1,
     * load-more increments it, and RequestSuccess reads it to decide whether a reply page replaces
     * or extends the list.
     */
    private int m_Page = 1;
    private LinearLayout ll_header;
    private TextView tv_username;
    private TextView tv_comment;
    private TextView tv_time;
    private ImageView iv_header;
    private ImageView iv_zan;
    private TextView tv_comment_number;
    private TextView tv_edit_comment;
    private LinearLayout ll_zan;
    private LinearLayout ll_edit_text_include;
    private GoodView mGoodView;
    private TextView tv_zan_number;
    private int commentId;
    /**
     * Backing list handed to the adapter. A first-page answer replaces this reference with the
     * response's own list, and later pages are appended to that list.
     */
    private ArrayList<CommentListByOneCommentModel.DataBean> gameCommentListDatas = new ArrayList<>();
    private GameCommentOneAdapter gameCommentOneAdapter;
    private String content;
    private String name;
    private String time;
    private String img;
    private int likeNum;
    private int replyNum;
    private LinearLayout ll_comment_num;
    private ImageView iv_function_more;
    private int score;
    private String gameId;
    /**
     * True from the moment a reply request goes out until its SendCommentForOneCommentModel answer
     * arrives, whether that answer succeeds or fails.
     */
    private boolean isSending = false;
    private MyRatingBar myRatingBar;
    /**
     * 0 means the current user has not liked the comment; any other value is shown as liked.
     */
    private int isLike;
    private TextView tv_discuss_number;
    private TextView tv_user_level;
    private ImageView iv_identity;
    private int deletePosition;
    /**
     * FIFO queue of reply rows whose delete requests are still waiting for an answer. Each
     * reply-delete answer takes the head entry.
     */
    private ArrayList<CommentListByOneCommentModel.DataBean> pendingDeletes = new ArrayList<>();
    private String myReplyContent;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_comment_detail);
        initRecycleView();
        // The header is inflated without a parent and added to the XRecyclerView so it scrolls
        // with the replies. Its views are looked up in ll_header, whereas the title bar and the
        // bottom comment bar come from the activity layout.
        ll_header = (LinearLayout) View.inflate(this, R.layout.layout_game_comment_detail_head_all, null);
        tv_username = (TextView) ll_header.findViewById(R.id.tv_username);
        tv_comment = (TextView) ll_header.findViewById(R.id.tv_comment);
        tv_time = (TextView) ll_header.findViewById(R.id.tv_time);
        iv_header = (ImageView) ll_header.findViewById(R.id.iv_header);
        iv_zan = (ImageView) ll_header.findViewById(R.id.iv_zan);
        mGoodView = new GoodView(this);
        tv_zan_number = (TextView) ll_header.findViewById(R.id.tv_zan_number);
        ll_zan = (LinearLayout) ll_header.findViewById(R.id.ll_zan);
        iv_function_more = (ImageView) ll_header.findViewById(R.id.iv_function_more);
        myRatingBar = (MyRatingBar) ll_header.findViewById(R.id.my_rating_bar);
        ll_comment_num = (LinearLayout) ll_header.findViewById(R.id.ll_comment_num);
        tv_comment_number = (TextView) ll_header.findViewById(R.id.tv_comment_number);
        tv_discuss_number = (TextView) ll_header.findViewById(R.id.tv_discuss_number);
        tv_user_level = (TextView) ll_header.findViewById(R.id.tv_user_level);
        iv_identity = (ImageView) ll_header.findViewById(R.id.iv_identity);
        mRecyclerView.addHeaderView(ll_header);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.comment_detail));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_edit_comment = (TextView) findViewById(R.id.tv_edit_comment);
        ll_edit_text_include = (LinearLayout) findViewById(R.id.ll_edit_text_include);
        mPresenter = new GameCommentDetailPresenter(this);
        // Extras fill the header straight away, before any network answer. getCommentDetail later
        // overwrites every one of these fields.
        commentId = getIntent().getIntExtra(KEY_COMMENT_ID, 0);
        name = getIntent().getStringExtra(KEY_NAME);
        content = getIntent().getStringExtra(KEY_CONTENT);
        time = getIntent().getStringExtra(KEY_TIME);
        img = getIntent().getStringExtra(KEY_IMG);
        likeNum = getIntent().getIntExtra(KEY_LIKE_NUM, 0);
        replyNum = getIntent().getIntExtra(KEY_REPLY_NUM, 0);
        score = getIntent().getIntExtra(KEY_SCORE, 0);
        gameId = getIntent().getStringExtra(KEY_GAME_ID);
        isLike = getIntent().getIntExtra(KEY_IS_LIKE, 0);
        userId = getIntent().getStringExtra(KEY_USER_ID);
        // Passing null skips the level and role part, which only the server model can supply.
        refreshData(null);
        mPresenter.getCommentDetail(commentId);
        mPresenter.getCommentReplies(commentId, m_Page);
        //评论框
        ll_edit_text_include.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // isFastClick filters repeated taps. Users who are not logged in go to the
                    // login screen instead of the dialog.
                    if (!AppUtils.isFastClick()) {
                        if (AppUtils.isLogin(GameCommentDetailActivity.this)) {
                            CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
                            Bundle bundle = new Bundle();
                            // Arguments for the reply dialog: reply type 2, empty prefix and
                            // comment id, and the game id as content id.
                            bundle.putInt("reply_type", 2);
                            bundle.putString("reply_prefix", "");
                            bundle.putString("comment_id", "");
                            bundle.putString("content_id", String.valueOf(gameId));
                            commentDialogFragment.setArguments(bundle);
                            commentDialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                        } else {
                            startLoginActivity();
                        }
                    }
                }
            }
        });
        //给评论点赞
        ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastClick()) {
                    if (AppUtils.isLogin(GameCommentDetailActivity.this)) {

                        // Sends the target state: 1 to like when isLike is 0, otherwise 0. Icon,
                        // count and flag change at once without waiting for the answer. For
                        // example, likeNum 5 with isLike 0 requests 1, shows 6 and plays "+1".
                        mPresenter.likeComment(gameId, isLike == 0 ? 1 : 0, commentId);
                        if (isLike == 0) {

                            iv_zan.setImageResource(R.drawable.ic_zan_enable);
                            likeNum = likeNum + 1;
                            isLike = 1;
                            tv_zan_number.setText(String.valueOf(likeNum));
                            mGoodView.setText("+1");
                            mGoodView.show(iv_zan);
                        } else {
                            iv_zan.setImageResource(R.drawable.ic_zan_disable);
                            likeNum = likeNum - 1;
                            isLike = 0;
                            tv_zan_number.setText(String.valueOf(likeNum));
                            mGoodView.setText("-1");
                            mGoodView.show(iv_zan);
                        }
                        // Carries the new like state so subscribers elsewhere can update the same
                        // comment.
                        GameCommentDetailCommentLikeNotify moduleLikeNotify = new GameCommentDetailCommentLikeNotify(commentId, isLike);
                        EventBus.getDefault().post(moduleLikeNotify);
                    } else {
                        startLoginActivity();
                    }
                }
            }
        });
        //删除评论更多
        iv_function_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastClick()) {
                    View view = LayoutInflater.from(GameCommentDetailActivity.this).inflate(R.layout.pop_item_more, null);
                    PopupManager.getInstance().showPopup(GameCommentDetailActivity.this, view, v, 33, 5);
                    String uId = AppUtils.getUserId(GameCommentDetailActivity.this);
                    // The comment's author gets a delete action and anyone else gets a report
                    // action. A userId from the server replaces the extra once the detail answer
                    // arrives.
                    if (userId.equals(uId)) {
                        TextView tv_function = (TextView) view.findViewById(R.id.tv_function);
                        tv_function.setText(getString(R.string.delete));
                        tv_function.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                PopupManager.getInstance().dismiss();
                                // A true DataBooleanModel answer is handled in RequestSuccess,
                                // which posts the delete notice and closes this screen.
                                mPresenter.deleteComment(gameId, commentId);

                            }
                        });

                    } else {
                        TextView tv_function = (TextView) view.findViewById(R.id.tv_function);
                        tv_function.setText(getString(R.string.report));
                        tv_function.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PopupManager.getInstance().dismiss();
                                // Report type 3 is passed with the comment id as the suspect id.
                                startReportActivity(3, commentId);
                            }
                        });


                    }

                }
            }
        });
        // Avatar, name and level label all open the author's profile, each behind the fast-click
        // guard.
        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastClick()) {
                    startUserDetailActivity(userId);
                }
            }
        });
        tv_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastClick()) {
                    startUserDetailActivity(userId);
                }
            }
        });
        tv_user_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastClick()) {
                    startUserDetailActivity(userId);
                }
            }
        });

    }


    /**
     * Fills the header from the activity fields, not from the model. The model is only used for
     * the level label and role badge. When content is empty nothing is updated, so an extras-only
     * launch without content stays blank until the detail answer arrives.
     */
    private void refreshData(GameCommentItemModel gameCommentItemModel) {
        //如果获取不到评论内容就不显示
        if (!TextUtils.isEmpty(content)) {
            tv_username.setText(name);
            tv_comment.setText(content);
            tv_time.setText(TimeUtils.formatTime(time));
            ImageLoader.loadAvatar(this, img, iv_header);
            tv_zan_number.setText(String.valueOf(likeNum));
            tv_comment_number.setText(String.valueOf(replyNum));
            myRatingBar.setIsIndicator(true);
            tv_discuss_number.setText("用户评论（" + String.valueOf(replyNum) + "）");
            // score is an int, so the scale-1 rounding only adds a decimal place. For example, 4
            // becomes "4.0" and is shown as 4.0 stars.
            String roundedScore = new BigDecimal(score).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            myRatingBar.setStarRating(Float.parseFloat(roundedScore));
            if (isLike == 0) {
                iv_zan.setImageResource(R.drawable.ic_zan_disable);
            } else {
                iv_zan.setImageResource(R.drawable.ic_zan_enable);
            }
            if (gameCommentItemModel != null) {
                tv_user_level.setText("Lv" + gameCommentItemModel.data.level);
                // Roles 1, 2 and 3 pick a badge drawable. Any other role leaves iv_identity
                // unchanged.
                if (gameCommentItemModel.data.role == 1) {
                    iv_identity.setImageResource(R.drawable.ic_official_editer);
                } else if (gameCommentItemModel.data.role == 2) {
                    iv_identity.setImageResource(R.drawable.ic_official_team);
                } else if (gameCommentItemModel.data.role == 3) {
                    iv_identity.setImageResource(R.drawable.ic_official_designer);
                }
            }

        }
    }

    /**
     * Opens the report screen with its type and the id of the reported item under "suspect_id".
     */
    public void startReportActivity(int type, int item_id) {
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("suspect_id", item_id);
        startActivityAnim(intent);
    }

    /**
     * Must run before the header is added in onCreate, because it assigns mRecyclerView. The
     * adapter gets the shared list, and setListener routes its delete taps to onCommentDelete.
     */
    private void initRecycleView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.already_loaded_all_data));
        mRecyclerView.setLoadingListener(new GameCommentDetailActivity.RefreshListener());
        gameCommentOneAdapter = new GameCommentOneAdapter(gameCommentListDatas, 4);
        mRecyclerView.setAdapter(gameCommentOneAdapter);
        gameCommentOneAdapter.setListener(this);


    }

    /**
     * Non-zero cd answers only reset request state. cd 0 answers dispatch on type: reply pages,
     * sent reply, whole-comment delete, reply delete and comment detail.
     */
    @Override
    public void RequestSuccess(BaseModel model) {
        // Any non-zero cd is dropped without feedback. A failed send clears isSending so further
        // replies can still be sent, and a failed reply delete drops its pending entry.
        if (model.cd != 0) {
            if (model instanceof SendCommentForOneCommentModel) {
                isSending = false;
            } else if (model instanceof DeleteGameCommentReplyModel && !pendingDeletes.isEmpty()) {
                pendingDeletes.remove(0);
            }
        }
        if (model.cd == 0) {
            if (model instanceof CommentListByOneCommentModel) {
                CommentListByOneCommentModel gameCommentByNumModel = (CommentListByOneCommentModel) model;
                if (gameCommentByNumModel.data != null && gameCommentByNumModel.data.size() > 0) {
                    // Page 1 replaces all rows (initial load, pull-to-refresh or after sending).
                    // Later pages append.
                    if (m_Page == 1) {
                        //清空列表数据
                        gameCommentListDatas.clear();
                        // After this line the field refers to the response list, and
                        // updateGameCommentData points the adapter at it, so appends and removals
                        // below affect what the adapter shows.
                        gameCommentListDatas = gameCommentByNumModel.data;
                        gameCommentOneAdapter.updateGameCommentData(gameCommentListDatas);
                        gameCommentOneAdapter.notifyDataSetChanged();
                        if (mRecyclerView != null) {
                            //不够10条，显示已加载全部
                            if (gameCommentByNumModel.data.size() < 10) {
                                mRecyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.already_loaded_all_data));
                                mRecyclerView.getDefaultFootView().setVisibility(View.VISIBLE);
                            }
                            mRecyclerView.refreshComplete();
                            tv_discuss_number.setText("用户评论（" + String.valueOf(gameCommentByNumModel.data.size()) + "）");


                        }
                    } else {
                        // For example, after a 10-row page 1, page 2 with 10 rows brings the list
                        // to 20. loadMoreComplete ends the footer's loading state.
                        gameCommentListDatas.addAll(gameCommentByNumModel.data);
                        if (mRecyclerView != null) {
                            mRecyclerView.loadMoreComplete();
                            gameCommentOneAdapter.notifyDataSetChanged();
                        }

                    }

                } else {
                    // An empty first page shows the no-comments hint; later empty pages show the
                    // loaded-all text on the same footer.
                    if (m_Page == 1) {
                        if (mRecyclerView != null) {
                            mRecyclerView.refreshComplete();
                            mRecyclerView.getDefaultFootView().setVisibility(View.VISIBLE);
                            mRecyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.no_comments));
                        }


                    }
                    // Any empty page marks the list as fully loaded with setNoMore, so no further
                    // load-more requests are made until a refresh.
                    if (mRecyclerView != null) {
                        mRecyclerView.getDefaultFootView().setVisibility(View.VISIBLE);
                        if (m_Page != 1) {
                            mRecyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.already_loaded_all_data));
                        }
                        mRecyclerView.setNoMore(true);
                    }


                }
            } else if (model instanceof SendCommentForOneCommentModel) {

                SendCommentForOneCommentModel sendCommentForOneCommentModel = (SendCommentForOneCommentModel) model;
                LogUtils.d("Nadim", "评论发送成功");
                // point_type 1 shows the toast with the experience and points bonus, and any other
                // value shows the plain success text.
                if (sendCommentForOneCommentModel.data.point_type == 1) {
                    ToastUtil.show(this, "发送成功\n经验，积分 +1", Toast.LENGTH_SHORT);

                } else {
                    ToastUtil.show(this, getString(R.string.comment_success), Toast.LENGTH_SHORT);

                }
                // Cleared when the server answers. sendComment ignores new text while this is true.
                isSending = false;
                // The server's total replaces the reply count. The list is then reloaded from page
                // 1 so the new reply appears in server order.
                replyNum = sendCommentForOneCommentModel.data.total_num;
                // Reloads from the first page so the result replaces the list.
                m_Page = 1;
                mPresenter.getCommentReplies(commentId, m_Page);
                tv_discuss_number.setText("用户评论（" + String.valueOf(sendCommentForOneCommentModel.data.total_num - 1) + "）");
            } else if (model instanceof DataBooleanModel) {

                if (((DataBooleanModel) model).data == true) {
                    LogUtils.d("Nadim", "游戏评论删除成功");
                    GameCommentDetailDeleteCommentNotify gameCommentDetailDeleteCommentNotify = new GameCommentDetailDeleteCommentNotify(commentId, true);
                    EventBus.getDefault().post(gameCommentDetailDeleteCommentNotify);
                    //返回游戏评论列表
                    finish();
                }

            } else if (model instanceof DeleteGameCommentReplyModel) {

                // Taken from the queue whatever data says, so the next answer matches the next
                // request. The pairing holds only if answers arrive in the order the requests were
                // sent.
                CommentListByOneCommentModel.DataBean deletedItem = pendingDeletes.isEmpty() ? null : pendingDeletes.remove(0);
                if (((DeleteGameCommentReplyModel) model).data == true) {
                    LogUtils.d("Nadim", "游戏评论的回复删除成功");
                    // Each response removes the row that was tapped for the matching request.
                    gameCommentListDatas.remove(deletedItem);
                    gameCommentOneAdapter.notifyDataSetChanged();
                }

            } else if (model instanceof GameCommentItemModel) {
                GameCommentItemModel gameCommentItemModel = (GameCommentItemModel) model;
                // The detail answer overwrites all header fields, including gameId and userId used
                // by later requests, then redraws the header with level and role.
                if (gameCommentItemModel.data != null) {
                    name = gameCommentItemModel.data.nickname;
                    content = gameCommentItemModel.data.content;
                    time = gameCommentItemModel.data.created_at;
                    img = gameCommentItemModel.data.img_url;
                    likeNum = gameCommentItemModel.data.like_num;
                    replyNum = gameCommentItemModel.data.reply_num;
                    score = gameCommentItemModel.data.score;
                    gameId = gameCommentItemModel.data.game_id;
                    isLike = gameCommentItemModel.data.is_like;
                    userId = gameCommentItemModel.data.user_id;
                    refreshData(gameCommentItemModel);

                }

            }


        }
    }

    @Override
    public void NetWorkError() {
        super.NetWorkError();
        // A delete that never got an answer must not stay queued, or a later delete's answer
        // would remove its row.
        pendingDeletes.clear();
    }

    @Override
    public void RequestError(Throwable ex) {
        super.RequestError(ex);
        pendingDeletes.clear();
    }

    /**
     * mRecyclerView is set to null after destroy. RequestSuccess checks it for null, so answers
     * arriving later skip the list UI calls.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    /**
     * Pull-to-refresh restarts at page 1. Load-more asks for the page after the last one
     * requested, for example 2 after the first load.
     */
    public class RefreshListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            m_Page = 1;
            mPresenter.getCommentReplies(commentId, m_Page);
        }

        @Override
        public void onLoadMore() {
            m_Page++;
            mPresenter.getCommentReplies(commentId, m_Page);
        }
    }


    /**
     * Runs on the main thread and hands the event's text to sendComment, which applies the login,
     * in-flight and empty checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameCommentDetailSendCommentNotify sendCommentNotify) {
        sendComment(sendCommentNotify.getCommentText());
    }

    /**
     * Checks run in order: not logged in opens login; a reply already in flight drops the text
     * silently; empty text shows a toast. Otherwise isSending is set before the request so a
     * second event cannot send twice.
     */
    public void sendComment(String commentContent) {
        if (!AppUtils.isLogin(this)) {
            startLoginActivity();
        } else {
            if (!isSending) {
                if (TextUtils.isEmpty(commentContent)) {
                    ToastUtil.show(this, R.string.toast_comment_cant_be_null,
                            Toast.LENGTH_SHORT);
                } else {
                    isSending = true;
                    mPresenter.sendCommentReply(gameId, commentContent, String.valueOf(commentId));
                    myReplyContent = commentContent;
                }
            }
        }
    }

    /**
     * The commentId parameter is the reply's id and shadows the field. The row object is queued
     * before the request so the matching answer removes exactly that row.
     */
    @Override
    public void onCommentDelete(int position, int commentId) {
        //删除评论的回复
        deletePosition = position;
        pendingDeletes.add(gameCommentListDatas.get(position));
        mPresenter.deleteCommentReply(gameId, commentId);
    }

    public void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityAnim(intent);

    }

    public void startUserDetailActivity(String userId) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        // The profile screen reads the user id under "userid".
        intent.putExtra("userid", userId);
        startActivityAnim(intent);
    }

    @Override
    public String getCommentText() {
        // Dialog callback that reads the draft text kept in the bottom comment bar. setCommentText
        // below writes it back.
        return tv_edit_comment.getText().toString();
    }

    @Override
    public void setCommentText(String commentTextTemp) {
        tv_edit_comment.setText(commentTextTemp);
    }
}
