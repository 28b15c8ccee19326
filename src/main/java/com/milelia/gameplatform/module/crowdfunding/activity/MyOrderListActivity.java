/*
 * Shows the user's crowdfunding orders as tabbed pages, with one MyOrderSubFragment for each title
 * in the my_order_title string array. Each fragment gets its index as the "type" argument.
 * initData must load the titles before initFragments and setupViewPager, because both the number
 * of fragments and the tab labels come from that array. The "type" intent extra picks the starting
 * page, and a tab listener sets the selected tab's text to 17dp and the others to 15dp.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calnelor.baselib.activity.BaseFragmentActivity;
import com.calnelor.baselib.adapter.BaseFragmentPagerAdapter;
import com.calnelor.baselib.view.SimpleTabSelectedListener;
import com.milelia.gameplatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 众筹我的订单
 */
public class MyOrderListActivity extends BaseFragmentActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backView;

    private List<Fragment> fragments = new ArrayList<>();
    private BaseFragmentPagerAdapter pagerAdapter;

    /**
     * Read in initData before anything else uses it; both the fragment count and the tab labels
     * come from it.
     */
    private String[] titles;
    /**
     * Index of the page shown first, from the "type" intent extra; 0 selects the first tab.
     */
    private int type = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
        initData();
    }

    private View createTabView(int index) {
        // Inflated with no parent; TabLayout attaches it as the tab's custom view.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_sub_view, null);
        TextView tv = view.findViewById(R.id.tv_tab);
        tv.setText(titles[index]);
        return view;
    }

    private void initView() {
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    private void initData() {
        titles = getResources().getStringArray(R.array.my_order_title);
        type = getIntent().getIntExtra("type", 0);
        initFragments();
        setupViewPager();
        viewPager.setCurrentItem(type);
    }

    private void initFragments() {
        for (int i = 0; i < titles.length; i++) {
            Fragment fragment = new MyOrderSubFragment();
            Bundle bundle = new Bundle();
            // Each fragment's type equals its tab position; for example, the third tab's fragment
            // gets type 2.
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    private void setupViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            // Keeps every page alive instead of only the neighbours of the current one.
            viewPager.setOffscreenPageLimit(fragments.size());
            // Builds one tab per fragment, so tab i lines up with titles[i] in createTabView.
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // A custom view replaces the default tab label; the selection listener below looks
                // up tv_tab inside it.
                tab.setCustomView(createTabView(i));
                tab.getCustomView();
            }
            tabLayout.addOnTabSelectedListener(new SimpleTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View view = tab.getCustomView();
                    TextView textView = view.findViewById(R.id.tv_tab);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View view = tab.getCustomView();
                    TextView textView = view.findViewById(R.id.tv_tab);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                }
            });
        } else {
            pagerAdapter.setFragments(fragments);
        }
    }
}
