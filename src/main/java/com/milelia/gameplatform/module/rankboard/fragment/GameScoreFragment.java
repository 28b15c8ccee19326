/*
 * Shows a game's score summary and its paged comment list, and handles the actions on each
 * comment. initView finds the views and sets up the list and the tip popup. initData then takes
 * the game detail, from setGameDetail or the "game_detail" argument, creates the presenter, binds
 * the header and asks for page 1 through initListener. Each presenter reply comes back through
 * onModelLoaded or onError: comment-list replies fill or extend the shared comments list and the
 * adapter, and detail replies rebind the header. Refresh, a sort change and a
 * GameDetailCommentUpdateNotify event all restart at page 1, while load-more moves currentPage
 * forward and sets loadingMore so that a failure can step it back.
 */
package com.milelia.gameplatform.module.rankboard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshFragment;
import com.calnelor.baselib.dialog.PopupManager;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.adapter.item.CommentHolder;
import com.milelia.gameplatform.api3.GamePresenter;
import com.milelia.gameplatform.fragment.CommentDialogFragment;
import com.milelia.gameplatform.model.eventbus.rankboard.GameCommentDeleteNotify;
import com.milelia.gameplatform.model.eventbus.rankboard.GameDetailCommentUpdateNotify;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.rankboard.activity.CommentDetailActivity;
import com.milelia.gameplatform.module.rankboard.activity.ReportActivity;
import com.milelia.gameplatform.module.rankboard.adapter.FragmentGameScoreAdapter;
import com.milelia.gameplatform.module.rankboard.model.CommentLikeModel;
import com.milelia.gameplatform.module.rankboard.model.DeleteCommentModel;
import com.milelia.gameplatform.module.rankboard.model.GameCommentListModel;
import com.milelia.gameplatform.module.rankboard.model.GameDetailModel;
import com.milelia.gameplatform.module.rankboard.view.ratingview.RatingView;
import com.milelia.gameplatform.module.rankboard.view.ratingview.entry.ScoreBarItem;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.util.TokenExpiredDialog;
import com.milelia.gameplatform.view.MyRatingBar;
import com.milelia.gameplatform.view.tip.TextTipPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Paging uses currentPage, pageCount, stepBackLoadMore, finishLoading and setLoadMoreEnabled from
 * BaseRefreshFragment, and the code here reads and writes them directly.
 */
public class GameScoreFragment extends BaseRefreshFragment {

    private RecyclerView recyclerView;
    /**
     * Its game_id keys every presenter request in this class. A GameDetailModel reply replaces the
     * whole object, so fields changed locally, such as comment_num, are overwritten by the
     * server's values.
     */
    private GameDetailModel.GameDetailData gameDetail ;
    private FragmentGameScoreAdapter commentAdapter;
    /**
     * Created only in initData, and only once a game detail exists. initListener and the load-more
     * listener call it, so they need initData to have run first.
     */
    private GamePresenter commentPresenter;

    private TextView scoreText;
    private MyRatingBar ratingBar;
    private RatingView ratingView;
    private TextView peopleNumberText;
    private TextView discussNumberText;
    private LinearLayout sortLayout;
    private TextView sortHotText;

    /**
     * 0表示按热度，1表示按时间
     */
    private int sortType = 0;

    /**
     * Floats "+1" or "-1" below the like icon after the server confirms a like toggle.
     */
    private TextTipPopup likeFloatHelper;
    /**
     * Comments loaded so far across all pages. A page 1 reply replaces this reference with the
     * reply's list, and later pages append to it. The delete action removes entries from it by
     * adapter position.
     */
    private ArrayList<GameCommentListModel.DataBean> comments = new ArrayList<>();

    /**
     * Set while a load-more request is outstanding, so that a failed one can step the page back.
     */
    private boolean loadingMore = false;

    /**
     * Pull-to-refresh reloads page 1 in the current sort order. Load-more asks for the next page.
     */
    public class CommentRefreshListener implements OnRefreshLoadMoreListener {


        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            initListener();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is advanced before the request, so onModelLoaded reads the page that was
            // asked for. If the request fails, loadingMore lets onModelLoaded or onError undo the
            // step.
            currentPage += 1;
            loadingMore = true;
            commentPresenter.getGameCommentList(gameDetail.game_id, sortType, currentPage);
        }
    }


    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Hands the listener to the base class's refresh layout, so both gestures end up in this
        // listener.
        setOnLoadMoreListener(new CommentRefreshListener());

    }

    /**
     * Fills the header from gameDetail. It is called from initData and again each time a
     * GameDetailModel arrives, for example after a deletion triggers getGameDetail.
     */
    private void bindGameDetail() {
        // The score is rounded half-up to one decimal. For example, 8.25 becomes "8.3".
        scoreText.setText(new BigDecimal(gameDetail.score).setScale(1, BigDecimal.ROUND_HALF_UP).toString());
        // The same rounded value is halved to get the stars, so a 10-point scale maps to 5 stars.
        // For example, 8.25 becomes 8.3, which gives 4.15 stars.
        ratingBar.setStarRating((float) (Float.parseFloat(new BigDecimal(gameDetail.score).setScale(1, BigDecimal.ROUND_HALF_UP).toString())/ 2.0));
        // Below 20 comments, the label adds a note that the base score comes from professional
        // assessment. At 12 comments it reads "（12）：…", and at 20 or more it shows only the count.
        if(gameDetail.comment_num < 20){
            peopleNumberText.setText(getString(R.string.score_people_number) + "（" + gameDetail.comment_num + "）：" + "基础分来源于专业考量");
        }else{
            peopleNumberText.setText(getString(R.string.score_people_number) + "（" + gameDetail.comment_num + "）");
        }

        List<ScoreBarItem> barItems = new ArrayList<>();
        ArrayList<GameDetailModel.ScoreList> scoreList = gameDetail.scoreList;
        // A null or empty scoreList leaves ratingView with the scales it already had.
        if (scoreList != null && scoreList.size() > 0) {
            int length = scoreList.size();
            for (int i = 0; i < length; i++) {
                ScoreBarItem item;
                if (i == length - 1) {
                    // num passes through String.valueOf and then Integer.parseInt, so this throws
                    // NumberFormatException unless its text form is a whole number.
                    item = new ScoreBarItem(String.valueOf(scoreList.get(i).score), Integer.parseInt(String.valueOf(scoreList.get(i).num)),
                            getResources().getColor(R.color.new_main_color), scoreList.get(i).ratio);
                } else {
                    item = new ScoreBarItem(String.valueOf(scoreList.get(i).score), Integer.parseInt(String.valueOf(scoreList.get(i).num)),
                            getResources().getColor(R.color.new_main_color), scoreList.get(i).ratio);
                }
                barItems.add(item);
            }
            // The list is reversed before it reaches ratingView, so the last scoreList entry
            // becomes the first bar.
            Collections.reverse(barItems);
            ratingView.setScales(barItems);
        }
        discussNumberText.setText("讨论区(" + gameDetail.comment_num + ")");
        // The listener is set again on every bind. isFastClick drops rapid repeat taps, so two
        // sort menus cannot open at once.
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastClick()) {
                    showSortMenu();
                }
            }
        });
    }

    /**
     * Closes any open popup, then shows a one-item menu anchored on the row's more button. The
     * item is Delete when the comment belongs to the current user and Report otherwise.
     */
    private void showCommentMenu(final int position, final GameCommentListModel.DataBean bean, final CommentHolder holder) {
        PopupManager.getInstance().dismiss();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_item_more, null);
        PopupManager.getInstance().showPopup(getActivity(), view, holder.moreButton, 33, 5);

        String uid = AppUtils.getUserId();
        if (bean.user_id.equals(uid)) {
            TextView tv = view.findViewById(R.id.tv_function);
            tv.setText(getString(R.string.delete));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupManager.getInstance().dismiss();
                    // Nothing changes until the server replies. cd 0 with data true removes the
                    // row. cd 0 with data false does nothing. Any other cd shows the server
                    // message.
                    commentPresenter.deleteGameCommentObserved(gameDetail.game_id, bean.commid, new BaseObserver<DeleteCommentModel>() {
                        @Override
                        public void onNext(DeleteCommentModel deleteCommentModel) {
                            if (deleteCommentModel.cd == 0) {
                                if (deleteCommentModel.data) {
                                    // The local count is lowered right away. The getGameDetail
                                    // request below then rebinds the header with the server's
                                    // figures once its GameDetailModel arrives in onModelLoaded.
                                    gameDetail.comment_num -= 1;
                                    // position is the one captured when the menu opened, so the
                                    // row is removed from both the fragment's list and the adapter
                                    // at that index.
                                    comments.remove(position);
                                    commentAdapter.removeItem(position);
                                    commentPresenter.getGameDetail(gameDetail.game_id);
                                    // Tells other subscribers, outside this fragment, that a
                                    // comment of this game was deleted.
                                    EventBus.getDefault().post(new GameCommentDeleteNotify());
                                }
                            } else {
                                ToastUtil.show(deleteCommentModel.msg);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.show(R.string.net_error);
                        }
                    });
                }
            });
        } else {
            TextView tv = view.findViewById(R.id.tv_function);
            tv.setText(getString(R.string.report));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupManager.getInstance().dismiss();
                    // Report type 3 is used with the comment id as the suspect id.
                    openReport(3, bean.commid);
                }
            });
        }
    }

    /**
     * Two-option popup under the sort bar. Picking the option that sortHotText already shows does
     * nothing. Picking the other one sets sortType and reloads from page 1.
     */
    private void showSortMenu() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_item_comment, null);
        PopupManager.getInstance().showPopup(getActivity(), view, sortLayout, 50, 0);

        TextView sort_hot = view.findViewById(R.id.tv_sort_hot);
        TextView sort_time = view.findViewById(R.id.tv_sort_time);

        sort_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupManager.getInstance().dismiss();
                // The current order is read from the label shown, not from sortType, so the label
                // and sortType must be changed together, as both handlers do.
                if(sortHotText.getText().toString().equals(getString(R.string.sort_by_heat_short))){
                    return;
                }
                sortHotText.setText(R.string.sort_by_heat_short);
                sortType = 0;
                initListener();
            }
        });

        sort_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupManager.getInstance().dismiss();
                if(sortHotText.getText().toString().equals(getString(R.string.sort_by_time_short))){
                    return;
                }
                sortHotText.setText(R.string.sort_by_time_short);
                sortType = 1;
                initListener();
            }
        });

    }

    /**
     * 首次创建评论列表适配器，之后只刷新其数据
     */
    private void setupAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new FragmentGameScoreAdapter(comments);
            recyclerView.setAdapter(commentAdapter);
            // The listener is attached only once, when the adapter is created. Later page 1
            // replies only swap the data, so these handlers stay in place.
            commentAdapter.setListener(new FragmentGameScoreAdapter.OnCommentActionListener() {
                @Override
                public void onUserClick(int position, GameCommentListModel.DataBean bean) {
                    openUserDetail(bean.user_id);
                }

                @Override
                public void onMoreClick(final int position, final GameCommentListModel.DataBean dataBean, final CommentHolder holder) {
                    if (!AppUtils.isFastClick()) {
                        showCommentMenu(position, dataBean, holder);
                    }
                }

                @Override
                public void onExpandClick(int position, GameCommentListModel.DataBean bean) {
                    openCommentDetail(bean);
                }

                @Override
                public void onItemClick(int position, GameCommentListModel.DataBean bean) {
                    if (!AppUtils.isFastClick()) {
                        // Opens the reply dialog with reply_type 1, the commenter's name as the
                        // reply prefix and the comment id as a string. content_id is left empty.
                        CommentDialogFragment commentDialog = new CommentDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("reply_type", 1);
                        bundle.putString("reply_prefix", bean.name);
                        bundle.putString("comment_id", String.valueOf(bean.commid));
                        bundle.putString("content_id", "");
                        commentDialog.setArguments(bundle);
                        // getActivity is null once the fragment is detached, and then the dialog
                        // is not shown.
                        if (getActivity() != null) {
                            commentDialog.show(getActivity().getSupportFragmentManager(), "CommentDialogFragment");
                        }
                    }
                }

                @Override
                public void onLikeClick(int position, final GameCommentListModel.DataBean dataBean, final CommentHolder holder) {
                    if (!AppUtils.isFastClick()) {
                        boolean isLogin = AppUtils.isLoggedIn();
                        if (isLogin) {
                            // Asks for the opposite of the current state: is_like 0 sends 1 (like)
                            // and is_like 1 sends 0 (unlike). model.data reports the state that
                            // resulted.
                            commentPresenter.likeGameCommentObserved(gameDetail.game_id, dataBean.is_like == 0 ? 1 : 0, dataBean.commid, new BaseObserver<CommentLikeModel>() {
                                @Override
                                public void onNext(CommentLikeModel model) {
                                    if (model.cd == 0) {
                                        // The tag is compared by reference with the bean, so this
                                        // only matches if the row has not been rebound to another
                                        // comment while the request ran.
                                        if (holder.zanContainer.getTag() != dataBean) {
                                            // The row now shows another comment; only the bean
                                            // takes the new state.
                                            dataBean.like_num += model.data == 1 ? 1 : -1;
                                            dataBean.is_like = model.data == 1 ? 1 : 0;
                                            return;
                                        }
                                        // A confirmed like raises the count, for example from 4 to
                                        // 5, highlights the number and floats "+1". The else
                                        // branch does the reverse and floats "-1".
                                        if(model.data == 1){
                                            holder.zanIcon.setImageResource(R.drawable.ic_zan_enable);
                                            int likeNum = ++dataBean.like_num;
                                            dataBean.is_like = 1;
                                            holder.zanNumber.setText(String.valueOf(likeNum));
                                            holder.zanNumber.setTextColor(getResources().getColor(R.color.choose_type_select_color));
                                            likeFloatHelper.setText("+1");
                                            likeFloatHelper.showBelow(holder.zanIcon);
                                        }else{
                                            holder.zanIcon.setImageResource(R.drawable.ic_zan_disable);
                                            int likeNum = --dataBean.like_num;
                                            dataBean.is_like = 0;
                                            holder.zanNumber.setText(String.valueOf(likeNum));
                                            holder.zanNumber.setTextColor(getResources().getColor(R.color.comment_time_color));
                                            likeFloatHelper.setText("-1");
                                            likeFloatHelper.showBelow(holder.zanIcon);
                                        }
                                    } else if (model.cd == 16) {
                                        new TokenExpiredDialog(getActivity(), new TokenExpiredDialog.DismissCallback() {
                                            @Override
                                            public void onDismiss() {
                                                openLogin();
                                            }
                                        }).showTokenExpiredDialog();
                                    } else {
                                        ToastUtil.show(model.msg);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.show(R.string.net_error);
                                }
                            });
                        } else {
                            // A user who is not logged in is sent to login, and no like request is
                            // made.
                            openLogin();
                        }
                    }
                }
            });
        } else {
            // This is needed because a page 1 reply replaces the comments reference. Without it,
            // the adapter would keep showing the old list.
            commentAdapter.setData(this.comments);
        }
    }

    /**
     * Opens the report screen, passing the report type and the id of the reported item as extras.
     */
    public void openReport(int type, int suspectId) {
        Intent intent = new Intent(getActivity(), ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("suspect_id", suspectId);
        startActivity(intent);
    }

    public void openUserDetail(String personId) {
        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        intent.putExtra("userid", personId);
        startActivity(intent);
    }

    public void openNewsDetail(Context context, String id) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news_id", id);
        startActivity(intent);
    }

    public void openLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * Copies the comment's fields into extras with page_type 2, and passes the game id under "id",
     * so the detail screen can show the comment without loading it again.
     */
    public void openCommentDetail(GameCommentListModel.DataBean bean) {
        Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
        intent.putExtra("page_type", 2);
        intent.putExtra("name", bean.name);
        intent.putExtra("content", bean.content);
        intent.putExtra("time", bean.time);
        intent.putExtra("img", bean.img);
        intent.putExtra("like_num", bean.like_num);
        intent.putExtra("reply_num", bean.reply_num);
        intent.putExtra("score", bean.score);
        intent.putExtra("comment_id", bean.commid);
        intent.putExtra("id", gameDetail.game_id);
        intent.putExtra("is_like", bean.is_like);
        intent.putExtra("user_id", bean.user_id);
        startActivity(intent);
    }

    public void setGameDetail(GameDetailModel.GameDetailData gameDetail) {
        this.gameDetail = gameDetail;
    }

    /**
     * Handles every presenter reply, for the comment list, the detail reload and the like and
     * delete requests routed here.
     */
    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd != 0 && loadingMore && model instanceof GameCommentListModel) {
            // A failed load-more goes back one page, so the next load-more asks for it again.
            loadingMore = false;
            stepBackLoadMore();
        }
        // On a successful list reply, loadingMore is cleared. Data on page 1 replaces the list and
        // sets up the adapter, and data on a later page is appended to both the list and the
        // adapter.
        if (model.cd == 0) {
            if (model instanceof GameCommentListModel) {
                loadingMore = false;
                GameCommentListModel listModel = (GameCommentListModel) model;
                if (listModel.data != null && listModel.data.size() > 0) {
                    if (currentPage == 1) {
                        this.comments = listModel.data;
                        setupAdapter();
                    } else {
                        this.comments.addAll(listModel.data);
                        if (commentAdapter != null) {
                            commentAdapter.addData(listModel.data);
                        }
                    }
                } else {
                    // An empty page marks the last page. For example, an empty page 3 sets
                    // pageCount to 3.
                    pageCount = currentPage;
                    // An empty page 1 clears the list and still runs setupAdapter, so the list
                    // shows empty instead of keeping the rows from an earlier sort.
                    if (currentPage == 1) {
                        comments.clear();
                        setupAdapter();
                    }
                }
            } else if (model instanceof GameDetailModel) {
                this.gameDetail = ((GameDetailModel) model).data;
                bindGameDetail();
            }
        } else {
            // A non-zero cd of any model type shows the server message.
            ToastUtil.show(model.msg);
        }
        // Runs for every reply, success or failure, so refresh and load-more indicators always
        // stop.
        finishLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Only a failed load-more steps the page back; a failed detail reload leaves it.
        if (loadingMore) {
            loadingMore = false;
            stepBackLoadMore();
        }
        super.onError(e);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Popups are held by the shared PopupManager and anchored on this fragment's views, so
        // they are closed along with the view.
        PopupManager.getInstance().dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameDetailCommentUpdateNotify notify) {
        // Ignored until the first page 1 reply has created the adapter, because initListener needs
        // the presenter and game detail that initData sets up.
        if(recyclerView == null || commentAdapter == null){
            return;
        }
        initListener();
    }

    @Override
    protected void initData() {
        // A detail passed through setGameDetail takes priority over the argument. If neither
        // provides one, initialisation stops here and no presenter or request is made.
        if(gameDetail == null){
            gameDetail = getArguments().getParcelable("game_detail");
        }
        if(gameDetail == null) return;
        commentPresenter = new GamePresenter(this);
        bindGameDetail();
        initListener();
    }


    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        scoreText = view.findViewById(R.id.tv_game_score);
        ratingBar = view.findViewById(R.id.my_rating_bar);
        ratingView = view.findViewById(R.id.view_rating);
        peopleNumberText = view.findViewById(R.id.tv_score_people_number);
        discussNumberText = view.findViewById(R.id.tv_discuss_number);
        sortLayout = view.findViewById(R.id.ll_comment_sort);
        sortHotText = view.findViewById(R.id.tv_sort_by_hot);
        initRecycler();
        // One popup instance is reused for every like animation.
        likeFloatHelper = new TextTipPopup(getActivity());
    }

    @Override
    public void initListener() {
        // Resets the page and clears loadingMore, so a load-more reply that fails later no longer
        // steps the page back.
        currentPage = 1;
        loadingMore = false;
        commentPresenter.getGameCommentList(gameDetail.game_id, sortType, currentPage);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_game_score;
    }
}
