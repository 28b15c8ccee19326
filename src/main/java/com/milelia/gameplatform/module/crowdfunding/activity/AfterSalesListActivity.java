/*
 * Shows after-sales refund entries as a paged list with pull-to-refresh and load-more. Refresh
 * resets currentPage to 1, and load-more raises it. onModelLoaded replaces the list for page 1 and
 * appends later pages. An empty page records pageCount and, on page 1, shows the empty view.
 * Tapping an entry opens RefundDetailsActivity. Cancelling a refund goes through a confirm dialog
 * and a callback request that sets the row to status 11 on success, and an AfterSalesRefreshModel
 * event marks matching rows the same way.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.dialog.CancelListener;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.model.eventbus.crowdfunding.AfterSalesRefreshModel;
import com.milelia.gameplatform.module.crowdfunding.adapter.AfterSalesListAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.AfterSalesListModel;
import com.milelia.gameplatform.module.crowdfunding.model.CancelRefundModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AfterSalesListActivity extends BaseRefreshActivity {

    private RecyclerView recyclerView;
    AfterSalesListAdapter adapter;

    /**
     * Backing list for the adapter. Page 1 replaces the reference, and later pages are appended to
     * it.
     */
    private List<AfterSalesListModel.DataBean> refunds = new ArrayList<>();

    ShopOrderPresenter api;

    /**
     * Holds the open cancel dialog. dismissDialog clears it before a new one is built.
     */
    private CommonDialog dialog;

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_bg_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar.setTitle(getString(R.string.after_sales));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Both gestures end in requests whose results reach onModelLoaded or onError.
        setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        // The presenter must exist before initData, which sends the first request.
        api = new ShopOrderPresenter(this);
        initData();
    }

    @Override
    public void initData() {
        // currentPage is inherited from BaseRefreshActivity. Starting again from 1 makes the
        // result replace the list instead of appending to it.
        currentPage = 1;
        api.getAfterSalesList(currentPage);
    }

    private void loadNextPage() {
        // The page is increased before its result arrives and is rolled back in onModelLoaded or
        // onError if the request fails.
        ++currentPage;
        api.getAfterSalesList(currentPage);
    }

    private void showCancelDialog(final AfterSalesListModel.DataBean bean, final int position) {
        // Any dialog still open is closed before a new one replaces the field.
        dismissDialog();
        dialog = new CommonDialog(this);

        dialog.setContent(getString(R.string.dialog_cancel_refund_title),
                getString(R.string.back),
                getString(R.string.sure_cancel));
        dialog.setListener(new CancelListener() {
            @Override
            public void onConfirm() {
                // Uses its own observer instead of onModelLoaded, so the result updates just this
                // row. A result with nonzero cd changes nothing and shows no message.
                api.cancelRefundWithCallback(bean.order_id, bean.id, new BaseObserver<CancelRefundModel>() {
                    @Override
                    public void onNext(CancelRefundModel model) {
                        if (model.cd == 0) {
                            // status 11 marks the refund as cancelled
                            bean.status = 11;
                            adapter.setItem(bean, position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors without a message show no toast.
                        if (e.getMessage() != null) {
                            ToastUtil.show(e.getMessage());
                        }
                    }
                });
                // The dialog closes as soon as the request is sent, without waiting for its
                // result.
                dismissDialog();
            }

            @Override
            public void onCancel() {
                dismissDialog();
            }
        });
        dialog.show();
    }

    /**
     * Nulls the field after dismissing, so a second call does nothing.
     */
    final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void openRefundDetails(AfterSalesListModel.DataBean bean) {
        Intent intent = new Intent(this, RefundDetailsActivity.class);
        intent.putExtra("order_id", bean.id);
        startActivity(intent);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            if (model instanceof AfterSalesListModel) {
                AfterSalesListModel listModel = (AfterSalesListModel) model;
                // A null or empty data list means the requested page held nothing.
                if (listModel.data != null && listModel.data.size() > 0) {
                    showContent();
                    if (currentPage == 1) {
                        // The list reference is swapped for the new data. refreshAdapter then
                        // creates the adapter on first use or hands it the new list.
                        refunds = listModel.data;
                        refreshAdapter();
                    } else {
                        // Both the backing list and the adapter receive the new page.
                        refunds.addAll(listModel.data);
                        if (adapter != null){
                            adapter.addData(listModel.data);
                        }
                    }
                } else {
                    // pageCount becomes the page that came back empty. If page 3 is empty after
                    // two full pages, pageCount is 3. An empty later page leaves the rows already
                    // shown in place.
                    pageCount = currentPage;
                    if (currentPage == 1) {
                        refunds.clear();
                        showNoContentView();
                        refreshAdapter();
                    }
                }
            }
        } else {
            // Any model with nonzero cd counts as a failure here, whatever its type.
            stepBackLoadMore();
            ToastUtil.show(model.msg);
        }
        // Loading is ended after every result, success or failure.
        completeLoading();
    }

    @Override
    public void onError(Throwable e) {
        stepBackLoadMore();
        super.onError(e);
    }

    private void refreshAdapter() {
        // The adapter and its click listener are built once, on the first page-1 result. After
        // that, page-1 results only replace its data.
        if (adapter == null) {
            adapter = new AfterSalesListAdapter(refunds);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new AfterSalesListAdapter.OnAfterSalesClickListener() {
                @Override
                public void onCancelRefundClick(AfterSalesListModel.DataBean bean, int position) {
                    showCancelDialog(bean, position);
                }

                @Override
                public void onItemClick(AfterSalesListModel.DataBean bean) {
                    openRefundDetails(bean);
                }
            });
        } else {
            adapter.setData(refunds);
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AfterSalesRefreshModel refreshModel) {
        // Every row whose id matches is set to status 11 and redrawn. The loop doesn't stop at the
        // first match.
        for (int i = 0; i < refunds.size(); ++i) {
            if (refunds.get(i).id == refreshModel.id) {
                refunds.get(i).status = 11;
                adapter.setItem(refunds.get(i), i);
            }
        }
    }

}
