/*
 * Shows a three-column grid of club icon image URLs fetched through ClubPresenter and returns the
 * tapped one to the caller. onCreate sets up the title bar, then the grid and adapter, then calls
 * initData, which creates the presenter and requests the icons; RequestSuccess replaces the grid
 * contents with the server list. Pull-down refresh is turned off and load-more at once reports
 * that nothing more exists, so the icons come from one request. A tap finishes the screen with
 * result code 2003 and the URL under "image_url".
 */
package com.milelia.gameplatform.module.club.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.club.presenter.ClubPresenter;
import com.milelia.gameplatform.module.club.adapter.ClubIconAdapter;
import com.milelia.gameplatform.module.club.model.ClubIconModel;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.calnelor.baselib.view.TitleBar;

import java.util.ArrayList;

public class ClubSelectIconActivity extends BaseActivity implements IBaseView{

    private XRecyclerView mRecyclerView;
    private ArrayList<String> mIconDatas;
    private ClubIconAdapter mAdapter;
    private ClubPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_select_icon);

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.select_icon);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initViewId must run first, because initRecyclerView configures the view it finds.
        initViewId();
        initRecyclerView();
        initData();
    }


    private void initViewId() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
    }

    private void initRecyclerView() {
        mIconDatas = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        mAdapter = new ClubIconAdapter(this, mIconDatas);

        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setNoMoreHint("");
        mRecyclerView.setLoadingListener(new IconLoadingListener());
        // With pull-to-refresh off, a pull does not trigger IconLoadingListener.onRefresh.
        mRecyclerView.setPullRefreshEnabled(false);

        mRecyclerView.setAdapter(mAdapter);

        // Looks up the URL at the tapped position in mIconDatas, which RequestSuccess replaces
        // with the server list.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String imageUrl = mIconDatas.get(position);
                Intent data = new Intent();
                data.putExtra("image_url", imageUrl);
                // The caller gets result code 2003 with the URL under "image_url"; the screen then
                // closes.
                setResult(2003, data);
                finish();
            }
        });

    }

    private void initData() {
        mPresenter = new ClubPresenter(this);
        mPresenter.loadIcons();
    }

    @Override
    public void RequestSuccess(BaseModel data) {
        // Only a successful, non-empty icon list changes the grid; errors and empty lists leave it
        // as it was and show no message.
        if (data != null && data.cd == 0) {
            if (data instanceof ClubIconModel) {
                ClubIconModel clubIcon = (ClubIconModel) data;
                if (null != clubIcon.data && clubIcon.data.size() > 0) {
                    // The field now points at the server's list, so click lookups use the same
                    // list that was passed to the adapter.
                    mIconDatas = clubIcon.data;
                    mAdapter.updateData(mIconDatas);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    public class IconLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
            // Any load-more attempt only marks the end, since all icons arrive in the single
            // request.
            if (null != mRecyclerView) {
                mRecyclerView.setNoMore(true);
            }
        }
    }

}
