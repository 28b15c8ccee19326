/*
 * Shows one club's profile, member and applicant avatars, and adapts its join button and overflow
 * menu to the signed-in user's relation to the club. onCreate binds views and listeners, then
 * initData fires the presenter requests. Every response comes back through RequestSuccess, which
 * branches on the model type and fills the matching section. mUserToClubState, set from the
 * apply-state response, decides what the join button and the title bar menu do. Child screens
 * opened with request code 1002 report back through onActivityResult, and EventBus events can
 * refresh or close the screen.
 */
package com.milelia.gameplatform.module.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.milelia.gameplatform.im.ImManager;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.model.eventbus.LoginUserInfoUpdateNotify;
import com.milelia.gameplatform.module.club.presenter.ClubPresenter;
import com.milelia.gameplatform.module.club.model.ClubActivityModel;
import com.milelia.gameplatform.module.club.model.ClubApplicationModel;
import com.milelia.gameplatform.module.club.model.ClubApplyState;
import com.milelia.gameplatform.module.club.model.ClubDetailModel;
import com.milelia.gameplatform.module.club.model.ClubUserModel;
import com.milelia.gameplatform.module.club.model.QuitClubModel;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.view.CustomPopupWindow;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClubDetailsActivity extends BaseActivity implements View.OnClickListener, IBaseView{
    /**
     * Values the server returns for the user's relation to the club. RequestSuccess stores them in
     * mUserToClubState and switches on them, and -1 and 2 are handled alike as no membership.
     */
    private static final int STATE_NO_APPLY = -1;
    private static final int STATE_APPLYING = 0;
    private static final int STATE_APPLY_OK = 1;
    private static final int STATE_APPLY_REJECT = 2;
    private static final int STATE_MASTER =3;
    private ImageView mClubIconIV;
    private TextView mClubNameTV;
    private TextView mGameNameTV;
    private TextView mMemberCountTV;
    private TextView mClubContentTV;
    private TextView mCreatTimeTV;
    private Button mJoinClubBT;
    private RelativeLayout mMemberParentRL;
    private LinearLayout mMemberParentLL;
    private LinearLayout ll_application_layout;
    private RelativeLayout rl_member_application;
    private TextView  mCityTV;
    private TextView  mDistrictTV;
    private ClubPresenter mPresenter;
    private ClubDetailModel.ClubDetailData mDetailData;
    private ArrayList<ClubUserModel.ClubUserData> mClubUserDatas;
    private TitleBar mTitleBar;
    private CustomPopupWindow popupWindow;
    /**
     * Labels for the member and master popup menus. They are read from resources in
     * initDetailData, so they are filled only after a club detail response.
     */
    private String mPopDatas[];
    private String mClubMasterControl[];
    /**
     * Holds one of the STATE_ values, or -2 from initData until the apply-state response arrives,
     * so neither menu branch nor the chat branch matches before then.
     */
    private int mUserToClubState;
    /**
     * Taken from the "club_id" extra, 0 when absent, and sent with every presenter request.
     */
    private int mClubId;
    private ClubActivityModel mClubActivityModel;
    /**
     * Extra keys shared with child screens. ClubGroupModifyActivity reads the same strings as
     * literals, so both sides must keep the same spelling for prefilling to work.
     */
    public final static String CLUBID = "club_id";
    public final static String CLUBNAME = "club_name";
    public final static String CLUBIMG= "club_img";
    public final static String CLUBPROVICE= "club_provice";
    public final static String CLUBCITY= "club_city";
    public final static String CLUBDISTRICT= "club_district";
    public final static String CLUBCONTENT= "club_content";
    public final static String GAMEID= "game_id";
    public final static String GAMENAME= "game_name";
    private ArrayList<ClubApplicationModel.ClubApplicationData> mClubAppData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_details);
        init();
        initData();
    }

    private void init() {
        mClubActivityModel = new ClubActivityModel();
        mTitleBar = (TitleBar) findViewById(R.id.club_details_title);
        mClubIconIV = (ImageView) findViewById(R.id.club_details_icon);
        mClubNameTV = (TextView) findViewById(R.id.club_details_name);
        mGameNameTV = (TextView) findViewById(R.id.club_details_game_name);
        mCityTV = (TextView) findViewById(R.id.club_details_city_name);
        mDistrictTV = (TextView) findViewById(R.id.club_details_district_name);
        mMemberCountTV = (TextView) findViewById(R.id.club_details_member_count);
        mMemberParentLL = (LinearLayout) findViewById(R.id.club_details_member_icon_all);
        mClubContentTV = (TextView) findViewById(R.id.club_details_content);
        mCreatTimeTV = (TextView) findViewById(R.id.club_details_create_time);
        mJoinClubBT = (Button) findViewById(R.id.club_details_join_club);
        mMemberParentRL = (RelativeLayout) findViewById(R.id.club_details_member_parent);

        ll_application_layout = (LinearLayout)findViewById(R.id.ll_application_layout);
        rl_member_application = (RelativeLayout)findViewById(R.id.rl_member_application);

        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right button opens a bottom popup whose items depend on mUserToClubState: a master
        // gets close and edit, and an approved member gets quit.
        mTitleBar.setRightImageView(R.drawable.ic_more);
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserToClubState == STATE_MASTER) {
                    // Positions 0 and 1 follow the order of the club_master_control string array.
                    popupWindow = new CustomPopupWindow(ClubDetailsActivity.this, mClubMasterControl, new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            switch (position){
                                case 0:
                                    //关闭社团
                                    openCloseClubActivity();

                                    break;
                                case 1:
                                    //编辑社团资料
                                    startClubGroupModifyActivity();

                                    break;
                            }
                        }
                    });
                } else if (mUserToClubState == STATE_APPLY_OK) {
                    // Leaving the club sends the server quit first. The IM tribe exit is sent only
                    // after the server confirms it, and an IM failure is only logged.
                    popupWindow = new CustomPopupWindow(ClubDetailsActivity.this, mPopDatas, new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            //退出社团
                            mPresenter.quitClub(mClubId);
                        }
                    });
                }
                LogUtils.d("popupWindow = " + popupWindow);
                // The null check covers users who never matched either branch, such as applicants,
                // for whom no menu has been built.
                if (popupWindow != null) {
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        // All three views are handled by this activity's onClick, which switches on the view id.
        mMemberParentRL.setOnClickListener(this);
        mJoinClubBT.setOnClickListener(this);
        rl_member_application.setOnClickListener(this);
    }

    private void initData() {
        mClubActivityModel = new ClubActivityModel();
        mClubActivityModel.nowActivityName = ClubDetailsActivity.class.getSimpleName();
        mUserToClubState = -2;
        mClubUserDatas = new ArrayList<>();
        mClubAppData = new ArrayList<>();
        mClubId = getIntent().getIntExtra("club_id", 0);
        mClubActivityModel.preActivityName = getIntent().getStringExtra("activityName");
        mPresenter = new ClubPresenter(this);
        // Detail and the first page of members are requested for everyone, but applications and
        // the apply state are only requested for a signed-in user.
        mPresenter.requestClubDetail(mClubId);
        mPresenter.requestClubUsers(mClubId, 1);
        if(AppUtils.isLogin(ClubDetailsActivity.this)){
            rl_member_application.setVisibility(View.VISIBLE);
            mPresenter.requestApplications(mClubId, 1);
        }else {
            rl_member_application.setVisibility(View.GONE);
        }
        if (AppUtils.isLogin(this)) {
            //判断当前用户与俱乐部的关系
            mPresenter.requestApplyState(mClubId);
        } else {
            // Signed-out users get the join prompt and no menu, and tapping join then leads to
            // login.
            mJoinClubBT.setText(R.string.club_please_join_in);
            mTitleBar.getRightLayout().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void RequestSuccess(BaseModel data) {
        if (data != null) {
            if (data.cd == 0) {
                if (data instanceof ClubDetailModel) {
                    ClubDetailModel clubDetailModel = (ClubDetailModel) data;
                    if (clubDetailModel.data != null) {
                        mDetailData = clubDetailModel.data;
                        initDetailData();
                    }
                } else if (data instanceof ClubUserModel) {
                    ClubUserModel clubUserModel = (ClubUserModel) data;
                    // An empty or missing member list is treated as a closed club, so the screen
                    // shows a notice and finishes.
                    if (clubUserModel.data != null && clubUserModel.data.size() > 0) {
                        mClubUserDatas = clubUserModel.data;
                        initClubUser();
                    }else {
                        ToastUtil.show(ClubDetailsActivity.this, R.string.club_already_closed, Toast.LENGTH_SHORT);
                        finish();
                    }
                } else if (data instanceof ClubApplicationModel) {
                    ClubApplicationModel clubApplicationModel = (ClubApplicationModel) data;
                    // An empty applicant list leaves the previous avatars in place, because
                    // initApplicationData is not called.
                    if (clubApplicationModel.data != null && clubApplicationModel.data.size() > 0) {
                        mClubAppData = clubApplicationModel.data;
                        initApplicationData();
                    }
                } else if (data instanceof ClubApplyState) {

                    ClubApplyState clubApplyState = (ClubApplyState) data;
                    // The raw value is stored before the switch. A value outside the five known
                    // states leaves the labels unchanged, and neither menu nor chat responds to
                    // it.
                    mUserToClubState = clubApplyState.data;
                    //判断用户申请状态
                    switch (clubApplyState.data) {
                        case STATE_NO_APPLY:
                        case STATE_APPLY_REJECT:
                            //用户与社团无关联
                            mJoinClubBT.setText(R.string.club_please_join_in);
                            mTitleBar.getRightLayout().setVisibility(View.INVISIBLE);
                            rl_member_application.setVisibility(View.INVISIBLE);
                            break;
                        case STATE_APPLYING:
                            //用户申请中
                            mJoinClubBT.setText(R.string.club_joining);
                            rl_member_application.setVisibility(View.INVISIBLE);
                            mTitleBar.getRightLayout().setVisibility(View.INVISIBLE);
                            break;
                        case STATE_APPLY_OK:
                            //用户申请通过
                            mJoinClubBT.setText(R.string.club_go_into_im);
                            mTitleBar.getRightLayout().setVisibility(View.VISIBLE);
                            rl_member_application.setVisibility(View.INVISIBLE);
                            break;
                        case STATE_MASTER:
                            //社长，保留成员申请入口
                            mJoinClubBT.setText(R.string.club_go_into_im);
                            mTitleBar.getRightLayout().setVisibility(View.VISIBLE);
                            break;
                    }
                } else if (data instanceof QuitClubModel) {
                    QuitClubModel quitClubModel = (QuitClubModel) data;
                    // quitClubModel.data is the server's confirmation. When it is false, the
                    // server message is shown and the screen stays open.
                    if (quitClubModel.data) {
                        if (mDetailData != null) {
                            ImManager.getInstance().getIMKit().getTribeService().exitFromTribe(new IWxCallback() {
                                @Override
                                public void onSuccess(Object... objects) {

                                }

                                @Override
                                public void onError(int i, String s) {
                                    LogUtils.d("s = " + s);
                                }

                                @Override
                                public void onProgress(int i) {

                                }
                            },mDetailData.club_im);
                        }
                        ToastUtil.show(ClubDetailsActivity.this, R.string.quit_club_success, Toast.LENGTH_SHORT);
                        // Posts the quit model itself on EventBus for any subscriber, then closes
                        // this screen.
                        EventBus.getDefault().post(data);
                        finish();
                    } else {
                        ToastUtil.show(ClubDetailsActivity.this, data.msg, Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    private void initApplicationData() {
        // Clears old avatars first so a refresh does not append a second row. Only the first six
        // applicants are drawn, as 41dp circles with 15dp left spacing, so ten applicants show
        // six.
        ll_application_layout.removeAllViews();
        for(int i = 0; i < mClubAppData.size(); i++){
            if(i < 6){
                ImageView imageView = new ImageView(ClubDetailsActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(this,41),DensityUtil.dp2px(this,41));
                params.leftMargin = DensityUtil.dp2px(this,15);
                imageView.setLayoutParams(params);
                ImageLoader.loadCircleImage(ClubDetailsActivity.this, mClubAppData.get(i).user_img, imageView);
                ll_application_layout.addView(imageView);
            }
        }
    }

    private void initClubUser() {
        // Rebuilds the member strip from scratch with at most six members. The president badge is
        // shown only where rank equals 1.
        mMemberParentLL.removeAllViews();
        for (int i = 0; i < mClubUserDatas.size(); i++) {
            if (i < 6) {
                // Inflating with the parent but attachToRoot false gives the item the parent's
                // layout params, and addView attaches it afterwards.
                View childView = LayoutInflater.from(this).inflate(R.layout.club_user_item, mMemberParentLL, false);
                ImageView userIconIV = (ImageView) childView.findViewById(R.id.iv_user_img);
                RelativeLayout rl_president_layout = (RelativeLayout)childView.findViewById(R.id.rl_president_layout);
                if(mClubUserDatas.get(i).rank == 1){
                    rl_president_layout.setVisibility(View.VISIBLE);
                }else {
                    rl_president_layout.setVisibility(View.GONE);
                }
                ImageLoader.loadCircleImage(this, mClubUserDatas.get(i).user_img, userIconIV);
                mMemberParentLL.addView(childView);
            }
        }
    }

    /**
     * Fills the header from mDetailData. Game, city and district keep their previous text when the
     * new value is empty.
     */
    public void initDetailData() {

        mTitleBar.setTitle(mDetailData.club_name);
        mClubNameTV.setText(mDetailData.club_name);
        if (!TextUtils.isEmpty(mDetailData.game_name)) {
            mGameNameTV.setText(mDetailData.game_name);
        }
        if(!TextUtils.isEmpty(mDetailData.city)){
            mCityTV.setText(mDetailData.city);
        }
        if (!TextUtils.isEmpty(mDetailData.district)) {
            mDistrictTV.setText(mDetailData.district);
        }

        mPopDatas = getResources().getStringArray(R.array.quit_club);
        mClubMasterControl = getResources().getStringArray(R.array.club_master_control);
        ImageLoader.loadImage(this,mDetailData.club_img, mClubIconIV);
        mMemberCountTV.setText(String.valueOf(mDetailData.member_num));
        if (!TextUtils.isEmpty(mDetailData.club_content)) {
            mClubContentTV.setText(mDetailData.club_content);
            mClubContentTV.setVisibility(View.VISIBLE);
        } else {
            mClubContentTV.setVisibility(View.GONE);
        }
        // Shows only the text before the first space, so "A B" displays "A". A value without a
        // space is shown whole.
        String creatTime = mDetailData.created_at;
        mCreatTimeTV.setText(creatTime.split(" ")[0]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.club_details_member_parent:
                //俱乐部成员
                startClubMemberActivity();
                break;
            case R.id.rl_member_application:
                startClubMemberApplicationActivity();
                break;
            case R.id.club_details_join_club:
                if (AppUtils.isLogin(this)) {
                    // The label check sends the user to the application screen whenever the button
                    // still shows the join prompt. This also covers the -2 state before the
                    // apply-state response.
                    String joinClubText = mJoinClubBT.getText().toString().trim();
                    if (mUserToClubState == STATE_APPLY_REJECT || mUserToClubState == STATE_NO_APPLY || joinClubText.equals(getResources().getString(R.string.club_please_join_in))) {
                        //申请加入社团
                        startApplicationClubActivity();
                    } else if ((mUserToClubState == STATE_MASTER || mUserToClubState == STATE_APPLY_OK) && mDetailData != null) {
                        //跳转俱乐部聊天
                        ImManager.getInstance().openTribeChat(this, mDetailData.club_im);
                    } else if (mUserToClubState == STATE_APPLYING) {
                        // An applicant's tap disables the button and does nothing else.
                        mJoinClubBT.setEnabled(false);
                    }
                } else {
                    //未登录
                    startLoginActivity();
                }
                break;

        }
    }

    public void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityAnim(intent);
    }

    private void startApplicationClubActivity() {
        Intent intent = new Intent(this, ApplicationClubActivity.class);
        intent.putExtra(CLUBID, mClubId);
        // Request 1002 is shared by every child screen, and only the result code tells
        // onActivityResult what changed.
        startActivityForResultAnim(intent, 1002);
    }

    private void startClubGroupModifyActivity() {
        Intent intent = new Intent(this, ClubGroupModifyActivity.class);
        // game_id is sent as a String because ClubGroupModifyActivity reads it with
        // getStringExtra.
        intent.putExtra(GAMEID, String.valueOf(mDetailData.game_id));
        intent.putExtra(GAMENAME, mDetailData.game_name);
        intent.putExtra(CLUBID, mClubId);
        intent.putExtra(CLUBPROVICE, mDetailData.province);
        intent.putExtra(CLUBCITY, mDetailData.city);
        intent.putExtra(CLUBDISTRICT, mDetailData.district);
        intent.putExtra(CLUBIMG, mDetailData.club_img);
        intent.putExtra(CLUBCONTENT, mDetailData.club_content);
        startActivityForResultAnim(intent, 1002);
    }

    private void startClubMemberActivity() {
        // Does nothing until the detail response has arrived, since the club name passed on comes
        // from it.
        if (mDetailData == null) {
            return;
        }
        Intent intent = new Intent(this, ClubMemberActivity.class);
        intent.putExtra(CLUBID, mClubId);
        intent.putExtra(CLUBNAME, mDetailData.club_name);
        startActivityAnim(intent);
    }

    private void startClubMemberApplicationActivity() {
        Intent intent = new Intent(ClubDetailsActivity.this, ClubMemberApplicationActivity.class);
        intent.putExtra(CLUBID, mClubId);
        startActivityForResultAnim(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2010 reloads detail, members, applications and apply state. 2004 (club modified) reloads only detail.
        // 2005 reloads only the apply state.
        if (requestCode == 1002 && resultCode == 2010) {
            //刷新数据
            refreshData();
        }else if(requestCode == 1002 && resultCode == 2004){
            mPresenter.requestClubDetail(mClubId);
        }else if(requestCode == 1002 && resultCode == 2005){
            mPresenter.requestApplyState(mClubId);
        }
    }

    private void openCloseClubActivity() {
        Intent intent = new Intent(ClubDetailsActivity.this, ClubCloseActivity.class);
        // These extras use literal keys rather than the CLUB constants.
        intent.putExtra("clubIm", mDetailData.club_im);
        intent.putExtra("phone", mDetailData.phone);
        intent.putExtra("clubId", mClubId);
        intent.putExtra("activityName",ClubDetailsActivity.class.getSimpleName());
        startActivityAnim(intent);
    }

    /**
     * Closes this screen when a ClubActivityModel with result 2006 arrives from ClubCloseActivity.
     * Models from other screens are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCreateClubResult(ClubActivityModel clubActivityModel) {
        if (clubActivityModel.resultCode == 2006 && clubActivityModel.nowActivityName.equals(ClubCloseActivity.class.getSimpleName())) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserInfoUpdateNotify event) {
        refreshData();
    }

    /**
     * Same requests as initData, including the apply state, so the join button and menu follow
     * the current state.
     */
    public void refreshData() {
        mPresenter.requestClubDetail(mClubId);
        mPresenter.requestClubUsers(mClubId, 1);
        if(AppUtils.isLogin(ClubDetailsActivity.this)){
            rl_member_application.setVisibility(View.VISIBLE);
            mPresenter.requestApplications(mClubId, 1);
            mPresenter.requestApplyState(mClubId);
        }else {
            rl_member_application.setVisibility(View.GONE);
        }
    }



}
