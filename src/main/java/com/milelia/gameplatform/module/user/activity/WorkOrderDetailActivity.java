/*
 * Shows one work order's detail: the order id arrives as the "order_id" intent extra, ApiRequester
 * fetches the detail, and onResult fills the header text views and the timeline list. Before the
 * list is shown, a synthetic "submitted" entry built from the order's question, time and images is
 * added to the server's log list. initView must run before initData, because initData's first
 * request leads to onResult, which writes into the views and the RecyclerView that initView looks
 * up. Pull-to-refresh repeats the same request. Tapping an image in a log opens
 * ShowPictureActivity with the tapped view's window position and size.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.easeui.ui.ECChatActivity;
import com.calnelor.showpicture.ShowPictureActivity;
import com.calnelor.showpicture.model.ContentImg;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.net.crowd.presenter.ApiRequester;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.circle.model.ImgsBean;
import com.milelia.gameplatform.module.user.adapter.WorkOrderDetailAdapter;
import com.milelia.gameplatform.module.user.model.WorkOrderDetailModel;
import com.milelia.gameplatform.module.user.model.WorkOrderModel;
import com.milelia.gameplatform.module.user.model.WorkOrderModel.LogsBean;
import com.milelia.gameplatform.view.nodeprogressview.WorkOrderTimelineDecoration;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderDetailActivity extends BaseRefreshActivity {

    private ApiRequester presenter;
    private TextView      tvOrderNum;
    private TextView      tvOrderId;
    private TextView      tvCreateTime;
    private RecyclerView  recyclerView;

    private String                     orderId;
    /**
     * Replaced on every successful result by the list addSubmitLog returns, which is the model's
     * own logs list; the adapter is only constructed from the first one, and later results reach
     * it through updateModel.
     */
    private List<LogsBean>             logs  = new ArrayList<>();
    private WorkOrderDetailAdapter     adapter;
    /**
     * Stays null until a result with data arrives; contactService ignores taps while it is null or
     * empty.
     */
    private String                     customServiceId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_work_order_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Appends the submit entry to the end of model.logs and returns that same list, so the model's
     * list is changed in place rather than copied. Calling this twice on one model would add the
     * entry twice; each response gives a fresh model.
     */
    private List<LogsBean> addSubmitLog(WorkOrderModel model) {
        List<LogsBean> allLogs = model.logs;
        LogsBean       logsBean = new LogsBean();
        logsBean.content = model.question;
        logsBean.title = getString(R.string.question_commit_sucess);
        logsBean.time = model.created_at;
        logsBean.images = model.images;
        allLogs.add(logsBean);
        return allLogs;
    }

    /**
     * Opens a chat with the customer service id from the last loaded order; does nothing before
     * the first result or when the server sends an empty id.
     */
    private void contactService() {
        if (!TextUtils.isEmpty(customServiceId)) {
            ECChatActivity.startChat(this, customServiceId);
        }
    }

    private void initView() {
        titleBar.setTitle(R.string.work_order_detail);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvOrderNum = findViewById(R.id.tv_order_num);
        tvOrderId = findViewById(R.id.tv_order_id);
        tvCreateTime = findViewById(R.id.tv_create_time);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The three sizes are given in dp and converted to pixels, so the timeline keeps the same
        // look on screens of any density.
        recyclerView.addItemDecoration(new WorkOrderTimelineDecoration(DensityUtil.dp2px(66),
                DensityUtil.dp2px(1), DensityUtil.dp2px(4)));
        // 设置下拉加载
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                WorkOrderDetailActivity.this.refreshData();
            }
        });
    }

    @Override
    public void initData() {
        presenter = new ApiRequester(this);
        // May be null if the extra is missing; it is passed to the request as is.
        orderId = getIntent().getStringExtra("order_id");
        refreshData();
    }

    /**
     * The first call creates the adapter from the logs list and the order status and wires the
     * contact and image callbacks. Later refreshes hand the whole model to updateModel instead of
     * building a new adapter, so the listener is set only once.
     */
    private void showLogs(WorkOrderModel model) {
        if (adapter == null) {
            adapter = new WorkOrderDetailAdapter(logs, model.status);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new WorkOrderDetailAdapter.OnDetailActionListener() {
                @Override
                public void onActionClick() {
                    contactService();
                }

                @Override
                public void onImageClick(List<ImgsBean> images, ImageView view, int position) {
                    // The tapped view's current measured size is forwarded, so the preview
                    // receives the thumbnail's on-screen bounds.
                    openImagePreview(images, view, view.getWidth(), view.getHeight(), position);
                }
            });

        } else {
            adapter.updateModel(model);
        }
    }

    private void showOrderInfo(WorkOrderModel order) {
        tvOrderNum.setText(String.format("%s%s", getString(R.string.order_number),
                order.order_no));
        tvOrderId.setText(String.format("%s%s", getString(R.string.order_id),
                order.worker_order_no));
        tvCreateTime.setText(getString(R.string.time_for_put) + order.created_at);
    }

    @Override
    public void refreshData() {
        presenter.getWorkOrderDetail(orderId);
    }

    @Override
    public void onResult(BaseModel baseModel) {
        // Runs before the result is checked, so the refresh spinner stops on success, on an error
        // code and when data is null.
        finishRefresh();
        // A cd of 0 means success; any other code only shows the server's message and leaves the
        // screen as it was.
        if (baseModel.cd == 0) {
            if (baseModel instanceof WorkOrderDetailModel) {
                WorkOrderDetailModel model = (WorkOrderDetailModel) baseModel;
                if (model.data != null) {
                    // 添加提交反馈的log
                    logs = addSubmitLog(model.data);
                    // 联系客服
                    customServiceId = model.data.custom_service_id;
                    // 工单信息
                    showOrderInfo(model.data);
                    // 详细的log
                    showLogs(model.data);
                }
            }
        } else {
            ToastUtil.show(baseModel.msg);
        }
    }

    /**
     * Builds one ContentImg per image with the full URL and a thumbnail URL. The thumbnail adds an
     * OSS resize parameter whose width is 73dp converted to pixels.
     */
    public void openImagePreview(List<ImgsBean> image_url, View view, int item_width, int item_height, int cur_pos) {
        ArrayList<ContentImg> img_data = new ArrayList<>();
        for (int i = 0; i < image_url.size(); i++) {
            ContentImg contentImg = new ContentImg();
            contentImg.img_url = image_url.get(i).url;
            contentImg.min_img_url = image_url.get(i).url + "?x-oss-process=image/resize,w_" +
                    DensityUtil.dp2px(73);
            img_data.add(contentImg);
        }
        Intent intent = new Intent(this, ShowPictureActivity.class);
        Bundle bundle = new Bundle();
        int[] mPos = new int[2];
        // Fills mPos with the view's top-left corner in window coordinates. That corner, the item
        // size and the tapped index go into the bundle as "posx", "posy", "item_width",
        // "item_height" and "cur_pos".
        view.getLocationInWindow(mPos);
        int posx = mPos[0];
        int posy = mPos[1];
        bundle.putInt("posx", posx);
        bundle.putInt("posy", posy);
        bundle.putInt("item_width", item_width);
        bundle.putInt("item_height", item_height);
        bundle.putInt("cur_pos", cur_pos);
        bundle.putParcelableArrayList("imgdata", img_data);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
