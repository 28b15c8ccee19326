/*
 * Lists requests to join a club, lets the user accept or reject each one, and opens an applicant's
 * detail page. On create it reads "club_id" from the Intent and asks ClubPresenter for page 1 of
 * applications; ApplicationLoadingListener handles pull-down and load-more by changing m_Page
 * before each request. RequestSuccess takes two kinds of answers: ClubApplicationModel pages,
 * which fill or extend the list, and ClubApplicationCheckModel, which confirms an accept or reject
 * and removes that row. mCurPos and mApplicationStatus carry the tapped row and the decision from
 * the click to that confirmation. isClickAttentionBtn records that a decision succeeded, so
 * leaving the screen returns result 2002.
 */
package com.milelia.gameplatform.module.club.activity;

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
import com.milelia.gameplatform.module.club.presenter.ClubPresenter;
import com.milelia.gameplatform.module.club.adapter.ClubMemApplicationAdapter;
import com.milelia.gameplatform.module.club.model.ClubApplicationCheckModel;
import com.milelia.gameplatform.module.club.model.ClubApplicationModel;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.view.IBaseView;
import com.calnelor.baselib.view.NoContentView;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;

import java.util.ArrayList;

public class ClubMemberApplicationActivity extends BaseActivity implements IBaseView{

    private XRecyclerView mRecyclerView;
    private ArrayList<ClubApplicationModel.ClubApplicationData> mListData;
    private ClubMemApplicationAdapter mAdapter;

    private NoContentView ncv;

    private int m_Page = 1;
    private int mClubId = 0;

    private ClubPresenter mPresenter;
    /**
     * Set by the click handlers just before each check request and read again, when the check
     * result arrives, to pick the toast.
     */
    private int mApplicationStatus = 0; //0表示拒绝，1表示通过
    /**
     * Row index of the latest accept or reject; the confirmation removes this index, so it has to
     * still name the same row when the answer comes.
     */
    private int mCurPos = 0;
    /**
     * Becomes true after the first successful accept or reject and is never reset; both the
     * title-bar back button and the system back key check it.
     */
    private boolean isClickAttentionBtn = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_application);
        mPresenter = new ClubPresenter(this);
        mListData = new ArrayList<>();

        ncv = findViewById(R.id.ncv);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.person_application);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAttentionBtn) { //关注过了要通知上一页面刷新
                    setResult(2002);
                }
                finish();

            }
        });
        initRecycleView();
    }



    private void initRecycleView() {
        mRecyclerView = findViewById(R.id.recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Draws a divider between rows using the divider_recycle_line drawable.
        Drawable drawable = ContextCompat.getDrawable(this,R.drawable.divider_recycle_line);
        mRecyclerView.addItemDecoration(mRecyclerView.new DividerItemDecoration(drawable));

        // Empty hints keep the footer text blank both while loading and when there is nothing
        // more.
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setNoMoreHint("");
        mRecyclerView.setLoadingListener(new ApplicationLoadingListener());

        mAdapter = new ClubMemApplicationAdapter(mListData);
        mAdapter.setOnItemClickMemListener(new ClubMemApplicationAdapter.OnItemClickMemListener() {
            @Override
            public void acceptApplicaton(int pos) {
                // Accept: remembers the row and status 1, then sends that row's application_id to
                // be checked.
                mCurPos = pos;
                mApplicationStatus = 1;
                ClubApplicationModel.ClubApplicationData data = mListData.get(pos);
                mPresenter.checkApplication(data.application_id, mApplicationStatus);
            }

            @Override
            public void cancelApplication(int pos) {
                // Reject takes the same path with status 0.
                mCurPos = pos;
                mApplicationStatus = 0;
                ClubApplicationModel.ClubApplicationData data = mListData.get(pos);
                mPresenter.checkApplication(data.application_id, mApplicationStatus);
            }

            @Override
            public void gotoUserDetail(String userid) {
                startUserDetailActivity(userid);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        // The club id is read once the list is ready, and page 1 is requested right away; a
        // missing extra gives 0.
        mClubId = getIntent().getIntExtra("club_id",0);
        mPresenter.loadApplications(mClubId, m_Page);
    }

    /**
     * 跳转到用户详情页
     */
    private void startUserDetailActivity(String userid) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("userid", userid);
        startActivityAnim(intent);
    }

    @Override
    public void RequestSuccess(BaseModel data) {
        if (data != null && data.cd == 0){
            if (data instanceof ClubApplicationModel) {

                ClubApplicationModel clubApplicationModel = (ClubApplicationModel) data;
                if (null != clubApplicationModel.data && clubApplicationModel.data.size() > 0) {
                    if (m_Page == 1) {
                        //首次请求成功了，才显示这个页面
                        ncv.setVisibility(View.GONE);
                        // The server list becomes mListData, so later pages and removals act on
                        // it.
                        mListData = clubApplicationModel.data;
                        mAdapter.updateUserData(mListData);
                        mAdapter.notifyDataSetChanged();
                        if (null != mRecyclerView) {
                            mRecyclerView.refreshComplete();
                        }
                    } else {
                        mListData.addAll(clubApplicationModel.data);
                        if (null != mRecyclerView) {
                            mRecyclerView.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty first page clears old rows and shows the no-applications
                    // placeholder; an empty later page only marks the end of the list.
                    if (m_Page == 1) {
                        mListData.clear();
                        ncv.setVisibility(View.VISIBLE);
                        ncv.setData(getString(R.string.no_people_application), NoContentView.TYPE_NO_RESULT);
                    }
                    if (null != mRecyclerView) {
                        if (m_Page == 1) {
                            mRecyclerView.refreshComplete();
                        }
                        mRecyclerView.setNoMore(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else if (data instanceof ClubApplicationCheckModel) {
                ClubApplicationCheckModel model = (ClubApplicationCheckModel) data;
                // Only a true model.data removes the row and sets the flag; false leaves the list
                // and flags unchanged.
                if (model.data) {
                    isClickAttentionBtn = true;
                    if (mApplicationStatus == 1) {
                        ToastUtil.show(this, R.string.application_success, Toast.LENGTH_SHORT);
                    } else if (mApplicationStatus == 0) {
                        ToastUtil.show(this, R.string.application_failed, Toast.LENGTH_SHORT);
                    }

                    // Removes the row saved at click time: rejecting the third row sets mCurPos to
                    // 2 and removes index 2.
                    mListData.remove(mCurPos);
                    if (null != mRecyclerView) {
                        // Passes the shortened list and the removed index to the view, so it can
                        // update just that row.
                        mRecyclerView.notifyItemRemoved(mListData, mCurPos);
                    }
                    // Once the last application has been handled, the placeholder is shown again.
                    if (mListData.size() == 0) {
                        ncv.setVisibility(View.VISIBLE);
                        ncv.setData(getString(R.string.no_people_application), NoContentView.TYPE_NO_RESULT);
                    }
                }
            }
        }else if (data != null){
            // A non-zero cd shows the server message and stops the spinner that the current m_Page
            // points to, whichever request failed.
            ToastUtil.show(this, data.msg, Toast.LENGTH_SHORT);
            if (null != mRecyclerView) {
                if (m_Page == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the title-bar back handler, so both ways out report 2002 after a decision.
        if (isClickAttentionBtn) { //关注过了要通知上一页面刷新
            setResult(2002);
        }
        finish();
    }

    public class ApplicationLoadingListener implements XRecyclerView.LoadingListener{

        @Override
        public void onRefresh() {
            // A pull-down restarts from page 1, so the response replaces the list.
            m_Page = 1;
            mPresenter.loadApplications(mClubId, m_Page);
        }

        @Override
        public void onLoadMore() {
            // Increments before the request, so RequestSuccess sees the page that was asked for.
            m_Page++;
            mPresenter.loadApplications(mClubId, m_Page);
        }
    }

}
