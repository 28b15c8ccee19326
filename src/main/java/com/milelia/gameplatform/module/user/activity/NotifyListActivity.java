/*
 * Shows a paged list of notices with pull-to-refresh and load-more, and opens a matching detail
 * screen when a notice is tapped. onCreate sets up the list and refresh callbacks, then creates
 * the MessagePresenter and asks for page 1. Each reply comes back through onModelLoaded, which
 * replaces the list for page 1 and appends to it for later pages. currentPage and pageCount are
 * inherited paging state shared by initData, loadMore and onModelLoaded. notices is both the data
 * given to the adapter and the list the click handler indexes, so the two must keep the same rows
 * in the same order.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.MessagePresenter;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdUpdateDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.OrderDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.RefundDetailsActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.ReturnEvaluationActivity;
import com.milelia.gameplatform.module.user.adapter.NotifyListAdapter;
import com.milelia.gameplatform.module.user.model.NoticesModel;

import java.util.ArrayList;
import java.util.List;

public class NotifyListActivity extends BaseRefreshActivity {

    private RecyclerView recyclerView;
    private MessagePresenter messagePresenter;
    private NotifyListAdapter adapter;
    /**
     * Replaced outright by the page-1 reply's list and extended in place by later pages; clicks
     * read rows from it by adapter position.
     */
    private List<NoticesModel.DataBeanX.DataBean> notices = new ArrayList<>();
    /**
     * Taken only from the page-1 reply and pushed to the adapter on every updateAdapter call;
     * later pages leave it unchanged.
     */
    private long lastReadTime;

    private void initView() {
        // titleBar is inherited from BaseRefreshActivity; its left area simply closes this screen.
        titleBar.setTitle(getString(R.string.notify));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Refresh restarts at page 1 through initData, while load-more goes through loadMore,
        // which raises the page first.
        setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void initPresenter() {
        // The presenter must exist before initData runs. initPresenter is called after initView,
        // so the RecyclerView is ready when the first reply reaches updateAdapter.
        messagePresenter = new MessagePresenter(this);
        initData();
    }

    private void loadMore() {
        // The page is advanced before the request; onModelLoaded steps it back when the reply
        // fails.
        currentPage++;
        messagePresenter.loadNotices(currentPage);
    }

    private void handleNoticeClick(NoticesModel.DataBeanX.DataBean model) {
        // Routes by notice_type and passes source_id under the key the target screen reads. Types
        // 1, 3, 4, 9 and 10 go to the crowdfunding detail as project_id. Types 2, 5, 6 and 7 pass
        // it as order_id to the refund, order and return-evaluation screens. Type 8 passes it as
        // record_id, and type 11 opens the coupon screen with no extra. Any other type, e.g. 12,
        // does nothing.
        switch (model.notice_type) {
            case 1:
            case 3:
            case 4:
            case 9:
            case 10:
                openCrowdDetail(model.source_id);
                break;
            case 2:
                openRefundDetail(model.source_id);
                break;
            case 5:
            case 6:
                openOrderDetail(model.source_id);
                break;
            case 7:
                openReturnEvaluation(model.source_id);
                break;
            case 8:
                openCrowdUpdateDetail(model.source_id);
                break;
            case 11:
                openNewbieCoupon();
                break;
            default:
                break;
        }
    }

    private void openCrowdDetail(int source_id) {
        Intent intent = new Intent(NotifyListActivity.this, CrowdDetailActivity.class);
        intent.putExtra("project_id", source_id);
        startActivity(intent);
    }

    /**
     * 众筹更新点击事件
     */
    private void openCrowdUpdateDetail(int record_id) {
        Intent intent = new Intent(NotifyListActivity.this, CrowdUpdateDetailActivity.class);
        intent.putExtra("record_id", record_id);
        startActivity(intent);
    }

    /**
     * 新人优惠券
     */
    private void openNewbieCoupon() {
        Intent intent = new Intent(NotifyListActivity.this, MyNewBieCouponActivity.class);
        startActivity(intent);
    }

    private void openOrderDetail(int source_id) {
        Intent intent = new Intent();
        intent.setClass(this, OrderDetailActivity.class);
        intent.putExtra("order_id", source_id);
        startActivity(intent);
    }

    private void openRefundDetail(int source_id) {
        Intent intent = new Intent();
        intent.setClass(this, RefundDetailsActivity.class);
        intent.putExtra("order_id", source_id);
        startActivity(intent);
    }

    private void openReturnEvaluation(int source_id) {
        Intent intent = new Intent();
        intent.setClass(this, ReturnEvaluationActivity.class);
        intent.putExtra("order_id", source_id);
        startActivity(intent);
    }

    private void updateAdapter() {
        // The first call builds the adapter over the current notices and sets the read time before
        // attaching it. It also installs the click listener once. Later calls only push the new
        // read time and list, so the listener is never added twice.
        if (adapter == null) {
            adapter = new NotifyListAdapter(notices);
            adapter.setLastReadTime(lastReadTime);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new NotifyListAdapter.OnNoticeActionListener() {
                @Override
                public void onNoticeClicked(int position) {
                    // The row is looked up in notices, not taken from the adapter. For example, a
                    // tap on row 0 after a refresh opens the first item of the new page-1 list.
                    NoticesModel.DataBeanX.DataBean model = notices.get(position);
                    handleNoticeClick(model);
                }
            });
        } else {
            adapter.setLastReadTime(lastReadTime);
            adapter.setData(notices);
        }
    }

    @Override
    public void initData() {
        // Resets paging to page 1 for both the first load and pull-to-refresh; the page-1 branch
        // of onModelLoaded then replaces the whole list.
        currentPage = 1;
        messagePresenter.loadNotices(currentPage);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // cd 0 marks a successful reply, and any other code goes to the else branch. A successful
        // reply of a model type other than NoticesModel only ends the loading state.
        if (model.cd == 0) {
            if (model instanceof NoticesModel) {
                NoticesModel noticesModel = (NoticesModel) model;
                if (null != noticesModel.data && noticesModel.data.data.size() > 0) {
                    showContent();
                    if (currentPage == 1) {
                        // total_page from the page-1 reply sets the page limit; later pages never
                        // update it.
                        pageCount = noticesModel.data.total_page;
                        lastReadTime = noticesModel.data.last_read_time;
                        this.notices = noticesModel.data.data;
                        updateAdapter();
                    } else {
                        // Appended both to notices and to the adapter, so click positions keep
                        // matching the rows shown.
                        notices.addAll(noticesModel.data.data);
                        if (adapter != null) {
                            adapter.addData(noticesModel.data.data);
                        }
                    }
                } else {
                    // An empty page 1 clears the list and shows the empty view. An empty later
                    // page leaves the rows already shown.
                    if (currentPage == 1) {
                        notices.clear();
                        showNoContentView();
                        updateAdapter();
                    }
                    // An empty reply caps pageCount at the page just requested. For example,
                    // asking for page 4 and getting no rows sets pageCount to 4.
                    pageCount = currentPage;
                }
            }
        } else {
            // A later page that was not delivered is requested again on the next load-more.
            stepBackLoadMore();
        }
        // Reached after every reply, whether it is a success, an empty page or a failure, so
        // completeLoading is called each time.
        completeLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initPresenter();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_layout;
    }
}
