/*
 * Shows notifications stored in the local database as a list with pull-to-refresh and load-more.
 * initFindViewById binds the XRecyclerView and sets it up in initRecycleView, which loads the
 * first LIMIT rows. Pull-to-refresh and refresh() reload that first batch, while load-more appends
 * rows fetched after the last item's _id. The notifyModels field holds the shared list: each load
 * replaces or extends it, passes it to the adapter, and the click handler reads it by position.
 */
package com.milelia.gameplatform.module.news.fragment;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.AsyncListUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.YWIMCore;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseFragment;
import com.milelia.gameplatform.db.MyDatabase;
import com.milelia.gameplatform.im.ImManager;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.news.adapter.NotifyAdapter;
import com.milelia.gameplatform.module.news.model.NotifyModel;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.Navigator;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.milelia.gameplatform.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class NotifyFragment extends BaseFragment {

    public static final String ID = "id";
    public static final String TAG = "NewsFragment";
    private ViewGroup container;

    private XRecyclerView mRecyclerView;
    private NotifyAdapter mAdapter;

    private int m_Page = 1;
    private final int LIMIT = 10;  //加载条数


    private WrapContentLinearLayoutManager layoutManager;

    private YWIMCore mIMCore;
    /**
     * Current list behind the adapter and the click handler; full reloads assign a new list, so
     * code must read this field and not keep an old reference.
     */
    private ArrayList<NotifyModel> notifyModels = new ArrayList<>();

    private AsyncListUtil<NotifyModel> mAsyncListUtil;

    public NotifyFragment() {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        this.container = container;
        // A null root means the layout's root layout_ attributes get no LayoutParams from a parent
        // here.
        return inflater.inflate(R.layout.fragment_news_all, null);
    }

    @Override
    protected void initFindViewById(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        mIMCore = ImManager.getInstance().getIMKit().getIMCore();
        // initRecycleView uses mRecyclerView, so it must run after this lookup.
        initRecycleView();
    }

    @Override
    public void initDataFragment() {
    }

    public void refresh() {
        // Replaces the list with the first LIMIT rows; the cast needs the DAO to return an
        // ArrayList.
        notifyModels = (ArrayList<NotifyModel>) MyDatabase.getInstance(getActivity()).getNotifyModelDao().getNotifyModelListByLimit(LIMIT);
        mAdapter.updateData(notifyModels);
        mAdapter.notifyDataSetChanged();
    }

    public class RefreshLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Starts again from the first batch, which drops anything appended by load-more.
            m_Page = 1;
            notifyModels = (ArrayList<NotifyModel>) MyDatabase.getInstance(getActivity()).getNotifyModelDao().getNotifyModelListByLimit(LIMIT);
            mAdapter.updateData(notifyModels);
            mAdapter.notifyDataSetChanged();
            if (mRecyclerView != null) {
                mRecyclerView.refreshComplete();
            }
        }

        @Override
        public void onLoadMore() {
            m_Page += 1;

            // next page starts after the id of the last loaded item
            long lastId = notifyModels.get(notifyModels.size() - 1)._id;
            // Needs notifyModels to be non-empty, because the line above reads its last element;
            // with ten items loaded, the tenth item's _id and LIMIT 10 go to the query.
            ArrayList<NotifyModel> nextModels = (ArrayList<NotifyModel>) MyDatabase.getInstance(getActivity()).getNotifyModelDao().getNotifyWhereDataIdBigThan(lastId, LIMIT);

            // An empty batch ends paging, and setNoMore switches the footer to its no-more state,
            // whose hint is blank.
            if (nextModels.size() == 0) {
                if (mRecyclerView != null) {
                    mRecyclerView.setNoMore(true);
                }
            } else {
                // Appends in place, so the adapter gets the same list object, now longer.
                notifyModels.addAll(nextModels);
                if (mRecyclerView != null) {
                    mRecyclerView.loadMoreComplete();
                    mAdapter.updateData(notifyModels);
                    mAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    private void initRecycleView() {
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        // With both hints blank, the footer shows only its progress animation.
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setNoMoreHint("");
        mRecyclerView.setLoadingListener(new RefreshLoadingListener());

        // The adapter starts with the empty list, and the load below replaces it.
        mAdapter = new NotifyAdapter(notifyModels);
        mRecyclerView.setAdapter(mAdapter);


        // Reads notifyModels at click time, so it follows later reloads and appends; it opens the
        // item only when isFastClick returns false.
        mAdapter.setClickCallBack(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!AppUtils.isFastClick()) {
                    Navigator.open(getActivity(), notifyModels.get(position));
                }
            }
        });

        notifyModels = (ArrayList<NotifyModel>) MyDatabase.getInstance(getActivity()).getNotifyModelDao().getNotifyModelListByLimit(LIMIT);
        mAdapter.updateData(notifyModels);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Passes the id as the news_id extra and starts the screen through BaseFragment's
     * startActivityAnim.
     */
    public void startNewsDetailActivity(Context context, String id) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news_id", id);
        startActivityAnim(intent);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading listener checks for null before it touches the view cleared here.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }
}
