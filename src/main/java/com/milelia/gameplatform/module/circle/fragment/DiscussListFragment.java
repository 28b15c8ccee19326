/*
 * Shows one paged list of discussion posts in a RecyclerView, backed by discussList, which the
 * adapter also holds. initData reads the fragment arguments, builds the adapter and requests page
 * 1 through DiscussPresenter. Results come back through onModelLoaded or onError, which replace or
 * extend the list and then report pageNum and emptyPage to the LoadMoreListener. loadNextPage
 * raises pageNum before it sends the request, and a failed request lowers it again. Like toggles,
 * links to posts and users, and EventBus notices of deletes and likes made elsewhere update items
 * in place.
 */
package com.milelia.gameplatform.module.circle.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.activity.BaseFragment;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.LoadMoreListener;
import com.calnelor.baselib.view.OnScrollStateListener;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.discuss.network.DiscussPresenter;
import com.milelia.gameplatform.model.eventbus.circle.DeleteDiscussNotify;
import com.milelia.gameplatform.model.eventbus.circle.DiscussDetailLikeNotify;
import com.milelia.gameplatform.module.circle.activity.DiscussDetailActivity;
import com.milelia.gameplatform.module.circle.adapter.DiscussListAdapter;
import com.milelia.gameplatform.module.circle.model.DiscussLikeModel;
import com.milelia.gameplatform.module.circle.model.DiscussListModel;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscussListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private NoContentView noContentView;

    private DiscussListAdapter adapter;
    private DiscussPresenter presenter;
    /**
     * Backing list shared with the adapter. Page 1 replaces this reference with the response's
     * list and later pages append to it. The EventBus handlers search it by _id to find the
     * matching adapter position.
     */
    private ArrayList<DiscussListModel.DataBeanX.DataBean> discussList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private int circlePos = 0;              //当前页在分类列表中的位置
    private int listType;                   //列表类型：第0页为1，其他为3
    /**
     * Page most recently requested; it starts at 1.
     */
    private int pageNum = 1;
    /**
     * Page on which the server last returned no items, or -1 until that happens. It is only
     * written in onModelLoaded and is passed with pageNum to the load listener.
     */
    private int emptyPage = -1;
    /**
     * Sent as the category argument of every list request; it comes from the "cty" argument and is
     * -1 when that argument is absent.
     */
    private int category = -1;
    private boolean inTopicPage=false;//是否在话题页中
    /**
     * Optional; while it is null, load results are not reported to anyone.
     */
    private LoadMoreListener loadStateListener;
    private OnScrollStateListener scrollListener;

    private void startLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void initData() {
        presenter = new DiscussPresenter(this);
        // Needs an arguments Bundle on the fragment; circle_pos, cty and in_topic_page fall back
        // to 0, -1 and false when missing.
        circlePos = getArguments().getInt("circle_pos", 0);
        category = getArguments().getInt("cty", -1);
        inTopicPage=getArguments().getBoolean("in_topic_page",false);
        // Example: circle_pos 0 gives list type 1, while circle_pos 2 gives 3.
        if (circlePos == 0) {
            listType = 1;
        } else {
            listType = 3;
        }

        // The adapter has to exist before the first response arrives, since onModelLoaded uses it
        // without a null check.
        initAdapter();
        loadFirstPage();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.recycler_no_container_layout, container, false);
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        noContentView = view.findViewById(R.id.ncv);
        initRecyclerView();
    }

    private void initAdapter() {
        // Only the first call creates the adapter and wires its listener; later calls just hand
        // the current discussList to the existing adapter.
        if (adapter == null) {
            adapter = new DiscussListAdapter(getActivity(), discussList,inTopicPage);
            // Needs recyclerView, which initView assigns.
            recyclerView.setAdapter(adapter);

            // Routes the adapter's actions: the like button to onLikeClick, a post to its detail
            // screen, and an author to the user screen.
            adapter.setActionListener(new DiscussListAdapter.ActionListener() {
                @Override
                public void onActionClick(int position, DiscussListModel.DataBeanX.DataBean item) {
                    onLikeClick(position, item);
                }

                @Override
                public void onDiscussClick(String discussId, boolean isSticky) {
                    openDiscussDetail(discussId);
                }

                @Override
                public void onAuthorClick(String id) {
                    openUserDetail(id);
                }
            });
        } else {
            adapter.setData(discussList);
        }
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // Forwards only IDLE as a stop and DRAGGING as a start; SETTLING is ignored, and nothing
        // is forwarded while scrollListener is null.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollListener != null) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            //停止滚动
                            scrollListener.onScrollStop();
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            //滚动
                            scrollListener.onScrollStart();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void onLikeClick(final int position, final DiscussListModel.DataBeanX.DataBean item) {
        // Guests are sent to the login screen and no like request goes out.
        if (!AppUtils.isLoggedIn()) {
            startLoginActivity();
            return;
        }

        // Sends the item's current is_like. On success the local state is flipped here rather than
        // read back from the server.
        presenter.likeDiscuss(item._id, item.is_like, new BaseObserver<DiscussLikeModel>() {
            @Override
            public void onNext(DiscussLikeModel discussLikeModel) {
                hideLoading();
                if (discussLikeModel.cd == 0) {
                    // Any state other than 2 becomes 2 and lowers the count; 2 becomes 1 and
                    // raises it. Example: is_like 2 with like 5 becomes is_like 1 with like 6.
                    item.is_like = item.is_like == 2 ? 1 : 2;
                    if (item.is_like == 1) {
                        item.like++;
                    } else {
                        item.like--;
                    }

                    // Uses the position captured at click time to redraw the row.
                    adapter.setItem(item, position);
                } else {
                    ToastUtil.show(discussLikeModel.msg);
                }
            }

            @Override
            public void onError(Throwable t) {
                hideLoading();
                ToastUtil.show(R.string.net_error);
            }
        });
    }

    public void openDiscussDetail(String discussId) {
        Intent intent = new Intent(getActivity(), DiscussDetailActivity.class);
        intent.putExtra("discuss_id", discussId);
        startActivity(intent);
    }

    public void openUserDetail(String userId) {
        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        intent.putExtra("userid", userId);
        startActivity(intent);
    }

    /**
     * Reports the current page and empty page through onLoadStateChanged; refreshLoadState passes
     * the same values to onLoadFinished.
     */
    public void notifyLoadState() {
        if (loadStateListener != null) {
            loadStateListener.onLoadStateChanged(pageNum, emptyPage);
        }
    }

    public void refreshLoadState() {
        if (loadStateListener != null) {
            loadStateListener.onLoadFinished(pageNum, emptyPage);
        }
    }

    /**
     * Pre-increment, so the page sent and pageNum agree. A failure rolls it back in onModelLoaded
     * or onError. Unlike loadFirstPage there is no null check, so this needs initData to have run
     * first.
     */
    public void loadNextPage() {
        presenter.getDiscussList(++pageNum, listType, category, "");
    }

    public void loadFirstPage() {
        // Does nothing until initData has created the presenter.
        if (presenter != null) {
            pageNum = 1;
            presenter.getDiscussList(pageNum, listType, category, "");
        }
    }

    @Override
    public void onModelLoaded(BaseModel baseModel) {
        // A cd of 0 marks success. Any other value shows the server's msg and rolls the page back.
        if (baseModel.cd == 0) {
            if (baseModel instanceof DiscussListModel) {   // 处理讨论列表数据
                DiscussListModel discussListModel = (DiscussListModel) baseModel;
                if (discussListModel.data != null
                        && discussListModel.data.data.size() > 0) {
                    noContentView.setVisibility(View.GONE);
                    // Page 1 stores the response's own ArrayList, so later appends and EventBus
                    // edits change that object.
                    if (pageNum == 1) {
                        discussList = discussListModel.data.data;

                        adapter.setData(discussList);
                    } else {
                        discussList.addAll(discussListModel.data.data);

                        adapter.addData(discussListModel.data.data);
                    }
                } else {
                    // An empty first page clears the list and shows the no-content view pulled up
                    // by 125 dp. An empty later page keeps the rows already shown. Example: page 3
                    // empty sets emptyPage to 3.
                    if (pageNum == 1) {
                        discussList.clear();
                        noContentView.setVisibility(View.VISIBLE);
                        noContentView.setTopMargin(-AppUtils.dp2px(125));
                        adapter.setData(discussList);
                    }
                    emptyPage = pageNum;
                }
            }
        } else {
            ToastUtil.show(baseModel.msg);
            // Page 1 is never lowered. Example: a failed page 4 sets pageNum back to 3, so the
            // next loadNextPage asks for page 4 again.
            if (pageNum > 1) {
                pageNum--;
            }
        }
        // The listener hears about every outcome: success, an empty page, or a server error.
        refreshLoadState();
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        // Same rollback as for a server error, so a network failure can be retried with the same
        // page number.
        if (pageNum > 1) {
            pageNum--;
        }
        refreshLoadState();
    }

    public void setLoadStateListener(LoadMoreListener loadListener) {
        loadStateListener = loadListener;
    }

    public void setScrollListener(OnScrollStateListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteDiscussNotify event) {
        String discussId = event.getDiscussId();
        // Removes only the first item whose _id matches, at the same index in the list and in the
        // adapter, then stops.
        for (int i = 0; i < discussList.size(); i++) {
            DiscussListModel.DataBeanX.DataBean item = discussList.get(i);
            if (item != null && item._id.equals(discussId)) {
                discussList.remove(i);
                if (adapter != null) {
                    adapter.removeItem(i);
                }

                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiscussDetailLikeNotify event) {
        String discussId = event.getDiscussId();
        for (int i = 0; i < discussList.size(); i++) {
            DiscussListModel.DataBeanX.DataBean item = discussList.get(i);
            if (item != null && item._id.equals(discussId)) {
                // Copies the like state sent from the detail screen. A state of 1 raises the count
                // by one and any other value lowers it by one.
                item.is_like = event.getIsLike();
                if (event.getIsLike() == 1) {
                    item.like++;
                } else {
                    item.like--;
                }

                if (adapter != null) {
                    adapter.setItem(item, i);
                }

                break;
            }
        }
    }
}
