package com.milelia.gameplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.base.activity.BaseFragment;
import com.milelia.gameplatform.im.ImManager;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.model.eventbus.LoginUserInfoUpdateNotify;
import com.milelia.gameplatform.model.eventbus.NotifyType;
import com.milelia.gameplatform.model.eventbus.news.NewsListRefreshNotify;
import com.milelia.gameplatform.module.news.NewsPresenter;
import com.milelia.gameplatform.module.news.activity.MessageActivity;
import com.milelia.gameplatform.module.news.fragment.NewsAllFragment;
import com.milelia.gameplatform.module.news.fragment.NewsOtherTypeFragment;
import com.milelia.gameplatform.module.news.model.NewsTypeModel;
import com.milelia.gameplatform.module.news.model.RecommendAttentionModel;
import com.milelia.gameplatform.module.rankboard.activity.SearchGameActivity;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.model.IpCityModel;
import com.milelia.gameplatform.module.user.model.LoginToastModel;
import com.milelia.gameplatform.module.user.model.UpdateUserAddressModel;
import com.milelia.gameplatform.module.user.model.VersionModel;
import com.milelia.gameplatform.module.user.presenter.UserPresenter;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.UnreadCounts;
import com.calnelor.baselib.util.Prefs;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.milelia.gameplatform.view.RecommendAttentionPopupWindow;
import com.milelia.gameplatform.view.UpdateDialog;
import com.calnelor.baselib.view.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsFragment extends BaseFragment implements NewsAllFragment.onRefreshListener, IBaseView {
    public static final String TAG = "NewsFragment";
    private View mView;
    private TabLayout tablayout;
    private NewsPresenter mPresenter;
    private UserPresenter mUserPresenter;
    private ViewPager mViewPager;
    private ArrayList<NewsTypeModel.NewsTypeData> mDatas;
    private ArrayList<RecommendAttentionModel.DataBean> mRecommendAttentionDatas = new ArrayList<>();

    private ArrayList<Fragment> mFragments;
    private int mCurrentPosition;
    private TextView unread;
    private YWIMKit ywimKit;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_news, null);
        return mView;
    }

    @Override
    protected void initFindViewById(View view) {
        LinearLayout llSelectGame = (LinearLayout) view.findViewById(R.id.ll_left);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_text);
        llSelectGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSelectGameActivity();
            }
        });
        tvTitle.setText(R.string.app_name);

        RelativeLayout llNotify = (RelativeLayout) view.findViewById(R.id.rl_notify_layout);
        llNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isLogin(getActivity())) {
                    startLoginActivity();
                } else if (YokaApplication.isUseIm) {
                    unread.setVisibility(View.GONE);
                    startMessageActivityList();
                }
            }
        });
        ywimKit = ImManager.getInstance().getIMKit();
        unread = (TextView) view.findViewById(R.id.unread);
        if (ywimKit != null) {
            initUnRead();
        } else {
            unread.setVisibility(View.GONE);
        }

        tablayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mPresenter = new NewsPresenter(this);
        mDatas = new ArrayList<>();
        mFragments = new ArrayList<>();
        mUserPresenter = new UserPresenter(this);
    }

    public void startMessageActivityList() {
        Intent intent = new Intent(getActivity(), MessageActivity.class);
        startActivity(intent);
    }

    public void startSelectGameActivity() {
        Intent intent = new Intent(getActivity(), SearchGameActivity.class);
        intent.putExtra("select_tab", 0);
        startActivityAnim(intent);
    }

    @Override
    public void initDataFragment() {
        mPresenter.refreshNews();
        mUserPresenter.checkVersion("1.50.0", 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyType notifyType) {
        if (notifyType.type == NotifyType.TYPE_LOGINOUT) {
            unread.setVisibility(View.GONE);
            return;
        }
        if (AppUtils.isLogin(getActivity())) {
            initUnRead();
        }
    }

    private void initUnRead() {
        int unreadNum = UnreadCounts.imUnread + UnreadCounts.sysUnread;
        if (unreadNum != 0) {
            unread.setVisibility(View.VISIBLE);
            unread.setText(String.valueOf(unreadNum));
        } else {
            unread.setVisibility(View.GONE);
        }
    }


    public View getTabView(int i) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_news_item_view, null);
        TextView tabTextView = (TextView) view.findViewById(R.id.textView);
        if (i == 0) {
            tabTextView.setText(R.string.all);
        } else {
            tabTextView.setText(mDatas.get(i - 1).smallType);
        }
        return view;
    }

    @Override
    public void RequestSuccess(BaseModel o) {
        if (o instanceof NewsTypeModel) {
            NewsTypeModel newsTypeModel = (NewsTypeModel) o;
            if (newsTypeModel.data != null && newsTypeModel.data.size() > 0) {
                mDatas = newsTypeModel.data;
                initTabLayout();
            }
        } else if (o instanceof RecommendAttentionModel) {
            RecommendAttentionModel recommendAttentionModel = (RecommendAttentionModel) o;
            if (recommendAttentionModel.data != null && recommendAttentionModel.data.size() > 0) {
                mRecommendAttentionDatas = recommendAttentionModel.data;
                if (Prefs.getBoolean(getActivity(), "is_first_regist", false)) {
                    RecommendAttentionPopupWindow recommendAttentionPopupWindow = new RecommendAttentionPopupWindow(getActivity(), mRecommendAttentionDatas, new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {

                        }
                    });
                    recommendAttentionPopupWindow.showAtLocation((View) mView.findViewById(R.id.ll_mainLayout), Gravity.CENTER, 0, 0);
                    Prefs.putBoolean(getActivity(), "is_first_regist", false);
                    mUserPresenter.markRecommendShown(false);
                }
            }
        } else if (o instanceof VersionModel) {
            if (o.cd == 0) {
                final VersionModel model = (VersionModel) o;
                final String url = model.data.url;
                final String latest_version = model.data.latest_version;
                final String message = model.data.message;
                if (getActivity() != null) {
                    final UpdateDialog dialog = new UpdateDialog(getActivity(), getString(R.string.have_new_version),
                            "版本号：" + latest_version,
                            message,
                            getString(R.string.dialog_notify_positive),
                            getString(R.string.dialog_notify_negative));
                    dialog.setListener(new UpdateDialog.OnNormalDialogClickListener() {
                        @Override
                        public void onPositive() {
                            AppUtils.openInSystemBrowser(getActivity(), url);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            } else if (o.cd == 2) {
                LogUtils.d("Ash", "已经是最新版本");
            }
        } else if (o instanceof LoginToastModel) {
            LoginToastModel loginToastModel = (LoginToastModel) o;
            if (loginToastModel.data.type == 1) {
                ToastUtil.show(getActivity(), "登录成功\n经验，积分 +1", Toast.LENGTH_SHORT);
            } else if (loginToastModel.data.type == 2) {
                ToastUtil.show(getActivity(), "连续登录\n经验，积分 +2", Toast.LENGTH_SHORT);
            } else if (loginToastModel.data.type == 4) {
                ToastUtil.show(getActivity(), "连续登录\n经验 +1", Toast.LENGTH_SHORT);
            } else if (loginToastModel.data.type == 5) {
                ToastUtil.show(getActivity(), "连续登录\n经验 +2", Toast.LENGTH_SHORT);
            }
        } else if (o instanceof IpCityModel) {
            IpCityModel ipCityModel = (IpCityModel) o;
            String province = ipCityModel.getData().province;
            String city = ipCityModel.getData().city;
            LogUtils.d("Ash", "province--->" + province + "city--->" + city);
            Prefs.putString(getActivity(), "province", ipCityModel.data.province);
            Prefs.putString(getActivity(), "city", ipCityModel.data.city);
            Prefs.putString(getActivity(), "district", "");
            mUserPresenter.updateAddress("address", province, city, "");
        } else if (o instanceof UpdateUserAddressModel) {
            UpdateUserAddressModel model = (UpdateUserAddressModel) o;
            if (model.data) {
                LogUtils.d("Ash", "地址更新");
            }
        }
    }

    @Override
    public void NetWorkError() {
        initTabLayout();
    }

    @Override
    public void RequestError(Throwable e) {
        super.RequestError(e);
        initTabLayout();
    }


    private void initTabLayout() {
        LogUtils.i("NewsFragment initTabLayout");
        int tabCount = mDatas.size() + 1;
        mViewPager.setAdapter(new NewsViewPagerAdapter(getChildFragmentManager()));//给ViewPager添加适配器。
        mViewPager.setOffscreenPageLimit(tabCount);
        tablayout.setupWithViewPager(mViewPager);//将TabLayout和ViewPager进行关联，让两者联动起来
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);//获得每一个tab
            tab.setCustomView(getTabView(i));//给每一个tab设置view
            tab.getCustomView();
        }
    }

    class NewsViewPagerAdapter extends FragmentPagerAdapter {

        public NewsViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (mFragments.size() == 0) {
                        mFragments.add(new NewsAllFragment());
                        ((NewsAllFragment) mFragments.get(0)).setOnRefreshListener(NewsFragment.this);
                    }
                    return mFragments.get(0);
                default:
                    if (mFragments.size() == getCount() && mFragments.get(position) != null) {
                        return mFragments.get(position);
                    }
                    NewsTypeModel.NewsTypeData tempData = mDatas.get(position - 1);
                    mFragments.add(new NewsOtherTypeFragment());
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", tempData.type_id);
                    mFragments.get(position).setArguments(bundle);
                    return mFragments.get(position);
            }
        }

        @Override
        public int getCount() {
            return mDatas.size() + 1;
        }
    }


    @Override
    public void onRefreshNews() {
        mPresenter.refreshNews();
    }


    @Override
    public int getFragmentCount() {
        return mFragments != null ? mFragments.size() : 1;
    }

    public void refreshDataState() {
        if (tablayout == null || mFragments == null || mFragments.size() <= 0) {
            return;
        }
        mCurrentPosition = tablayout.getSelectedTabPosition();
        if (mCurrentPosition == 0) {
            NewsAllFragment allFragment = (NewsAllFragment) mFragments.get(0);
            if (allFragment != null) {
                allFragment.refreshData();
                return;
            }
        } else {
            NewsOtherTypeFragment allTypeFragment = (NewsOtherTypeFragment) mFragments.get(mCurrentPosition);
            if (allTypeFragment != null) {
                allTypeFragment.refreshData();
                return;
            }
        }
    }

    public void startLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityAnim(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsListRefreshNotify newsListRefreshNotify) {
        refreshDataState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserInfoUpdateNotify loginUserInfoUpdateNotify) {
        if (loginUserInfoUpdateNotify.getLoginStatus() == 0) {
            mPresenter.clearData();
            mUserPresenter.clearData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragments.clear();
        mFragments = null;
    }
}
