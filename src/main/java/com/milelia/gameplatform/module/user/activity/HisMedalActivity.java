/*
 * Shows another user's medal wall, grouped by medal type. The user id comes from the intent extra
 * "userid" and is sent with every request. Each response replaces the type and medal lists and
 * keeps only the types that own at least one medal. Both lists then go to a single adapter, which
 * is created once and updated afterwards.
 */
package com.milelia.gameplatform.module.user.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshFragmentActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.client.user.presenter.MedalPresenter;
import com.milelia.gameplatform.module.user.adapter.HisMedalTypeAdapter;
import com.milelia.gameplatform.module.user.model.MedalsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人勋章墙页
 */
public class HisMedalActivity extends BaseRefreshFragmentActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_his_medal;
    }

    private String userId;
    private MedalPresenter presenter;
    private RecyclerView medalRecyclerView;
    private HisMedalTypeAdapter typeAdapter;
    /**
     * displayTypes is the filtered subset of types that the adapter shows, and it is cleared
     * before each refill.
     */
    private List<MedalsModel.DataBean.TypesBean> displayTypes = new ArrayList<>(), types = new ArrayList<>();
    private List<MedalsModel.DataBean.MedalData> medals = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userid");

        initViews();
        initRecyclerView();
        initPresenter();
    }

    private void initViews() {
        titleBar.setTitle(getString(R.string.his_medal));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        medalRecyclerView = findViewById(R.id.rv);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    private void initRecyclerView() {
        final LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        medalRecyclerView.setLayoutManager(lm);
    }

    private void initPresenter() {
        presenter = new MedalPresenter(this);
        initData();
    }

    private void updateAdapter() {
        if (typeAdapter == null) {
            typeAdapter = new HisMedalTypeAdapter(displayTypes, medals);
            medalRecyclerView.setAdapter(typeAdapter);
        } else {
            typeAdapter.updateData(displayTypes, medals);
        }
    }

    @Override
    public void initData() {
        presenter.requestUserMedals(userId);
    }

    /**
     * For each type, scans the medals for one whose type equals the type id and adds the type
     * once, stopping at the first match. The order follows types; e.g. types 1, 2, 3 with medal
     * types 2, 2, 3 give 2 and 3. It appends without clearing, so callers must clear displayTypes
     * first.
     */
    public void filterTypesWithMedals() {
        for(int i = 0; i < types.size(); i++){
            for(int j = 0; j < medals.size(); j++){
                if (types.get(i).id == medals.get(j).type){
                    displayTypes.add(types.get(i));
                    break;
                }
            }
        }
    }

    @Override
    public void onDataLoaded(BaseModel data) {
        if (data.cd == 0) {
            if (data instanceof MedalsModel) {
                MedalsModel medalsModel = (MedalsModel) data;
                // Cleared before filtering so that a refresh does not list any type twice.
                displayTypes.clear();
                types = medalsModel.data.types;
                medals = medalsModel.data.data;
                filterTypesWithMedals();
                updateAdapter();
            }
        } else {
            ToastUtil.show(data.msg);
        }
        // Also called on errors, so the pull-to-refresh animation always ends.
        finishRefresh();
    }
}
