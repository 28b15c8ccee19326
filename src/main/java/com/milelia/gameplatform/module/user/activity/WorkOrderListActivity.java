/*
 * Shows the user's work orders as a paged list with pull-to-refresh, load-more, delete and
 * open-detail actions. currentPage and totalPage come from BaseRefreshActivity and are shared by
 * the request methods and onResult. refreshData resets to page 1. loadNextPage advances the page
 * before requesting it. onResult checks currentPage to decide whether the reply replaces the list
 * or is appended to it. An EventBus CommitWorkOrderModel event, delivered on the main thread,
 * reloads from page 1 so a newly created order appears.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.net.crowd.presenter.ApiRequester;
import com.milelia.gameplatform.utils.Navigator;
import com.milelia.gameplatform.module.crowdfunding.model.CommitWorkOrderModel;
import com.milelia.gameplatform.module.user.adapter.WorkOrderListAdapter;
import com.milelia.gameplatform.module.user.model.WorkOrderListModel;
import com.milelia.gameplatform.module.user.model.WorkOrderModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkOrderListActivity extends BaseRefreshActivity {

    private ApiRequester       presenter;
    private RecyclerView       recyclerView;
    private TextView           tvCreateOrder;
    private WorkOrderListAdapter adapter;

    /**
     * Holds the rows currently loaded. A page-1 reply replaces it, later pages are appended, and a
     * delete removes one row by index.
     */
    private List<WorkOrderModel> orders = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }

    @Override
    public int getBottomLayoutId() {
        return R.layout.work_order_bottom;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        titleBar.setTitle(R.string.service_process);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentBackgroundColor(getResources().getColor(R.color.grey));
        recyclerView = findViewById(R.id.recyclerview);
        tvCreateOrder = findViewById(R.id.tv_create_order);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置下拉加载
        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                WorkOrderListActivity.this.refreshData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });

        tvCreateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the create-order screen; the list reloads when the CommitWorkOrderModel
                // event arrives.
                Navigator.startCreateWorkOrder(WorkOrderListActivity.this);
            }
        });
    }

    @Override
    public void initData() {
        presenter = new ApiRequester(this);
        // 获取工单列表
        refreshData();
    }

    private void loadNextPage() {
        // Pre-increment, so currentPage already holds the requested page when onResult reads it;
        // for example, after page 1 this requests page 2, and the reply is appended.
        int page = ++currentPage;
        presenter.getWorkOrderList(page);
    }

    private void openDetail(WorkOrderModel model) {
        if (model != null) {
            Intent         intent = new Intent(this, WorkOrderDetailActivity.class);
            // The key matches the "order_id" extra that WorkOrderDetailActivity reads.
            intent.putExtra("order_id", model.id);
            startActivity(intent);
        }
    }

    /**
     * The first call creates the adapter and its click listener. Later calls give the adapter the
     * current orders list, which may be a new list object after a page-1 reload.
     */
    private void showList() {
        if (adapter == null) {
            adapter = new WorkOrderListAdapter(orders);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new WorkOrderListAdapter.OnOrderClickListener() {
                @Override
                public void onActionClick(WorkOrderModel model, final int position) {
                    presenter.deleteWorkOrder(model.id, new BaseObserver<BaseModel>() {
                        @Override
                        public void onNext(BaseModel t) {
                            // The delete reply can arrive after the screen has started closing; in
                            // that case nothing is updated.
                            if (isFinishing()) {
                                return;
                            }
                            if (t.cd == 0) {
                                ToastUtil.show(R.string.delete_success);
                                if (adapter != null) {
                                    // position is the index captured when the delete was tapped;
                                    // the row is removed from the adapter and from orders at that
                                    // index.
                                    adapter.removeItem(position);
                                }
                                orders.remove(position);
                                // Deleting the last remaining row switches to the empty view
                                // without another request.
                                if (orders.size() == 0) {
                                    showEmptyView();
                                }
                            } else {
                                ToastUtil.show(t.msg);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            ToastUtil.show(R.string.net_error);
                        }
                    });
                }

                @Override
                public void onOrderClick(WorkOrderModel model, int position) {
                    openDetail(model);
                }
            });
        } else {
            adapter.setData(orders);
        }
    }

    @Override
    public void refreshData() {
        // Resets the page before the request, so onResult treats the reply as a first page and
        // replaces the list.
        currentPage = 1;
        presenter.getWorkOrderList(1);
    }

    @Override
    public void onResult(BaseModel baseModel) {
        if (baseModel.cd == 0) {
            if (baseModel instanceof WorkOrderListModel) {
                WorkOrderListModel model = (WorkOrderListModel) baseModel;
                // Only a non-empty page counts as data; a null wrapper, a null list or zero items
                // all go to the else branch.
                if (model.data != null && model.data.data != null && model.data.data.size() > 0) {
                    hideEmptyView();
                    if (currentPage == 1) {
                        orders = model.data.data;
                        // totalPage is taken from the server only on page 1; later pages keep that
                        // value.
                        totalPage = model.data.total_page;
                        showList();
                    } else {
                        orders.addAll(model.data.data);
                        if (adapter != null) {
                            adapter.addData(model.data.data);
                        }
                    }

                } else {
                    // An empty page marks the current page as the last one; for example, if page 3
                    // comes back empty, totalPage becomes 3. On page 1 the list is also cleared
                    // and redrawn, so old rows do not stay behind the empty view.
                    totalPage = currentPage;
                    if (currentPage == 1) {
                        showEmptyView();
                        orders.clear();
                        showList();
                    }
                }
            }
        } else {
            // A failed load-more goes back one page, so the next load-more asks for it again.
            if (currentPage > 1) {
                currentPage--;
            }
            ToastUtil.show(baseModel.msg);
        }
        // Runs after every branch, including error codes, so both the refresh and the load-more
        // indicators stop.
        finishRefreshAndLoadMore();
    }

    @Override
    public void onError(Throwable e) {
        // A load-more that fails on the network goes back one page too.
        stepBackLoadMore();
        super.onError(e);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommitWorkOrderModel model) {
        refreshData();
    }
}
