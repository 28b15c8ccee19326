/*
 * Shows one discussion circle: a collapsing header with the circle's name, counts, intro and a
 * blurred cover, above a tab pager with one DiscussListFragment per entry in the discuss_tab
 * string array. onCreate builds the views and tabs first, then reads the circle type from the
 * intent and asks DiscussPresenter for the category data, which returns through onModelLoaded into
 * bindCategory. The cover image is blurred on a worker thread and handed back through UiHandler.
 * Each fragment registers this activity as its load-state and scroll listener. Pull-to-refresh and
 * load-more are forwarded to the fragment in the selected tab, and scrolling slides the write
 * button aside.
 */
package com.milelia.gameplatform.module.circle.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshFragmentActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.BitmapUtils;
import com.calnelor.baselib.view.LoadMoreListener;
import com.calnelor.baselib.view.OnScrollStateListener;
import com.calnelor.baselib.view.SimpleTabSelectedListener;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.discuss.network.DiscussPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.module.circle.fragment.DiscussListFragment;
import com.milelia.gameplatform.module.circle.model.CategoryIndexModel;
import com.milelia.gameplatform.support.image.ImageLoader;

public class TopicDiscussListActivity extends BaseRefreshFragmentActivity implements LoadMoreListener, OnScrollStateListener {
    private DiscussPresenter presenter;
    private int circleType;

    private AppBarLayout appBarLayout;
    private ConstraintLayout topLayout;
    private ImageView coverImage;
    private ImageView backButton;
    private ImageView headerImage;
    private TextView titleText;
    private TextView joinNumText;
    private TextView discussNumText;
    private TextView descText;
    private ImageView writeButton;
    private TextView nameText;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private Fragment[] fragments;

    private CategoryIndexModel.DataBean categoryData;

    private ObjectAnimator animator;

    private String[] tabTitles;

    /**
     * Created as a field initializer, so the handler is bound to the looper of the thread that
     * builds the activity. Blurred bitmaps posted from the worker thread in blurBackground are
     * applied on that thread.
     */
    private Handler handler = new UiHandler();

    /**
     * The blurred cover currently shown; it is replaced on each blur result and cleared in
     * onDestroy.
     */
    private Bitmap cachedBlurBitmap;

    // Slides the write button out of view while the list scrolls
    @Override
    public void onScrollStart() {
        // Stopping a running slide first keeps two animators from driving translationX at the same
        // time. For example, a stop that arrives mid-slide reverses from the current position
        // instead of fighting the old animation.
        cancelAnimator();

        // Moves the button 48dp to the right of its resting place; onScrollStop animates back to
        // 0.
        animator = ObjectAnimator.ofFloat(writeButton, "translationX", AppUtils.dp2px(48)).setDuration(150);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Cancels any running slide and drops the reference, so the next slide starts fresh and
     * onDestroy leaves nothing animating.
     */
    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    // Slides the write button back in when scrolling stops
    @Override
    public void onScrollStop() {
        cancelAnimator();

        animator = ObjectAnimator.ofFloat(writeButton, "translationX", 0).setDuration(150);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    class UiHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Any message replaces the cover, regardless of its what code; msg.obj must be a
            // Bitmap.
            super.handleMessage(msg);

            recycleBlurBitmap();
            cachedBlurBitmap = (Bitmap) msg.obj;
            coverImage.setImageBitmap(cachedBlurBitmap);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so the base class can read them when it sets up
        // the window.
        transparentStatusBar = true;
        fitsSystemWindows = false;
        super.onCreate(savedInstanceState);

        // Views and tabs exist before the intent is read, so the pager is set up even when the
        // activity finishes at once.
        initViews();
        loadIntentData();
    }

    private void loadIntentData() {
        // A missing "cty" extra gives -1, which closes the screen before any presenter or request
        // is created.
        circleType = getIntent().getIntExtra("cty", -1);
        if (circleType == -1) {
            finish();
            return;
        }

        presenter = new DiscussPresenter(this);

        initData();
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        coverImage = findViewById(R.id.iv_cover);
        backButton = findViewById(R.id.iv_back);
        headerImage = findViewById(R.id.iv_img);
        titleText = findViewById(R.id.tv_title);
        joinNumText = findViewById(R.id.tv_join_num);
        discussNumText = findViewById(R.id.tv_discuss_num);
        descText = findViewById(R.id.tv_desc);
        writeButton = findViewById(R.id.iv_write);

        nameText = findViewById(R.id.tv_name);

        appBarLayout = findViewById(R.id.appbar);
        topLayout = findViewById(R.id.cl_top);

        setupTabs();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPublishActivity();
            }
        });

        setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh reloads the header data and also restarts the current tab's list from
                // its first page.
                initData();

                int selectedIndex = tabLayout.getSelectedTabPosition();
                // Only the selected tab is refreshed; the slot can still be null if the adapter
                // has not yet created that fragment.
                DiscussListFragment fragment = (DiscussListFragment) fragments[selectedIndex];
                if (fragment != null) {
                    fragment.loadFirstPage();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int selectedIndex = tabLayout.getSelectedTabPosition();
                DiscussListFragment fragment = (DiscussListFragment) fragments[selectedIndex];
                if (fragment != null) {
                    fragment.loadNextPage();
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // i is the app bar offset, 0 when fully open and negative as it collapses. With a
                // 600px bar the threshold is -300, so past half-collapsed the compact name
                // replaces the header block.
                if (i <= -appBarLayout.getHeight() / 2) {
                    nameText.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.INVISIBLE);
                } else {
                    nameText.setVisibility(View.GONE);
                    topLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupTabs() {
        tabTitles = getResources().getStringArray(R.array.discuss_tab);
        // One fragment slot per tab title, filled lazily by TopicPagerAdapter.getItem.
        fragments = new Fragment[tabTitles.length];
        viewPager.setAdapter(new TopicPagerAdapter(getSupportFragmentManager()));
        // The limit equals the tab count, so the pager keeps every tab's fragment alive and each
        // keeps its loaded pages.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabTitles.length; ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // setupWithViewPager creates one tab per adapter page, and the adapter count equals
            // tabTitles.length, so each index here has a tab.
            tab.setCustomView(createTabView(i));
            tab.getCustomView();
        }

        tabLayout.addOnTabSelectedListener(new SimpleTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);

                int selectedIndex = tab.getPosition();
                // Tabs whose fragment has not been created yet are skipped.
                if (fragments[selectedIndex] == null) return;
                DiscussListFragment fragment = (DiscussListFragment) fragments[selectedIndex];
                // Lets the newly selected fragment report its page state back through
                // onLoadStateChanged, so the shared load-more footer matches that tab.
                fragment.notifyLoadState();
            }
        });
    }

    public View createTabView(int position) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_discuss_item_view, null);
        TextView textView = tabView.findViewById(R.id.textView);
        textView.setText(tabTitles[position]);

        return tabView;
    }

    private void recycleBlurBitmap() {
        // Clears the cached reference only while it holds a live bitmap; an already recycled or
        // absent one is left as is.
        if (cachedBlurBitmap == null || cachedBlurBitmap.isRecycled()) return;
        cachedBlurBitmap = null;
    }

    /**
     * The blur runs on a new thread each time. Only the thread start is inside the lock, and the
     * result is delivered later through handler.
     */
    private synchronized void blurBackground(final Drawable drawable) {
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
                // Blur radius 25. The result travels in the message and UiHandler stores it.
                Bitmap blurred = BitmapUtils.blurBitmap(TopicDiscussListActivity.this, bitmap, 25);

                // The message carries the blurred bitmap as its obj.
                Message message = handler.obtainMessage(0, blurred);
                handler.sendMessage(message);
            }
        }.start();
    }

    private void startPublishActivity() {
        Intent intent = new Intent(this, PublishPicAndTextActivity.class);
        // Passes the same circle type on, so the publish screen posts into this circle.
        intent.putExtra("cty", circleType);

        startActivity(intent);
    }

    private void bindCategory() {
        CategoryIndexModel.DataBean.CategoryBean categoryBean = categoryData.category;

        int width = AppConfig.screenWidth;
        // Requests the cover scaled to the screen width as a query on the icon URL. For example, a
        // 1080px screen gives "?x-oss-process=image/resize,w_1080". The loaded drawable is then
        // blurred for the background.
        String imgUrl = categoryBean.icon + "?x-oss-process=image/resize,w_" + width;
        ImageLoader.loadImageIntoTarget(this, imgUrl, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                blurBackground(resource);
            }
        });

        // The header thumbnail uses the same icon resized to 88dp, with corners rounded by 3dp.
        imgUrl = categoryBean.icon + "?x-oss-process=image/resize,w_" + AppUtils.dp2px(88);
        ImageLoader.loadRoundedImage(this, imgUrl, headerImage, AppUtils.dp2px(3));
        joinNumText.setText(categoryData.players_count + getString(R.string.person_join));
        discussNumText.setText(categoryData.posts_count + getString(R.string.person_discuss));
        titleText.setText(categoryBean.name);
        nameText.setText(categoryBean.name);
        descText.setText(categoryBean.intro);
    }

    @Override
    public void initData() {
        presenter.getCategoryIndex(circleType);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // A non-zero cd is treated as a failed response: its message is toasted and nothing is
        // bound.
        if (model.cd != 0) {
            ToastUtil.show(model.msg);
            return;
        }

        if (model instanceof CategoryIndexModel) {
            categoryData = ((CategoryIndexModel) model).data;
            // A successful response without data leaves the header as it was.
            if (categoryData == null) return;

            bindCategory();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_topic_discuss_list;
    }

    @Override
    public void onLoadStateChanged(int pageIndex, int totalPage) {
        // Both values go into the base class's paging fields before checkLoadMoreState decides the
        // footer state from them.
        this.pageIndex = pageIndex;
        this.pageCount = totalPage;

        checkLoadMoreState();
    }

    @Override
    public void onLoadFinished(int pageIndex, int totalPage) {
        // Same bookkeeping as onLoadStateChanged, but it ends the running refresh or load-more
        // through finishLoading.
        this.pageIndex = pageIndex;
        this.pageCount = totalPage;

        finishLoading();
    }


    class TopicPagerAdapter extends FragmentPagerAdapter {
        public TopicPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment array is the cache: each position gets one DiscussListFragment, reused
            // on later calls.
            if (fragments[position] == null) {
                DiscussListFragment fragment = new DiscussListFragment();

                Bundle args = new Bundle();
                // The fragment receives its tab index, the circle type and a flag marking that it
                // is hosted in this topic page.
                args.putInt("circle_pos", position);
                args.putInt("cty", circleType);
                args.putBoolean("in_topic_page", true);
                fragment.setArguments(args);
                fragment.setLoadStateListener(TopicDiscussListActivity.this);
                fragment.setScrollListener(TopicDiscussListActivity.this);

                fragments[position] = fragment;
            }

            return fragments[position];
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cover bitmap and stops any button slide after the base teardown.
        recycleBlurBitmap();
        cancelAnimator();
    }
}
