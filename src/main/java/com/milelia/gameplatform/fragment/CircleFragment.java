/*
 * Shows the circle screen: a title bar with a publish button above a scrollable TabLayout tied to
 * a ViewPager of topic list fragments. initFindViewById finds the views and wires the publish
 * button, and initDataFragment then builds the pager from the circle_title string array, so it
 * relies on tablayout and mViewPager already being set. The pager adapter records each page it
 * creates in mFragments. refreshDataState reads that array to refresh the selected page, and the
 * SendTopicNotify handler reads it to refresh every page created so far.
 */
package com.milelia.gameplatform.fragment;

import android.content.Intent;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseFragment;
import com.milelia.gameplatform.model.eventbus.circle.SendTopicNotify;
import com.milelia.gameplatform.module.circle.activity.PublishTopicActivity;
import com.milelia.gameplatform.module.circle.fragment.AttentionTopicFragment;
import com.milelia.gameplatform.module.circle.fragment.ClubTopicFragment;
import com.milelia.gameplatform.module.circle.fragment.ComprehensiveTopicFragment;
import com.milelia.gameplatform.module.circle.fragment.SameCityTopicFragment;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.utils.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleFragment extends BaseFragment {

    public static final String ISREFRESH = "is_refresh";
    private TabLayout tablayout;
    private ViewPager mViewPager;

    //标题的内容集合
    private String[] mCircleTitle;
    /**
     * One slot per title, filled by the adapter's getItem as pages are created; a slot stays null
     * until its page exists, which is why every reader checks for null.
     */
    private Fragment[] mFragments;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup topicContainer) {
        // Inflated without a parent view.
        return inflater.inflate(R.layout.fragment_circle, null);
    }


    @Override
    protected void initFindViewById(View view) {
        LinearLayout ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title_text);
        TextView tv_publish = (TextView) view.findViewById(R.id.tv_right);

        ll_left.setVisibility(View.GONE);
        tv_title.setText(R.string.circle);

        tablayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);

        tv_publish.setText(getString(R.string.publish_1));
        //创建话题
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AppUtils.isFastClick() returns true the click is dropped and nothing opens.
                if (AppUtils.isFastClick()) {
                    return;
                }

                // A logged-out user is sent to the login screen instead of the topic editor, and
                // the click ends there.
                boolean isLogin = AppUtils.isLogin(getActivity());
                if (!isLogin) {
                    startLoginActivity();
                    return;
                }

                startPublishTopicActivity();
            }
        });
    }

    /**
     * 围观刷新数据
     */
    public void refreshDataState() {
        // Returns early when called before initDataFragment has built the array or before the tab
        // layout is found.
        if (mFragments == null || tablayout == null) {
            return;
        }
        // Only the selected page is refreshed. With no tab selected TabLayout reports -1, no case
        // matches and nothing happens.
        int selectedTabPosition = tablayout.getSelectedTabPosition();
        switch (selectedTabPosition) {
            case 0:
                // The first and last pages use refreshDataState, while the middle two use
                // refreshData.
                if (mFragments[0] != null) {
                    AttentionTopicFragment attentionTopicFragment = (AttentionTopicFragment) mFragments[0];
                    attentionTopicFragment.refreshDataState();
                }
                break;
            case 1:
                if (mFragments[1] != null) {
                    ComprehensiveTopicFragment comprehensiveTopicFragment = (ComprehensiveTopicFragment) mFragments[1];
                    comprehensiveTopicFragment.refreshData();
                }
                break;
            case 2:
                if (mFragments[2] != null) {
                    SameCityTopicFragment sameCityTopicFragment = (SameCityTopicFragment) mFragments[2];
                    sameCityTopicFragment.refreshData();
                }
                break;
            case 3:
                if (mFragments[3] != null) {
                    ClubTopicFragment clubTopicFragment = (ClubTopicFragment) mFragments[3];
                    clubTopicFragment.refreshDataState();
                }
                break;
        }
    }

    @Override
    public void initDataFragment() {
        // The length of this string array fixes the page count, the size of mFragments and the
        // number of custom tab views.
        mCircleTitle = getResources().getStringArray(R.array.circle_title);
        mFragments = new Fragment[mCircleTitle.length];
        CircleViewPagerAdapter homeViewPagerAdapter = new CircleViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(homeViewPagerAdapter);
        // A limit equal to the page count keeps every page alive once created. With 4 titles the
        // pager keeps up to 4 pages on each side, so switching tabs does not destroy pages and
        // their mFragments entries stay valid.
        mViewPager.setOffscreenPageLimit(mCircleTitle.length);
        tablayout. setupWithViewPager(mViewPager);
        tablayout.setTabMode(TabLayout. MODE_SCROLLABLE);
        // Must run after setupWithViewPager, which creates one tab per adapter page; before that
        // getTabAt would return null.
        for (int i=0;i<mCircleTitle.length;i++){
            TabLayout.Tab tabItem = tablayout.getTabAt(i);
            tabItem.setCustomView(getTabView(i));
            tabItem.getCustomView();
        }
    }

    public View getTabView(int position) {
        // Each tab gets its own inflated view with the title at the same index.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_news_item_view, null);
        TextView textview = (TextView) view.findViewById(R.id.textView);
        textview.setText(mCircleTitle[position]);

        return view;
    }

    /**
     * 适配器
     */
    class CircleViewPagerAdapter extends FragmentPagerAdapter {

        public CircleViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each index from 0 to 3 maps to one topic fragment type. The new instance is stored
            // before it is returned, so later refreshes reach the same object the pager shows.
            switch (position) {
                case 0:
                    mFragments[position] = new AttentionTopicFragment();
                    break;
                case 1:
                    mFragments[position] = new ComprehensiveTopicFragment();
                    break;
                case 2:
                    mFragments[position] = new SameCityTopicFragment();
                    break;
                case 3:
                    mFragments[position] = new ClubTopicFragment();
                    break;
            }

            // An index above 3 matches no case, so the slot's current value is returned.
            return mFragments[position];
        }

        @Override
        public int getCount() {
            // Page count comes from the titles, not from the four cases above.
            return mCircleTitle.length;
        }
    }

    public void startPublishTopicActivity() {
        Intent intent = new Intent(getActivity(), PublishTopicActivity.class);
        startActivityAnim(intent);
    }

    public void startLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityAnim(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendTopicNotify sendTopicNotify) {
        // Delivered on the main thread, and it may arrive before initDataFragment has created the
        // array.
        if (mFragments == null) {
            return;
        }

        // Unlike refreshDataState, every page already created is refreshed, not just the selected
        // one. The first and last pages use refreshFragment here.
        if (mFragments[0] != null) {
            AttentionTopicFragment attentionTopicFragment = (AttentionTopicFragment) mFragments[0];
            attentionTopicFragment.refreshFragment();
        }

        if (mFragments[1] != null) {
            ComprehensiveTopicFragment comprehensiveTopicFragment = (ComprehensiveTopicFragment) mFragments[1];
            comprehensiveTopicFragment.refreshData();
        }

        if (mFragments[2] != null) {
            SameCityTopicFragment sameCityTopicFragment = (SameCityTopicFragment) mFragments[2];
            sameCityTopicFragment.refreshData();
        }

        if (mFragments[3] != null) {
            ClubTopicFragment clubTopicFragment = (ClubTopicFragment) mFragments[3];
            clubTopicFragment.refreshFragment();
        }
    }

}
