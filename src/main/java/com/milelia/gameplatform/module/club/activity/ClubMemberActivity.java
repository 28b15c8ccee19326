/*
 * Shows a club's members in a pull-to-refresh, load-more list and opens a user's detail page when
 * a row is tapped. onCreate builds the views and adapter through init, then initData reads the
 * club id and name from the launching Intent and asks ClubPresenter for page 1.
 * MemberLoadingListener sets m_page to 1 on pull-down or increments it on load-more before each
 * request. RequestSuccess reads that same m_page to decide whether an answer replaces the list or
 * is appended. init must run before initData, because initData uses the title bar and presenter
 * that init creates.
 */
package com.milelia.gameplatform.module.club.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.club.presenter.ClubPresenter;
import com.milelia.gameplatform.module.club.adapter.ClubMemberAdapter;
import com.milelia.gameplatform.module.club.model.ClubUserModel;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部成员
 *
 */
public class ClubMemberActivity extends BaseActivity implements IBaseView{
    private TitleBar mTitleBar;
    private XRecyclerView mXRecyclerView;
    private ClubMemberAdapter mAdapter;
    private List<ClubUserModel.ClubUserData> mMemberList;//成员列表
    private ClubPresenter mPresenter;
    /**
     * Page of the latest request, shared by the loading listener, which sets it, and
     * RequestSuccess, which reads it to tell a refresh from a load-more.
     */
    private int m_page = 1;//页数
    /**
     * Read from the "club_id" extra in initData; it stays 0 when that extra is missing.
     */
    private int mClubId = 0;//俱乐部id
    private String mClubName;//俱乐部名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_member_details);
        init();
        initData();
    }

    /**
     * Wires the presenter, list, layout and listeners; the adapter starts with the empty
     * mMemberList, and the first-page handler later passes the server's list through updateData.
     */
    private void init(){
        mPresenter = new ClubPresenter(this);
        mMemberList = new ArrayList<>();
        mTitleBar = (TitleBar)findViewById(R.id.club_member_title);
        mXRecyclerView = (XRecyclerView)findViewById(R.id.club_member_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mXRecyclerView.setLoadingListener(new MemberLoadingListener());
        mAdapter = new ClubMemberAdapter(this,mMemberList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The code treats the click position as one past the list index: a click at
                // position 1 opens the member at index 0.
                startUserDetailActivity(mMemberList.get(position - 1).user_id);
            }
        });
        mXRecyclerView.setAdapter(mAdapter);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * 跳转到用户详情页
     */
    public void startUserDetailActivity(String user_id) {
        Intent intent = new Intent(this,UserDetailActivity.class);
        // The detail page receives the id under the "userid" key.
        intent.putExtra("userid", user_id);
        startActivityAnim(intent);
    }


    /**
     * 初始化数据，获取会员列表
     */
    public void initData(){
        // Missing extras leave the club id at 0 and give a null title.
        mClubId = getIntent().getIntExtra("club_id",0);
        mClubName = getIntent().getStringExtra("club_name");
        mTitleBar.setTitle(mClubName);
        mPresenter.loadMembers(mClubId,m_page);
    }
    @Override
    public void RequestSuccess(BaseModel data) {
        // Only a non-null result with cd 0 is handled as data; a non-zero cd shows the server
        // message, and a null result is ignored.
        if (data != null && data.cd == 0){
            if (data instanceof ClubUserModel){
                ClubUserModel clubUserModel = (ClubUserModel)data;
                if (null != clubUserModel.data && clubUserModel.data.size()>0){
                    // m_page is 1 after the first load or a pull-down, so those rows replace the
                    // list; higher pages are appended.
                    if (m_page == 1){
                        // The list reference is swapped for the server's list, so later load-more
                        // pages are added to this new list.
                        mMemberList = clubUserModel.data;
                        mAdapter.updateData(mMemberList);
                        mAdapter.notifyDataSetChanged();
                        if (null != mXRecyclerView){
                            mXRecyclerView.refreshComplete();
                        }
                    }else{
                        // Appends to the list last passed to updateData, for example a 20-row page
                        // 2 after a 20-row page 1 leaves 40 rows.
                        mMemberList.addAll(clubUserModel.data);
                        if (null != mXRecyclerView){
                            mXRecyclerView.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    // An empty or missing page stops further load-more; an empty refresh clears the
                    // old rows.
                    if (null != mXRecyclerView){
                        if (m_page == 1){
                            mMemberList.clear();
                            mXRecyclerView.refreshComplete();
                        }
                        mXRecyclerView.setNoMore(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }else if (data != null){
            ToastUtil.show(this,data.msg,Toast.LENGTH_SHORT);
            if (null != mXRecyclerView){
                // Stops whichever spinner the request belongs to, judged by the current m_page.
                if (m_page == 1){
                    mXRecyclerView.refreshComplete();
                }else{
                    mXRecyclerView.loadMoreComplete();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the view is cleared here, the null checks in RequestSuccess skip it.
        if (mXRecyclerView != null) {
            mXRecyclerView.destroy();
            mXRecyclerView = null;
        }
    }

    /**
     * 翻页代码
     */
    public class MemberLoadingListener implements XRecyclerView.LoadingListener{

        @Override
        public void onRefresh() {
            // A pull-down restarts from page 1, so the response replaces the list instead of
            // appending.
            m_page = 1;
            mPresenter.loadMembers(mClubId,m_page);
        }

        @Override
        public void onLoadMore() {
            // Increments before the request, so RequestSuccess sees the page that was asked for.
            m_page++;
            mPresenter.loadMembers(mClubId,m_page);
        }
    }
}
