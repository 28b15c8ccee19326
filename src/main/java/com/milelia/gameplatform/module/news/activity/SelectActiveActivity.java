/*
 * Shows a paged list of activities and opens one when tapped. Creation builds the views, then the
 * requester, then loads page 1. Pull-to-refresh and load-more change the shared `page` counter
 * before each request, and `onResponse` reads that counter to decide whether the result replaces
 * the list or is appended to it. Tapping an item routes through `Navigator.jump`, and two redirect
 * types also post an event and close this screen.
 */
package com.milelia.gameplatform.module.news.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.net.crowd.presenter.ApiRequester;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.Navigator;
import com.milelia.gameplatform.module.news.adapter.SelectActiveAdapter;
import com.milelia.gameplatform.module.news.model.ActiveModel;
import com.milelia.gameplatform.module.news.model.SelectActiveModel;
import com.milelia.gameplatform.module.user.model.TaskCenterModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectActiveActivity extends BaseRefreshActivity {

	/**
	 * Sends the list requests; it is created in `initPresenter`, which runs after `initView`, so
	 * the refresh listener is in place before the first load.
	 */
	private ApiRequester presenter;
	private RecyclerView recyclerView;
	private SelectActiveAdapter adapter;
	/**
	 * Rows backing the adapter; page 1 swaps in the server list and later pages append to it.
	 */
	private List<ActiveModel> activeList = new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initPresenter();
	}

	private void initView() {
		titleBar.setTitle(R.string.jingxuan_active);
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		setRootBackgroundColor(getResources().getColor(R.color.grey));
		recyclerView = findViewById(R.id.recyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				refreshData();
			}

			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				loadMore();
			}
		});
	}

	private void initPresenter() {
		presenter = new ApiRequester(this);
		refreshData();
	}

	@Override
	public void refreshData() {
		// Resets to the first page so `onResponse` replaces the list instead of appending.
		page = 1;
		presenter.loadActiveList(page);
	}

	private void loadMore() {
		// The counter moves forward before the request, so page 3 is asked for after pages 1 and 2
		// have loaded.
		page++;
		presenter.loadActiveList(page);
	}

	@Override
	public void onResponse(BaseModel baseModel) {
		// A non-zero `cd` shows the server message as a toast and leaves the list as it was.
		if (baseModel.cd == 0) {
			if (baseModel instanceof SelectActiveModel) {
				SelectActiveModel model = (SelectActiveModel)baseModel;
				if (model.data != null && model.data.data != null && model.data.data.size() > 0) {
					hideEmptyView();
					if (page == 1) {
						this.activeList = model.data.data;
						showAdapter();
					} else {
						this.activeList.addAll(model.data.data);
						if (adapter != null) {
							adapter.addData(model.data.data);	
						}
					}
				} else if ((emptyPage = page) == 1) {
					this.activeList.clear();
					showEmptyView();
					if (adapter != null) {
						adapter.setData(activeList);
					}
				}
			}
		} else {
			ToastUtil.show(baseModel.msg);
			if (page > 1) {
				page--;
			}
		}

		// Runs on every branch, so the refresh or load-more spinner always stops.
		finishRefreshAndLoadMore();
	}

	private void showAdapter() {
		// The adapter is built once on the first non-empty page one; later refreshes hand it the
		// new list through `setData`.
		if (adapter == null) {
			adapter = new SelectActiveAdapter(this.activeList);
			recyclerView.setAdapter(adapter);
			adapter.setOnItemClickListener(new OnItemClickListener<ActiveModel>() {
				@Override
				public void onItemClick(ActiveModel o, int position) {
					openActive(o);
				}
			});
		} else {
			adapter.setData(activeList);
		}
	}

	private void openActive(ActiveModel activeModel) {
		// Taps that come too quickly after the last one are ignored.
		if (!AppUtils.isFastClick()) {
			if (activeModel == null) {
				return;
			}
			Navigator.jump(activeModel.redirect_type, activeModel.redirect_value, activeModel.redirect_ext_value, this);
			// For redirect types 8 and 9, a `TasksBean` carrying that type is also posted on the
			// default EventBus, and this screen finishes.
			if (activeModel.redirect_type == 8 || activeModel.redirect_type == 9) {
				TaskCenterModel.DataBean.TasksBean taskBean = new TaskCenterModel.DataBean.TasksBean();
				taskBean.redirect_type = activeModel.redirect_type;
				EventBus.getDefault().post(taskBean);
				finish();
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.recycler_layout;
	}
}
