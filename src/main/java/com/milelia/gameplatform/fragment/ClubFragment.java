/*
 * Shows a pull-to-refresh club list made of the user's own clubs followed by recommended clubs.
 * refreshDate starts a round. When the user is logged in it asks ClubPresenter for the user's
 * clubs, and in every case it asks for recommendations by the stored province, city and district,
 * or first looks the city up by IP when no location is stored. Replies come back through
 * RequestSuccess in either order. mRefreshState and mTemporaryRecommendItemList hold early
 * recommendations until the own-club reply arrives, and changeRefreshState then copies the merged
 * mClubItemList into the adapter's list. EventBus events for club creation or closing, quitting,
 * location and login changes each start a new round.
 */
package com.milelia.gameplatform.fragment;

import android.content.Intent;
import android.text.TextUtils;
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
import com.milelia.gameplatform.model.eventbus.LoginUserInfoUpdateNotify;
import com.milelia.gameplatform.model.eventbus.user.UserInfoUpdateNotify;
import com.milelia.gameplatform.module.club.activity.ClubCloseActivity;
import com.milelia.gameplatform.module.club.activity.ClubDetailsActivity;
import com.milelia.gameplatform.module.club.activity.CreatClubActivity;
import com.milelia.gameplatform.module.club.activity.FindClubActivity;
import com.milelia.gameplatform.module.club.adapter.ClubAdapter;
import com.milelia.gameplatform.module.club.model.ClubActivityModel;
import com.milelia.gameplatform.module.club.model.ClubAddress;
import com.milelia.gameplatform.module.club.model.ClubGetOtherClub;
import com.milelia.gameplatform.module.club.model.ClubItem;
import com.milelia.gameplatform.module.club.model.ClubRecommend;
import com.milelia.gameplatform.module.club.model.QuitClubModel;
import com.milelia.gameplatform.module.rankboard.activity.SearchGameActivity;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.model.IpCityModel;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.calnelor.baselib.util.Prefs;
import com.milelia.gameplatform.view.IBaseControl;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.milelia.gameplatform.view.WrapContentLinearLayoutManager;
import com.calnelor.baselib.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClubFragment extends BaseFragment implements IBaseControl, IBaseView {

    private static final String TAG = ClubFragment.class.getSimpleName();

    private XRecyclerView mXRecyclerView;
    private ClubAdapter mClubAdapter;
    /**
     * Working list assembled from the replies of one round. The first reply of a round clears it,
     * and it is shown only after changeRefreshState copies it.
     */
    private List<ClubItem> mClubItemList;
    /**
     * Backing list handed to ClubAdapter. It changes only in changeRefreshState, so the adapter
     * never sees a half-merged list, and click positions index into it.
     */
    private List<ClubItem> mResultClubList;

    private com.milelia.gameplatform.module.club.presenter.ClubPresenter mClubPresenter;
    private com.milelia.gameplatform.module.user.presenter.UserPresenter mUserPresenter;

    private ViewGroup mContainer;
    /**
     * Location sent with the recommend request. Its fields start from preferences and are replaced
     * by an IP city reply.
     */
    private ClubAddress mClubAddress;

    private String mUserId;

    private View mTitle;
    private int mNowItem;

    /**
     * Start time of the last accepted refreshDate call. Starting at 0 lets the first call pass the
     * 1500 ms throttle.
     */
    private long oldRefreshTime;

    /**
     * Round progress: INIT before any list reply, ONCE after one of the two list replies, TWICE
     * once the merged list is shown while logged in. When logged out the state stays INIT.
     */
    private static final int REFRESH_STATE_INIT = 0;
    private static final int REFRESH_STATE_ONCE = 1;
    private static final int REFRESH_STATE_TWICE = 2;

    private int mRefreshState;
    private List<ClubItem> mTemporaryRecommendItemList;//临时推荐的类表数据，等待另一类表数据出来一起放到主显示列表里

    public static final String ACTIVITY_NAME = "activityName";

    /**
     * Set by refreshDataState to block a second triggered refresh. It is cleared when a round is
     * shown, is throttled or fails.
     */
    private boolean isInRefresh = false;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Kept only as the parent that gives the header view its layout params.
        mContainer = container;
        return inflater.inflate(R.layout.fragment_club, null);
    }

    @Override
    protected void initFindViewById(View view) {
        mXRecyclerView = (XRecyclerView) view.findViewById(R.id.fragment_club_recyclerview);
        mTitle = view.findViewById(R.id.fragment_club_layout_title);

        LinearLayout ll_left = (LinearLayout) view.findViewById(R.id.ll_left);

        TextView tv_title = (TextView) mTitle.findViewById(R.id.tv_title_text);
        tv_title.setText(getResources().getString(R.string.club));

        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSelectGameActivity();
            }
        });

        mClubPresenter = new com.milelia.gameplatform.module.club.presenter.ClubPresenter(getContext(), this, this);
        mUserPresenter = new com.milelia.gameplatform.module.user.presenter.UserPresenter(getActivity(), this, this);

        mTemporaryRecommendItemList = new ArrayList<>();
        mClubItemList = new ArrayList<>();
        mResultClubList = new ArrayList<>();
        mClubAddress = new ClubAddress();
        mClubAddress.data = new ClubAddress.DataBean();

        // A missing preference yields "0", which refreshDate treats as no stored location and
        // answers with an IP city lookup.
        mClubAddress.data.province = Prefs.getString(getContext(), "province", "0");
        mClubAddress.data.city = Prefs.getString(getContext(), "city", "0");
        mClubAddress.data.district = Prefs.getString(getContext(), "district", "0");

        mUserId = AppUtils.getUserId(getActivity());

        // Inflated against the container without attaching, so it gets layout params but is added
        // to the list only by addHeaderView.
        final View headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_club_recyclerview_header_layout, mContainer, false);

        // Both entries live in one header layout. Each call fills the include with the given id,
        // and its click handler tells the two apart by text resource.
        initHeader(headerView, R.drawable.ic_find_club, R.string.find_club_china, R.string.find_club_english, R.id.fragment_find_club_recyclerview_header);
        initHeader(headerView, R.drawable.ic_create_club, R.string.create_club_china, R.string.create_club_english, R.id.fragment_creat_club_recyclerview_header);

        WrapContentLinearLayoutManager wcLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        wcLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(wcLinearLayoutManager);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mXRecyclerView.addHeaderView(headerView);
        // Pull-to-refresh reaches refreshDate through this listener.
        mXRecyclerView.setLoadingListener(new RefreshLoadingListener());
        mClubAdapter = new ClubAdapter(mResultClubList);
        mClubAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                // The reported position is two ahead of the mResultClubList index, so position 2
                // opens the first club.
                startClubDetailActivity(mResultClubList.get(position - 2).clubId);
            }
        });
        mClubAdapter.setItemChatClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same offset of two; the club's IM id opens its group chat.
                startChatWithClubId(mResultClubList.get(position - 2).clubIm);
            }
        });
        mXRecyclerView.setAdapter(mClubAdapter);
    }

    @Override
    public void NetWorkError() {
        // Clears the flag and stops the spinner so that a later pull or refreshDataState can start
        // again.
        isInRefresh = false;
        if (mXRecyclerView != null) {
            mXRecyclerView.refreshComplete();
        }

        ToastUtil.show(getActivity(), R.string.net_error, Toast.LENGTH_SHORT);
    }

    public class RefreshLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            refreshDate();

        }

        @Override
        public void onLoadMore() {
            if (mXRecyclerView != null) {
                // The whole list arrives in one round, so load-more is marked as having nothing
                // more at once.
                mXRecyclerView.setNoMore(true);
            }
        }
    }

    public void startSelectGameActivity() {
        Intent intent = new Intent(getActivity(), SearchGameActivity.class);
        intent.putExtra("select_tab", 2);
        startActivityAnim(intent);
    }

    private void startChatWithClubId(long clubID) {
        com.milelia.gameplatform.im.ImManager.getInstance().openTribeChat(getActivity(), clubID);
    }

    private void startClubDetailActivity(int club_id) {
        Intent intent = new Intent(getActivity(), ClubDetailsActivity.class);
        intent.putExtra("club_id", club_id);
        startActivityAnim(intent);
    }

    @Override
    public void initDataFragment() {
        refreshDate();
    }

    @Override
    public void RequestSuccess(BaseModel data) {
        LogUtils.d("BaseModel data = " + data.cd);

        // The first reply of a round clears the working list and any parked recommendations, and
        // later replies in the same round append. Without this a new round would stack onto the
        // previous one.
        if (mRefreshState == REFRESH_STATE_INIT) {
            mClubItemList.clear();
            mTemporaryRecommendItemList.clear();
        }

        if (data instanceof ClubGetOtherClub) {
            List<ClubGetOtherClub.DataBean> dataList = ((ClubGetOtherClub) data).data;

            for (int i = 0; i < dataList.size(); i++) {
                ClubItem item = new ClubItem();

                // A title row goes in only before the first own club, so an empty reply adds no
                // title.
                if (i == 0) {
                    ClubItem item_title = new ClubItem();
                    item_title.showTitle = true;
                    item_title.titleContent = getResources().getString(R.string.mine_create_club);
                    mClubItemList.add(item_title);
                }
                item.showTitle = false;
                item.type = 1;
                item.clubName = dataList.get(i).club_name;
                item.gameName = dataList.get(i).game_name;
                item.memberNum = dataList.get(i).member_num;
                item.city = dataList.get(i).city;
                item.district = dataList.get(i).district;
                item.clubIm = dataList.get(i).club_im;

                String club_content = dataList.get(i).club_content;
                // A null or empty description becomes an empty string.
                if (TextUtils.isEmpty(club_content)) {
                    item.clubContent = "";
                } else {
                    item.clubContent = club_content;
                }
                item.clubImgUrl = dataList.get(i).img_url;
                item.clubId = dataList.get(i).club_id;
                mClubItemList.add(item);
            }
            //推荐版块数据是否已先返回，在临时列表里等待
            if (mTemporaryRecommendItemList.size() != 0 || mRefreshState == REFRESH_STATE_ONCE) {
                for (ClubItem item : mTemporaryRecommendItemList) {
                    mClubItemList.add(item);
                }
                changeRefreshState();
                mRefreshState = REFRESH_STATE_TWICE;
                isInRefresh = false;
            } else {
                // First reply of the round. If own clubs were added, the recommend reply will see
                // a non-empty list and append straight to it.
                mRefreshState = REFRESH_STATE_ONCE;
            }
        } else if (data instanceof ClubRecommend) {
            List<ClubRecommend.DataBean> dataList = ((ClubRecommend) data).data;
            for (int i = 0; i < dataList.size(); i++) {
                ClubItem item = new ClubItem();

                if (i == 0) {
                    ClubItem item_title = new ClubItem();
                    item_title.showTitle = true;
                    item_title.titleContent = getResources().getString(R.string.mime_recommend_club);

                    // With no own clubs in the list yet, recommendations are parked so the own
                    // clubs can still come first when their reply arrives.
                    if (mClubItemList.size() == 0) {
                        mTemporaryRecommendItemList.add(item_title);
                    } else {
                        mClubItemList.add(item_title);
                    }
                }
                item.showTitle = false;
                item.type = 0;
                item.clubName = dataList.get(i).club_name;
                item.gameName = dataList.get(i).game_name;
                item.memberNum = dataList.get(i).member_num;
                item.city = dataList.get(i).city;
                item.district = dataList.get(i).district;
                item.clubContent = dataList.get(i).club_content;
                item.clubImgUrl = dataList.get(i).club_img;
                item.clubId = dataList.get(i).club_id;

                if (mClubItemList.size() == 0) {
                    mTemporaryRecommendItemList.add(item);
                } else {
                    mClubItemList.add(item);
                }
            }
            //不登录就显示推荐版块
            if (!AppUtils.isLogin(getContext())) {
                for (ClubItem item : mTemporaryRecommendItemList) {
                    mClubItemList.add(item);
                }
                changeRefreshState();
                isInRefresh = false;
            } else { //登录刷新数据
                // Logged in with an empty working list: either own clubs have not replied yet
                // (INIT, so wait as ONCE) or they replied with none (ONCE, so show recommendations
                // alone).
                if (mClubItemList.size() == 0) {
                    if (mRefreshState == REFRESH_STATE_ONCE) {
                        for (ClubItem item : mTemporaryRecommendItemList) {
                            mClubItemList.add(item);
                        }
                        changeRefreshState();
                        isInRefresh = false;
                        mRefreshState = REFRESH_STATE_TWICE;
                    } else {
                        mRefreshState = REFRESH_STATE_ONCE;
                    }
                } else {
                    // Own clubs were already listed and recommendations were appended after them,
                    // so the round is complete.
                    mRefreshState = REFRESH_STATE_TWICE;
                    changeRefreshState();
                    isInRefresh = false;
                }
            }

        } else if (data instanceof IpCityModel) {
            // The looked-up location replaces mClubAddress and drives the recommend request whose
            // reply finishes the round.
            IpCityModel mModel = (IpCityModel) data;
            mClubAddress.data.province = mModel.data.province;
            mClubAddress.data.city = mModel.data.city;
            mClubAddress.data.district = mModel.data.district;
            mClubPresenter.requestRecommendClubs(mClubAddress.data.province, mClubAddress.data.city, mClubAddress.data.district);
        }
    }

    /**
     * Replaces the displayed list with the merged list and notifies the adapter in the same step.
     */
    private void changeRefreshState() {
        // Stops the pull-to-refresh spinner before the list is swapped in.
        mXRecyclerView.refreshComplete();
        mResultClubList.clear();
        for (ClubItem item : mClubItemList) {
            mResultClubList.add(item);
        }
        mClubAdapter.notifyDataSetChanged();
    }

    /**
     * The create entry needs login and opens club creation; any other entry opens club search.
     */
    private void initHeader(View contentView, final int imageId, final int chinaId, final int englishId, int headerId) {
        View includeView = contentView.findViewById(headerId);
        ImageView createClubIcon = (ImageView) includeView.findViewById(R.id.fragment_club_recyclerview_header_iv);
        TextView createClubChinaTextView = (TextView) includeView.findViewById(R.id.fragment_club_recyclerview_header_china_tv);
        TextView createClubEnglishTextView = (TextView) includeView.findViewById(R.id.fragment_club_recyclerview_header_english_tv);

        createClubIcon.setBackgroundResource(imageId);
        createClubChinaTextView.setText(getResources().getString(chinaId));
        createClubEnglishTextView.setText(getResources().getString(englishId));

        includeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isFastClick()) {
                    return;
                }

                // Entries are told apart by comparing resolved strings, so the create entry is
                // whichever one was built with create_club_china.
                if (getResources().getString(chinaId).equals(getResources().getString(R.string.create_club_china))) {
                    boolean isLogin = AppUtils.isLogin(getActivity());
                    if (!isLogin) {
                        startLoginActivity();
                        return;
                    }
                    startCreateClubActivity();
                } else {
                    startFindClubActivity();
                }
            }
        });
    }

    private void startCreateClubActivity() {
        Intent intent = new Intent(getActivity(), CreatClubActivity.class);
        // The opened screen receives this fragment's simple class name under ACTIVITY_NAME.
        intent.putExtra(ACTIVITY_NAME, ClubFragment.class.getSimpleName());
        startActivityAnim(intent);
    }

    private void startFindClubActivity() {
        Intent intent = new Intent(getActivity(), FindClubActivity.class);
        intent.putExtra(ACTIVITY_NAME, ClubFragment.class.getSimpleName());
        startActivityAnim(intent);
    }

    public void refreshDate() {
        // Throttle: a call within 1500 ms of the last accepted start only ends the spinner.
        // Example: accepted at 10000 ms, a call at 11000 ms is dropped, and one at 11600 ms starts
        // a new round.
        if (System.currentTimeMillis() - oldRefreshTime < 1500) {
            isInRefresh = false;
            mXRecyclerView.refreshComplete();
        } else {
            oldRefreshTime = System.currentTimeMillis();
            // Resetting to INIT makes the first reply of this round clear the lists left from the
            // previous one.
            mRefreshState = REFRESH_STATE_INIT;
            if (AppUtils.isLogin(getContext())) {
                // The user id is read again each round, so a login change since startup is used.
                mUserId = AppUtils.getUserId(getContext());
                mClubPresenter.requestUserClubs(mUserId);
            }

            //经纬度失效
            if (mClubAddress.data.province.equals("0")) {
                mUserPresenter.requestIpCity(false);

            } else {
                mClubPresenter.requestRecommendClubs(mClubAddress.data.province, mClubAddress.data.city, mClubAddress.data.district);
            }
        }
    }

    public void refreshDataState() {
        // The flag keeps repeated calls from restarting a refresh already running. The list
        // scrolls to the top before the refresh starts.
        if (mXRecyclerView != null && !isInRefresh) {
            isInRefresh = true;
            mXRecyclerView.smoothScrollToPosition(0);
            mXRecyclerView.refresh();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCreateOrCloseClubResult(ClubActivityModel result) {

        // Only these result codes, each paired with the sending screen's simple name, or code 2009
        // reload the list. Other codes are ignored.
        if ((result.resultCode == 2006 && result.nowActivityName.equals(ClubCloseActivity.class.getSimpleName())) ||
                (result.resultCode == 2007 && result.nowActivityName.equals(CreatClubActivity.class.getSimpleName()))) {
            refreshDate();
        } else if (result.resultCode == 2009) {
            //重新获取了经纬度
            mClubAddress.data.province = Prefs.getString(getContext(), "province", "0");
            mClubAddress.data.city = Prefs.getString(getContext(), "city", "0");
            mClubAddress.data.district = Prefs.getString(getContext(), "district", "0");
            refreshDate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quitClubRefresh(QuitClubModel result) {
        // Leaving a club reloads the whole list.
        refreshDate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyClubRefresh(UserInfoUpdateNotify notify) {
        // Only info type 42 reloads the list; other update types are ignored.
        if (notify.getInfoType() == 42) {
            refreshDate();
        }
    }

    public void startLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityAnim(intent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserInfoUpdateNotify loginUserInfoUpdateNotify) {
        // A login change reloads, so refreshDate reads the login state and user id again.
        refreshDate();
    }
}
