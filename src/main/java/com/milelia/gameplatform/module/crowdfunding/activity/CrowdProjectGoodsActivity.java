/*
 * Lists the goods of one crowdfunding project and lets the user order one or learn why not.
 * onCreate builds the list, reads the project id, status and start time from the launching intent,
 * and asks the presenter for the goods. The result arrives in onModelLoaded, which stores the
 * server time, the priority window length and the list, then hands them to refreshAdapter. Item
 * clicks pass stock, priority-window and status checks. Countdown requests start one
 * CountDownTimer per goods id, kept in a map that onDestroy cancels.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.crowdfunding.holder.CrowdProjectTimeViewHolder;
import com.milelia.gameplatform.module.crowdfunding.adapter.CrowdProjectGoodsAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdProjectData;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdProjectGoodsModel;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CrowdProjectGoodsActivity extends BaseRefreshActivity {
    private RecyclerView recyclerView;
    private CrowdProjectGoodsAdapter adapter;
    private List<CrowdProjectData> projectList = new ArrayList<>();
    private ShopOrderPresenter presenter;
    private int projectId;
    private int preferentialTime; // 优先购持续时间

    /**
     * Server time from the last load; it is never advanced locally, so every elapsed-time check
     * below measures from the moment of that load.
     */
    private long nowTime;
    private int crowdStartTime; // 开始众筹时间
    private int projectStatus;

    /**
     * Running countdowns keyed by goods id, so there is at most one timer per goods; entries leave
     * on finish, on replacement and in onDestroy.
     */
    private HashMap<Integer, CountDownTimer> countDownTimers = new HashMap<>();

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        titleBar.setTitle(R.string.project_goods_dang);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull-to-refresh reruns loadData through RefreshListener.
        setOnRefreshListener(new RefreshListener());
    }

    @Override
    public void initData() {
        presenter = new ShopOrderPresenter(this);
        // A missing extra yields 0 for each of these values, and the request still runs with that
        // id.
        projectId = getIntent().getIntExtra("project_id", 0);
        projectStatus = getIntent().getIntExtra("project_status", 0);
        crowdStartTime = getIntent().getIntExtra("crowd_start_time", 0);
        loadData();
    }

    public void loadData() {
        presenter.getProjectGoods(projectId);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.recycler_bg_layout;
    }

    class RefreshListener implements OnRefreshListener {

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            loadData();
        }
    }

    /**
     * Users who are not logged in go to the login screen instead; the order screen receives the
     * goods id, name, market price and coupon flag.
     */
    private void goToConfirmOrder(CrowdProjectData projectData) {
        if (AppUtils.isLoggedIn()) {
            Intent intent = new Intent(CrowdProjectGoodsActivity.this, ConfirmOrderActivity.class);
            intent.putExtra("crowd_goods_id", projectData.id);
            intent.putExtra("crowd_name", projectData.name);
            intent.putExtra("crowd_price", projectData.market_price);
            intent.putExtra("use_coupon_on", projectData.use_coupon_on);
            startActivity(intent);
        } else {
            startActivity(new Intent(CrowdProjectGoodsActivity.this, LoginActivity.class));
        }
    }


    /**
     * The first call creates the adapter and attaches both listeners; later calls only push new
     * times and the new list, so the listeners are attached once.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new CrowdProjectGoodsAdapter(projectList, projectStatus);
            adapter.setCountdownTimes(nowTime, preferentialTime, crowdStartTime);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener<CrowdProjectData>() {
                @Override
                public void onItemClick(CrowdProjectData data, int i) {
                    //优先购
                    if (data.is_preferential == 1 && (nowTime - crowdStartTime > preferentialTime || data.stock_total == 0)) {
                        ToastUtil.show(R.string.preferential_is_end);//优先购是否结束
                        return;
                    }
                    if (data.stock_total == 0) {
                        ToastUtil.show(R.string.crowding_no_stock);
                        return;
                    }
                    // Only status 10 proceeds to ordering; 17, 20 and 30 each show a toast, and
                    // any other status does nothing.
                    if (projectStatus == 10) {
                        goToConfirmOrder(projectList.get(i));
                    } else if (projectStatus == 17) {
                        ToastUtil.show(R.string.yure_not_pay);
                    } else if (projectStatus == 20 || projectStatus == 30) {
                        ToastUtil.show(R.string.crowd_end);
                    }
                }
            });
            adapter.setListener(new CrowdProjectGoodsAdapter.CountdownListener() {
                @Override
                public void onCountdownTick(CrowdProjectData data, CrowdProjectTimeViewHolder holder) {
                    // Cancelling the earlier timer for the same goods stops two timers from
                    // writing into one holder.
                    CountDownTimer timer = countDownTimers.get(data.id);
                    if (timer != null) {
                        timer.cancel();
                        countDownTimers.remove(data.id);
                    }
                    // Seconds left in the priority window; with window 3600, start 1000 and now
                    // 1100 this gives 3500 seconds, and at 0 or below no timer starts.
                    int leftSec = preferentialTime - (int) (nowTime - crowdStartTime);
                    if (leftSec > 0) {
                        timer = new CountDownTimer(leftSec * 1000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Splits the remaining seconds into zero-padded fields, so 3725
                                // seconds shows as 01, 02 and 05.
                                int sec = (int) millisUntilFinished / 1000;
                                int hour = sec / 3600;
                                int minute = sec % 3600 / 60;
                                int second = sec % 60;
                                holder.tvHour.setText(String.format("%02d", hour));
                                holder.tvMinute.setText(String.format("%02d", minute));
                                holder.tvSecond.setText(String.format("%02d", second));
                            }

                            @Override
                            public void onFinish() {
                                // Drops the finished timer so the map holds only running ones.
                                countDownTimers.remove(data.id);
                            }
                        };
                        countDownTimers.put(data.id, timer);
                        timer.start();
                    }
                }
            });
        } else {
            // Pushes the latest times along with the list so the adapter does not keep the values
            // from its first load.
            adapter.setCountdownTimes(nowTime, preferentialTime, crowdStartTime);
            adapter.setData(projectList);
        }
    }


    @Override
    public void onModelLoaded(BaseModel model) {
        // Closes load-more on every response, because loadData asks only by project id, with no
        // paging.
        finishLoadMoreWithNoMoreData();
        if (model.cd == 0) {
            if (model instanceof CrowdProjectGoodsModel) {
                CrowdProjectGoodsModel.DataBeanX dataBeanX = ((CrowdProjectGoodsModel) model).data;
                if (dataBeanX != null && dataBeanX.data != null) {
                    nowTime = dataBeanX.now_time;
                    preferentialTime = dataBeanX.preferential_time;
                    // On success the times and the list are replaced; when the payload or its list
                    // is null, only the list is emptied and the old times stay.
                    projectList = dataBeanX.data;
                } else {
                    projectList.clear();
                }
                // Runs in both branches, so an empty result also reaches the adapter.
                refreshAdapter();
            }
        } else {
            ToastUtil.show(model.msg);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every remaining timer so none keeps updating views after the screen is
        // destroyed.
        if (countDownTimers.size() > 0) {
            for (int key : countDownTimers.keySet()) {
                CountDownTimer timer = countDownTimers.get(key);
                if (timer != null) {
                    timer.cancel();
                }
            }
            countDownTimers.clear();
        }
    }
}
