/*
 * Lets a club master edit the club's main game, location, icon and description, prefilled from the
 * extras ClubDetailsActivity sends. initView binds the three picker rows and the save button, then
 * initData fills them from the intent and creates the presenter. Picks come back through
 * onActivityResult and onOptionsSelect, which update the fields that save sends to modifyClub. A
 * successful save sets result 2004 and closes the screen, which makes the details screen reload
 * its club detail.
 */
package com.milelia.gameplatform.module.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.circle.activity.GameSearchActivity;
import com.milelia.gameplatform.module.club.presenter.ClubPresenter;
import com.milelia.gameplatform.module.club.model.ClubApplicationCheckModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.IBaseView;
import com.milelia.gameplatform.view.LocationPickerView;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;

public class ClubGroupModifyActivity extends BaseActivity implements IBaseView, LocationPickerView.PickerCallback {
    private final static int TYPE_GAME = 0;
    private final static int TYPE_ADDRESS = 1;
    private final static int TYPE_ICON = 2;
    private TitleBar mTitleBar;
    private String city;
    private String province;
    private String district;
    private String mGameId;
    private String mGameName;
    private int mClubId;
    private String mClubIcon;
    private TextView mClubGameTV;
    private TextView mClubAddressTV;
    private ImageView mClubIconIV;
    private EditText mClubContentET;
    private ClubPresenter mPresenter;
    /**
     * Holds the description from the intent only to prefill the editor. Save reads the EditText
     * into a local variable of the same name instead.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_modify);
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.club_modify);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightTextResource(getResources().getString(R.string.save));
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty location parts are replaced by "0" in the fields themselves, so both the
                // request and any later picker start use "0".
                String content = mClubContentET.getText().toString().trim();
                if (TextUtils.isEmpty(province)) {
                    province = "0";
                }
                if (TextUtils.isEmpty(city)) {
                    city = "0";
                }
                if (TextUtils.isEmpty(district)) {
                    district = "0";
                }

                mPresenter.modifyClub(mClubId, mGameId, content, province, city, district, mClubIcon);
            }
        });


        View chooseGame = findViewById(R.id.create_club_choose_game);
        View chooseAddress = findViewById(R.id.create_club_choose_club_address);
        View chooseIcon = findViewById(R.id.create_club_choose_icon);
        // These calls assign mClubGameTV, mClubAddressTV and mClubIconIV, so they must run before
        // initData writes into those views.
        initIncludeContent(chooseGame, TYPE_GAME);
        initIncludeContent(chooseAddress, TYPE_ADDRESS);
        initIncludeContent(chooseIcon, TYPE_ICON);
        mClubContentET = (EditText) findViewById(R.id.create_club_content_et);
    }

    /**
     * The three rows come from one layout with the same child ids. type decides which child is
     * hidden and which is kept as a field.
     */
    private void initIncludeContent(View view, final int type) {
        TextView tipTV = (TextView) view.findViewById(R.id.create_club_choose_tv);
        TextView countTV = (TextView) view.findViewById(R.id.create_club_address_or_game_tv);
        ImageView imageView = (ImageView) view.findViewById(R.id.create_club_icon_iv);
        switch (type) {
            case TYPE_GAME:
                tipTV.setText(R.string.choose_main_game);
                imageView.setVisibility(View.GONE);
                mClubGameTV = countTV;
                break;
            case TYPE_ADDRESS:
                tipTV.setText(R.string.club_address);
                imageView.setVisibility(View.GONE);
                mClubAddressTV = countTV;
                break;
            case TYPE_ICON:
                tipTV.setText(R.string.choose_club_icon);
                countTV.setVisibility(View.GONE);
                mClubIconIV = imageView;
                break;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps rejected by AppUtils.isFastClick are ignored.
                if (!AppUtils.isFastClick()) {
                    switch (type) {
                        case TYPE_GAME:
                            startGameSearchActivity();
                            break;
                        case TYPE_ADDRESS:
                            // The picker starts from the current selection and reports back
                            // through onOptionsSelect. It is not kept in a field.
                            LocationPickerView pickerView = new LocationPickerView(ClubGroupModifyActivity.this, province, city, district);
                            pickerView.setPickerCallback(ClubGroupModifyActivity.this);
                            break;
                        case TYPE_ICON:
                            startClubSelectIconActivity();
                            break;
                    }
                }
            }
        });
    }

    private void initData() {
        // These literal keys match the constants ClubDetailsActivity uses, including the spelling
        // club_provice, and game_id arrives as a String.
        mGameName = getIntent().getStringExtra("game_name");
        mGameId = getIntent().getStringExtra("game_id");
        mClubId = getIntent().getIntExtra("club_id", 0);
        province = getIntent().getStringExtra("club_provice");
        city = getIntent().getStringExtra("club_city");
        district = getIntent().getStringExtra("club_district");
        mClubIcon = getIntent().getStringExtra("club_img");
        content = getIntent().getStringExtra("club_content");
        if (!TextUtils.isEmpty(mGameName)) {
            mClubGameTV.setText(mGameName);
        }
        setAddress();
        ImageLoader.loadImage(this, mClubIcon, mClubIconIV);
        mClubContentET.setText(content);

        // The presenter is created last, after the form is filled, and no request is sent until
        // save.
        mPresenter = new ClubPresenter(this);
    }




    public void startClubSelectIconActivity() {
        Intent intent = new Intent(this, ClubSelectIconActivity.class);
        // Shares request code 1002 with the game search, and onActivityResult tells the two apart
        // by result code.
        startActivityForResultAnim(intent, 1002);
    }


    @Override
    public void RequestSuccess(BaseModel data) {
        // Only a ClubApplicationCheckModel whose data is true closes the screen. A non-zero cd
        // shows the server message, and a successful response with false data leaves the form open
        // without feedback.
        if (data != null && data.cd == 0) {
            if (data instanceof ClubApplicationCheckModel) {
                if (((ClubApplicationCheckModel) data).data) {
                    ToastUtil.show(this, R.string.club_modify_success, Toast.LENGTH_SHORT);
                    setResult(2004);
                    finish();
                }
            }
        } else {
            ToastUtil.show(this, data.msg, Toast.LENGTH_SHORT);
        }
    }

    public void startGameSearchActivity() {
        Intent intent = new Intent(this, GameSearchActivity.class);
        startActivityForResultAnim(intent, 1002);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here 2010 means a game was picked. Its id arrives as an int extra and is stored as a
        // String for modifyClub, while 2003 carries the chosen icon URL.
        if (requestCode == 1002 && resultCode == 2010) {
            String gameName = data.getStringExtra("name");
            int gameId = data.getIntExtra("game_id", 0);
            mGameId = String.valueOf(gameId);
            mClubGameTV.setText(gameName);
        } else if (requestCode == 1002 && resultCode == 2003) {
            mClubIcon = data.getStringExtra("image_url");
            ImageLoader.loadImage(this, mClubIcon, mClubIconIV);
        }
    }

    @Override
    public void onOptionsSelect(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
        setAddress();
    }

    /**
     * Shows city and district separated by a space, or city alone when district is empty, and
     * never shows province. For example, city "X" with district "Y" shows "X Y".
     */
    public void setAddress() {
        if (!TextUtils.isEmpty(district)) {
            mClubAddressTV.setText(city + " " + district);
        } else {
            mClubAddressTV.setText(city);
        }

    }
}
