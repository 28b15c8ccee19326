/*
 * Drives a ranking screen: a pull-to-refresh list of editor-picked games below a header that holds
 * a looping pager of game types and three recommendation cards. Views are looked up and the
 * presenter is built in initFindViewById, so that must run before initDataFragment, which binds
 * the pager adapter and fires the first requests. Each response comes back through RequestSuccess
 * and is routed by its model class, while failures arrive through NetWorkError or RequestError.
 * Paging state in m_Page and isLoadingMore is shared between the loading listener and those
 * callbacks.
 */
package com.milelia.gameplatform.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseFragment;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.rankboard.presenter.GameCommentDetailPresenter;
import com.milelia.gameplatform.module.rankboard.activity.GameDetailActivity;
import com.milelia.gameplatform.module.rankboard.activity.RankBoardsActivity;
import com.milelia.gameplatform.module.rankboard.activity.RecommendTypeFirstActivity;
import com.milelia.gameplatform.module.rankboard.activity.RecommendTypeSecondActivity;
import com.milelia.gameplatform.module.rankboard.activity.RecommendTypeThirdActivity;
import com.milelia.gameplatform.module.rankboard.activity.SearchGameActivity;
import com.milelia.gameplatform.module.rankboard.adapter.EditorGameAdapter;
import com.milelia.gameplatform.module.rankboard.adapter.ViewLoopAdapter;
import com.milelia.gameplatform.module.rankboard.model.EditorGameModel;
import com.milelia.gameplatform.module.rankboard.model.GameDegreeTypeModel;
import com.milelia.gameplatform.module.rankboard.model.GameTypeModel;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.view.WrapContentLinearLayoutManager;
import com.milelia.gameplatform.view.rollpagerview.RollPagerView;

import java.util.ArrayList;

public class RankFragment extends BaseFragment implements View.OnClickListener, IBaseView {
    /**
     * Page of editor games last requested: set back to 1 by refresh, raised by load-more, and
     * lowered again when a load-more fails.
     */
    private int m_Page = 1;
    private XRecyclerView mRecyclerView;
    private GameCommentDetailPresenter mPresenter;
    /**
     * Game types shown by the pager. After a successful fetch, index 0 is a locally built
     * all-ranks entry and the server entries follow, so a pager position indexes straight into
     * this list.
     */
    private ArrayList<GameTypeModel.GameTypeData> mGameTypeListData;
    private ImageView iv_type_1;
    private ImageView iv_type_2;
    private ImageView iv_type_3;
    private TextView tv_title_type_1;
    private TextView tv_title_type_2;
    private TextView tv_title_type_3;
    private TextView tv_sub_title_type_1;
    private TextView tv_sub_title_type_2;
    private TextView tv_sub_title_type_3;
    private LinearLayout ll_type_1;
    private LinearLayout ll_type_2;
    private LinearLayout ll_type_3;
    private RollPagerView mViewPager;
    private ViewLoopAdapter mLooperAdapter;
    private ArrayList<EditorGameModel.EditorGameData> mEditorGameListData;
    private EditorGameAdapter mEditorAdapter;
    /**
     * Parent passed to initView, kept only so the list header can be inflated with proper layout
     * params without being attached.
     */
    private ViewGroup container;
    /**
     * Set only by refreshDataState to block a second refresh while one is running. Any response or
     * error clears it.
     */
    private boolean isInRefresh = false;
    /**
     * True between onLoadMore and its result, so an error path knows whether to undo the page
     * increment.
     */
    private boolean isLoadingMore = false;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        this.container = container;
        View view = inflater.inflate(R.layout.fragment_rank_board, null);
        return view;
    }

    @Override
    protected void initFindViewById(View contentView) {
        mRecyclerView = (XRecyclerView) contentView.findViewById(R.id.recyclerview);
        mEditorGameListData = new ArrayList<>();

        LinearLayout ll_left = (LinearLayout)contentView.findViewById(R.id.ll_left);
        TextView tv_title = (TextView)contentView.findViewById(R.id.tv_title_text);

        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSelectGameActivity();
            }
        });
        tv_title.setText(R.string.ranks);
        initRecycleView();
    }

    public void startSelectGameActivity(){
        Intent intent = new Intent(getActivity(), SearchGameActivity.class);
        intent.putExtra("select_tab", 1);
        startActivityAnim(intent);
    }

    @Override
    public void initDataFragment() {
        // Uses the list created in initRecycleView, which is still empty at this point. This
        // method therefore depends on initFindViewById having run first.
        mLooperAdapter = new ViewLoopAdapter(mGameTypeListData, getActivity());
        mLooperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Taps that AppUtils reports as too quick are dropped, so the same screen is not
                // opened twice.
                if(!AppUtils.isFastClick()) {
                    GameTypeModel.GameTypeData gameTypeData = mGameTypeListData.get(pos);
                    // The position also goes out as game_position, matching the pager index where
                    // 0 is the all-ranks entry.
                    startRankBoardsActivity(gameTypeData.type_id, gameTypeData.type, pos);
                }
            }
        });
        mViewPager.setAdapter(mLooperAdapter);
        // The page indicator is hidden for eight or fewer entries. Because the list is normally
        // empty here, the pager starts with it hidden.
        if(mGameTypeListData.size() <= 8){
            mViewPager.hideHintView();
        }

        // The three requests are independent. RequestSuccess tells their responses apart by model
        // class, not by arrival order.
        mPresenter.getGameTypes();
        mPresenter.getEditorGames(this.m_Page);
        mPresenter.getGameDegreeTypes();
    }

    public void startRankBoardsActivity(int game_id, String game_type, int game_position){
        Intent intent = new Intent(getActivity(), RankBoardsActivity.class);
        intent.putExtra("game_id", game_id);
        intent.putExtra("game_type", game_type);
        intent.putExtra("game_position", game_position);
        startActivityAnim(intent);
    }

    private void initRecycleView(){

        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Inflated against the fragment container without attaching, because XRecyclerView adds it
        // as a header row.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rank_recycleview_header,container,false);

        tv_title_type_1 = (TextView)headerView.findViewById(R.id.tv_title_type_1);
        tv_sub_title_type_1 = (TextView)headerView.findViewById(R.id.tv_sub_title_type_1);
        iv_type_1 = (ImageView)headerView.findViewById(R.id.iv_type_1);

        tv_title_type_2 = (TextView)headerView.findViewById(R.id.tv_title_type_2);
        tv_sub_title_type_2 = (TextView)headerView.findViewById(R.id.tv_sub_title_type_2);
        iv_type_2 = (ImageView)headerView.findViewById(R.id.iv_type_2);

        iv_type_3 = (ImageView)headerView.findViewById(R.id.iv_type_3);
        tv_title_type_3 = (TextView)headerView.findViewById(R.id.tv_title_type_3);
        tv_sub_title_type_3 = (TextView)headerView.findViewById(R.id.tv_sub_title_type_3);

        ll_type_1 = (LinearLayout)headerView.findViewById(R.id.ll_type_1);
        ll_type_2 = (LinearLayout)headerView.findViewById(R.id.ll_type_2);
        ll_type_3 = (LinearLayout)headerView.findViewById(R.id.ll_type_3);

        mViewPager = (RollPagerView)headerView.findViewById(R.id.view_pager);

        // The presenter and the type list are created here rather than in initDataFragment, which
        // reads both.
        mPresenter = new GameCommentDetailPresenter(this);
        mGameTypeListData = new ArrayList<>();

        mRecyclerView.addHeaderView(headerView);
        // Empty hints keep the footer free of text, both while loading and at the end of the data.
        mRecyclerView.getDefaultFootView().setLoadingHint("");
        mRecyclerView.getDefaultFootView().setNoMoreHint("");
        mRecyclerView.setLoadingListener(new PageLoadingListener());

        mEditorAdapter = new EditorGameAdapter(mEditorGameListData);
        mEditorAdapter.setClickCallBack(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if(!AppUtils.isFastClick()){
                    // Subtracts two before indexing the game list, so the callback's position for
                    // the first game is expected to be 2, after the rows ahead of the data.
                    GameDetailActivity.start(getActivity(),
                            mEditorGameListData.get(pos-2).game_id,
                            mEditorGameListData.get(pos-2).name );

                }
            }
        });
        mRecyclerView.setAdapter(mEditorAdapter);


        // All three cards share this fragment's onClick, which dispatches by view id.
        ll_type_1.setOnClickListener(this);
        ll_type_2.setOnClickListener(this);
        ll_type_3.setOnClickListener(this);


    }


    @Override
    public void RequestSuccess(BaseModel mRequestModel) {
        // Any response, of any of the three kinds, ends the refresh guard.
        this.isInRefresh = false;
        // A non-zero cd marks a failed response. Only the refresh indicator is stopped and the
        // shown data is left unchanged.
        if (mRequestModel.cd != 0) {
            if(mRecyclerView != null) mRecyclerView.refreshComplete();
            return;
        }
        if (mRequestModel instanceof GameTypeModel) {
            GameTypeModel gameTypeModel = (GameTypeModel) mRequestModel;
            // An empty or missing type list leaves the current pager contents alone.
            if (gameTypeModel.data != null && gameTypeModel.data.size() > 0) {
                mGameTypeListData.clear();
                // For example, five server types give six entries with the all-ranks entry first,
                // so the indicator stays hidden. Eight server types give nine entries, and the
                // indicator is shown.
                GameTypeModel.GameTypeData gameTypeData0 = new GameTypeModel.GameTypeData();
                gameTypeData0.type = getString(R.string.all_rank);
                mGameTypeListData.add(gameTypeData0);
                mGameTypeListData.addAll(gameTypeModel.data);

                mLooperAdapter.setGameTypes(mGameTypeListData);
                if(mGameTypeListData.size() <= 8){
                    mViewPager.hideHintView();
                }else {
                    mViewPager.showHintView();
                }

            }
        }else if(mRequestModel instanceof EditorGameModel){
            EditorGameModel editorGameModel = (EditorGameModel) mRequestModel;
            isLoadingMore = false;
            if (editorGameModel.data != null && editorGameModel.data.size() > 0) {
                // Page 1 replaces the list outright, so the field then holds the model's own list,
                // and later pages append to it. For example, a refresh after three loaded pages
                // shows only the first page again.
                if(m_Page == 1) {
                    mEditorGameListData = editorGameModel.data;
                    mEditorAdapter.updateGameData(mEditorGameListData);
                    mEditorAdapter.notifyDataSetChanged();
                    if(mRecyclerView != null) mRecyclerView.refreshComplete();
                }else {
                    mEditorGameListData.addAll(editorGameModel.data);
                    if(mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mEditorAdapter.notifyDataSetChanged();
                    }
                }
            }else {
                // An empty page marks the end: the footer is switched to no-more, and on page 1
                // the refresh spinner is stopped as well.
                if(mRecyclerView != null) {
                    if(m_Page == 1) mRecyclerView.refreshComplete();
                    mRecyclerView.setNoMore(true);
                    mEditorAdapter.notifyDataSetChanged();
                }

            }
        }else if (mRequestModel instanceof GameDegreeTypeModel){
            GameDegreeTypeModel gameDegreeTypeModel = (GameDegreeTypeModel) mRequestModel;

            if(gameDegreeTypeModel.data != null && gameDegreeTypeModel.data.size() > 0){
                // Reads indexes 0, 1 and 2 only as far as the list reaches.
                tv_title_type_1.setText(gameDegreeTypeModel.data.get(0).name);
                tv_sub_title_type_1.setText(gameDegreeTypeModel.data.get(0).sub_name);

                if(gameDegreeTypeModel.data.size() > 1) {
                tv_title_type_2.setText(gameDegreeTypeModel.data.get(1).name);
                tv_sub_title_type_2.setText(gameDegreeTypeModel.data.get(1).sub_name);
                }

                if(gameDegreeTypeModel.data.size() > 2) {
                tv_title_type_3.setText(gameDegreeTypeModel.data.get(2).name);
                tv_sub_title_type_3.setText(gameDegreeTypeModel.data.get(2).sub_name);
                }
            }
        }

    }

    /**
     * Bound to the list's pull-to-refresh and load-more gestures. Both only call the presenter,
     * and the results are handled in RequestSuccess.
     */
    public class PageLoadingListener implements XRecyclerView.LoadingListener{
        @Override
        public void onRefresh() {
            // A refresh reloads the types and the first page of games but not the degree types, so
            // the three cards keep their earlier text.
            m_Page = 1;
            isLoadingMore = false;
            mPresenter.getGameTypes();
            mPresenter.getEditorGames(m_Page);
        }

        @Override
        public void onLoadMore() {
            // The page is incremented before the request and rolled back if the request fails.
            m_Page++;
            isLoadingMore = true;
            mPresenter.getEditorGames(m_Page);
        }
    }
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // Taps that AppUtils reports as too quick are ignored before the dispatch.
        if(AppUtils.isFastClick()) return;
        switch (viewID){
            case R.id.ll_type_1:
                startRecommendTypeFirstActivity();
                break;
            case R.id.ll_type_2:
                startRecommendTypeSecondActivity();
                break;
            case R.id.ll_type_3:
                startRecommendTypeThirdActivity();
                break;
            default:
                break;
        }
    }

    public void startRecommendTypeFirstActivity(){
        Intent intent = new Intent(getActivity(), RecommendTypeFirstActivity.class);
        startActivityAnim(intent);

    }

    public void startRecommendTypeSecondActivity(){
        Intent intent = new Intent(getActivity(), RecommendTypeSecondActivity.class);
        startActivityAnim(intent);
    }

    public void startRecommendTypeThirdActivity(){
        Intent intent = new Intent(getActivity(), RecommendTypeThirdActivity.class);
        startActivityAnim(intent);
    }

    @Override
    public void NetWorkError() {
        this.isInRefresh = false;
        // Ends the pull-to-refresh state and any failed load-more.
        if(mRecyclerView != null) mRecyclerView.refreshComplete();
        finishLoadMoreOnError();
        ToastUtil.show(getActivity(), R.string.net_error, Toast.LENGTH_SHORT);
    }

    /**
     * Undoes the page bump from onLoadMore only while a load-more is pending. For example, a
     * failed request for page 3 sets m_Page back to 2, so the next load-more asks for page 3
     * again. Refresh failures leave m_Page alone.
     */
    private void finishLoadMoreOnError(){
        if(!isLoadingMore) return;
        isLoadingMore = false;
        m_Page--;
        if(mRecyclerView != null) mRecyclerView.loadMoreComplete();
    }
    /**
     * Ends the pull-to-refresh state and any failed load-more.
     */
    @Override
    public void RequestError(Throwable error) {
        super.RequestError(error);
        this.isInRefresh = false;
        if(mRecyclerView != null) mRecyclerView.refreshComplete();
        finishLoadMoreOnError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is destroyed and dropped. The callbacks check for null, so a response that
        // arrives after destroy does not touch it.
        if(mRecyclerView != null){
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    public void refreshDataState(){

        // Ignored while an earlier triggered refresh is still waiting for its response.
        if (null != mRecyclerView && !isInRefresh) {
            isInRefresh = true;
            // Scrolls to the top first so the refresh header is in view when the refresh starts.
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.refresh();
        }
    }
}
