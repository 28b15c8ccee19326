/*
 * Lists the signed-in user's own circle posts in a paged pull-to-refresh list, opens a post's
 * detail screen on tap, and deletes a post when the adapter asks. UserPresenter loads pages for
 * the user id read at setup and CirclePresenter deletes posts; both report to RequestSuccess,
 * which separates list pages from delete replies by model type. A delete first stores the row
 * position and post id, so the success reply can remove that row and post a DeleteTopicNotify on
 * EventBus. Code 16 opens a dialog that leads to the login screen.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.model.DataBooleanModel;
import com.milelia.gameplatform.model.eventbus.circle.DeleteTopicNotify;
import com.milelia.gameplatform.module.circle.activity.TopicDetailActivity;
import com.milelia.gameplatform.module.user.adapter.DynamicCircleAdapter;
import com.milelia.gameplatform.module.user.model.DynamicCircleModel;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.DialogUtil;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.IBaseView;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyCircleGameActivity extends BaseActivity implements DynamicCircleAdapter.OnTopicNumDeleteChangeListener,IBaseView {

    /** 动态adapter **/
    private DynamicCircleAdapter mDynamicAdapter;

    /** 用户动态列表数据 **/
    private ArrayList<DynamicCircleModel.DynamicCircleData> mListData;

    private NoContentView ncv;

    private com.milelia.gameplatform.module.user.presenter.UserPresenter mPresenter;

    private com.milelia.gameplatform.module.circle.CirclePresenter mCirclePresenter;

    /**
     * Row of the post being deleted; set when the delete is asked for and read when its reply
     * arrives, so it always holds the latest delete.
     */
    private int mCurpos;

    /**
     * Id of the post being deleted, sent out in DeleteTopicNotify after a successful delete.
     */
    private int mDynamicId;

    /**
     * Page of the last list request, starting at 1; RequestSuccess reads it to tell a first page
     * from an appended one.
     */
    private int m_Page=1;
    /** 列表控件 **/
    private XRecyclerView mRecyclerView;

    /**
     * Read once in initRecycleView and reused for every refresh and load-more.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_circlegame);

        mPresenter = new com.milelia.gameplatform.module.user.presenter.UserPresenter(this);
        // Delete replies from this presenter arrive in the same RequestSuccess as the list pages.
        mCirclePresenter = new com.milelia.gameplatform.module.circle.CirclePresenter(this,this,this);

        mListData = new ArrayList<>();
        ncv = (NoContentView)findViewById(R.id.ncv);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.my_game_circle));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecycleView();
    }

    private void initRecycleView(){
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        // Rows are separated by a divider drawn with this drawable.
        Drawable drawable  = ContextCompat.getDrawable(this, R.drawable.divider_recycle_circle_line);
        mRecyclerView.addItemDecoration(mRecyclerView.new DividerItemDecoration(drawable));
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setNoMoreHint("");
        mRecyclerView.setLoadingListener(new RefreshListener());
        mDynamicAdapter = new DynamicCircleAdapter(this,mListData);
        // Both callbacks open the detail screen with the post's dynamic_id.
        mDynamicAdapter.setClickCallBack(new DynamicCircleAdapter.ItemClickListener() {
            @Override
            public void gotoUser(DynamicCircleModel.DynamicCircleData data) {
                startTopicDetailActivity(data.dynamic_id);
            }

            @Override
            public void gotoCircleDetail(DynamicCircleModel.DynamicCircleData data) {
                startTopicDetailActivity(data.dynamic_id);
            }
        });
        mDynamicAdapter.setOnTopicNumDeleteChangeListener(this);
        mRecyclerView.setAdapter(mDynamicAdapter);
        // The first page is requested only after the adapter is attached, so the reply has a list
        // to fill.
        userId = AppUtils.getUserId(this);
        mPresenter.getMyCircleGameList(userId, m_Page);
    }

    public void startTopicDetailActivity(int dynamic_id) {
        Intent intent = new Intent(this,TopicDetailActivity.class);
        intent.putExtra("dynamic_id",dynamic_id);
        startActivityAnim(intent);
    }
    @Override
    public void RequestSuccess(BaseModel data) {
        // Code 0 is success, code 16 shows the login dialog, and any other code shows the server
        // message.
        if(data.cd == 0){
            if(data != null && data instanceof DynamicCircleModel) {
                DynamicCircleModel model = (DynamicCircleModel) data;
                if (model.data != null && model.data.size() > 0) {
                    if (m_Page == 1) {
                        ncv.setVisibility(View.GONE);
                        // A first page replaces the list and is handed to the adapter through
                        // updateUserData, so later appends and deletes act on the list being
                        // shown.
                        mListData = model.data;
                        mDynamicAdapter.updateUserData(mListData);
                        mDynamicAdapter.notifyDataSetChanged();
                        if(mRecyclerView != null) {
                            mRecyclerView.refreshComplete();
                        }
                    } else {
                        // Later pages are appended: 10 rows plus a page of 10 gives 20.
                        mListData.addAll(model.data);
                        if(mRecyclerView != null) {
                            mRecyclerView.loadMoreComplete();
                            mDynamicAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty first page shows the no-circle view; an empty page of any number
                    // marks the end of results.
                    if (m_Page == 1) {
                        ncv.setVisibility(View.VISIBLE);
                        ncv.setData(getString(R.string.no_circle), 1);
                    }
                    if(mRecyclerView != null) {
                        mRecyclerView.setNoMore(true);
                        mDynamicAdapter.notifyDataSetChanged();
                    }
                }
            } else if (data instanceof DataBooleanModel) {
                DataBooleanModel model = (DataBooleanModel) data;

                // Only a true reply removes the row and tells other screens through EventBus that
                // the post is gone.
                if (model.data == true) {
                    LogUtils.d("Lei","话题删除成功");

                    DeleteTopicNotify notify = new DeleteTopicNotify(mDynamicId,true);
                    EventBus.getDefault().post(notify);
                    // Removes the row saved when the delete was asked for: deleting row 2 of 5
                    // leaves 4 rows, and the view is told which position went away.
                    mListData.remove(mCurpos);
                    mRecyclerView.notifyItemRemoved(mListData,mCurpos);
                }
            }
        }else if(data.cd == 16){
            new DialogUtil(MyCircleGameActivity.this, new DialogUtil.DialogInterface() {
                @Override
                public void clickDialog() {
                    startLoginActivity();
                }
            }).showDialog();
        } else {
            ToastUtil.show(this, data.msg, Toast.LENGTH_SHORT);
        }
    }

    public void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityAnim(intent);
    }
    @Override
    public void onTopicNumDeleteChangeListener(int dynamicId,int pos) {
        mCurpos = pos;
        mDynamicId = dynamicId;
        mCirclePresenter.deleteTopic(dynamicId);
    }

    public class RefreshListener implements XRecyclerView.LoadingListener{

        @Override
        public void onRefresh() {
            // Refresh goes back to page 1 so the reply replaces the list.
            m_Page = 1;
            mPresenter.getMyCircleGameList(userId, m_Page);
        }

        @Override
        public void onLoadMore() {
            // Load-more asks for the next page for the same user; the reply is appended.
            m_Page++;
            mPresenter.getMyCircleGameList(userId, m_Page);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is released and nulled here; the null checks in RequestSuccess cover list
        // replies that arrive after this.
        if(mRecyclerView != null){
            mRecyclerView.destroy();
            mRecyclerView = null;
        }

    }


}
