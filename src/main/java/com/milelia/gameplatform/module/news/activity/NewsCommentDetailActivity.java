/*
 * Shows one news comment in a header above a paged list of its replies, and lets the user like,
 * delete or report that comment and post or delete replies. onCreate fills the header from Intent
 * extras, then asks the presenter for the comment detail and page 1 of replies. Presenter results
 * come back through RequestSuccess, which picks a branch by the result's model type and updates
 * the shared fields and views. Likes go through CommonEngine directly. Like and delete outcomes
 * are posted on EventBus, and new reply text arrives as an EventBus event that is handed to
 * sendComment.
 */
package com.milelia.gameplatform.module.news.activity;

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
import com.milelia.gameplatform.client.engine.CommonEngine;
import com.milelia.gameplatform.client.engine.manager.EngineManager;
import com.milelia.gameplatform.client.engine.callback.BaseHttpCallBack;
import com.milelia.gameplatform.fragment.CommentDialogFragment;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.model.DataBooleanModel;
import com.milelia.gameplatform.model.DataIntModel;
import com.milelia.gameplatform.model.eventbus.news.NewsCommentDetailCommentLikeNotify;
import com.milelia.gameplatform.model.eventbus.news.NewsCommentDetailDeleteCommentNotify;
import com.milelia.gameplatform.model.eventbus.news.NewsCommentDetailSendCommentNotify;
import com.milelia.gameplatform.module.news.NewsPresenter;
import com.milelia.gameplatform.module.news.model.NewsCommentItemModel;
import com.milelia.gameplatform.module.rankboard.activity.ReportActivity;
import com.milelia.gameplatform.module.rankboard.adapter.GameCommentOneAdapter;
import com.milelia.gameplatform.module.rankboard.model.DeleteGameCommentReplyModel;
import com.milelia.gameplatform.module.rankboard.model.CommentListByOneCommentModel;
import com.milelia.gameplatform.module.rankboard.model.SendCommentForOneCommentModel;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.DialogFragmentDataCallback;
import com.milelia.gameplatform.utils.DialogUtil;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.MyRatingBar;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.view.goodview.GoodView;
import com.calnelor.baselib.dialog.PopupManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's delete listener to delete replies, DialogFragmentDataCallback to read
 * and write the bottom edit bar's text, and IBaseView so the presenter can deliver results to
 * RequestSuccess.
 */
public class NewsCommentDetailActivity extends BaseActivity implements GameCommentOneAdapter.OnCommentDeleteListener, DialogFragmentDataCallback, IBaseView {
    /**
     * Intent extra keys read in onCreate: comment_id, like_num, reply_num and is_like are read as
     * ints with default 0, and the rest as Strings with default null, so callers must put values
     * of those types.
     */
    public static final String KEY_COMMENT_ID = "comment_id";
    public static final String KEY_NEWS_ID = "news_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_TIME = "time";
    public static final String KEY_IMG = "img";
    public static final String KEY_LIKE_NUM = "like_num";
    public static final String KEY_REPLY_NUM = "reply_num";
    public static final String KEY_IS_LIKE = "is_like";
    public static final String KEY_USER_ID = "user_id";

    private XRecyclerView mRecyclerView;
    private LinearLayout ll_header;

    private ImageView iv_header;
    private TextView tv_comment;
    private TextView tv_username;
    private TextView tv_time;
    private ImageView iv_zan;
    private GoodView mGoodView;
    private TextView tv_zan_number;
    /**
     * likeNum is shown in tv_zan_number and changed by one locally on each like or unlike; isLike
     * is 0 for not liked, and refreshData treats any other value as liked.
     */
    private int likeNum;
    private int isLike;
    private LinearLayout ll_zan;
    private ImageView iv_function_more;
    private MyRatingBar myRatingBar;
    private LinearLayout ll_comment_num;
    private TextView tv_comment_number;
    private TextView tv_discuss_number;
    private TextView tv_user_level;
    private ImageView iv_identity;

    private TitleBar titleBar;
    private TextView tv_edit_comment;
    private LinearLayout ll_edit_text_include;

    /**
     * These header values first come from the Intent and are overwritten when the
     * NewsCommentItemModel detail arrives; newsId and userId are then used by the reply, delete,
     * like and menu actions.
     */
    private int commentId;
    private String newsId;
    private String name;
    private String content;
    private String time;
    private String img;
    private int replyNum;
    private String userId;

    private NewsPresenter mPresenter;
    /**
     * 1-based reply page: page 1 replaces the list and later pages are appended to it.
     */
    private int m_Page = 1;

    private GameCommentOneAdapter gameCommentOneAdapter;
    /**
     * Backing list for the reply adapter; the page-1 branch of RequestSuccess points this field at
     * the server's list and hands that list to the adapter.
     */
    private ArrayList<CommentListByOneCommentModel.DataBean> gameCommentListDatas = new ArrayList<>();
    private CommonEngine commonEngine;

    /**
     * Set while a reply request is in flight so a second send is dropped; cleared by a successful
     * send result or by any result with a non-zero cd.
     */
    private boolean isSending = false;


    /**
     * Adapter position of the reply whose deletion was last requested, read when the delete result
     * arrives.
     */
    private int deletePosition;
    private String myReplyContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_comment_detail);

        // Must run first, because it assigns mRecyclerView, which addHeaderView uses below.
        initRecycleView();
        // The header is inflated without a parent and attached to the list as a header view, so it
        // scrolls with the replies.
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
        // The rating bar in the shared header layout is hidden on this screen.
        myRatingBar.setVisibility(View.GONE);
        ll_comment_num = (LinearLayout) ll_header.findViewById(R.id.ll_comment_num);
        tv_comment_number = (TextView) ll_header.findViewById(R.id.tv_comment_number);
        tv_discuss_number = (TextView) ll_header.findViewById(R.id.tv_discuss_number);
        tv_user_level = (TextView) ll_header.findViewById(R.id.tv_user_level);
        iv_identity = (ImageView) ll_header.findViewById(R.id.iv_identity);

        mRecyclerView.addHeaderView(ll_header);

        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.comment_detail));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_edit_comment = (TextView) findViewById(R.id.tv_edit_comment);
        ll_edit_text_include = (LinearLayout) findViewById(R.id.ll_edit_text_include);

        mPresenter = new NewsPresenter(this);
        commonEngine = EngineManager.getInstance().create(CommonEngine.class);
        // A missing comment_id gives 0, and that 0 is then used for both requests below.
        commentId = getIntent().getIntExtra(KEY_COMMENT_ID, 0);
        name = getIntent().getStringExtra(KEY_NAME);
        content = getIntent().getStringExtra(KEY_CONTENT);
        time = getIntent().getStringExtra(KEY_TIME);
        img = getIntent().getStringExtra(KEY_IMG);
        likeNum = getIntent().getIntExtra(KEY_LIKE_NUM, 0);
        replyNum = getIntent().getIntExtra(KEY_REPLY_NUM, 0);
        newsId = getIntent().getStringExtra(KEY_NEWS_ID);
        isLike = getIntent().getIntExtra(KEY_IS_LIKE, 0);
        userId = getIntent().getStringExtra(KEY_USER_ID);

        // Shows the Intent values at once so the header is not blank while loading; level and role
        // badge stay unset until the detail result calls refreshData again with a model.
        refreshData(null);

        // Both requests return through RequestSuccess in whatever order they finish; the detail
        // result replaces the header fields, and the replies result fills the list.
        mPresenter.getCommentDetail(commentId);
        mPresenter.getCommentReplies(commentId, m_Page);

        ll_edit_text_include.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the reply dialog only for logged-in users and otherwise goes to login;
                // isFastClick drops rapid repeat taps.
                if (!AppUtils.isFastClick()) {
                    if (AppUtils.isLogin(NewsCommentDetailActivity.this)) {
                        CommentDialogFragment mCommentDialogFragment = new CommentDialogFragment();
                        Bundle bundle = new Bundle();
                        // The dialog gets reply type 4, an empty prefix and comment_id, and the
                        // news id as content_id.
                        bundle.putInt("reply_type", 4);
                        bundle.putString("reply_prefix", "");
                        bundle.putString("comment_id", "");
                        bundle.putString("content_id", newsId);
                        mCommentDialogFragment.setArguments(bundle);
                        mCommentDialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                    } else {
                        startLoginActivity();
                    }
                }
            }
        });


        ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    if (AppUtils.isLogin(NewsCommentDetailActivity.this)) {
                        // Sends the wanted state: isLike 0 asks for 1 (like), anything else asks
                        // for 0 (unlike).
                        commonEngine.newsCommentLike(NewsCommentDetailActivity.this, newsId, isLike == 0 ? 1 : 0, String.valueOf(commentId), new BaseHttpCallBack() {
                            @Override
                            public void onResponse(Object object) {
                                DataIntModel dataIntModel = (DataIntModel) object;

                                // Result code 16 shows a dialog whose action opens the login
                                // screen, and the like state is left unchanged.
                                if (dataIntModel.cd == 16) {
                                    new DialogUtil(NewsCommentDetailActivity.this, new DialogUtil.DialogInterface() {
                                        @Override
                                        public void clickDialog() {
                                            startLoginActivity();
                                        }
                                    }).showDialog();
                                } else {
                                    // The UI follows the server's data, not the requested value;
                                    // for example, likeNum 5 with data 1 becomes 6 and isLike 1,
                                    // while any other data lowers the count by one and sets isLike
                                    // 0.
                                    if (dataIntModel.data == 1) {
                                        iv_zan.setImageResource(R.drawable.ic_zan_enable);
                                        likeNum += 1;
                                        isLike = 1;
                                        tv_zan_number.setText(String.valueOf(likeNum));
                                        mGoodView.setText("+1");
                                        mGoodView.show(iv_zan);
                                    } else {
                                        iv_zan.setImageResource(R.drawable.ic_zan_disable);
                                        likeNum -= 1;
                                        isLike = 0;
                                        tv_zan_number.setText(String.valueOf(likeNum));
                                        mGoodView.setText("-1");
                                        mGoodView.show(iv_zan);
                                    }

                                    // Other subscribers get the comment id and its new like state
                                    // so they can match this screen.
                                    NewsCommentDetailCommentLikeNotify commentLikeNotify = new NewsCommentDetailCommentLikeNotify(commentId, isLike);
                                    EventBus.getDefault().post(commentLikeNotify);
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                // Network errors are only printed, so the icon and count stay as
                                // they were.
                                error.printStackTrace();
                            }
                        });
                    } else {
                        startLoginActivity();
                    }
                }
            }
        });

        iv_function_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastClick()) {
                    View popView = LayoutInflater.from(NewsCommentDetailActivity.this).inflate(R.layout.pop_item_more, null);
                    // The popup is anchored to the tapped icon with offsets 33 and 5.
                    PopupManager.getInstance().showPopup(NewsCommentDetailActivity.this, popView, v, 33, 5);
                    String user_id = AppUtils.getUserId(NewsCommentDetailActivity.this);

                    // the comment's author may delete it, everyone else may report it
                    if (userId.equals(user_id)) {
                        // The current user wrote this comment, so the single menu entry becomes
                        // Delete.
                        TextView tv_function = (TextView) popView.findViewById(R.id.tv_function);
                        tv_function.setText(NewsCommentDetailActivity.this.getString(R.string.delete));
                        tv_function.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PopupManager.getInstance().dismiss();
                                // A true DataBooleanModel result in RequestSuccess then posts a
                                // delete event and closes this screen.
                                mPresenter.deleteComment(newsId, commentId);

                            }
                        });

                    } else {
                        // For other users, the same entry becomes Report.
                        TextView tv_function = (TextView) popView.findViewById(R.id.tv_function);
                        tv_function.setText(NewsCommentDetailActivity.this.getString(R.string.report));
                        tv_function.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PopupManager.getInstance().dismiss();
                                // Opens the report screen with type 3 and this comment's id as the
                                // suspect.
                                startReportActivity(3, commentId);
                            }
                        });
                    }
                }
            }
        });

        // The avatar, name and level label all open the profile of the comment's author, using the
        // current userId, which the detail result may have replaced.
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
     * Sets up the vertical list, its pull-to-refresh and load-more styles, and the adapter, and
     * registers this activity as the adapter's delete listener.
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
        // The footer shows no text while loading and a "loaded all" text once setNoMore(true) has
        // been called.
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.already_loaded_all_data));

        mRecyclerView.setLoadingListener(new PageLoadingListener());

        gameCommentOneAdapter = new GameCommentOneAdapter(gameCommentListDatas, 2);
        mRecyclerView.setAdapter(gameCommentOneAdapter);
        gameCommentOneAdapter.setListener(this);

        // Tapping a reply opens its author's profile; the position indexes gameCommentListDatas.
        gameCommentOneAdapter.setClickCallBack(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startUserDetailActivity(gameCommentListDatas.get(position).user_id);
            }
        });
    }

    /**
     * Writes the current field values into the header, but only when name is non-empty. With a
     * null model it skips the level and role badge. Roles 1, 2 and 3 each pick a badge, and any
     * other role leaves the badge as it is.
     */
    private void refreshData(NewsCommentItemModel newsCommentItemModel) {
        if (!TextUtils.isEmpty(name)) {
            tv_username.setText(name);
            tv_comment.setText(content);
            tv_time.setText(TimeUtils.formatTime(time));
            ImageLoader.loadAvatar(this, img, iv_header);
            tv_zan_number.setText(String.valueOf(likeNum));
            tv_comment_number.setText(String.valueOf(replyNum));
            myRatingBar.setIsIndicator(false);
            // The discussion label is rebuilt from replyNum, the same count shown in
            // tv_comment_number.
            tv_discuss_number.setText("用户评论（" + String.valueOf(replyNum) + "）");

            if (isLike == 0) {
                iv_zan.setImageResource(R.drawable.ic_zan_disable);
            } else {
                iv_zan.setImageResource(R.drawable.ic_zan_enable);
            }

            if (newsCommentItemModel != null) {
                tv_user_level.setText("Lv" + newsCommentItemModel.data.level);
                if (newsCommentItemModel.data.role == 1) {
                    iv_identity.setImageResource(R.drawable.ic_official_editer);
                } else if (newsCommentItemModel.data.role == 2) {
                    iv_identity.setImageResource(R.drawable.ic_official_team);
                } else if (newsCommentItemModel.data.role == 3) {
                    iv_identity.setImageResource(R.drawable.ic_official_designer);
                }
            }
        }
    }

    /**
     * Opens the report screen, passing the type and the reported item's id as extras.
     */
    public void startReportActivity(int type, int suspect_id) {
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("suspect_id", suspect_id);
        startActivityAnim(intent);
    }

    /**
     * Handles every presenter result. For cd 0 it picks a branch by model type: reply page, sent
     * reply, comment deleted, reply deleted or comment detail. Any non-zero cd goes to the else
     * branch at the end.
     */
    @Override
    public void RequestSuccess(BaseModel data) {
        if (data.cd == 0) {
            if (data instanceof CommentListByOneCommentModel) {
                CommentListByOneCommentModel gameCommentOneModel = (CommentListByOneCommentModel) data;
                if (gameCommentOneModel.data != null && gameCommentOneModel.data.size() > 0) {

                    // Page 1 empties the old list and then points the field at the new list, so
                    // the adapter is given the new list before the refresh.
                    if (m_Page == 1) {
                        gameCommentListDatas.clear();
                        gameCommentListDatas = gameCommentOneModel.data;
                        gameCommentOneAdapter.updateGameCommentData(gameCommentListDatas);
                        gameCommentOneAdapter.notifyDataSetChanged();
                        if (mRecyclerView != null) {
                            mRecyclerView.refreshComplete();
                            // Updated only while the list still exists, so a result that arrives
                            // after onDestroy does not touch the views.
                            tv_discuss_number.setText("用户评论（" + String.valueOf(replyNum) + "）");
                        }
                    } else {
                        // Later pages are appended to the list the field holds, then the load-more
                        // spinner is stopped and the adapter refreshed.
                        gameCommentListDatas.addAll(gameCommentOneModel.data);
                        if (mRecyclerView != null) {
                            mRecyclerView.loadMoreComplete();
                            gameCommentOneAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A null or empty page clears the list only when it is page 1, and in all
                    // cases marks the list as having no more pages; for example, an empty page 3
                    // leaves m_Page at 3 and stops further loading.
                    if (m_Page == 1) {
                        gameCommentListDatas.clear();
                        gameCommentOneAdapter.notifyDataSetChanged();
                    }
                    if (mRecyclerView != null) {
                        if (m_Page == 1) {
                            mRecyclerView.refreshComplete();
                        }
                        mRecyclerView.setNoMore(true);
                    }
                }
            } else if (data instanceof SendCommentForOneCommentModel) {
                SendCommentForOneCommentModel sendCommentForOneCommentModel = (SendCommentForOneCommentModel) data;
                // point_type 1 and 2 show toasts with reward text, and any other value shows the
                // plain success text.
                if (sendCommentForOneCommentModel.data.point_type == 1) {
                    ToastUtil.show(this, "发送成功" + "\n" + "经验，积分 +1", Toast.LENGTH_SHORT);
                } else if (sendCommentForOneCommentModel.data.point_type == 2) {
                    ToastUtil.show(this, "发送成功" + "\n" + "积分 +2", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(NewsCommentDetailActivity.this, getString(R.string.comment_success), Toast.LENGTH_SHORT);
                }

                LogUtils.i("Mira", "评论发送成功");
                isSending = false;
                // After a reply is sent, page 1 is requested again. The reply count goes
                // up locally by one instead of waiting for the server's count.
                m_Page = 1;
                mPresenter.getCommentReplies(commentId, m_Page);
                replyNum += 1;
                tv_discuss_number.setText("用户评论（" + String.valueOf(replyNum) + "）");
            } else if (data instanceof DataBooleanModel) {
                // A false result does nothing; a true one tells other subscribers that this
                // comment is gone and closes the screen.
                if (((DataBooleanModel) data).data) {
                    LogUtils.i("Mira", "评论删除成功");
                    NewsCommentDetailDeleteCommentNotify commentDetailDeleteCommentNotify = new NewsCommentDetailDeleteCommentNotify(commentId, true);
                    EventBus.getDefault().post(commentDetailDeleteCommentNotify);
                    finish();
                }
            } else if (data instanceof DeleteGameCommentReplyModel) {
                // A false result leaves the list as it is.
                if (((DeleteGameCommentReplyModel) data).data) {
                    LogUtils.i("Mira", "评论的回复删除成功");
                    // deletePosition is set in onCommentDelete just before the request.
                    // If two reply deletions are in flight at once, both results remove at the
                    // last position recorded.
                    gameCommentListDatas.remove(deletePosition);
                    gameCommentOneAdapter.notifyDataSetChanged();
                }
            } else if (data instanceof NewsCommentItemModel) {
                NewsCommentItemModel newsCommentItemModel = (NewsCommentItemModel) data;

                // The server's values replace all header fields, including newsId, which is turned
                // into a String, and userId, which decides Delete or Report in the menu.
                if (newsCommentItemModel.data != null) {
                    name = newsCommentItemModel.data.nickname;
                    content = newsCommentItemModel.data.content;
                    time = newsCommentItemModel.data.created_at;
                    img = newsCommentItemModel.data.img_url;
                    likeNum = newsCommentItemModel.data.like_num;
                    replyNum = newsCommentItemModel.data.reply_num;
                    newsId = String.valueOf(newsCommentItemModel.data.news_id);
                    isLike = newsCommentItemModel.data.is_like;
                    userId = newsCommentItemModel.data.user_id;

                    refreshData(newsCommentItemModel);
                }
            }
        } else {
            // Any failed request clears isSending and shows the server message, even when the
            // failure was not a send.
            isSending = false;
            ToastUtil.show(NewsCommentDetailActivity.this, data.msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The list is destroyed and nulled so that RequestSuccess branches that check mRecyclerView
     * skip it after the screen is gone.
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
     * Runs on the main thread, so sendComment can touch views and the presenter safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsCommentDetailSendCommentNotify sendCommentNotify) {
        sendComment(sendCommentNotify.getCommentText());
    }

    /**
     * Checks login first, then drops the call while a send is in flight, then rejects empty text
     * with a toast. Only non-empty text reaches replyComment, with the news id and this comment's
     * id.
     */
    public void sendComment(String commentText) {
        if (!AppUtils.isLogin(NewsCommentDetailActivity.this)) {
            startLoginActivity();
            return;
        }

        if (!isSending) {
            if (TextUtils.isEmpty(commentText)) {
                ToastUtil.show(this, getString(R.string.toast_comment_cant_be_null), Toast.LENGTH_SHORT);
                return;
            } else {
                isSending = true;
                mPresenter.replyComment(newsId, commentText, String.valueOf(commentId));
                myReplyContent = commentText;
            }
        }
    }

    /**
     * 评论的回复删除的回调
     */
    @Override
    public void onCommentDelete(int position, int reply_id) {
        // The position is stored before the request, because the delete result only says whether
        // it worked.
        deletePosition = position;
        mPresenter.deleteCommentReply(newsId, reply_id);
    }

    /**
     * Pull-to-refresh resets to page 1, and load-more moves to the next page; both reuse
     * getCommentReplies, whose result RequestSuccess merges by m_Page.
     */
    public class PageLoadingListener implements XRecyclerView.LoadingListener {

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

    public void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityAnim(intent);
    }

    public void startUserDetailActivity(String userID) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        // UserDetailActivity reads the id under the "userid" key.
        intent.putExtra("userid", userID);
        startActivityAnim(intent);
    }

    /**
     * Gives DialogFragmentDataCallback the current text of the bottom edit bar.
     */
    @Override
    public String getCommentText() {
        return tv_edit_comment.getText().toString();
    }

    /**
     * Lets DialogFragmentDataCallback write text back into the bottom edit bar.
     */
    @Override
    public void setCommentText(String commentTextTemp) {
        tv_edit_comment.setText(commentTextTemp);
    }
}
