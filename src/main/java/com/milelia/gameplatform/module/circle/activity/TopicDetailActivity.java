/*
 * Shows one circle topic with its author header, images or video, like list and paged comments,
 * and lets the user like it, comment on it, reply, delete or report it. onCreate binds the views,
 * builds a header view that the XRecyclerView shows above the comment rows, then asks
 * CirclePresenter for the topic, the first comment page and the like list. RequestSuccess handles
 * those replies, telling them apart by model type. Fields such as mPage, mTopicData,
 * mCommentDatas, isSending and needJumpToCommentArea carry state between user actions and the
 * replies they trigger. Likes go straight through CommonEngine and are posted on EventBus, and
 * comments typed in CommentDialogFragment come back as a TopicDetailSendCommentNotify event.
 */
package com.milelia.gameplatform.module.circle.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.milelia.gameplatform.client.engine.CommonEngine;
import com.milelia.gameplatform.client.engine.manager.EngineManager;
import com.milelia.gameplatform.client.engine.callback.BaseHttpCallBack;
import com.milelia.gameplatform.fragment.CommentDialogFragment;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.model.DataBooleanModel;
import com.milelia.gameplatform.model.eventbus.circle.DeleteTopicNotify;
import com.milelia.gameplatform.model.eventbus.circle.TopicDetailLikeNotify;
import com.milelia.gameplatform.model.eventbus.circle.TopicDetailSendCommentNotify;
import com.milelia.gameplatform.module.circle.CirclePresenter;
import com.milelia.gameplatform.module.circle.adapter.TopicDetailAdapter;
import com.milelia.gameplatform.module.circle.model.DeleteTopicCommentModel;
import com.milelia.gameplatform.module.circle.model.SendCommentForTopicModel;
import com.milelia.gameplatform.module.circle.model.TopicDetailCommentModel;
import com.milelia.gameplatform.module.circle.model.TopicDetailModel;
import com.milelia.gameplatform.module.circle.model.TopicLikeModel;
import com.milelia.gameplatform.module.circle.model.TopicLikePeopleModel;
import com.milelia.gameplatform.module.rankboard.activity.ReportActivity;
import com.calnelor.showpicture.model.ContentImg;
import com.milelia.gameplatform.module.rankboard.model.SendCommentForOneCommentModel;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.showpicture.ShowPictureActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.third.UmengUtility;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.DialogFragmentDataCallback;
import com.milelia.gameplatform.utils.DialogUtil;
import com.milelia.gameplatform.view.IBaseView;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.view.goodview.GoodView;
import com.calnelor.baselib.dialog.PopupManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for its own views, the adapter's comment-delete callback, the comment
 * dialog's draft-text callback (getCommentText and setCommentText), and the IBaseView whose
 * RequestSuccess receives presenter results.
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener,
        TopicDetailAdapter.OnTopicCommentNumDeleteChangeListener, DialogFragmentDataCallback, IBaseView {

    /**
     * Built in initViewId with this activity as its view, so it exists before initData issues the
     * first requests.
     */
    private CirclePresenter mPresenter;

    private ImageView iv_header;
    private TextView tv_nickname;
    private TextView tv_time;
    private TextView tx_content;
    private TextView tx_number;
    private TextView tx_zan;
    private ImageView iv_zan;
    private RelativeLayout rl_zan;
    private TextView tx_comment_num;
    private LinearLayout ll_image_layout;
    private LinearLayout ll_edit_text_include;
    private TextView tv_comment_num;
    private ImageView iv_function_more;
    private XRecyclerView mRecyclerView;
    /**
     * Page 1 replaces this reference with the server list, and later pages append to it. Row
     * positions from the adapter index into it for replies and deletes.
     */
    private ArrayList<TopicDetailCommentModel.TopicDetailCommentData> mCommentDatas;
    private TopicDetailAdapter mAdapter;
    /**
     * Topic id read from the intent, or 0 when the extra is absent. Every load, send, like, delete
     * and report request uses it.
     */
    private int mDynamicId;
    /**
     * Stays null until the topic-detail reply arrives. The share, like and comment-delete paths
     * check it before use.
     */
    private TopicDetailModel.TopicDetailData mTopicData;
    private int mScreenWidth;
    private CommonEngine commonEngine;
    private View headView;
    private LinearLayout ll_container;
    private ImageView iv_common;
    /**
     * View ids of the six grid cells, indexed by image position.
     */
    private int[] imgID = {R.id.iv_img1, R.id.iv_img2, R.id.iv_img3, R.id.iv_img4, R.id.iv_img5, R.id.iv_img6};
    /**
     * Grid layouts indexed by image count minus one. For example, three images select
     * dynamic_image_item_three.
     */
    private int[] layoutId = {R.layout.dynamic_image_item_one, R.layout.dynamic_image_item_two, R.layout.dynamic_image_item_three, R.layout.dynamic_image_item_four,
            R.layout.dynamic_image_item_five, R.layout.dynamic_image_item_six};
    /**
     * Comment row chosen for deletion. It is stored when the delete is requested and read when the
     * delete reply arrives.
     */
    private int mPosition;
    /**
     * Set when a comment request is issued and cleared by either send reply, success or error.
     * While it is true, sendComment ignores new sends.
     */
    private boolean isSending = false;
    /**
     * Starts from the intent extra and is set again after a top-level comment succeeds. The next
     * page-1 comment reply consumes it and then clears it.
     */
    private boolean needJumpToCommentArea;
    private PopupManager poupWindow;
    private LinearLayout ll_like_list;
    private LinearLayout ll_topic_like_list;
    private TextView tv_more_like_people;
    private TextView tv_like_number;
    private GoodView mGoodView;
    /**
     * Holds at most five entries after RequestSuccess trims the server list.
     */
    private List<TopicLikePeopleModel.DataBean> mTopicLikePeoples = new ArrayList<>();
    private ImageView iv_send_comment;
    private TextView tv_edit_comment;
    private String userId;
    /**
     * 1-based comment page. LoadMoreListener increments it, and a successful send resets it to 1.
     */
    private int mPage = 1;
    private TextView tv_user_level;
    private ImageView iv_identity;
    public static final String DYNAMICID = "dynamic_id";
    public static final String NEED_JUMP_TO_COMMENT_AREA = "need_jump_to_comment_area";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_topic_detail);
        tv_edit_comment = (TextView) findViewById(R.id.tv_edit_comment);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.topic_detail));
        titleBar.setLeftLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setRightImageView(R.drawable.ic_more);
        // The share button loads a fixed share image through Glide, then shares the topic's
        // share_url and content with that bitmap attached.
        titleBar.setRightImageViewClickListener(new OnClickListener() {
            String shareImageUrl = "https://cdn.example/web/images/shareDefault.jpg";
            @Override
            public void onClick(View v) {
                RequestBuilder<Drawable> thumb;
                // Hardware bitmaps exist from Android O onward. Disallowing them gives a regular
                // bitmap that the share call can read through getBitmap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    thumb = Glide.with(TopicDetailActivity.this).applyDefaultRequestOptions(new RequestOptions().disallowHardwareConfig()).load(shareImageUrl);
                } else {
                    thumb = Glide.with(TopicDetailActivity.this).load(shareImageUrl);
                }
                thumb.load(shareImageUrl);

                // SimpleTarget is used raw, so the resource arrives as Object and is cast to
                // BitmapDrawable before sharing.
                thumb.into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        //这里的resource获取到的就是Drawable类型
                        showShare((BitmapDrawable) resource, transition);
                    }

                    public void showShare(@NonNull BitmapDrawable resource, @Nullable Transition<? super BitmapDrawable> transition) {
                        // If the share image loads before the topic detail, nothing is shared.
                        if (mTopicData == null) {
                            return;
                        }
                        UmengUtility.shareWebUrl(TopicDetailActivity.this, mTopicData.share_url, mTopicData.content, "", resource.getBitmap());
                    }
                });
            }
        });
        // Order matters. initViewId creates mRecyclerView and mPresenter, initHeaderView inflates
        // headView, initRecycleView needs both of those, and initData fires the requests whose
        // replies fill these views.
        initViewId();
        initHeaderView();
        initRecycleView();
        initData();
    }

    private void initViewId() {
        mScreenWidth = AppConfig.screenWidth;
        mPresenter = new CirclePresenter(this);
        // Without the extra, 0 is used as the topic id for every request.
        mDynamicId = getIntent().getIntExtra(DYNAMICID, 0);
        needJumpToCommentArea = getIntent().getBooleanExtra(NEED_JUMP_TO_COMMENT_AREA, false);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        ll_edit_text_include = (LinearLayout) findViewById(R.id.ll_edit_text_include);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        iv_send_comment = (ImageView) findViewById(R.id.iv_send_comment);

        ll_edit_text_include.setOnClickListener(this);
        iv_send_comment.setOnClickListener(this);
    }

    /**
     * Inflates the topic header with ll_container supplying layout params only; the false flag
     * leaves it unattached. initRecycleView then adds it as the list's header view, so the header
     * scrolls with the comments.
     */
    private void initHeaderView() {
        headView = LayoutInflater.from(this).inflate(R.layout.circle_activity_top_detail_head, ll_container, false);
        iv_header = (ImageView) headView.findViewById(R.id.iv_header);
        tv_nickname = (TextView) headView.findViewById(R.id.tv_nickname);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tx_content = (TextView) headView.findViewById(R.id.tx_content);
        tx_number = (TextView) headView.findViewById(R.id.tx_number);
        tx_zan = (TextView) headView.findViewById(R.id.tx_zan);
        iv_zan = (ImageView) headView.findViewById(R.id.iv_zan);
        rl_zan = (RelativeLayout) headView.findViewById(R.id.rl_zan);
        tx_comment_num = (TextView) headView.findViewById(R.id.tx_comment_num);
        ll_image_layout = (LinearLayout) headView.findViewById(R.id.ll_image_layout);
        iv_function_more = (ImageView) headView.findViewById(R.id.iv_function_more);
        iv_common = (ImageView) headView.findViewById(R.id.iv_common);
        // iv_common is made visible here rather than left to the layout.
        iv_common.setVisibility(View.VISIBLE);

        ll_like_list = (LinearLayout) headView.findViewById(R.id.ll_like_list);
        ll_topic_like_list = (LinearLayout) headView.findViewById(R.id.ll_topic_like_list);
        tv_more_like_people = (TextView) headView.findViewById(R.id.tv_more_like_people);
        tv_like_number = (TextView) headView.findViewById(R.id.tv_like_number);
        tv_user_level = (TextView) headView.findViewById(R.id.tv_user_level);
        iv_identity = (ImageView) headView.findViewById(R.id.iv_identity);

        iv_function_more.setOnClickListener(this);
        rl_zan.setOnClickListener(this);
        iv_header.setOnClickListener(this);
        tv_more_like_people.setOnClickListener(this);
    }

    /**
     * Issues the three first-screen requests back to back. Each reply is recognised by its model
     * type in RequestSuccess rather than by arrival order.
     */
    private void initData() {
        poupWindow = PopupManager.getInstance();
        mGoodView = new GoodView(this);
        // The engine is cached here and fetched again on each like click.
        commonEngine = EngineManager.getInstance().getEngine(CommonEngine.class);
        mPresenter.loadTopicDetail(mDynamicId);
        mPresenter.loadComments(mDynamicId, mPage);
        // Always asks for page 1 of the like list; the same call repeats after every successful
        // like toggle.
        mPresenter.loadLikePeoples(String.valueOf(mDynamicId), 1);
    }

    //设置RcyclerView
    private void initRecycleView() {
        // Starts empty so the adapter has a list before the first page arrives.
        mCommentDatas = new ArrayList<TopicDetailCommentModel.TopicDetailCommentData>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置 recyclerview 布局方式为竖直布局
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mAdapter = new TopicDetailAdapter(this, mCommentDatas);
        mRecyclerView.addHeaderView(headView);
        // The footer starts blank and hidden. RequestSuccess shows the all-loaded hint only after
        // a short or empty page.
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setVisibility(View.INVISIBLE);
        mRecyclerView.getDefaultFootView().setNoMoreHint("");
        // Only load-more is live: pull-to-refresh is turned off on the next line, and onRefresh is
        // empty.
        mRecyclerView.setLoadingListener(new LoadMoreListener());
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setClickCallBack(new TopicDetailAdapter.ItemClickCallBack() {

            @Override
            public void onItemClick(int position) {
                // isFastClick debounces double taps so two dialogs are not opened.
                if (!AppUtils.isFastClick()) {
                    CommentDialogFragment dlgFrg = new CommentDialogFragment();
                    Bundle args = new Bundle();
                    args.putInt("reply_type", 5);
                    args.putString("reply_prefix", mCommentDatas.get(position).user_name);
                    args.putString("comment_id", String.valueOf(mCommentDatas.get(position).user_id));
                    args.putString("content_id", "");
                    dlgFrg.setArguments(args);
                    dlgFrg.show(getSupportFragmentManager(), "CommentDialogFragment");
                }
            }
        });
        // Routes the adapter's delete taps to onOnTopicCommentNumDeleteChangeListener, which
        // records the row and asks the presenter to delete it.
        mAdapter.setOnTopicCommentNumDeleteChangeListener(this);
    }

    @Override
    public void RequestSuccess(BaseModel data) {
        if (data.cd == 0) {
            if (data instanceof TopicDetailModel) {
                mTopicData = ((TopicDetailModel) data).data;
                initHeaderViewData();
            } else if (data instanceof TopicDetailCommentModel) {
                TopicDetailCommentModel mDetailCommentData = (TopicDetailCommentModel) data;
                // A non-empty page either replaces the list (page 1) or extends it (later pages).
                // An empty page marks the end of the list.
                if (mDetailCommentData.data != null && mDetailCommentData.data.size() > 0) {
                    if (mPage == 1) {
                        // Page 1 replaces the list reference and hands it to the adapter through
                        // updateData. This happens both on first load and after a send resets
                        // mPage.
                        mCommentDatas = mDetailCommentData.data;
                        mAdapter.updateData(mCommentDatas);
                        mAdapter.notifyDataSetChanged();

                        if (needJumpToCommentArea) {
                            LogUtils.i("Lei", "getItemCount--->" + mAdapter.getItemCount());
                            // Scrolling only runs when the adapter reports at least two items and
                            // the list has not been destroyed.
                            if (mAdapter.getItemCount() >= 2 && mRecyclerView != null) {
                                mRecyclerView.scrollToPosition(2);
                            }
                        }

                        // Cleared even when no scroll happened, so only the first page-1 reply
                        // after a request to jump can scroll.
                        needJumpToCommentArea = false;
                        tx_comment_num.setVisibility(View.VISIBLE);

                        if (mRecyclerView != null) {
                            // A first page shorter than 10 rows is treated as the last page. For
                            // example, 7 comments show the all-loaded hint at once, while 10 leave
                            // the footer hidden for load-more.
                            if (mDetailCommentData.data.size() < 10) {
                                mRecyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.already_loaded_all_data));
                                mRecyclerView.getDefaultFootView().setVisibility(View.VISIBLE);
                            }
                            mRecyclerView.refreshComplete();
                        }
                    } else {
                        // Later pages append to the same list the adapter already holds.
                        // loadMoreComplete ends the footer spinner before the refresh.
                        mCommentDatas.addAll(mDetailCommentData.data);
                        if (mRecyclerView != null) {
                            mRecyclerView.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (mRecyclerView != null) {
                        mRecyclerView.getDefaultFootView().setVisibility(View.VISIBLE);
                        mRecyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.already_loaded_all_data));
                        // setNoMore stops further load-more calls after an empty page.
                        mRecyclerView.setNoMore(true);
                    }
                    // On page 1 an empty reply means the topic has no comments, so the all-loaded
                    // footer is hidden again.
                    if (mPage == 1) {
                        if (mRecyclerView != null) {
                            mRecyclerView.getDefaultFootView().setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else if (data instanceof SendCommentForTopicModel) {
                LogUtils.i("Lei", "评论发送成功");
                ToastUtil.show(this, getString(R.string.comment_success), Toast.LENGTH_SHORT);
                isSending = false;
                // After a top-level comment, page 1 is reloaded. The jump flag is set so that
                // reload scrolls to the comments; it is read only when that reply arrives.
                mPage = 1;
                mPresenter.loadComments(mDynamicId, mPage);
                needJumpToCommentArea = true;
            } else if (data instanceof SendCommentForOneCommentModel) {
                LogUtils.i("Lei", "评论发送成功");
                ToastUtil.show(this, getString(R.string.reply_success), Toast.LENGTH_SHORT);
                isSending = false;
                // A reply to a comment also reloads page 1, but without the scroll to the comment
                // area.
                mPage = 1;
                mPresenter.loadComments(mDynamicId, mPage);
            } else if (data instanceof DataBooleanModel) {
                // A true result from the topic delete broadcasts DeleteTopicNotify so other
                // screens can drop the topic, then closes this page. A false result does nothing.
                if (((DataBooleanModel) data).data) {
                    LogUtils.i("Lei", "话题删除成功");
                    DeleteTopicNotify deleteTopicNotify = new DeleteTopicNotify(mDynamicId, true);
                    EventBus.getDefault().post(deleteTopicNotify);
                    finish();
                }
            } else if (data instanceof DeleteTopicCommentModel) {
                if (((DeleteTopicCommentModel) data).data) {
                    // Removes the row recorded in mPosition when the delete was requested.
                    mCommentDatas.remove(mPosition);
                    mAdapter.notifyDataSetChanged();
                    int size = mCommentDatas.size();
                    // The header count is the topic's total lowered by one, or the local list
                    // size when the topic has not loaded.
                    if (mTopicData != null) {
                        mTopicData.comment_number--;
                        size = mTopicData.comment_number;
                    }
                    // For example, a topic with comment_number 3 drops to 2 and shows "评论(2)". At
                    // 1 it drops to 0 and the count label is hidden.
                    if (size != 0) {
                        tx_comment_num.setText("评论(" + String.valueOf(size) + ")");
                    } else {
                        tx_comment_num.setVisibility(View.GONE);
                    }
                }
            } else if (data instanceof TopicLikePeopleModel) {
                TopicLikePeopleModel mLikePeopleData = (TopicLikePeopleModel) data;
                if (mLikePeopleData.data != null && mLikePeopleData.data.size() > 0) {
                    ll_like_list.setVisibility(View.VISIBLE);
                    // More than five likers reveals the "more" link, and the list is cut to its
                    // first five entries with subList, which is a view over the server list.
                    if (mLikePeopleData.data.size() > 5) {
                        tv_more_like_people.setVisibility(View.VISIBLE);
                    }
                    mTopicLikePeoples = mLikePeopleData.data;
                    if (mTopicLikePeoples != null && mTopicLikePeoples.size() > 5) {
                        mTopicLikePeoples = mTopicLikePeoples.subList(0, 5);
                    }
                    // Rebuilds the avatar row from the trimmed list.
                    initHorizontalLikePeopleData();
                }
            }
        } else {
            ToastUtil.show(this, data.msg, Toast.LENGTH_SHORT);
            // Releasing the lock on a failed send lets the user try again.
            if (data instanceof SendCommentForTopicModel || data instanceof SendCommentForOneCommentModel) {
                isSending = false;
            }
            if (data instanceof TopicDetailCommentModel){
                // A failed comment-list load closes the whole page.
                finish();
            }
        }
    }

    /**
     * Rebuilds the liker avatar row. Old avatars are removed first, so repeated like-list replies,
     * such as after a like toggle, do not stack rows.
     */
    private void initHorizontalLikePeopleData() {
        if (ll_topic_like_list.getChildCount()>0){
            ll_topic_like_list.removeAllViews();
        }
        if (mTopicLikePeoples != null && mTopicLikePeoples.size() > 0) {
            for (int i = 0; i < mTopicLikePeoples.size(); i++) {
                TopicLikePeopleModel.DataBean dataBean = mTopicLikePeoples.get(i);
                // Inflating with a null parent ignores the item root's layout_* attributes, so
                // each avatar gets LinearLayout defaults when added.
                View view = LayoutInflater.from(this).inflate(R.layout.topic_like_people_item, null);
                ImageView iv_header = (ImageView) view.findViewById(R.id.iv_header);
                ll_topic_like_list.addView(view);
                ImageLoader.loadImage(this, dataBean.img_url, iv_header);
                // The lambda captures this iteration's dataBean, so each avatar opens its own
                // user's detail page.
                view.setOnClickListener(v -> {
                    startUserDetailActivity(dataBean.user_id);
                });
            }
        }
    }

    /**
     * Runs only after mTopicData is set from a detail reply. It fills the header, and the image
     * block is shown only when the topic has files.
     */
    private void initHeaderViewData() {
        if (mTopicData.file != null && mTopicData.file.size() != 0) {
            initImageViewLayout();
        } else {
            ll_image_layout.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(this, mTopicData.user_img, iv_header);
        // Stored for the avatar click and for the owner check in the more menu.
        userId = mTopicData.user_id;
        tv_nickname.setText(mTopicData.nickname);
        if (!TextUtils.isEmpty(mTopicData.created_at)) {
            tv_time.setText(TimeUtils.formatTime(mTopicData.created_at));
        }
        tx_content.setText(mTopicData.content);
        tx_number.setText("浏览" + mTopicData.view_number + "次");
        // An empty is_like or "0" counts as not liked; any other value counts as liked. The like
        // click uses the same rule to choose its action.
        if (!TextUtils.isEmpty(mTopicData.is_like) && !mTopicData.is_like.equals("0")) {
            iv_zan.setImageResource(R.drawable.ic_zan_enable);
            tx_zan.setTextColor(getResources().getColor(R.color.choose_type_select_color));
            tx_zan.setText("已赞");
        } else {
            iv_zan.setImageResource(R.drawable.ic_zan_disable);
            tx_zan.setTextColor(getResources().getColor(R.color.comment_time_color));
            tx_zan.setText("赞一下");
        }
        tv_like_number.setText(String.valueOf(mTopicData.like_number) + "人觉得很赞");
        // A count of 0 hides the comment label instead of showing a zero.
        if (mTopicData.comment_number != 0) {
            tx_comment_num.setText("评论(" + String.valueOf(mTopicData.comment_number) + ")");
        } else {
            tx_comment_num.setVisibility(View.GONE);
        }

        tv_user_level.setText("Lv" + mTopicData.level);
        // Roles 1, 2 and 3 each pick a different badge. Any other role keeps whatever image the
        // layout gives iv_identity.
        if (mTopicData.role == 1) {
            iv_identity.setImageResource(R.drawable.ic_official_editer);
        } else if (mTopicData.role == 2) {
            iv_identity.setImageResource(R.drawable.ic_official_team);
        } else if (mTopicData.role == 3) {
            iv_identity.setImageResource(R.drawable.ic_official_designer);
        }
    }

    private void initImageViewLayout() {
        // file_type 2 shows a single video cell built from the first file's thumbnail and a play
        // button. Any other type uses the grid layout chosen by file count.
        if (mTopicData.file_type == 2) {
            View itemVideoView = LayoutInflater.from(this).inflate(R.layout.dynamic_image_item_video, ll_image_layout, false);
            ImageView iv_img = (ImageView) itemVideoView.findViewById(R.id.iv_img1);
            ImageView iv_play = (ImageView) itemVideoView.findViewById(R.id.iv_play);
            ImageLoader.loadImage(this, mTopicData.file.get(0).minFile_url, iv_img);
            iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv_play.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player receives the first file's full file_url under EXTRA_URL.
                    Intent intent = new Intent(TopicDetailActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("EXTRA_URL", mTopicData.file.get(0).file_url);
                    startActivity(intent);
                }
            });
            ll_image_layout.addView(itemVideoView);
        } else {
            // The layout index is the file count minus one. For example, four files inflate
            // dynamic_image_item_four.
            View itemView = LayoutInflater.from(this).inflate(layoutId[mTopicData.file.size() - 1], ll_image_layout, false);
            initTypeImageData(itemView);
            ll_image_layout.addView(itemView);
        }
    }

    /**
     * One image is sized by initOneTypeImageData. Two or four images use two columns of width
     * (screen − 40dp) / 2, and other counts use three columns of width (screen − 50dp) / 3. At
     * 1080px width and density 3, two columns give (1080 − 120) / 2 = 480px, and three give (1080
     * − 150) / 3 = 310px.
     */
    private void initTypeImageData(View item_view) {
        final int count = mTopicData.file.size();
        int ImgWidth;
        ImageView[] mImageViews = new ImageView[count];
        if (count == 1) {
            mImageViews[0] = (ImageView) item_view.findViewById(imgID[0]);
            initOneTypeImageData(mTopicData, mImageViews[0]);
        } else {
            if (count == 2 || count == 4) {
                ImgWidth = (mScreenWidth - AppUtils.dp2px(this, 40)) / 2;
            } else {
                ImgWidth = (mScreenWidth - AppUtils.dp2px(this, 50)) / 3;
            }
            for (int i = 0; i < count; i++) {
                final int position = i;
                final int finalImgWidth = ImgWidth;
                mImageViews[i] = (ImageView) item_view.findViewById(imgID[i]);
                // Each cell is a square of the computed width, with 5dp margins on the left and
                // right.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ImgWidth, ImgWidth);
                layoutParams.leftMargin = AppUtils.dp2px(this, 5);
                layoutParams.rightMargin = AppUtils.dp2px(this, 5);
                mImageViews[i].setLayoutParams(layoutParams);
                mImageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadImage(this, mTopicData.file.get(i).minFile_url, mImageViews[i]);
                // A tap passes every image's full and thumbnail URL to ShowPictureActivity. It
                // also passes the tapped index, that cell's window position and size, and the grid
                // geometry.
                mImageViews[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ContentImg> imgs = new ArrayList<ContentImg>();
                        for (int i = 0; i < count; i++) {
                            ContentImg img = new ContentImg();
                            img.img_url = mTopicData.file.get(i).file_url;
                            img.min_img_url = mTopicData.file.get(i).minFile_url;
                            imgs.add(img);
                        }
                        Intent intent = new Intent(TopicDetailActivity.this, ShowPictureActivity.class);
                        Bundle bundle = new Bundle();
                        int[] location = new int[2];
                        v.getLocationInWindow(location);
                        int x = location[0];
                        int y = location[1];
                        bundle.putInt("x", x);
                        bundle.putInt("y", y);
                        bundle.putInt("width", finalImgWidth);
                        bundle.putInt("hight", finalImgWidth);
                        bundle.putInt("firstpos", 0);
                        bundle.putParcelableArrayList("imgdatas", imgs);
                        bundle.putBoolean("isgridview", true);
                        bundle.putInt("position", position);
                        // column_num matches the column choice used for the cell width above.
                        if (count == 2 || count == 4) {
                            bundle.putInt("column_num", 2);
                        } else {
                            bundle.putInt("column_num", 3);
                        }
                        bundle.putInt("horizontal_space", AppUtils.dp2px(TopicDetailActivity.this, 3));
                        bundle.putInt("vertical_space", AppUtils.dp2px(TopicDetailActivity.this, 3));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Sizes a single image from its width and height. Square images get a half-width square,
     * portrait images get half width by three-quarters width, and landscape images get five-sixths
     * width by half width. At 1080px this gives 540×540, 540×810 or 900×540. When file_type is not
     * 1, the view keeps its layout size, no image is loaded here, and the click still passes a
     * width and height of 0.
     */
    public void initOneTypeImageData(final TopicDetailModel.TopicDetailData data, ImageView mImageView) {
        float scaleWidth = 0;
        float scaleHeight = 0;

        float v_width = 0;
        float v_height = 0;

        if (data.file_type == 1) {
            if (data.file != null && data.file.size() != 0) {
                scaleWidth = data.file.get(0).width;
                scaleHeight = data.file.get(0).height;
            }

            if (scaleWidth == scaleHeight) {
                // mScreenWidth / 2 is integer division before widening to float. For example, an
                // odd width of 1081 gives 540.
                v_width = mScreenWidth / 2;
                v_height = mScreenWidth / 2;
            } else if (scaleWidth < scaleHeight) {
                v_width = mScreenWidth / 2;
                v_height = mScreenWidth * 3 / 4;
            } else if (scaleWidth > scaleHeight) {
                v_width = mScreenWidth * 5 / 6;
                v_height = mScreenWidth / 2;
            } else {
                v_width = scaleWidth;
                v_height = scaleHeight;
            }

            mImageView.setLayoutParams(new LinearLayout.LayoutParams((int) v_width, (int) v_height));
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(this, mTopicData.file.get(0).minFile_url, mImageView);
        }

        final int width = (int) v_width;
        final int hight = (int) v_height;

        // Builds a one-item list from the first file so the viewer opens on it at position 0.
        mImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<ContentImg> imgs = new ArrayList<ContentImg>();
                ContentImg img = new ContentImg();
                img.img_url = data.file.get(0).file_url;
                img.min_img_url = data.file.get(0).minFile_url;
                imgs.add(img);

                Intent intent = new Intent(TopicDetailActivity.this, ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                int[] location = new int[2];
                v.getLocationInWindow(location);

                int x = location[0];
                int y = location[1];

                bundle.putInt("x", x);
                bundle.putInt("y", y);
                bundle.putInt("width", width);
                bundle.putInt("hight", hight);
                bundle.putInt("firstpos", 0);
                bundle.putParcelableArrayList("imgdatas", imgs);
                bundle.putInt("position", 0);
                bundle.putInt("column_num", 3);
                bundle.putBoolean("isgridview", true);
                bundle.putInt("horizontal_space", AppUtils.dp2px(TopicDetailActivity.this, 3));
                bundle.putInt("vertical_space", AppUtils.dp2px(TopicDetailActivity.this, 3));

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click handled here passes the shared isFastClick debounce first.
        if (!AppUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ll_edit_text_include:
                    // Opens the comment dialog for a top-level comment. content_id carries the
                    // topic id, and comment_id is empty.
                    if (!hasNeedStartLoginActivity()) {
                        CommentDialogFragment dlgFrg = new CommentDialogFragment();
                        Bundle args = new Bundle();
                        args.putInt("reply_type", 5);
                        args.putString("reply_prefix", "");
                        args.putString("comment_id", "");
                        args.putString("content_id", String.valueOf(mDynamicId));
                        dlgFrg.setArguments(args);
                        dlgFrg.show(getSupportFragmentManager(), "CommentDialogFragment");
                    }
                    break;

                // userId is null until the topic loads; startUserDetailActivity passes it on as
                // given.
                case R.id.iv_header:
                    startUserDetailActivity(userId);
                    break;

                case R.id.iv_function_more:
                    View pop_view = LayoutInflater.from(this).inflate(R.layout.pop_item_more, null);

                    // The popup offers one action. The topic's author, matched by comparing userId
                    // with the logged-in id, gets delete; anyone else gets report.
                    poupWindow.showPopup(this, pop_view, v, 33, 5);
                    String loginUserId = AppUtils.getUserId(TopicDetailActivity.this);

                    if (!TextUtils.isEmpty(userId) && userId.equals(loginUserId)) {
                        TextView tv_function = (TextView) pop_view.findViewById(R.id.tv_function);
                        tv_function.setText(getString(R.string.delete));

                        tv_function.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                poupWindow.dismiss();
                                mPresenter.deleteTopic(mDynamicId);
                            }
                        });
                    } else {
                        TextView tv_function = (TextView) pop_view.findViewById(R.id.tv_function);
                        tv_function.setText(getString(R.string.report));

                        tv_function.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                poupWindow.dismiss();
                                startReportActivity(5, mDynamicId);
                            }
                        });
                    }

                    break;

                case R.id.tv_more_like_people:
                    startLikePeoplesActivity();
                    break;

                // A like click requires login. The request sends 1 when is_like is empty or "0"
                // and 0 otherwise, and the reply's current_state decides the new icon and text and
                // the ±1 change to like_number.
                case R.id.rl_zan:
                    if (!AppUtils.isLogin(this)) {
                        startLoginActivity();
                    } else {
                        commonEngine = EngineManager.getInstance().getEngine(CommonEngine.class);
                        LogUtils.d("commonEngine = " + commonEngine);
                        if ((commonEngine != null) && (mTopicData != null)) {
                            commonEngine.circleTopicLike(TopicDetailActivity.this, mDynamicId,
                                    (TextUtils.isEmpty(mTopicData.is_like) || mTopicData.is_like.equals("0")) ? 1 : 0, new BaseHttpCallBack() {
                                        @Override
                                        public void onResponse(Object result) {
                                            handleLikeResponse((TopicLikeModel) result);
                                        }

                                        @Override
                                        public void onError(Throwable e) {}

                                        public void handleLikeResponse(TopicLikeModel likeModel) {
                                            if (likeModel != null && likeModel.cd == 0) {
                                                TopicLikeModel.TopicLikeData data = likeModel.data;

                                                mTopicData.is_like = String.valueOf(data.current_state);
                                                if (data.current_state == 1) {
                                                    iv_zan.setImageResource(R.drawable.ic_zan_enable);
                                                    tx_zan.setTextColor(getResources().getColor(R.color.choose_type_select_color));
                                                    mGoodView.setText("+1");
                                                    mGoodView.show(iv_zan);
                                                    tx_zan.setText("已赞");
                                                    mTopicData.like_number++;
                                                } else if (data.current_state == 0) {
                                                    iv_zan.setImageResource(R.drawable.ic_zan_disable);
                                                    tx_zan.setTextColor(getResources().getColor(R.color.comment_time_color));
                                                    mGoodView.setText("-1");
                                                    mGoodView.show(iv_zan);
                                                    tx_zan.setText("赞一下");
                                                    mTopicData.like_number--;
                                                }

                                                // A total_num of 0 forces the "like" prompt text,
                                                // whatever current_state set.
                                                if (data.total_num == 0) {
                                                    tx_zan.setText("赞一下");
                                                }

                                                // Refreshes the avatar row so it matches the new
                                                // like state.
                                                mPresenter.loadLikePeoples(String.valueOf(mDynamicId), 1);

                                                // A local like count of 0 hides the whole like
                                                // section.
                                                if (mTopicData.like_number != 0) {
                                                    tv_like_number.setText(String.valueOf(mTopicData.like_number) + "人觉得很赞");
                                                    ll_like_list.setVisibility(View.VISIBLE);
                                                } else {
                                                    ll_like_list.setVisibility(View.GONE);
                                                }
                                                // Broadcasts the new state with the topic id so
                                                // other screens can match it.
                                                TopicDetailLikeNotify topicDetailLikeNotify = new TopicDetailLikeNotify(mDynamicId,
                                                        data.current_state);
                                                EventBus.getDefault().post(topicDetailLikeNotify);
                                            } else if ((likeModel != null) && (likeModel.cd == 16)) {

                                                new DialogUtil(TopicDetailActivity.this, new DialogUtil.DialogInterface() {
                                                    @Override
                                                    public void clickDialog() {
                                                        startLoginActivity();
                                                    }
                                                }).showDialog();
                                            }
                                        }
                                    });
                        }
                    }
                    break;

                case R.id.iv_send_comment:
                    LogUtils.i("Lei", "getItemCount--->" + mAdapter.getItemCount());
                    // The send icon only scrolls toward the comments; sending happens through the
                    // dialog event.
                    if (mAdapter.getItemCount() >= 2) {
                        mRecyclerView.scrollToPosition(2);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The like-people screen receives the topic id as a string under dynamic_id.
     */
    private void startLikePeoplesActivity() {
        Intent intent = new Intent(TopicDetailActivity.this, LikePeoplesActivity.class);
        intent.putExtra("dynamic_id", String.valueOf(mDynamicId));

        startActivityAnim(intent);
    }

    private void startUserDetailActivity(String userId) {
        Intent intent = new Intent(TopicDetailActivity.this, UserDetailActivity.class);
        intent.putExtra("userid", userId);
        startActivityAnim(intent);
    }

    /**
     * Passes the report type and the id of the reported item as given.
     */
    private void startReportActivity(int type, int suspect_id) {
        Intent intent = new Intent(TopicDetailActivity.this, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("suspect_id", suspect_id);
        startActivityAnim(intent);
    }

    /**
     * Returns true after launching the login screen, so callers can stop what they were doing.
     */
    public boolean hasNeedStartLoginActivity() {
        if (!AppUtils.isLogin(TopicDetailActivity.this)) {
            startLoginActivity();
            return true;
        }

        return false;
    }

    public void startLoginActivity() {
        Intent intent = new Intent(TopicDetailActivity.this, LoginActivity.class);
        startActivityAnim(intent);
    }

    /**
     * Drops the call while a send is pending or when the user is not logged in, and shows a toast
     * for empty text. A non-empty commentId sends a reply to that comment; otherwise 0 is sent as
     * the parent. RequestSuccess clears isSending.
     */
    public void sendComment(String commentText, String commentId) {
        if (!isSending) {
            if (!hasNeedStartLoginActivity()) {
                if (TextUtils.isEmpty(commentText)) {
                    ToastUtil.show(this, getString(R.string.toast_comment_cant_be_null), Toast.LENGTH_SHORT);
                } else {
                    isSending = true;
                    if (!TextUtils.isEmpty(commentId)) {
                        mPresenter.sendComment(String.valueOf(mDynamicId), commentText, commentId);
                    } else {
                        mPresenter.sendComment(String.valueOf(mDynamicId), commentText, 0);
                    }
                }
            }
        }
    }

    /**
     * Receives the text and target that CommentDialogFragment posts on EventBus and runs it
     * through sendComment on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicDetailSendCommentNotify sendCommentNotify) {
        sendComment(sendCommentNotify.getCommentText(), sendCommentNotify.getCommentId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mRecyclerView is set to null after destroy; the null checks in RequestSuccess cover
        // replies that arrive afterwards.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    /**
     * Records the row, then requests the delete by comment id. A second delete before the first
     * reply overwrites mPosition.
     */
    @Override
    public void onOnTopicCommentNumDeleteChangeListener(int position, int commentId) {
        mPosition = position;
        mPresenter.deleteComment(commentId);
    }

    /**
     * The comment dialog reads the draft from tv_edit_comment and writes it back through
     * setCommentText.
     */
    @Override
    public String getCommentText() {
        return tv_edit_comment.getText().toString();
    }

    @Override
    public void setCommentText(String commentTextTemp) {
        tv_edit_comment.setText(commentTextTemp);
    }

    //上拉加载监听
    public class LoadMoreListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // Increments the page before asking for it, so the request after page 1 asks for page
            // 2.
            mPage++;
            mPresenter.loadComments(mDynamicId, mPage);
        }
    }
}
