/*
 * Shows the current user's achievements: medal types with their medals, plus the worn medal at the
 * top. Each load requests the achievements and checks whether the user owns any medal. It then
 * either loads the worn medal's icon or shows the default icon, with text that depends on
 * ownership. Tapping the icon or its text opens the medal chooser with the worn medal id. A
 * WearMedalStatusNotify event triggers a reload, so the page reflects a newly chosen medal.
 */
package com.milelia.gameplatform.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseTitleRefreshFragmentActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.client.user.presenter.MedalPresenter;
import com.milelia.gameplatform.utils.Navigator;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.model.eventbus.user.WearMedalStatusNotify;
import com.milelia.gameplatform.module.user.adapter.AchievementTypeAdapter;
import com.milelia.gameplatform.module.user.model.AchievementModel;
import com.milelia.gameplatform.module.user.model.MedalData;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的_成就（勋章）页
 */

public class MyAchievementActivity extends BaseTitleRefreshFragmentActivity {

    @Override
    public int getTitleContentLayoutRes() {
        return R.layout.activity_my_achievement;
    }

    private MedalPresenter presenter;
    private RecyclerView recyclerView;
    private ImageView medalIcon;
    private TextView wearMedalText;
    private AchievementTypeAdapter typeAdapter;
    private List<AchievementModel.DataBean.TypesBean> typeList = new ArrayList<>();
    private List<MedalData> medalList = new ArrayList<>();
    /**
     * Id of the worn medal, passed to the chooser; it stays 0 when no worn medal came back.
     */
    private int usedMedalId;
    /**
     * Set true when any medal has is_has == 1; it decides whether the chooser can be opened when
     * no medal is worn.
     */
    private boolean hasMedal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initRecyclerView();
        initPresenter();
    }

    private void initViews() {
        setTitleText(R.string.my_achievement);
        recyclerView = findViewById(R.id.rv);
        medalIcon = findViewById(R.id.iv_medal);
        wearMedalText = findViewById(R.id.tv_wear_medal);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        wearMedalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转选择勋章界面
                Navigator.toChooseMedal(MyAchievementActivity.this, usedMedalId);
            }
        });
        medalIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转选择勋章界面
                Navigator.toChooseMedal(MyAchievementActivity.this, usedMedalId);
            }
        });
    }

    private void initRecyclerView() {
        final LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
    }

    private void initPresenter() {
        presenter = new MedalPresenter(this);
        loadData();
    }

    /**
     * Used when there is no worn medal icon: shows the default icon and lets the user open the
     * chooser only if they own a medal.
     */
    private void updateWearMedalState() {
        if (hasMedal) {
            wearMedalText.setText(getString(R.string.click_wear_medal));
            wearMedalText.setClickable(true);
            medalIcon.setClickable(true);
        } else {
            wearMedalText.setText(getString(R.string.you_do_not_have_medal));
            wearMedalText.setClickable(false);
            medalIcon.setClickable(false);
        }
        medalIcon.setImageResource(R.drawable.default_medal);
    }

    private void updateAdapter() {
        if (typeAdapter == null) {
            typeAdapter = new AchievementTypeAdapter(typeList, medalList);
            recyclerView.setAdapter(typeAdapter);
        } else {
            typeAdapter.updateData(typeList, medalList);
        }
    }

    @Override
    public void loadData() {
        // Reset first so that a response without a worn medal leaves 0 rather than the previous
        // id.
        usedMedalId = 0;
        presenter.requestAchievements();
    }

    @Override
    public void onDataLoaded(BaseModel data) {
        if (data.cd == 0) {
            if (data instanceof AchievementModel) {
                AchievementModel achievementModel = (AchievementModel) data;
                typeList = achievementModel.data.types;
                medalList = achievementModel.data.data;
                // 判断是否拥有勋章
                hasMedal = false;
                for (int i = 0; i < medalList.size(); i++) {
                    // The scan stops at the first owned medal.
                    if (medalList.get(i).is_has == 1) {
                        hasMedal = true;
                        break;
                    }
                }
                // 更新佩戴勋章
                if (achievementModel.data.used_medal != null) {
                    // A worn medal counts only if its icon URL is non-empty. A null used_medal or
                    // an empty URL falls back to the default state.
                    if (!TextUtils.isEmpty(achievementModel.data.used_medal.medal_icon)) {
                        wearMedalText.setText(getString(R.string.click_change_medal));
                        wearMedalText.setClickable(true);
                        medalIcon.setClickable(true);
                        // The height keeps a 29:28 width-to-height shape using integer division;
                        // e.g. a width of 210 px gives 210 * 28 / 29 = 202 px.
                        final int medalIconWidth = DensityUtil.dp2px(70);
                        int medalIconHeight = medalIconWidth * 28 / 29;

                        wearMedalText.setClickable(true);
                        usedMedalId = achievementModel.data.used_medal.medal_id;
                        // The pixel width is appended as a resize query parameter so the server
                        // returns an image sized for this view.
                        ImageLoader.loadImageResizedWithPlaceholder(MyAchievementActivity.this,
                                achievementModel.data.used_medal.medal_icon +
                                        "?x-oss-process=image/resize,w_" + medalIconWidth,
                                medalIcon,
                                medalIconWidth,
                                medalIconHeight,
                                R.drawable.tran);
                    } else {
                        updateWearMedalState();
                    }
                } else {
                    updateWearMedalState();
                }
                updateAdapter();
            }
        } else {
            /**实际数据数据状态错误*/
            ToastUtil.show(data.msg);
        }
        // Runs on success and on error alike.
        finishRefresh();
    }

    /**
     * Delivered on the main thread, so loadData and the view updates that follow run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WearMedalStatusNotify notify) {
        loadData();
    }

}
