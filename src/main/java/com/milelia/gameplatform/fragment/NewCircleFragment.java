/*
 * Builds the circle screen: a rotating banner of discussion tags, a horizontal list of categories,
 * two paged post feeds under tabs, and a floating menu for publishing. initView binds the views,
 * sets up the category list and the pager, and initData creates the banner adapter and asks the
 * helper to load the index. onDataLoaded fills the banner and the category list from a
 * DiscussIndexModel. The pager's two TheNewestCircleFragment pages are kept in fragments so a
 * SendTopicNotify event can refresh both. Publishing first sends users who are not logged in to
 * the login screen.
 */
package com.milelia.gameplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.calnelor.baselib.activity.BaseFragment;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.model.eventbus.circle.SendTopicNotify;
import com.milelia.gameplatform.module.circle.CircleActionHelper;
import com.milelia.gameplatform.module.circle.activity.DiscussTagDetailActivity;
import com.milelia.gameplatform.module.circle.activity.JoinDiscussDetailActivity;
import com.milelia.gameplatform.module.circle.activity.PublishPicAndTextActivity;
import com.milelia.gameplatform.module.circle.adapter.DiscussingLoopAdapter;
import com.milelia.gameplatform.module.circle.fragment.TheNewestCircleFragment;
import com.milelia.gameplatform.module.circle.model.CategorysBean;
import com.milelia.gameplatform.module.circle.model.DiscussIndexModel;
import com.milelia.gameplatform.module.news.adapter.DiscussTopicTagAdapter;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.milelia.gameplatform.view.rollpagerview.RollTimerPagerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCircleFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FloatingActionMenu menu;
    private FloatingActionButton menuItem1;
    private FloatingActionButton menuItem2;

    private RollTimerPagerView rollPagerView;
    private DiscussingLoopAdapter loopAdapter;
    private RecyclerView tagRecyclerView;
    private DiscussTopicTagAdapter tagAdapter;
    private CircleActionHelper presenter;

    private ArrayList<DiscussIndexModel.DataBean.TagsBean> tags = new ArrayList<>();
    private ArrayList<CategorysBean> categories = new ArrayList<>();

    /**
     * Pages cached by pager position, filled by instantiateItem; slot i must hold the page shown at
     * position i for the refresh event.
     */
    private Fragment[] fragments = new Fragment[2];

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent; the returned view is attached by the caller.
        View view = inflater.inflate(R.layout.fragment_circle_new,null);
        return view;
    }

    @Override
    protected void initView(View view) {
        TextView txtTitle = view.findViewById(R.id.tv_title_text);
        txtTitle.setText(R.string.circle);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        menu = view.findViewById(R.id.menu);
        menuItem1 = view.findViewById(R.id.menu_item1);
        menuItem2 = view.findViewById(R.id.menu_item2);
        rollPagerView = view.findViewById(R.id.view_pager);

        menu.setClosedOnTouchOutside(true);
        menuItem1.setOnClickListener(menuClickListener);
        menuItem2.setOnClickListener(menuClickListener);

        // The category list and the pager are set up here. The banner adapter and the presenter
        // wait until initData.
        initTagList(view);
        initViewPager();
    }

    @Override
    public void initData() {
        presenter = new CircleActionHelper(this);

        loopAdapter = new DiscussingLoopAdapter(getContext(), rollPagerView, tags);
        loopAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Ignores rapid repeated taps so only one detail screen opens.
                if (AppUtils.isFastClick()) return;
                // Reads the tags field when the click happens, so it sees the list that
                // onDataLoaded stored.
                String tagId = tags.get(pos)._id;
                openJoinDiscuss(tagId);
            }
        });
        rollPagerView.setAdapter(loopAdapter);
        rollPagerView.startRolling();
        presenter.loadDiscussIndex();
    }

    private void initTagList(View view) {
        tagRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_discuss);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecyclerView.setLayoutManager(layoutManager1);
        // Nested scrolling is turned off so this horizontal list does not take scroll gestures
        // from its scrolling parent.
        tagRecyclerView.setNestedScrollingEnabled(false);

        tagAdapter = new DiscussTopicTagAdapter(categories);
        tagRecyclerView.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new com.calnelor.baselib.adapter.OnItemClickListener<CategorysBean>() {
            @Override
            public void onItemClick(CategorysBean categorysBean, int position) {
                openDiscussTag(String.valueOf(categorysBean._id));
            }
        });
    }

    private void initViewPager() {
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both page fragments alive while the other is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The bound 2 matches getCount. setupWithViewPager has already created one tab per page,
        // so getTabAt returns a tab here.
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(createTabView(i));
            tab.getCustomView();
        }
    }

    /**
     * Position 0 gets the first title and every other position gets the second.
     */
    public View createTabView(int position) {
        View tabV = LayoutInflater.from(getActivity()).inflate(R.layout.tab_discuss_item_view, null);
        TextView titleTv = (TextView) tabV.findViewById(R.id.textView);
        if (position == 0) {
            titleTv.setText("最新");
        } else {
            titleTv.setText("精华");
        }
        return tabV;
    }

    @Override
    public void onDataLoaded(BaseModel msg) {
        // Only a successful response (cd 0) of the index type changes the screen. Any other
        // message is ignored.
        if(msg.cd == 0 && msg instanceof DiscussIndexModel){
            DiscussIndexModel model = (DiscussIndexModel) msg;
            // The field is replaced, not filled in place, so both the adapter and the banner click
            // handler are given or read the new list.
            tags = model.data.tags;
            loopAdapter.updateItems(tags);
            rollPagerView.refreshPages();

            // The category field is also replaced, and the new list is passed to the tag adapter.
            categories = model.data.categorys;
            tagAdapter.setData(categories);
        }
    }

    /**
     * The type extra is 1 or 2, depending on which floating menu item was pressed.
     */
    private void openPublish(int type) {
        Intent intent = new Intent(getActivity(), PublishPicAndTextActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Runs on the main thread, so refreshing the page fragments touches views safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendTopicNotify notify) {
        if(fragments != null){
            // Each slot is checked on its own because a page fragment exists only after the pager
            // has created it.
            if(fragments[0] != null) ((TheNewestCircleFragment)fragments[0]).refresh();
            if(fragments[1] != null) ((TheNewestCircleFragment)fragments[1]).refresh();
        }
    }

    private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * The category id is sent as a string, converted from the bean's id in initTagList.
     */
    private void openDiscussTag(String ctyId){
        Intent intent = new Intent(getActivity(), DiscussTagDetailActivity.class);
        intent.putExtra("cty_id", ctyId);
        startActivity(intent);
    }

    private void openJoinDiscuss(String tagId){
        Intent intent = new Intent(getActivity(), JoinDiscussDetailActivity.class);
        intent.putExtra("tag_id", tagId);
        startActivity(intent);
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates a page only when its slot is empty. The page gets circle_type equal to its
         * position, 0 or 1, so the two pages differ only by that argument.
         */
        @Override
        public Fragment getItem(int position) {
            if(fragments[position] == null) {
                TheNewestCircleFragment newestFragment = new TheNewestCircleFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("circle_type", position);
                newestFragment.setArguments(bundle);
                fragments[position] = newestFragment;
            }
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class can return a fragment already held by the FragmentManager, for
            // example after a restore, without calling getItem. Storing it keeps the slot pointing
            // at the page that is actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay equal to the length of fragments and to the tab loop in initViewPager.
            return 2;
        }
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both items close the menu first. A logged-out user is sent to login; otherwise item
            // 1 publishes type 1 and item 2 publishes type 2.
            switch (v.getId()) {
                case R.id.menu_item1:
                    LogUtils.d("Devon");
                    menu.close(true);
                    if(!AppUtils.isLoggedIn()){
                        openLogin();
                    }else{
                        openPublish(1);
                    }
                    break;
                case R.id.menu_item2:
                    LogUtils.d("Devon");
                    menu.close(true);
                    if(!AppUtils.isLoggedIn()){
                        openLogin();
                    }else{
                        openPublish(2);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
