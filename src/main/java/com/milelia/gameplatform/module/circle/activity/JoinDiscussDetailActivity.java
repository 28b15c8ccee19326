/*
 * Shows one tag: a header built from a TagIndexModel reply (backdrop, title, tag text, intro,
 * participant and visit counts, participant avatars) and a paged discussion list from
 * DiscussListModel replies. CircleActionHelper requests both for the id taken from the intent.
 * initData resets to page 1 and sends both requests; it runs from onCreate, pull-to-refresh and
 * each SendTopicNotify event, while onLoadMore requests the next page. onModelLoaded branches on
 * the reply type and shares currentPage, pageCount and topicList with the request side. The last
 * tag reply is kept so the join button can open the publish screen with that tag name.
 */
package com.milelia.gameplatform.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.model.eventbus.circle.SendTopicNotify;
import com.milelia.gameplatform.module.circle.CircleActionHelper;
import com.milelia.gameplatform.module.circle.adapter.NewCircleAdapter;
import com.milelia.gameplatform.module.circle.model.DiscussListModel;
import com.milelia.gameplatform.module.circle.model.TagIndexModel;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.TagTextView;
import com.milelia.gameplatform.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JoinDiscussDetailActivity extends BaseRefreshActivity {

    /**
     * Intent extra key for the tag id; a missing extra leaves tagId null.
     */
    public static final String EXTRA_TAG_ID = "tag_id";

    private CircleActionHelper circlePresenter;
    private RecyclerView recyclerView;
    private NewCircleAdapter adapter;
    private LinearLayout backButton;
    private TextView joinButton;
    private TextView topicTitleView;
    private TagTextView tagTextView;
    private TextView joinNumView;
    private TextView visitNumView;
    private TextView introView;
    private LinearLayout usersContainer;
    private ImageView backdropImage;

    private String tagId;
    /**
     * The latest tag reply, null until the first one arrives; the join button reads it when
     * tapped.
     */
    private TagIndexModel tagIndexModel;
    private ArrayList<DiscussListModel.DataBeanX.DataBean> topicList = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_join_discuss_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base title bar is hidden and the status bar made transparent; backButton below takes
        // over closing the screen.
        setStatusBarColor(R.color.transparent);
        titleBar.setVisibility(View.GONE);

        circlePresenter = new CircleActionHelper(this);

        recyclerView = findViewById(R.id.recyclerview);
        backButton = findViewById(R.id.ll_left);
        joinButton = findViewById(R.id.tv_join_discuss);
        topicTitleView = findViewById(R.id.tv_topic_title);
        tagTextView = findViewById(R.id.tv_with_tags);
        joinNumView = findViewById(R.id.tv_join_num);
        visitNumView = findViewById(R.id.tv_visit_num);
        introView = findViewById(R.id.tv_intro);
        usersContainer = findViewById(R.id.ll_join_users);
        backdropImage = findViewById(R.id.ic_backdrop);

        // The adapter must exist before initData runs at the end of onCreate, since list replies
        // call adapter.setData.
        initRecyclerView();

        // Read after the listener is registered but before any request is sent; onLoadMore reads
        // tagId when it runs, so it sees this value.
        tagId = getIntent().getStringExtra(EXTRA_TAG_ID);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the tag reply arrives, or after a reply that lacks tag data, does
                // nothing; otherwise the publish screen opens with type 2 and the tag's name.
                if (tagIndexModel != null && tagIndexModel.data != null && tagIndexModel.data.tag != null) {
                    openPublishWithTag(2, tagIndexModel.data.tag.tag);
                }
            }
        });

        initData();
    }

    @Override
    public void initData() {
        // Resetting currentPage makes the list reply take the page-1 branch and replace topicList.
        currentPage = 1;
        circlePresenter.getTagIndex(tagId);
        // The first page passes 0 as the second argument while onLoadMore passes 1; the id goes in
        // the fourth slot with an empty third.
        circlePresenter.getDiscussList(currentPage, 0, "", tagId);
    }

    private void initRecyclerView() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        setOnLoadMoreListener(new JoinDiscussDetailActivity.RefreshListener());

        adapter = new NewCircleAdapter(this, topicList);
        adapter.setActionListener(new NewCircleAdapter.CircleActionListener() {
            @Override
            public void onAvatarClick(String uid) {
                openUserDetail(uid);
            }

            @Override
            public void onCommentClick(String discussId, int discussType, boolean showKeyboard) {
                openDiscussDetail(discussId, discussType, showKeyboard);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setTagPage(true);
    }

    @Override
    public void onModelLoaded(BaseModel message) {
        if (message instanceof DiscussListModel) {
            DiscussListModel model = (DiscussListModel) message;
            if (model.data != null && model.data.data.size() > 0) {
                showContent();
                if (currentPage == 1) {
                    pageCount = model.data.last_page;
                    topicList = model.data.data;
                } else {
                    topicList.addAll(model.data.data);
                }
                adapter.setData(topicList);
            } else {
                // On an empty page 1, the list becomes the reply's empty list (or is cleared when
                // data is missing) and the no-content view is shown; an empty later page changes
                // nothing.
                if (currentPage == 1) {
                    if (model.data != null) {
                        topicList = model.data.data;
                    } else {
                        topicList.clear();
                    }
                    adapter.setData(topicList);
                    showNoContentView();
                }
            }
        } else if (message instanceof TagIndexModel) {

            tagIndexModel = (TagIndexModel) message;
            // A reply without data stops the loading indicator and returns early, skipping the
            // code check below.
            if (tagIndexModel.data == null) {
                completeLoading();
                return;
            }
            // The header fields are read only when the reply carries data.tag.
            if (tagIndexModel.data.tag != null) {
                ImageLoader.loadImage(this, tagIndexModel.data.tag.bg_url, backdropImage);
                topicTitleView.setText(tagIndexModel.data.tag.title);
                // The tag is wrapped in hash marks, so a tag abc shows as # abc #.
                tagTextView.setTagText(this, R.drawable.tran, "# " + tagIndexModel.data.tag.tag + " #", 18, 18);

                introView.setText(tagIndexModel.data.tag.intro);
            }

            // The participant count is shown only when the users list is present, even though the
            // count is a separate field.
            if (tagIndexModel.data.users != null) {
                joinNumView.setText(tagIndexModel.data.user_count + "人参与");
            }
            if (tagIndexModel.data.tag != null) {
                // The visit count is joined to a fixed label, so 30 shows as 30浏览.
                visitNumView.setText(tagIndexModel.data.tag.visit + "浏览");
            }

            ArrayList<TagIndexModel.DataBean.UsersBean> users = tagIndexModel.data.users;
            if (users != null && users.size() > 0) {
                // Participant avatars are added only once; a later refresh returns here and skips
                // completeLoading, leaving the spinner to other replies.
                if (usersContainer.getChildCount() > 0) {
                    return;
                }

                // Inflates one item per user and adds them in list order; each item's click calls
                // AppUtils.onUserHeaderClick with no user passed.
                for (int i = 0; i < users.size(); i++) {

                    final TagIndexModel.DataBean.UsersBean data = users.get(i);
                    View view = LayoutInflater.from(this).inflate(R.layout.join_discuss_users_item, null);
                    ImageView headerView = view.findViewById(R.id.iv_user_header);
                    usersContainer.addView(view);
                    ImageLoader.loadAvatar(this, data.img_url, headerView);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.onUserHeaderClick();
                        }
                    });
                }
            }
        }
        // Only list replies with a nonzero code step the page back, and only after their data has
        // already been applied.
        if (message instanceof DiscussListModel && message.cd != 0) {
            // A failed load-more goes back one page, so the next load-more asks for it again.
            stepBackLoadMore();
        }
        completeLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Every error steps the page back, whichever request raised it, before the base class
        // handles the error.
        stepBackLoadMore();
        super.onError(e);
    }

    /**
     * The tag name travels under tag_name alongside the type, so the publish screen is started
     * with the tag attached.
     */
    private void openPublishWithTag(int type, String tagName) {
        Intent intent = new Intent(JoinDiscussDetailActivity.this, PublishPicAndTextActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tag_name", tagName);
        startActivity(intent);
    }

    public class RefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            JoinDiscussDetailActivity.this.initData();
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            currentPage++;
            // Asks for the next page with 1 as the second argument, unlike the 0 that initData
            // uses for page 1.
            circlePresenter.getDiscussList(currentPage, 1, "", tagId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendTopicNotify event) {
        // The helper is null until onCreate creates it, so an event arriving before then is
        // ignored; otherwise the list scrolls to the top and reloads from page 1.
        if (circlePresenter != null) {
            recyclerView.smoothScrollToPosition(0);
            initData();
        }
    }

    // 打开讨论详情
    public void openDiscussDetail(String circleId, int circleType, boolean showKeyboard) {
        // Uses the same extra keys as DiscussTagDetailActivity.openDiscussDetail; showKeyboard is
        // not put into the intent.
        Intent intent = new Intent(JoinDiscussDetailActivity.this, DiscussDetailActivity.class);
        intent.putExtra("discuss_id", circleId);
        intent.putExtra("circle_type", circleType);
        startActivity(intent);
    }

    // 打开用户详情
    public void openUserDetail(String uid) {
        Intent intent = new Intent(JoinDiscussDetailActivity.this, UserDetailActivity.class);
        // The user id travels under the key userid.
        intent.putExtra("userid", uid);
        startActivity(intent);
    }
}
