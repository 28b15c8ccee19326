/*
 * Shows one category: a header filled from a CategoryIndexModel reply (counts, name, intro, icon
 * and up to four avatars) and a paged discussion list from DiscussListModel replies.
 * CircleActionHelper requests both, using the tagId read from the intent. initData starts both
 * requests from page 1 and is reached from onCreate, pull-to-refresh and every SendTopicNotify
 * event; onLoadMore asks for the next page. The inherited currentPage and pageCount, together with
 * topicList, are the state shared between the request side and onModelLoaded, which branches on
 * the reply type. The floating menu sends the user either to login or to a publish screen.
 */
package com.milelia.gameplatform.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.model.eventbus.circle.SendTopicNotify;
import com.milelia.gameplatform.module.circle.CircleActionHelper;
import com.milelia.gameplatform.module.circle.adapter.NewCircleAdapter;
import com.milelia.gameplatform.module.circle.model.CategoryIndexModel;
import com.milelia.gameplatform.module.circle.model.DiscussListModel;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscussTagDetailActivity extends BaseRefreshActivity {

    /**
     * Intent extra key for the category id; loadIntentData reads it once, and if the extra is
     * missing tagId is null and that null goes into every request.
     */
    public static final String EXTRA_CTY_ID = "cty_id";

    /**
     * Built with this activity in onCreate before initData runs, so every later request, including
     * those from the refresh listener and the event handler, goes through this one helper.
     */
    private CircleActionHelper circlePresenter;
    private RecyclerView recyclerView;
    private NewCircleAdapter adapter;
    private ImageView typeIcon;
    private TextView topicTitleView;
    private ImageView userImage1;
    private ImageView userImage2;
    private ImageView userImage3;
    private ImageView userImage4;
    private TextView joinNumView;
    private TextView discussNumView;
    private TextView introView;
    private FloatingActionMenu floatingMenu;
    private FloatingActionButton menuItem1;
    private FloatingActionButton menuItem2;

    /**
     * Category id taken from the intent; it is passed as the third argument of getDiscussList with
     * an empty fourth argument, the reverse of JoinDiscussDetailActivity, which sends its id in
     * the fourth slot.
     */
    private String tagId;
    /**
     * Starts empty and is handed to the adapter; a page-1 reply replaces this reference with the
     * reply's own list and later pages append into it, so adapter.setData must follow each change
     * for the adapter to see the current list.
     */
    private ArrayList<DiscussListModel.DataBeanX.DataBean> topicList = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_discuss_tag_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        circlePresenter = new CircleActionHelper(this);
        floatingMenu = (FloatingActionMenu) findViewById(R.id.menu);
        menuItem1 = (FloatingActionButton) findViewById(R.id.menu_item1);
        menuItem2 = (FloatingActionButton) findViewById(R.id.menu_item2);

        // titleBar comes from the base class; tapping its left area closes the screen.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        typeIcon = findViewById(R.id.iv_type_icon);
        topicTitleView = findViewById(R.id.tv_topic);
        userImage1 = findViewById(R.id.iv_img1);
        userImage2 = findViewById(R.id.iv_img2);
        userImage3 = findViewById(R.id.iv_img3);
        userImage4 = findViewById(R.id.iv_img4);
        joinNumView = findViewById(R.id.tv_join_num);
        discussNumView = findViewById(R.id.tv_discuss_num);
        introView = findViewById(R.id.tv_intro);
        // The adapter and refresh listener must exist before loadIntentData, because initData
        // there starts requests whose replies call adapter.setData.
        initRecyclerView();

        loadIntentData();

        // Both menu items share menuClickListener, which tells them apart by view id.
        floatingMenu.setClosedOnTouchOutside(true);
        menuItem1.setOnClickListener(menuClickListener);
        menuItem2.setOnClickListener(menuClickListener);
    }

    /**
     * Resets to page 1 and asks for the category header and the first list page; both replies
     * arrive through onModelLoaded.
     */
    @Override
    public void initData() {
        // Resetting currentPage before the list request makes its reply take the page-1 branch in
        // onModelLoaded, which replaces topicList instead of appending; a refresh after scrolling
        // to page 3 therefore starts over from page 1.
        currentPage = 1;
        circlePresenter.getCategoryIndex(tagId);
        circlePresenter.getDiscussList(currentPage, 1, tagId, "");
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // One RefreshListener serves both pull-to-refresh and load-more, and it is registered
        // through the base class.
        setOnLoadMoreListener(new DiscussTagDetailActivity.RefreshListener());

        adapter = new NewCircleAdapter(this, topicList);
        recyclerView.setAdapter(adapter);
        // Avatar taps open the user profile and comment taps open the discussion; this screen does
        // not pass the showKeyboard flag on.
        adapter.setActionListener(new NewCircleAdapter.CircleActionListener() {
            @Override
            public void onAvatarClick(String uid) {
                openUserDetail(uid);
            }

            @Override
            public void onCommentClick(String discussId, int discussType, boolean showKeyboard) {
                openDiscussDetail(discussId, discussType);
            }
        });
    }

    private void loadIntentData() {
        // getStringExtra returns null when the extra is absent; initData is called right after, so
        // tagId is set before any request is sent.
        tagId = getIntent().getStringExtra(EXTRA_CTY_ID);
        initData();
    }

    /**
     * Handles both reply types and always ends with completeLoading so the refresh spinner stops.
     */
    @Override
    public void onModelLoaded(BaseModel message) {
        if (message instanceof CategoryIndexModel) {
            CategoryIndexModel model = (CategoryIndexModel) message;
            // Each count is joined to a fixed label, so a players_count of 12 shows as 12人参与.
            joinNumView.setText(model.data.players_count + "人参与");
            discussNumView.setText(model.data.posts_count + "个讨论");

            topicTitleView.setText(model.data.category.name);
            introView.setText(model.data.category.intro);
            // Without an icon the view is left as it was, so a refresh whose reply has no icon
            // keeps the earlier image.
            if (model.data.category.icon != null) {
                ImageLoader.loadImage(this, model.data.category.icon, typeIcon);
            }

            // Up to four avatars are shown; for 4 or more users the first four are loaded.
            if (model.data.users != null && model.data.users.size() > 0) {
                // With a null or empty user list none of these branches runs, and the avatar views
                // keep their previous visibility and images; for example, 2 users show the first
                // two views and hide the other two.
                if (model.data.users.size() == 1) {
                    userImage1.setVisibility(View.VISIBLE);
                    userImage2.setVisibility(View.GONE);
                    userImage3.setVisibility(View.GONE);
                    userImage4.setVisibility(View.GONE);
                    ImageLoader.loadAvatar(this, model.data.users.get(0).img_url, userImage1);

                } else if (model.data.users.size() == 2) {
                    userImage1.setVisibility(View.VISIBLE);
                    userImage2.setVisibility(View.VISIBLE);
                    userImage3.setVisibility(View.GONE);
                    userImage4.setVisibility(View.GONE);
                    ImageLoader.loadAvatar(this, model.data.users.get(0).img_url, userImage1);
                    ImageLoader.loadAvatar(this, model.data.users.get(1).img_url, userImage2);

                } else if (model.data.users.size() == 3) {
                    userImage1.setVisibility(View.VISIBLE);
                    userImage2.setVisibility(View.VISIBLE);
                    userImage3.setVisibility(View.VISIBLE);
                    userImage4.setVisibility(View.GONE);
                    ImageLoader.loadAvatar(this, model.data.users.get(0).img_url, userImage1);
                    ImageLoader.loadAvatar(this, model.data.users.get(1).img_url, userImage2);
                    ImageLoader.loadAvatar(this, model.data.users.get(2).img_url, userImage3);

                } else if (model.data.users.size() >= 4) {
                    userImage1.setVisibility(View.VISIBLE);
                    userImage2.setVisibility(View.VISIBLE);
                    userImage3.setVisibility(View.VISIBLE);
                    userImage4.setVisibility(View.VISIBLE);
                    ImageLoader.loadAvatar(this, model.data.users.get(0).img_url, userImage1);
                    ImageLoader.loadAvatar(this, model.data.users.get(1).img_url, userImage2);
                    ImageLoader.loadAvatar(this, model.data.users.get(2).img_url, userImage3);
                    ImageLoader.loadAvatar(this, model.data.users.get(3).img_url, userImage4);
                }
            }
        } else if (message instanceof DiscussListModel) {
            DiscussListModel model = (DiscussListModel) message;
            // Page 1 replaces the list and records pageCount; later pages append to it.
            if (model.data != null && model.data.data.size() > 0) {
                showContent();
                if (currentPage == 1) {
                    // pageCount is taken only from the first page; later replies do not update it
                    // even if their last_page differs.
                    pageCount = model.data.last_page;
                    // The reply's list becomes topicList itself, so later pages append into that
                    // same list and a later clear empties it.
                    topicList = model.data.data;
                } else {
                    topicList.addAll(model.data.data);
                }
                adapter.setData(topicList);
            } else {
                if (currentPage == 1) {
                    topicList.clear();
                    adapter.setData(topicList);
                }
            }
        }
        // The code check runs after the reply's data has already been applied, and only list
        // replies trigger it; category replies never step the page back.
        if (message instanceof DiscussListModel && message.cd != 0) {
            // A failed load-more goes back one page, so the next load-more asks for it again.
            stepBackLoadMore();
        }
        completeLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Steps the page back for every error, whichever of the two requests raised it, before the
        // base class handles the error.
        stepBackLoadMore();
        super.onError(e);
    }

    // 打开讨论详情
    public void openDiscussDetail(String id, int type) {
        // Uses the same extra keys as JoinDiscussDetailActivity.openDiscussDetail, so both screens
        // open the detail page the same way.
        Intent intent = new Intent(DiscussTagDetailActivity.this, DiscussDetailActivity.class);
        intent.putExtra("discuss_id", id);
        intent.putExtra("circle_type", type);
        startActivity(intent);
    }

    // 打开用户详情
    public void openUserDetail(String uid) {
        Intent intent = new Intent(DiscussTagDetailActivity.this, UserDetailActivity.class);
        // The user id travels under the key userid.
        intent.putExtra("userid", uid);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so it can read and change the activity's currentPage, tagId and
     * helper.
     */
    public class RefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Pull-to-refresh reloads both the header and page 1.
            DiscussTagDetailActivity.this.initData();
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // currentPage rises before the request is sent; onModelLoaded relies on it to tell page 1
            // from later pages.
            currentPage++;
            // Uses the same arguments as the first-page request in initData except for the page
            // number.
            circlePresenter.getDiscussList(currentPage, 1, tagId, "");
        }
    }

    /**
     * Started when a menu item is tapped while the user is logged out.
     */
    private void openLogin() {
        Intent intent = new Intent(DiscussTagDetailActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * type is 1 or 2 depending on which menu item was tapped, and it travels under the extra key
     * type.
     */
    private void openPublish(int type) {
        Intent intent = new Intent(DiscussTagDetailActivity.this, PublishPicAndTextActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each item closes the menu with animation before navigating; any other id matches no
            // case and does nothing.
            switch (v.getId()) {
                case R.id.menu_item1:
                    LogUtils.d("Alex");
                    floatingMenu.close(true);

                    if (!AppUtils.isLoggedIn()) {
                        openLogin();
                    } else {
                        openPublish(1);
                    }
                    break;
                case R.id.menu_item2:
                    LogUtils.d("Alex");
                    floatingMenu.close(true);
                    if (!AppUtils.isLoggedIn()) {
                        openLogin();
                    } else {
                        openPublish(2);
                    }
                    break;
            }
        }
    };

    /**
     * Each SendTopicNotify, handled on the main thread, reloads the header and the first page,
     * discarding any pages loaded so far.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendTopicNotify event) {
        initData();
    }
}
