/*
 * Lets the user choose which owned medal to wear. getMedals loads every medal for the current user
 * id, and onDataLoaded splits them by use_on into a worn grid, where taps wear or take off a
 * medal, and an unworn grid with no click handling. Wear and take-off answers come back through
 * the same onDataLoaded, told apart by model type, and depend on selectedPosition from the last
 * tap. Each change posts a WearMedalStatusNotify on the default EventBus, and taking a medal off
 * also closes the screen.
 */
package com.milelia.gameplatform.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.dialog.CancelListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.client.user.presenter.MedalPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.model.eventbus.user.WearMedalStatusNotify;
import com.milelia.gameplatform.module.user.adapter.MedalChooseAdapter;
import com.milelia.gameplatform.module.user.model.MedalCancelModel;
import com.milelia.gameplatform.module.user.model.MedalUseModel;
import com.milelia.gameplatform.module.user.model.MedalsModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WearMedalActivity extends BaseRefreshActivity {
    /**
     * Replaced by the list in each MedalsModel answer. wornMedals and unwornMedals are rebuilt
     * from it and hold references to the same objects, so isChecked changes made through either
     * list are shared.
     */
    private List<MedalsModel.DataBean.MedalData> allMedals = new ArrayList<>();
    private List<MedalsModel.DataBean.MedalData> wornMedals = new ArrayList<>();
    private List<MedalsModel.DataBean.MedalData> unwornMedals = new ArrayList<>();
    private MedalPresenter presenter;
    private RecyclerView wornRecycler;
    private RecyclerView unwornRecycler;
    private MedalChooseAdapter wornAdapter;
    private MedalChooseAdapter unwornAdapter;

    /**
     * Index in wornMedals of the last tapped medal. The use and cancel answers and the dialog's
     * cancel path all read it, so it is set in the click handler before any of those requests goes
     * out.
     */
    private int selectedPosition;
    private CommonDialog confirmDialog;
    private LinearLayout emptyLayout;
    /**
     * Comes from the medal_id intent extra and is 0 when the extra is absent; the worn medal with
     * this id starts out checked.
     */
    private int medalId;

    private void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    private void initPresenter() {
        presenter = new MedalPresenter(this);
        initData();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_wear_medal;
    }

    private void initLayoutManagers() {
        // Both grids show three medals per row.
        GridLayoutManager wornLayoutManager = new GridLayoutManager(this, 3);
        wornRecycler.setLayoutManager(wornLayoutManager);
        GridLayoutManager unwornLayoutManager = new GridLayoutManager(this, 3);
        unwornRecycler.setLayoutManager(unwornLayoutManager);
    }

    private void initViews() {
        titleBar.setTitle(getString(R.string.wear_modal));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The finish button only closes the screen, because every wear or take-off request has
        // already been sent at tap time.
        titleBar.setRightImageView(R.drawable.btn_finish);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wornRecycler = (RecyclerView) findViewById(R.id.rv_1);
        unwornRecycler = (RecyclerView) findViewById(R.id.rv_2);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_can_not_user_medal);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    /**
     * Asks before taking a medal off. Confirm sends cancelMedal with the id, and its answer
     * arrives later in onDataLoaded.
     */
    private void showCancelConfirm(final int id) {
        dismissConfirmDialog();
        confirmDialog = new CommonDialog(this);
        confirmDialog.setContent(getString(R.string.sure_to_cancel_medal), getString(R.string.cancel), getString(R.string.sure));
        confirmDialog.setListener(new CancelListener() {
            @Override
            public void onConfirm() {
                presenter.cancelMedal(id);
                dismissConfirmDialog();
            }

            @Override
            public void onCancel() {
                // Cancelling sets the tapped medal back to checked and redraws the grid so it
                // shows the medal as still worn; no request is sent.
                wornMedals.get(selectedPosition).isChecked = true;
                wornAdapter.setData(wornMedals);
                dismissConfirmDialog();
            }
        });
        confirmDialog.show();
    }

    /**
     * Checks the first worn medal whose id equals medalId, then builds the adapter on the first
     * call or refreshes it after that.
     */
    private void refreshWornMedals() {
        for (int i = 0; i < wornMedals.size(); i++) {
            if (wornMedals.get(i).medal_id == medalId) {
                wornMedals.get(i).isChecked = true;
                break;
            }
        }
        if (wornAdapter == null) {
            wornAdapter = new MedalChooseAdapter(wornMedals, true);
            wornRecycler.setAdapter(wornAdapter);
            wornAdapter.setOnItemClickListener(new OnItemClickListener<MedalsModel.DataBean.MedalData>() {
                @Override
                public void onItemClick(MedalsModel.DataBean.MedalData item, int position) {
                    selectedPosition = position;
                    int id = wornMedals.get(position).medal_id;
                    if (!item.isChecked) {
                        presenter.useMedal(id);
                    } else {
                        showCancelConfirm(id);
                    }
                }
            });
            return;
        }
        wornAdapter.setData(wornMedals);
    }

    /**
     * The unworn grid gets no click listener, so its medals can't be chosen from this screen.
     */
    private void refreshUnwornMedals() {
        if (unwornAdapter == null) {
            unwornAdapter = new MedalChooseAdapter(unwornMedals, false);
            unwornRecycler.setAdapter(unwornAdapter);
            return;
        }
        unwornAdapter.setData(unwornMedals);
    }

    @Override
    public void initData() {
        // Only the medal list is loaded here; wear and take-off requests are sent from taps.
        presenter.getMedals(AppUtils.getUserId());
    }

    @Override
    public void onDataLoaded(BaseModel data) {
        if (data.cd == 0) {
            if (data instanceof MedalsModel) {
                // use_on 1 puts a medal in the worn grid and any other value puts it in the unworn
                // grid. For example, use_on values 1, 0, 1 give two worn medals and one unworn.
                allMedals = ((MedalsModel) data).data.data;
                wornMedals.clear();
                unwornMedals.clear();
                for (int i = 0; i < allMedals.size(); i++) {
                    if (allMedals.get(i).use_on == 1) {
                        wornMedals.add(allMedals.get(i));
                    } else {
                        unwornMedals.add(allMedals.get(i));
                    }
                }
                refreshWornMedals();
                if (unwornMedals.size() != 0) {
                    refreshUnwornMedals();
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            } else if (data instanceof MedalUseModel) {
                MedalUseModel useModel = (MedalUseModel) data;
                // After wearing, exactly one worn medal is checked: the tapped index is set and
                // every other index is cleared.
                wornMedals.get(selectedPosition).isChecked = true;
                medalId = wornMedals.get(selectedPosition).medal_id;
                for (int i = 0; i < wornMedals.size(); i++) {
                    if (i != selectedPosition) {
                        wornMedals.get(i).isChecked = false;
                    }
                }
                wornAdapter.setData(wornMedals);
                ToastUtil.show(getString(R.string.wear_success));
                WearMedalStatusNotify notify = new WearMedalStatusNotify();
                // Tells any subscriber on the default EventBus that the worn medal changed.
                EventBus.getDefault().post(notify);
            } else if (data instanceof MedalCancelModel) {
                MedalCancelModel cancelModel = (MedalCancelModel) data;
                // Unchecks the tapped medal, redraws, notifies subscribers, then closes the
                // screen.
                wornMedals.get(selectedPosition).isChecked = false;
                wornAdapter.setData(wornMedals);
                ToastUtil.show(getString(R.string.unwear_success));
                WearMedalStatusNotify notify = new WearMedalStatusNotify();
                EventBus.getDefault().post(notify);
                finish();
            }
        } else {
            ToastUtil.show(data.msg);
        }
        // Ends the loading state after every answer, success or failure.
        finishRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews and initPresenter, so it is already set when the first medal list
        // arrives.
        medalId = getIntent().getIntExtra("medal_id", 0);
        initViews();
        initLayoutManagers();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open confirm dialog so it does not outlive the activity.
        dismissConfirmDialog();
    }
}
