/*
 * Shows a user's profile page. It reads the viewed user's id from the launching intent and asks a
 * presenter for member info. The response arrives in onModelLoaded, which fills the header views
 * and, on the first response only, builds the pager tabs: a dynamic list, plus a doc list when
 * news_auth is 1. The pager adapter puts each tab fragment into the shared fragments array.
 * Pull-to-refresh, load-more and tab switching all read that array to reach the selected fragment.
 * The follow button sends a request through the presenter, and its response updates the button and
 * the local fan count and posts EventBus notices.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshFragmentActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.LoadMoreListener;
import com.calnelor.baselib.view.SimpleTabSelectedListener;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.easeui.util.UserInfoCache;
import com.milelia.gameplatform.module.user.model.OtherPersonModel;
import com.calnelor.easeui.ui.ECChatActivity;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.model.eventbus.user.CancelAttentionPersonsNotify;
import com.milelia.gameplatform.model.eventbus.user.UserInfoUpdateNotify;
import com.milelia.gameplatform.module.user.fragment.DynamicFragment;
import com.milelia.gameplatform.module.user.fragment.UserDocFragment;
import com.milelia.gameplatform.module.user.model.AttentionModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户详情页
 */
public class UserDetailActivity extends BaseRefreshFragmentActivity implements View.OnClickListener, LoadMoreListener {
    // 用户id
    private String userId;
    /**
     * Intent extra key. It carries the viewed user's id into this screen and out to the fans list,
     * the focus list and each tab fragment's arguments.
     */
    public static final String USER_ID_EXTRA = "userid";

    // 返回按钮
    private ImageView backButton;
    // 头像
    private ImageView avatarView;
    // 性别
    private ImageView sexView;
    // 姓名
    private TextView nameView;
    // 称号名字
    private TextView titleNameView;
    // 关注数量
    private TextView focusCountView;
    // 粉丝数量
    private TextView fansCountView;
    // 内容
    private TextView contentView;
    // 最外层appBar
    private AppBarLayout appBarLayout;
    // 私信功能区域
    private RelativeLayout chatLayout;

    // TABLAYOUT
    private TabLayout tabLayout;
    // VIEWPAGER
    private ViewPager viewPager;
    // TAB标题列表
    private String[] tabTitles;

    // 关注区域
    private LinearLayout focusLayout;
    // 粉丝区域
    private LinearLayout fansLayout;
    // 关注按钮RL
    private RelativeLayout attentionLayout;
    // 关注按钮图标
    private ImageView attentionIcon;
    // 关注按钮文字
    private TextView attentionText;
    // 关注状态
    private int attentionStatus;
    // 类别
    private LinearLayout roleLayout;
    /**
     * Icon and label inside roleLayout, set by bindRoleInfo for role values 1 to 3.
     */
    private ImageView certIcon;
    private TextView certText;

    // 底部操作区域
    private LinearLayout bottomLayout;
    /**
     * Created in initData. Both member-info and follow requests go through it, and their results
     * come back through onModelLoaded.
     */
    private UserPresenter presenter;
    // 用户详情model
    private OtherPersonModel.OtherPersonData personData;
    // 文章内容及动态内容
    private Fragment[] fragments;
    // 等级
    private TextView levelView;
    // 折叠栏标题显示监听
    private final AppBarLayout.OnOffsetChangedListener titleOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
            // collapses. For example, with a height of 600, an offset of -300 or lower shows the
            // collapsed title name and -299 hides it.
            if (verticalOffset <= -(appBarLayout.getHeight() / 2)) {
                titleNameView.setVisibility(View.VISIBLE);
            } else {
                titleNameView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags are set before super.onCreate, so they are in place when the base class's
        // onCreate runs.
        fitsSystemWindows = false;
        transparentStatusBar = true;
        super.onCreate(savedInstanceState);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(v -> finish());
        // initViews must come before initData, because initData hides bottomLayout and starts a
        // load whose result binds into these views.
        initViews();
        initData();
    }

    /**
     * 初始化话控件
     */
    private void initViews() {
        avatarView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);
        titleNameView = findViewById(R.id.tv_title_name);
        sexView = findViewById(R.id.iv_sex);
        focusCountView = findViewById(R.id.tv_focus);
        fansCountView = findViewById(R.id.tv_fans);
        contentView = findViewById(R.id.tv_content);
        focusLayout = findViewById(R.id.ll_focus);
        fansLayout = findViewById(R.id.ll_fans);
        attentionLayout = findViewById(R.id.rl_attention);
        attentionIcon = findViewById(R.id.iv_attention);
        attentionText = findViewById(R.id.tv_attention);
        bottomLayout = findViewById(R.id.ll_bottom);
        appBarLayout = findViewById(R.id.appbar);
        chatLayout = findViewById(R.id.rl_chat);
        roleLayout = findViewById(R.id.ll_role_layout);
        certText = findViewById(R.id.tv_cert);
        certIcon = findViewById(R.id.iv_cert_icon);
        levelView = findViewById(R.id.tv_user_level);
    }

    /**
     * 加载更多,刷新当前的Tab
     */
    private void loadMoreCurrentTab() {
        // Needs tabLayout and fragments, which exist only after the first profile response has run
        // initTabs. Index 1 is paged only when news_auth is 1, because only then does that slot
        // hold a UserDocFragment.
        int currentTabIndex = tabLayout.getSelectedTabPosition();
        if (currentTabIndex == 0) {
            ((DynamicFragment) fragments[currentTabIndex]).loadNextPage();
        } else if (currentTabIndex == 1) {
            if (personData.news_auth == 1) {
                ((UserDocFragment) fragments[currentTabIndex]).loadNextPage();
            }
        }
    }

    /**
     * 刷新数据.刷新当前的Tab
     */
    private void refreshCurrentTab() {
        // tabLayout stays null until the first profile response builds the tabs, so a refresh
        // before then only reloads the profile.
        if (tabLayout == null) {
            return;
        }
        int currentTabIndex = tabLayout.getSelectedTabPosition();
        if (currentTabIndex == 0) {
            ((DynamicFragment) fragments[currentTabIndex]).refreshData();
        } else if (currentTabIndex == 1) {
            if (personData.news_auth == 1) {
                ((UserDocFragment) fragments[currentTabIndex]).refreshData();
            }
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The bottom action bar is hidden only when a non-empty id equals the logged-in user's id.
        // This keeps the follow and chat controls off your own profile.
        userId = getIntent().getStringExtra(UserDetailActivity.USER_ID_EXTRA);
        String myUserId = AppUtils.getUserId();
        if (!TextUtils.isEmpty(userId) && userId.equals(myUserId)) {
            bottomLayout.setVisibility(View.GONE);
        }
        presenter = new UserPresenter(this);
        // 访问网络数据
        loadData();

        // Refresh reloads both the profile header and the selected tab. Load-more pages only the
        // selected tab.
        setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreCurrentTab();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
                refreshCurrentTab();
            }
        });
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // Runs on every successful profile response, including each pull-to-refresh.
        ImageLoader.loadGameTypeImage(this, personData.img_url, avatarView);
        nameView.setText(personData.nickname);
        titleNameView.setText(personData.nickname);
        levelView.setText("LV " + personData.level);
        int sex = personData.sex;
        // 0 selects the male icon and 1 the female icon. Any other value leaves the image
        // unchanged.
        if (sex == 0) {
            sexView.setImageResource(R.drawable.iv_sex_man);
        } else if (sex == 1) {
            sexView.setImageResource(R.drawable.iv_sex_women);
        }
        bindRoleInfo();
        focusCountView.setText(String.valueOf(personData.attention_num));
        fansCountView.setText(String.valueOf(personData.fans_num));
        contentView.setText(personData.content);
        // Tabs are built once, on the first response, because the tab set depends on news_auth.
        // Later refreshes keep the existing tabs.
        if (fragments == null) {
            initTabs();
        }
        // Click listeners are attached only here, so taps on these areas do nothing until a
        // profile has loaded and personData is set.
        focusLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        // 设置关注按钮
        attentionStatus = personData.is_attention;
        // Passing false reflects the server's status without a toast, a fan count change or any
        // event.
        updateAttentionState(false);

        // Removing before adding keeps repeated binds from registering the same listener more than
        // once.
        appBarLayout.removeOnOffsetChangedListener(titleOffsetListener);
        appBarLayout.addOnOffsetChangedListener(titleOffsetListener);
    }

    private void bindRoleInfo() {
        // Role 0 hides the certification row. Roles 1 to 3 pick a label and icon. Any other value
        // leaves the row as the layout defines it.
        switch (personData.role) {
            case 0:
                roleLayout.setVisibility(View.GONE);
                break;

            case 1:
                certText.setText(R.string.write_team);
                certIcon.setImageResource(R.drawable.ic_official_editer);
                break;

            case 2:
                certText.setText(R.string.official_admin);
                certIcon.setImageResource(R.drawable.ic_official_team);
                break;

            case 3:
                certText.setText(R.string.game_simple);
                certIcon.setImageResource(R.drawable.ic_official_designer);
                break;
        }
    }

    /**
     * 设置Tab信息
     */
    private void initTabs() {
        // news_auth chooses the title array. Its length sets the size of the fragments array, the
        // pager page count and the offscreen limit.
        if (personData.news_auth == 1) {
            tabTitles = getResources().getStringArray(R.array.user_title);
        } else {
            tabTitles = getResources().getStringArray(R.array.user_title_nodoc);
        }
        fragments = new Fragment[tabTitles.length];
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        DetailPagerAdapter pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeping as many offscreen pages as there are tabs keeps every tab fragment alive, so the
        // fragments entries stay attached while the user switches tabs.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        tabLayout.setupWithViewPager(viewPager);

        // Replaces each default tab view with an inflated view showing the same title, through
        // createTabView.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab mTab = tabLayout.getTabAt(i);
            mTab.setCustomView(createTabView(i));
            mTab.getCustomView();
        }
        tabLayout.addOnTabSelectedListener(new SimpleTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // An entry is still null if the pager has not yet created that page.
                int currentTabIndex = tabLayout.getSelectedTabPosition();
                if (fragments[currentTabIndex] == null) {
                    return;
                }
                if (currentTabIndex == 0) {
                    ((DynamicFragment) fragments[currentTabIndex]).notifyLoadMoreFinished();
                } else if (currentTabIndex == 1) {
                    if (personData.news_auth == 1) {
                        ((UserDocFragment) fragments[currentTabIndex]).notifyLoadMoreFinished();
                    }

                }
            }
        });
    }

    public void loadData() {
        // The result arrives later in onModelLoaded as an OtherPersonModel.
        presenter.loadMemberInfo(userId);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // Only responses with cd equal to 0 are handled. Both profile and follow results arrive
        // here, and any other code is ignored.
        if (model.cd == 0) {
            if (model instanceof OtherPersonModel) {
                OtherPersonModel.OtherPersonData data = ((OtherPersonModel) model).data;
                if (data != null) {
                    personData = data;
                    // 保存用户信息
                    UserInfoCache.getInstance().updateUser(personData);
                    bindData();
                }
            } else if (model instanceof AttentionModel) {
                AttentionModel attentionModel = (AttentionModel) model;
                if (!TextUtils.isEmpty(attentionModel.data)) {
                    try {
                        // The follow response carries the new status as text, for example "1"
                        // after a follow. Text that does not parse is dropped silently, and the
                        // button stays as it was.
                        attentionStatus = Integer.parseInt(attentionModel.data);
                        updateAttentionState(true);
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    public View createTabView(int position) {
        // Inflated with no parent. setCustomView attaches it to the tab.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_discuss_item_view, null);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(tabTitles[position]);
        return view;
    }

    @Override
    public void onLoadFinished(int pageIndex, int pageCount) {
        // Stores the paging position reported by a tab fragment in the base class fields, then
        // ends the refresh layout's loading state.
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        finishLoading();
    }

    /**
     * 修改页面关注状态的ui
     *
     * @param showResult 是否需要弹出提示
     */
    public void updateAttentionState(boolean showResult) {
        UserInfoUpdateNotify userInfoUpdateNotify;
        userInfoUpdateNotify = new UserInfoUpdateNotify();
        // Every notice built here has info type 3. Only the attention flag differs between the two
        // branches.
        userInfoUpdateNotify.setInfoType(3);

        // 0 means not following. showResult is true only after a follow response, and then the
        // count is changed locally by one instead of being reloaded. For example, 10 fans becomes
        // 9 after an unfollow.
        if (attentionStatus == 0) {
            attentionIcon.setImageResource(R.drawable.ic_add_attention);
            attentionText.setText(R.string.attention);
            if (showResult) {
                ToastUtil.show(R.string.cancel_success);
                int fanNumber = personData.fans_num - 1;
                personData.fans_num = fanNumber;
                fansCountView.setText(String.valueOf(fanNumber));
                userInfoUpdateNotify.setAttention(false);
                EventBus.getDefault().post(userInfoUpdateNotify);

                // An unfollow also posts the viewed user's id in a CancelAttentionPersonsNotify.
                CancelAttentionPersonsNotify caNotify = new CancelAttentionPersonsNotify(userId);
                EventBus.getDefault().post(caNotify);
            }
        } else if (attentionStatus == 1) {
            attentionIcon.setImageResource(R.drawable.ic_cancel_attention);
            attentionText.setText(R.string.already_attention);
            if (showResult) {
                ToastUtil.show(R.string.attent_success);
                int fanNumber = personData.fans_num + 1;
                personData.fans_num = fanNumber;
                fansCountView.setText(String.valueOf(fanNumber));
                userInfoUpdateNotify.setAttention(true);
                EventBus.getDefault().post(userInfoUpdateNotify);
            }
        }
    }

    @Override
    public int getBottomLayoutId() {
        return R.layout.activity_user_detail_bottom;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    public void onLoadStateChanged(int pageIndex, int pageCount) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        checkLoadMoreState();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_focus:
                openFocusList();
                break;

            case R.id.ll_fans:
                openFansList();
                break;

            case R.id.rl_attention:
                // Following and chat both need a logged-in user. Otherwise the login screen opens,
                // and nothing is sent.
                if (!AppUtils.isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                // Sends the opposite of the current status: 0 sends followStar(userId, 1), and 1
                // sends followStar(userId, 0). The button changes only when the response arrives.
                if (attentionStatus == 0) {
                    presenter.followStar(userId, 1);
                } else if (attentionStatus == 1) {
                    presenter.followStar(userId, 0);
                }
                break;

            case R.id.rl_chat:
                if (!AppUtils.isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                // Uses im_id from the last profile response, which exists because this listener is
                // only attached in bindData.
                ECChatActivity.startChat(this, personData.im_id);
                break;

            default:
                break;
        }
    }

    public void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        this.startActivity(intent);
    }

    /**
     * 打开粉丝列表
     */
    public void openFansList() {
        // The fans list gets the viewed user's id under the same extra key.
        Intent intent = new Intent(this, OtherFansActivity.class);
        intent.putExtra(UserDetailActivity.USER_ID_EXTRA, userId);
        this.startActivity(intent);
    }

    /***
     * 打开关注列表
     */
    public void openFocusList() {
        // The focus list gets the viewed user's id in the same way as the fans list.
        Intent intent = new Intent(this, OtherFocusActivity.class);
        intent.putExtra(UserDetailActivity.USER_ID_EXTRA, userId);
        this.startActivity(intent);
    }

    /**
     * Fills the activity's fragments array, which the refresh, load-more and tab-select code reads
     * by tab index.
     */
    class DetailPagerAdapter extends FragmentPagerAdapter {
        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // When the FragmentManager already holds a fragment for this position, for example
            // after the activity is recreated, getItem is skipped. So the returned fragment is
            // stored again and gets its load listener again here.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            if (fragment instanceof DynamicFragment) {
                ((DynamicFragment) fragment).setLoadListener(UserDetailActivity.this);
            } else if (fragment instanceof UserDocFragment) {
                ((UserDocFragment) fragment).setLoadListener(UserDetailActivity.this);
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when a page's fragment must be newly created. Position 0 is the dynamic
            // list, and position 1 is the doc list when news_auth is 1.
            switch (position) {
                case 0:
                    fragments[position] = new DynamicFragment();
                    ((DynamicFragment) fragments[position]).setLoadListener(UserDetailActivity.this);
                    break;

                case 1:
                    if (personData.news_auth == 1) {
                        fragments[position] = new UserDocFragment();
                        ((UserDocFragment) fragments[position]).setLoadListener(UserDetailActivity.this);
                    }
                    break;

                default:
                    break;
            }
            // Each new tab fragment gets the viewed user's id as an argument, under the
            // USER_ID_EXTRA key.
            Bundle bundle = new Bundle();
            bundle.putString(USER_ID_EXTRA, userId);
            fragments[position].setArguments(bundle);
            return fragments[position];
        }
    }
}
