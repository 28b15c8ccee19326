/*
 * Shows one user's discussion posts in a paged vertical list and lets the viewer like or unlike
 * them. refreshData and loadNextPage ask the DiscussPresenter for a page. The answer arrives in
 * onModelLoaded or onError, which update discussList and the adapter and then report page and
 * emptyPage to the optional LoadMoreListener. Like toggles go straight to the discuss API and
 * patch one row on success, while DiscussDetailLikeNotify events apply a like change made
 * elsewhere to the matching row.
 */
package com.milelia.gameplatform.module.user.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.activity.BaseFragment;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.util.UiUtils;
import com.calnelor.baselib.view.LoadMoreListener;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.discuss.network.DiscussApiManager;
import com.milelia.gameplatform.discuss.network.DiscussPresenter;
import com.milelia.gameplatform.model.eventbus.circle.DiscussDetailLikeNotify;
import com.milelia.gameplatform.module.circle.activity.DiscussDetailActivity;
import com.milelia.gameplatform.module.circle.adapter.DiscussListAdapter;
import com.milelia.gameplatform.module.circle.model.DiscussLikeModel;
import com.milelia.gameplatform.module.circle.model.DiscussListModel;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心动态
 */
public class DynamicFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private NoContentView noContentView;
    private DiscussListAdapter adapter;
    /**
     * Holds the loaded posts in adapter order; toggleLike positions and the indices used in
     * onEventMainThread assume this list and the adapter's rows line up.
     */
    private ArrayList<DiscussListModel.DataBeanX.DataBean> discussList = new ArrayList<>();
    /**
     * Page last requested, starting at 1; loadNextPage raises it before the request and onError
     * lowers it again when a later page fails.
     */
    private int page = 1;
    // last page that came back empty; -1 until then
    private int emptyPage = -1;
    private String userId;

    private LoadMoreListener loadListener;
    private DiscussPresenter presenter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.recycler_no_container_layout, container, false);
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        noContentView = rootView.findViewById(R.id.ncv);

        // The presenter delivers list results back through onModelLoaded and network failures
        // through onError.
        presenter = new DiscussPresenter(this);
        discussList = new ArrayList<>();
        // The arguments must be set before this runs; without a "userid" entry userId stays null
        // and is passed to the presenter unchanged.
        userId = getArguments().getString("userid");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DiscussListAdapter(getActivity(), discussList, false);
        adapter.setActionListener(new DiscussListAdapter.ActionListener() {
            @Override
            public void onActionClick(int position, DiscussListModel.DataBeanX.DataBean item) {
                toggleLike(position, item);
            }

            @Override
            public void onDiscussClick(String discussId, boolean comment) {
                // The comment flag is ignored, so plain and comment clicks open the same detail
                // screen.
                openDiscussDetail(discussId);
            }

            @Override
            public void onAuthorClick(String userId) {
                // This userId is the clicked author's, which shadows the field holding the profile
                // owner's id.
                openUserDetail(userId);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Reports the current page and the last empty page, or -1, through onLoadFinished; it is
     * called at the end of both onModelLoaded and onError, whatever the outcome.
     */
    private void notifyLoadFinished() {
        if (loadListener != null) {
            loadListener.onLoadFinished(page, emptyPage);
        }
    }

    /**
     * Passes the same pair to onLoadStateChanged instead.
     */
    public void notifyLoadMoreFinished() {
        if (loadListener != null) {
            loadListener.onLoadStateChanged(page, emptyPage);
        }
    }

    @Override
    public void initData() {
        // Depends on initView having created the presenter.
        refreshData();
    }

    @Override
    public void onModelLoaded(BaseModel data) {
        // Only cd 0 counts as success; any other code shows the server's msg and leaves the list
        // unchanged.
        if (data.cd == 0) {
            if (data instanceof DiscussListModel) {
                DiscussListModel model = (DiscussListModel) data;
                if (model.data != null
                        && model.data.data != null
                        && model.data.data.size() > 0) {

                    showContent();

                    // A first page replaces the whole list; later pages are appended to
                    // discussList and to the adapter alike, so row positions keep matching.
                    if (page == 1) {
                        discussList = model.data.data;
                        adapter.setData(discussList);
                    } else {
                        discussList.addAll(model.data.data);
                        adapter.addData(model.data.data);
                    }

                } else {
                    // An empty or missing page changes the screen only when it is page 1; an empty
                    // page 3, for instance, leaves pages 1 and 2 shown and just records emptyPage
                    // = 3.
                    if (page == 1) {
                        discussList.clear();
                        showEmpty();

                        noContentView.setTopMargin(-UiUtils.dp2px(20.0F));
                        adapter.setData(discussList);
                    }

                    emptyPage = page;
                }
            }
        } else {
            ToastUtil.show(data.msg);
        }
        // Runs for every outcome, including a success whose model is not a DiscussListModel.
        notifyLoadFinished();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Reports before the rollback, so a failed page 3 is reported as page 3 while page drops
        // to 2.
        notifyLoadFinished();
        // A failed later page is requested again by the next load-more.
        if (page > 1) {
            page -= 1;
        }
    }

    public void loadNextPage() {
        // With page 2 shown this requests page 3; refreshData resets to 1 instead, and both pass
        // the same other arguments and userId.
        page += 1;
        presenter.getDiscussList(page, 1, -1, userId);
    }

    public void refreshData() {
        page = 1;
        presenter.getDiscussList(page, 1, -1, userId);
    }

    public void setLoadListener(LoadMoreListener loadListener) {
        this.loadListener = loadListener;
    }

    private void showContent() {
        noContentView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        noContentView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 跳转到新闻详情
     */
    public void openNewsDetail(String newsId) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        intent.putExtra("news_id", newsId);
        startActivity(intent);
    }

    /**
     * 跳转到讨论详情
     */
    public void openDiscussDetail(String discussId) {
        Intent intent = new Intent(getActivity(), DiscussDetailActivity.class);
        intent.putExtra("discuss_id", discussId);
        startActivity(intent);
    }

    /**
     * 跳转到作者信息
     */
    public void openUserDetail(String userId) {
        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        intent.putExtra("userid", userId);
        startActivity(intent);
    }

    /**
     * Sends the opposite of the current state: is_like 2 sends status 1, and any other value sends
     * status 2. Nothing changes locally until the server answers with cd 0.
     */
    private void toggleLike(int position, DiscussListModel.DataBeanX.DataBean discussData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_id", discussData._id);
        params.put("status", String.valueOf(discussData.is_like == 2 ? 1 : 2));
        DiscussApiManager.getInstance().getApi().likeDiscuss(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DiscussLikeModel>() {
                    @Override
                    public void onNext(DiscussLikeModel model) {
                        hideLoading();
                        if (model.cd == 0) {
                            // Flips the flag and moves the count to match. For example, is_like 2
                            // with like 5 becomes is_like 1 with like 6, and is_like 1 with like 6
                            // becomes 2 with 5; then only this row is redrawn.
                            discussData.is_like = discussData.is_like == 2 ? 1 : 2;
                            if (discussData.is_like == 1) {
                                discussData.like++;
                            } else {
                                discussData.like--;
                            }
                            adapter.setItem(discussData, position);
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

    /**
     * Applies a like change reported from elsewhere to the first post whose _id matches; null
     * entries are skipped, and if nothing matches nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiscussDetailLikeNotify notify) {
        String id = notify.getDiscussId();
        for (int pos = 0; pos < discussList.size(); pos++) {
            DiscussListModel.DataBeanX.DataBean discuss = discussList.get(pos);
            if (discuss == null || !discuss._id.equals(id)) {
                continue;
            }
            // The new state comes from the event: isLike 1 adds one to like and any other value
            // subtracts one, whatever the post's previous is_like was.
            discuss.is_like = notify.getIsLike();
            if (notify.getIsLike() == 1) {
                discuss.like++;
            } else {
                discuss.like--;
            }
            if (adapter != null) {
                adapter.setItem(discuss, pos);
            }
            return;
        }
    }
}
