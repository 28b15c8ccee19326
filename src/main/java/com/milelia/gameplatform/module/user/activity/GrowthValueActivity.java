/*
 * Shows the user's growth-value level screen: a swipeable banner of level rules, the prizes for
 * the level on screen, a button to claim that level's reward, and a paged list of experience
 * records. onCreate wires the views, the banner, the list layouts and the background table, then
 * creates the MedalPresenter and sends the first requests. Every response arrives in onDataLoaded,
 * which acts on its model type. The level index fills the banner and opens it at the user's level.
 * The experience list is replaced on page 1 and extended on later pages. A claim result marks the
 * rule as received. selectedIndex follows the banner page and drives both the prize grid and the
 * claim button.
 */
package com.milelia.gameplatform.module.user.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseTitleRefreshFragmentActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.baselib.view.banner.IndicatorView;
import com.calnelor.baselib.view.banner.ThreeViewBanner;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.client.user.presenter.MedalPresenter;
import com.milelia.gameplatform.utils.Navigator;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.user.adapter.LevelExpAdapter;
import com.milelia.gameplatform.module.user.adapter.LevelIndexAdapter;
import com.milelia.gameplatform.module.user.adapter.LevelPrizesAdapter;
import com.milelia.gameplatform.module.user.model.LevelExpModel;
import com.milelia.gameplatform.module.user.model.LevelIndexModel;
import com.milelia.gameplatform.module.user.model.LevelReceiveModel;
import com.milelia.gameplatform.module.user.model.PrizesData;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长值
 */
public class GrowthValueActivity extends BaseTitleRefreshFragmentActivity {

    @Override
    public int getTitleContentLayoutRes() {
        return R.layout.activity_growth_value;
    }

    @Override
    public int getTitleBottomLayoutRes() {
        return R.layout.activity_growth_value_bottom;
    }

    private MedalPresenter presenter;

    private RelativeLayout bannerLayout;
    private ImageView bgImageView;
    private RecyclerView prizesRecyclerView, expRecyclerView;
    private LevelIndexAdapter levelIndexAdapter;
    private LevelPrizesAdapter levelPrizesAdapter;
    private LevelExpAdapter levelExpAdapter;
    /**
     * Rules from the level index response, one per level. The list is empty until that response
     * arrives, and the size checks in onPageSelected and receiveReward rely on that.
     */
    private List<LevelIndexModel.LevelIndexData.RulesData> levelRules = new ArrayList<>();
    private List<LevelExpModel.LevelExpData.DetailData> expDetails = new ArrayList<>();
    private List<PrizesData> prizes = new ArrayList<>();
    /**
     * Background drawables by banner position. They are read as position + 1 while swiping. The
     * list holds five base entries from initBackgroundList plus one padding entry per rule beyond
     * five.
     */
    private List<Integer> bgResIds = new ArrayList<>();
    private ThreeViewBanner levelBanner;
    /**
     * userLevel is used both as the banner's start page and as an index into levelRules, so a
     * rule's index is expected to equal its level number.
     */
    private int userLevel, levelExp;
    private TextView statusButton, bottomTipView;
    private Button increaseButton;
    /**
     * selectedIndex is the banner page on screen. receivingIndex is that page captured when a
     * claim is sent, so the response updates the right rule even if the user swipes in the
     * meantime.
     */
    private int selectedIndex, receivingIndex;
    private NoContentView noContentView;
    /**
     * Set while a load-more request is outstanding, so that a failed one can step the page back.
     */
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initBanner();
        initRecyclerViews();
        initBackgroundList();
        // The presenter must exist before loadData runs, which is why it is created last here and
        // immediately sends the first requests.
        initPresenter();
    }

    private void initViews() {
        setTitleText(R.string.grow_up_value);
        // Pulling down reloads both requests from page 1; pulling up fetches only the next page of
        // the experience list.
        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        bgImageView = findViewById(R.id.iv_bg);
        bannerLayout = findViewById(R.id.rl_banner);
        prizesRecyclerView = findViewById(R.id.rv_level_prizes);
        expRecyclerView = findViewById(R.id.rv_level_exp);
        statusButton = findViewById(R.id.btn_status);
        levelBanner = findViewById(R.id.banner);
        increaseButton = findViewById(R.id.btn_increase);
        noContentView = findViewById(R.id.ncv_comment);
        bottomTipView = findViewById(R.id.tv_bottom_tip);
        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.toIncreaseGrowthValue(GrowthValueActivity.this);
            }
        });
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveReward();
            }
        });
    }

    private void initBanner() {
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp1.bottomMargin = DensityUtil.dp2px(15);
        lp1.leftMargin = DensityUtil.dp2px(29);
        IndicatorView indicatorView =
                new IndicatorView(this)
                        .setIndicatorRatio(1)
                        .setIndicatorRadius(4)
                        .setIndicatorSelectedRatio(1)
                        .setIndicatorSelectedRadius(4)
                        .setIndicatorSpacing(4)
                        .setIndicatorStyle(0)
                        .setIndicatorColor(getResources().getColor(R.color.white_color_2))
                        .setParams(lp1)
                        .setIndicatorSelectedColor(Color.WHITE);
        // The indicator sits inside bannerLayout at its bottom-left corner, offset 15dp up and
        // 29dp in, as set in lp1.
        levelBanner.setPeekPadding(50, 50, 1).setAutoTurningMode(0).setScrollDuration(800).setIndicatorToGroup(bannerLayout, indicatorView);

        levelBanner.setOnPageChangeListener(new ThreeViewBanner.PageScrollListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Positions 0 to 4 reset the background to full opacity with the image for that
                // position: 0 and 1 get the first, 2 and 3 the second, 4 the third. Later
                // positions keep whatever image was set last.
                if (position == 0) {
                    bgImageView.setAlpha((float) 1);
                    bgImageView.setImageResource(R.drawable.growth_value_level_first_bg);
                } else if (position == 1) {
                    bgImageView.setAlpha((float) 1);
                    bgImageView.setImageResource(R.drawable.growth_value_level_first_bg);
                } else if (position == 2) {
                    bgImageView.setAlpha((float) 1);
                    bgImageView.setImageResource(R.drawable.growth_value_level_second_bg);
                } else if (position == 3) {
                    bgImageView.setAlpha((float) 1);
                    bgImageView.setImageResource(R.drawable.growth_value_level_second_bg);
                } else if (position == 4) {
                    bgImageView.setAlpha((float) 1);
                    bgImageView.setImageResource(R.drawable.growth_value_level_third_bg);
                }
                updateBackgroundAlpha(positionOffset, position);
            }

            @Override
            public void onPageSelected(int i) {
                selectedIndex = i;
                // Banner callbacks can fire before the level index arrives, so the rule lookup
                // waits until levelRules has been filled.
                if (levelRules.size() > 0) {
                    updateStatusButton(levelRules.get(i).is_received, levelRules.get(i).level);
                    prizes = levelRules.get(i).prizes;
                    updatePrizesList();
                }
            }
        });
    }

    /**
     * Cross-fades the background while swiping forward, for positions 1, 3 and 4 only. Offsets in
     * (0, 0.3] fade the current image out, e.g. an offset of 0.2 gives alpha 0.8. Above 0.3 the
     * image switches to bgResIds[position + 1] and fades in with alpha equal to the offset, e.g.
     * position 1 at 0.6 shows the second background at alpha 0.6. An offset of exactly 0 changes
     * nothing and keeps the alpha of 1 set by onPageScrolled.
     */
    private void updateBackgroundAlpha(float positionOffset, int position) {
        //正向滑动背景变化逻辑
        if (position != 0 && position != 2 && position <= 4) {
            if (positionOffset <= 0.3 && positionOffset > 0) {
                bgImageView.setAlpha(1 - positionOffset);
            } else if (positionOffset > 0.3) {
                bgImageView.setAlpha(positionOffset);
                bgImageView.setImageResource(bgResIds.get(position + 1));
            }
        }
    }

    private void initRecyclerViews() {
        final LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        expRecyclerView.setLayoutManager(lm);

        // Prizes are laid out three per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        prizesRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Entry i is the background for banner position i, matching the images chosen directly in
     * onPageScrolled.
     */
    private void initBackgroundList() {
        //填充数据
        bgResIds.add(R.drawable.growth_value_level_first_bg);
        bgResIds.add(R.drawable.growth_value_level_first_bg);
        bgResIds.add(R.drawable.growth_value_level_second_bg);
        bgResIds.add(R.drawable.growth_value_level_second_bg);
        bgResIds.add(R.drawable.growth_value_level_third_bg);
    }

    private void initPresenter() {
        presenter = new MedalPresenter(this);
        loadData();
    }

    @Override
    public void loadData() {
        // The level index and the first experience page are requested together. currentPage is
        // reset before the list request so that its response is handled as page 1.
        presenter.requestLevelIndex();
        currentPage = 1;
        loadingMore = false;
        presenter.requestLevelExpList(currentPage);
    }

    private void loadNextPage() {
        // Incremented before the request so that onDataLoaded sees the page that was asked for.
        currentPage += 1;
        loadingMore = true;
        presenter.requestLevelExpList(currentPage);
    }

    @Override
    public void onDataLoaded(BaseModel data) {
        /**3、实际数据结果处理*/
        if (data.cd != 0 && loadingMore && data instanceof LevelExpModel) {
            // A failed load-more goes back one page, so the next load-more asks for it again.
            --currentPage;
            loadingMore = false;
            finishLoadMore();
        }
        if (data.cd == 0) {
            if (data instanceof LevelExpModel) {
                loadingMore = false;
                LevelExpModel expModel = (LevelExpModel) data;
                List<LevelExpModel.LevelExpData.DetailData> list = expModel.data.data;
                if (list != null && list.size() > 0) {
                    noContentView.setVisibility(View.GONE);
                    // Page 1 replaces the stored list and records total_page. The tip tells
                    // whether more pages exist, e.g. a total_page of 1 shows the no-more text at
                    // once.
                    if (currentPage == 1) {
                        totalPage = expModel.data.total_page;
                        expDetails = expModel.data.data;
                        if (totalPage == 1) {
                            showBottomTip(getString(R.string.level_exp_no_data_tip));
                        } else {
                            showBottomTip(getString(R.string.srl_footer_pulling));
                        }
                        updateExpList();
                    } else {
                        // Later pages are appended to both the stored list and the adapter.
                        // Reaching total_page swaps in the no-more tip.
                        if (totalPage == currentPage) {
                            //最后一页
                            showBottomTip(getString(R.string.level_exp_no_data_tip));
                        }
                        expDetails.addAll(expModel.data.data);
                        if (levelExpAdapter != null) {
                            levelExpAdapter.addData(expModel.data.data);
                        }
                    }
                } else {
                    // An empty page 1 shows the empty view. An empty later page marks the current
                    // page as the last one by setting totalPage to it.
                    if (currentPage == 1) {
                        expDetails.clear();
                        noContentView.setVisibility(View.VISIBLE);
                        noContentView.showNoContent(getString(R.string.no_data), R.drawable.level_exp_list_empty);
                    } else {
                        totalPage = currentPage;
                    }
                    updateExpList();
                    bottomTipView.setVisibility(View.GONE);
                }
            } else if (data instanceof LevelIndexModel) {
                LevelIndexModel levelIndexModel = (LevelIndexModel) data;
                levelRules = levelIndexModel.data.rules;
                // Pads bgResIds with one third-level background per rule beyond five, so that
                // swiping across later levels finds a background. For example, 7 rules add 2
                // entries.
                if (levelRules.size() > 5) {
                    for (int i = 0; i < levelRules.size() - 5; i++) {
                        bgResIds.add(R.drawable.growth_value_level_third_bg);
                    }
                }
                levelExp = levelIndexModel.data.user.level_exp;
                userLevel = levelIndexModel.data.user.level;
                bindLevelBanner();
                // The prize grid and the claim button start on the user's own level, matching the
                // banner's start page set in bindLevelBanner.
                prizes = levelRules.get(userLevel).prizes;
                updatePrizesList();
                selectedIndex = userLevel;
                updateStatusButton(levelRules.get(selectedIndex).is_received, levelRules.get(userLevel).level);
            } else if (data instanceof LevelReceiveModel) {
                LevelReceiveModel receiveModel = (LevelReceiveModel) data;
                ToastUtil.show(getString(R.string.get_success));
                // Marks the rule as received locally without refetching. The button is redrawn
                // only if the claimed page is still the one on screen.
                levelRules.get(receivingIndex).is_received = 1;
                if (receivingIndex == selectedIndex) {
                    updateStatusButton(1, levelRules.get(receivingIndex).is_received);
                }
            }
        } else {
            /**实际数据数据状态错误*/
            ToastUtil.show(data.msg);
        }
        // Runs for every response, success or error, so the refresh and load-more indicators
        // always stop.
        finishLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Only a failed load-more steps the page back; a failed level or claim request leaves it.
        if (loadingMore) {
            --currentPage;
            loadingMore = false;
            finishLoadMore();
        }
        super.onError(e);
    }

    /**
     * Claims the reward for the page on screen. A request is sent only when the rule is unclaimed
     * and the user has reached its level; e.g. userLevel 3 with a rule at level 5 sends nothing.
     * The response is handled in onDataLoaded.
     */
    private void receiveReward() {
        receivingIndex = selectedIndex;
        if (levelRules.size() > 0) {
            int isReceived = levelRules.get(receivingIndex).is_received;
            int level = levelRules.get(receivingIndex).level;
            if (isReceived == 0 && userLevel >= level) {
                presenter.receiveLevelReward(level);
            }
        }
    }

    private void showBottomTip(String content) {
        bottomTipView.setVisibility(View.VISIBLE);
        bottomTipView.setText(content);
    }

    // status: 0未领取 1已领取
    private void updateStatusButton(int status, int level) {
        // Three states: unclaimed and reached shows the highlighted claim text; unclaimed and not
        // reached shows grey upgrade text; any non-zero status shows the already-claimed style.
        if (status == 0) {
            if (userLevel >= level) {
                statusButton.setBackgroundResource(R.drawable.main_16);
                statusButton.setTextColor(getResources().getColor(R.color.white));
                statusButton.setText(getString(R.string.get_quickly));
            } else {
                statusButton.setBackgroundResource(R.drawable.grey5_16);
                statusButton.setTextColor(getResources().getColor(R.color.third_text_color));
                statusButton.setText(getString(R.string.upgrade_available_get));
            }

        } else {
            statusButton.setBackgroundResource(R.drawable.grey6_16_stroke_1);
            statusButton.setTextColor(getResources().getColor(R.color.third_text_color));
            statusButton.setText(getString(R.string.already_get));
        }
    }


    /**
     * The adapter is created on the first call and given new data afterwards, so the RecyclerView
     * keeps a single adapter.
     */
    private void updateExpList() {
        if (levelExpAdapter == null) {
            levelExpAdapter = new LevelExpAdapter(expDetails);
            expRecyclerView.setAdapter(levelExpAdapter);
        } else {
            levelExpAdapter.setData(expDetails);
        }
    }

    private void bindLevelBanner() {
        // A new adapter is built for each level index response, and the banner opens at userLevel.
        levelIndexAdapter = new LevelIndexAdapter(levelRules, levelExp);
        levelBanner.setAdapter(levelIndexAdapter, userLevel);
    }

    /**
     * Follows the same lazy pattern as updateExpList, fed with the prizes of the selected rule.
     */
    private void updatePrizesList() {
        if (levelPrizesAdapter == null) {
            levelPrizesAdapter = new LevelPrizesAdapter(prizes);
            prizesRecyclerView.setAdapter(levelPrizesAdapter);
        } else {
            levelPrizesAdapter.setData(prizes);
        }
    }
}
