/*
 * Shows a list of recommended clubs under a header where the user picks a location and a game,
 * then runs a fuzzy club search with those filters. On start it requests recommendations using the
 * province, city and district saved in Prefs, and appends each recommendation to the adapter's
 * list. Location choice goes through LocationPickerView, calling for an IP-based city lookup first
 * when no saved location exists. The game comes back from GameSearchActivity through
 * onActivityResult. A non-empty search result opens FindClubResultActivity and hands over the
 * first page as a sticky EventBus event; an empty result shows a dialog that offers to create a
 * club.
 */
package com.milelia.gameplatform.module.club.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.circle.activity.GameSearchActivity;
import com.milelia.gameplatform.module.club.presenter.ClubPresenter;
import com.milelia.gameplatform.module.club.adapter.ClubAdapter;
import com.milelia.gameplatform.module.club.model.ClubActivityModel;
import com.milelia.gameplatform.module.club.model.ClubFuzzySearchResult;
import com.milelia.gameplatform.module.club.model.ClubItem;
import com.milelia.gameplatform.module.club.model.ClubRecommend;
import com.milelia.gameplatform.module.user.model.IpCityModel;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.calnelor.baselib.util.Prefs;
import com.milelia.gameplatform.view.CustomChooseDialog;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.LocationPickerView;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.calnelor.baselib.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindClubActivity extends BaseActivity implements View.OnClickListener, IBaseView, LocationPickerView.PickerCallback {

    private TitleBar mTitlerBar;

    private XRecyclerView mXRecyclerView;
    private RelativeLayout mAddressRL;//头部地址栏
    private RelativeLayout mGameRL;//头部游戏栏
    private Button mBeginSearchBT;//开始搜索按钮
    private TextView mCityTV;//城市名
    private TextView mDistrictTV;//区名
    private TextView mGameTV;//游戏名称
    //数据源
    private List<ClubItem> mClubItemList;

    //适配器
    private ClubAdapter mClubAdapter;
    //省
    private String mProvince;
    //市
    private String mCity;
    //区
    private String mDistrict;
    //P层
    private ClubPresenter mPresenter;
    //游戏名称
    private String mGame;

    //点击状态的弹框
    public CustomChooseDialog mChooseDialog;

    /**
     * Built at the end of initView with the calling screen's name from the "activityName" extra
     * and this class's simple name.
     */
    private ClubActivityModel mClubActivityModel;

    /**
     * Game filter sent with the search; stays 0 until GameSearchActivity returns a game.
     */
    private int mGameId;

    private com.milelia.gameplatform.module.user.presenter.UserPresenter mUserPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_club);
        initView();
    }

    private void initView() {
        // "0" is the starting value for each location filter until the picker or the header text
        // fields replace it.
        mProvince = "0";
        mCity = "0";
        mDistrict = "0";
        mTitlerBar = (TitleBar) findViewById(R.id.find_club_title);
        mTitlerBar.setTitle(R.string.find_club);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.find_club_content_list);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_find_club_header,null);
        mAddressRL = (RelativeLayout) view.findViewById(R.id.find_club_header_address_rl);
        mGameRL = (RelativeLayout) view.findViewById(R.id.find_club_header_game_rl);
        mBeginSearchBT = (Button) view.findViewById(R.id.find_club_header_begin);
        mCityTV = (TextView) view.findViewById(R.id.find_club_header_address_city);
        mDistrictTV = (TextView) view.findViewById(R.id.find_club_header_address_district);
        mGameTV = (TextView) view.findViewById(R.id.find_club_header_game_name);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so the recommendation request in initView is the only load this
        // list gets.
        mXRecyclerView.setPullRefreshEnabled(false);
        // The filter controls live in this header view, not in the activity layout, so they scroll
        // together with the list.
        mXRecyclerView.addHeaderView(view);
        mClubItemList = new ArrayList<>();
        mClubAdapter = new ClubAdapter(mClubItemList);
        mXRecyclerView.setAdapter(mClubAdapter);
        //点击监听
        mTitlerBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPresenter = new ClubPresenter(this);
        mUserPresenter = new com.milelia.gameplatform.module.user.presenter.UserPresenter(this);
        //网络请求推荐公会
        String province = Prefs.getString(this, "province", "0");
        String city = Prefs.getString(this, "city", "0");
        String district = Prefs.getString(this, "district", "0");
        // The saved location here defaults to "0", unlike onClick, which defaults to an empty
        // string to detect that nothing is saved.
        mPresenter.requestRecommendClubs(province, city, district);
        //添加监听
        mAddressRL.setOnClickListener(this);
        mGameRL.setOnClickListener(this);
        mBeginSearchBT.setOnClickListener(this);
        searchSituationListener(mGameTV);
        searchSituationListener(mCityTV);
        searchSituationListener(mDistrictTV);
        //默认不可点击
        mBeginSearchBT.setEnabled(false);
        //添加弹框
        mChooseDialog = new CustomChooseDialog(this);
        // Two-button dialog, shown by RequestSuccess only when a fuzzy search returns no clubs.
        mChooseDialog.initDialog(CustomChooseDialog.TYPE_TWO,false,null);
        mChooseDialog.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChooseDialog!=null&&mChooseDialog.isShowing()){
                    mChooseDialog.dismiss();
                }
            }
        });
        //弹框点击创建公会
        mChooseDialog.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChooseDialog!=null&&mChooseDialog.isShowing()){
                    mChooseDialog.dismiss();
                }
                // The dialog is dismissed before the create screen opens, so it is no longer
                // showing when the user comes back.
                openCreateActivity();
            }
        });
        //公会列表点击
        mClubAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position the listener gets is two ahead of the list index, so subtracting
                // two maps it back; for example, position 2 reads mClubItemList.get(0).
                openClubDetails(mClubItemList.get(position-2).clubId);
            }
        });

        mClubActivityModel = new ClubActivityModel();
        // Records where the user came from alongside this screen's own name.
        mClubActivityModel.preActivityName = getIntent().getStringExtra("activityName");
        mClubActivityModel.nowActivityName = FindClubActivity.class.getSimpleName();
    }

    //搜索条件监听的方法
    private void searchSituationListener(final TextView filterTV) {
        // One watcher per header TextView; comparing filterTV by reference decides which filter
        // field the new text goes into.
        filterTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                //赋值
                if (filterTV == FindClubActivity.this.mGameTV) {
                    mGame = text;
                } else if (filterTV == FindClubActivity.this.mCityTV) {
                    mCity = text;
                } else if (filterTV == FindClubActivity.this.mDistrictTV){
                    mDistrict = text;
                }
                // All three fields are checked, so the button stays enabled while any of them
                // holds text, and is disabled only when all three are empty.
                if (!TextUtils.isEmpty(mGame)||!TextUtils.isEmpty(mCity)||!TextUtils.isEmpty(mDistrict)){
                    mBeginSearchBT.setEnabled(true);
                } else {
                    mBeginSearchBT.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void RequestSuccess(BaseModel model) {
        if (model instanceof ClubRecommend) {
            //网络请求推荐公会成功
            ClubRecommend clubRecommend = (ClubRecommend) model;
            List<ClubRecommend.DataBean> dataBeen = clubRecommend.data;

            for (int i=0;i<dataBeen.size();i++){
                ClubItem item = new ClubItem();
                //添加标题
                if (i==0){
                    // A single title row goes in ahead of the first recommendation, so an empty
                    // response adds neither a title nor items; the list is never cleared, so each
                    // success appends to what is already shown.
                    ClubItem titleItem = new ClubItem();
                    titleItem.showTitle = true;
                    titleItem.titleContent = getResources().getString(R.string.mime_recommend_club);
                    mClubItemList.add(titleItem);
                }
                item.showTitle = false;
                item.type = ClubAdapter.IMHIDE;
                item.clubName = dataBeen.get(i).club_name;
                item.gameName = dataBeen.get(i).game_name;
                item.memberNum = dataBeen.get(i).member_num;
                item.city = dataBeen.get(i).city;
                item.district = dataBeen.get(i).district;
                item.clubContent = dataBeen.get(i).club_content;
                item.clubImgUrl = dataBeen.get(i).club_img;
                item.clubId = dataBeen.get(i).club_id;
                mClubItemList.add(item);
            }
            //通知更新
            mClubAdapter.notifyDataSetChanged();
        }else if (model instanceof ClubFuzzySearchResult) {
            //返回的数据
            ClubFuzzySearchResult clubFuzzySearchResult =  (ClubFuzzySearchResult) model;
            if (clubFuzzySearchResult.data.size()>0){
                //集合有数据，打开对应的页面
                OpenResult();
                // The event is posted after the result screen is started; because it is sticky,
                // EventBus keeps it so a subscriber that registers later still gets the search
                // data.
                EventBus.getDefault().postSticky(clubFuzzySearchResult);
            }else {
                //集合为空
                mChooseDialog.show();
            }

        } else if (model instanceof IpCityModel){
            IpCityModel ipCityModel = (IpCityModel) model;
            String province = ipCityModel.getData().province;
            String city = ipCityModel.getData().city;
            String district = ipCityModel.getData().district;
            LogUtils.d("FindClub", "province--->" + province + "city--->" + city + "district--->" + district);
            //重新刷新地址
            LocationPickerView pickerView = new LocationPickerView(this,province,city,district);
            pickerView.setPickerCallback(FindClubActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too quickly after the previous one.
        if (AppUtils.isFastClick()){
            return;
        }
        //判断点击
        switch (v.getId()){
            case R.id.find_club_header_address_rl://地址
                //打开地址选择框
                String province = Prefs.getString(this, "province", "");
                String city = Prefs.getString(this, "city", "");
                String district = Prefs.getString(this, "district", "");
                // With no saved province or city, an IP city lookup is requested first, and its
                // IpCityModel result opens the picker in RequestSuccess.
                if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                    mUserPresenter.requestIpCity(true);
                } else {
                    LocationPickerView pickerView = new LocationPickerView(this, province, city, district);
                    pickerView.setPickerCallback(FindClubActivity.this);
                }
                break;
            case R.id.find_club_header_game_rl://游戏
                //打开查询游戏列表
                startGameSearchActivity();
                break;
            case R.id.find_club_header_begin://开始搜索
                // Always asks for page 1; FindClubResultActivity asks for later pages with the
                // same filters.
                mPresenter.requestFuzzySearchClubs(mGameId, mProvince, mCity, mDistrict, 1);
                break;
        }
    }

    private void startGameSearchActivity() {
        Intent intent = new Intent(this, GameSearchActivity.class);
        // Request code 1002 is matched in onActivityResult, together with result code 2010.
        startActivityForResultAnim(intent, 1002);
    }

    //打开详情
    private void openClubDetails(int clubId){
        Intent intent = new Intent(this,ClubDetailsActivity.class);
        intent.putExtra("club_id",clubId);
        startActivityAnim(intent);
    }

    private void OpenResult(){
        Intent intent = new Intent(this,FindClubResultActivity.class);
        intent.putExtra("province",mProvince);
        intent.putExtra("city",mCity);
        intent.putExtra("district",mDistrict);
        intent.putExtra("game_id",mGameId);
        // Passes the filters used for this search so the result screen can repeat it for refresh
        // and later pages.
        startActivityAnim(intent);
    }

    private void openCreateActivity(){
        Intent intent = new Intent(this,CreatClubActivity.class);
        intent.putExtra("activityName",FindClubActivity.class.getSimpleName());
        startActivityAnim(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the game search with code 2010 is used; any other result leaves the
        // game filter as it was.
        if (requestCode == 1002 && resultCode == 2010) {
            String game_name = data.getStringExtra("name");
            // Setting the text below also fires the watcher, which copies the name into mGame and
            // updates the search button.
            mGameId = data.getIntExtra("game_id", 0);
            mGameTV.setText(game_name);
        }
    }

    @Override
    public void onOptionsSelect(String province, String city, String region) {
        // The setText calls below fire the header watchers, which write the displayed text back
        // into mCity and mDistrict.
        mProvince = province;
        mCity = city;
        mDistrict = region;
        mCityTV.setText(city);
        mDistrictTV.setText(region);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCreateClubResult(ClubActivityModel clubActivityModel){
        // && binds tighter than ||, so the screen closes on code 2006 coming from
        // ClubCloseActivity or on code 2007 coming from CreatClubActivity.
        if (clubActivityModel.resultCode == 2006&&clubActivityModel.nowActivityName.equals(ClubCloseActivity.class.getSimpleName())||
                clubActivityModel.resultCode == 2007&&clubActivityModel.nowActivityName.equals(CreatClubActivity.class.getSimpleName())){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //添加强制清除
        if (mXRecyclerView!=null){
            // The field is cleared after destroy so the null check stops a second teardown.
            mXRecyclerView.destroy();
            mXRecyclerView = null;
        }
    }
}
