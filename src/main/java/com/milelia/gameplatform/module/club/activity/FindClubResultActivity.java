/*
 * Shows the fuzzy club search results as a paged list with pull-to-refresh and load-more. The
 * filters come from the starting intent, and the first page can arrive beforehand as a sticky
 * ClubFuzzySearchResult event handled by operateResult. PagingListener changes mPager and repeats
 * the search with the same filters. RequestSuccess then uses mPager to decide whether to replace
 * the list or append to it, and which loading indicator to close.
 */
package com.milelia.gameplatform.module.club.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.club.adapter.ClubAdapter;
import com.milelia.gameplatform.module.club.model.ClubFuzzySearchResult;
import com.milelia.gameplatform.module.club.model.ClubItem;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindClubResultActivity extends BaseActivity implements IBaseView {

    private XRecyclerView mXRecyclerView;
    private TitleBar mtTitleBar;
    /**
     * Page number of the request currently in flight, starting at 1; RequestSuccess reads it to
     * decide between replacing and appending.
     */
    private int mPager;

    private List<ClubItem> mClubList;

    private com.milelia.gameplatform.module.club.presenter.ClubPresenter mPresenter;

    private ClubAdapter mAdapter;

    private String mProvince;

    private String mCity;

    private String mDistrict;

    private int mGameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_club_result);
        init();
    }

    private void init() {
        // Paging starts at 1, matching the page FindClubActivity already requested.
        mPager = 1;
        Intent intent = getIntent();
        mProvince = intent.getStringExtra("province");
        mCity = intent.getStringExtra("city");
        mDistrict = intent.getStringExtra("district");
        mGameId = intent.getIntExtra("game_id",0);
        mtTitleBar = (TitleBar) findViewById(R.id.find_club_result_title);
        mtTitleBar.setTitle(R.string.find_club_china);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.find_club_result_content);
        //请求列表的集合
        if (mClubList == null){
            // The list is only created when none exists, so a list already filled by operateResult
            // is kept and handed to the adapter.
            mClubList = new ArrayList<>();
        }
        mPresenter = new com.milelia.gameplatform.module.club.presenter.ClubPresenter(this);
        mAdapter = new ClubAdapter(mClubList);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_find_club_result_header,null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mXRecyclerView.getDefaultFootView().setLoadingHint("");
        mXRecyclerView.getDefaultFootView().setNoMoreHint("");
        // The listener both refreshes and loads more, calling the presenter with the filters read
        // from the intent.
        mXRecyclerView.setLoadingListener(new PagingListener());
        // The list gets this header in addition to its own refresh header, which is why item
        // clicks subtract two from the position.
        mXRecyclerView.addHeaderView(view);
        mXRecyclerView.setAdapter(mAdapter);
        if (mClubList.size()>0){
            mAdapter.notifyDataSetChanged();
        }
        //点击监听
        mtTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //添加适配器监听
        mAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Subtracting two turns the row position into the mClubList index; for example,
                // position 2 opens the first club.
                openDetailsActivity(mClubList.get(position-2).clubId);
            }
        });
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void operateResult(ClubFuzzySearchResult clubFuzzySearchResult){
        // A new list replaces the old one instead of adding to it, so each delivered event yields
        // exactly the clubs in its data.
        mClubList = new ArrayList<>();
        if (clubFuzzySearchResult != null){
            operateData(clubFuzzySearchResult.data,mClubList);
        }
    }

    @Override
    public void RequestSuccess(BaseModel model) {
        if (model instanceof ClubFuzzySearchResult){
            ClubFuzzySearchResult clubFuzzySearchResult = (ClubFuzzySearchResult) model;
            // A cd of 0 means success; any other value shows the server's msg.
            if (clubFuzzySearchResult.cd == 0){
                //成功
                if (clubFuzzySearchResult.data.size()>0){
                    // Page 1 comes from a refresh, so the old rows are cleared before the new ones
                    // are added; later pages are appended.
                    if (mPager==1){
                        mClubList.clear();
                        operateData(clubFuzzySearchResult.data,mClubList);
                        mXRecyclerView.refreshComplete();
                    } else {
                        operateData(clubFuzzySearchResult.data,mClubList);
                        mXRecyclerView.loadMoreComplete();
                    }
                    mAdapter.notifyDataSetChanged();
                }else {
                    //数据为空
                    if (mXRecyclerView!=null){
                        if (mPager==1){
                            mClubList.clear();
                            mXRecyclerView.refreshComplete();
                        }
                        // An empty page means no more results, so further load-more is turned off;
                        // on page 1 the list is also emptied first.
                        mXRecyclerView.setNoMore(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                //失败
                ToastUtil.show(this,clubFuzzySearchResult.msg,Toast.LENGTH_SHORT);
                if (mPager==1){
                    mXRecyclerView.refreshComplete();
                } else {
                    // Undoes the increment from onLoadMore so the next attempt asks for the same
                    // page again; for example, a failed page 3 leaves mPager at 2, and the next
                    // load-more requests 3 again.
                    mPager--;
                    mXRecyclerView.loadMoreComplete();
                }
            }
        }
    }

    private void operateData(List<ClubFuzzySearchResult.DataBean> item,List<ClubItem> clubItemList) {
        // Converts each search entry into a list row that shows no title, adding rows in order to
        // the given list.
        for (ClubFuzzySearchResult.DataBean bean:item){
            ClubItem clubItem = new ClubItem();
            clubItem.type = ClubAdapter.IMHIDE;
            clubItem.clubName = bean.club_name;
            clubItem.gameName = bean.game_name;
            clubItem.city = bean.city;
            clubItem.district = bean.district;
            clubItem.memberNum = bean.member_num;
            clubItem.clubContent = bean.club_content;
            clubItem.clubImgUrl = bean.club_img;
            clubItem.clubId = bean.club_id;
            clubItemList.add(clubItem);
        }
    }

    //打开详情页面
    private void openDetailsActivity(int id) {
        Intent intent = new Intent(this,ClubDetailsActivity.class);
        intent.putExtra("club_id",id);
        startActivityAnim(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //添加强制清除
        if (mXRecyclerView!=null){
            mXRecyclerView.destroy();
            mXRecyclerView = null;
        }
    }

    /**
     * XRecyclerView分页
     */
    public class PagingListener implements XRecyclerView.LoadingListener{

        @Override
        public void onRefresh() {
            // A refresh always starts over from the first page.
            mPager = 1;
            mPresenter.requestFuzzySearchClubs(mGameId,mProvince,mCity,mDistrict,mPager);
        }

        @Override
        public void onLoadMore() {
            // The page number goes up before the request, so a request for page n+1 is already in
            // flight when RequestSuccess sees mPager greater than 1.
            mPager++;
            mPresenter.requestFuzzySearchClubs(mGameId,mProvince,mCity,mDistrict,mPager);
        }
    }
}
