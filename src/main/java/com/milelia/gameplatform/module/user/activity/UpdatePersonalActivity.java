/*
 * Shows the user's profile passed in the intent and lets them change avatar, sex, city, nickname
 * and bio. Avatar and sex choices are made in bottom popups, and camera or gallery images are
 * uploaded through the presenter. Presenter results return to onModelLoaded, which branches on the
 * model's subtype: a finished upload triggers a profile update, user and address updates post an
 * EventBus notification, and an IP city lookup builds the address picker. Nickname and bio are
 * edited in separate screens. The EventBus subscriber refreshes the avatar, nickname or bio view
 * from the notifications it receives.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calnelor.album.AlbumCallback;
import com.calnelor.album.AlbumFile;
import com.calnelor.album.Filter;
import com.calnelor.album.Album;
import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.util.Prefs;
import com.calnelor.baselib.view.LoadingView;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.model.eventbus.user.UserInfoUpdateNotify;
import com.milelia.gameplatform.module.user.model.IpCityModel;
import com.milelia.gameplatform.module.user.model.UpdateUserAddressModel;
import com.milelia.gameplatform.module.user.model.UpdateUserModel;
import com.milelia.gameplatform.module.user.model.UploadImgModel;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.util.TokenExpiredDialog;
import com.milelia.gameplatform.view.AddressPicker;
import com.milelia.gameplatform.view.ItemPopupWindow;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for all five profile rows and as the address picker's listener,
 * receiving the chosen area in onAddressSelected.
 */
public class UpdatePersonalActivity extends BaseActivity implements View.OnClickListener, LoadingView, AddressPicker.OnAddressSelectedListener {
    private TitleBar titleBar;
    private RelativeLayout avatarLayout;
    private ImageView avatarImage;

    private RelativeLayout personalLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout locationLayout;
    private RelativeLayout contentLayout;
    private TextView sexText;
    private TextView contentText;
    private TextView nicknameText;
    private TextView cityText;

    /**
     * Popup labels are loaded from string arrays at the end of onCreate. onClick maps positions 0
     * and 1 to camera and gallery for the avatar, and to male and female for sex.
     */
    private String[] avatarOptions;
    private String[] sexOptions;

    /**
     * At most one of each popup is kept. onClick dismisses and clears the old one before creating
     * a new one, and onDestroy dismisses both.
     */
    private ItemPopupWindow avatarPopup;
    private ItemPopupWindow sexPopup;
    private int sexValue;
    private int dataChanged;

    private UserPresenter userPresenter;
    /**
     * These fields are filled from userData when the location row is tapped, then passed to the
     * address picker.
     */
    private String province;
    private String city;
    private String district;

    /**
     * Profile read from the "user_info" parcelable extra. onCreate finishes the activity instead
     * of showing it when the extra is absent.
     */
    private UserData userData;

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        nicknameText.setText(userData.nickname);
        cityText.setText(userData.city);
        // Sex 0 shows male; any other value, not only 1, shows female.
        if (userData.sex == 0) {
            sexText.setText(getString(R.string.male));
        } else {
            sexText.setText(getString(R.string.female));
        }
        ImageLoader.loadGameTypeImage(this, userData.img_url, avatarImage);
        // An empty bio leaves the text view with whatever the layout set.
        if (!TextUtils.isEmpty(userData.content)) {
            contentText.setText(userData.content);
        }
    }

    /**
     * 打开相册选取图片
     */
    private void pickImageFromGallery() {
        // Multiple choice and a three-column grid are enabled, but onAction below uploads only the
        // first selected file's path.
        Album.image(this).multipleChoice().columnCount(3).filterSize(new Filter<AlbumFile>() {
            @Override
            public boolean filter(AlbumFile file) {
                // files above 20 MB or below 1 KB are filtered out
                long size = file.getSize();
                return size > 20971520L || size < 1024L;
            }
        }).afterFilterVisibility(false).onResult(new AlbumCallback<ArrayList<AlbumFile>>() {
            @Override
            public void onAction(@NonNull ArrayList<AlbumFile> result) {
                // An empty selection or a blank first path uploads nothing.
                if (result.size() > 0 && !TextUtils.isEmpty(result.get(0).getPath())) {
                    userPresenter.uploadImage(result.get(0).getPath());
                }
            }
        }).onCancel(new AlbumCallback<String>() {
            @Override
            public void onAction(@NonNull String result) {
                LogUtils.d("mira", "result -->" + result);
            }
        }).start();
    }

    /**
     * 打开相机拍摄图片
     */
    private void takePhoto() {
        // The camera callback gets the captured image's path as a string; an empty path skips the
        // upload.
        Album.camera(this).image().onResult(new AlbumCallback<String>() {
            @Override
            public void onAction(@NonNull String s) {
                if (!TextUtils.isEmpty(s)) {
                    userPresenter.uploadImage(s);
                }
            }
        }).onCancel(new AlbumCallback<String>() {
            @Override
            public void onAction(@NonNull String result) {
                LogUtils.d("mira", "result -->" + result);
            }
        }).start();
    }

    /**
     * The reference is cleared after dismissing, so later calls do nothing until onClick creates a
     * new popup.
     */
    private void dismissAvatarPopup() {
        if (avatarPopup != null) {
            avatarPopup.dismiss();
            avatarPopup = null;
        }
    }

    private void dismissSexPopup() {
        if (sexPopup != null) {
            sexPopup.dismiss();
            sexPopup = null;
        }
    }

    /**
     * Passes the current bio as the "content" extra. No result is requested, so nothing is read
     * back from that screen here.
     */
    public void openContentEdit() {
        Intent intent = new Intent(this, ChangeContentActivity.class);
        intent.putExtra("content",userData.content);
        startActivityWithAnim(intent);
    }

    /**
     * Passes the current nickname as the "user_name" extra, started the same way as the bio
     * editor.
     */
    public void openNameEdit() {
        Intent intent = new Intent(this, ChangeNameActivity.class);
        intent.putExtra("user_name",userData.nickname);
        startActivityWithAnim(intent);
    }

    /**
     * Called when the token-expired dialog is dismissed; this activity is not finished and stays
     * behind the login screen.
     */
    public  void openLogin(){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityWithAnim(intent);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        if (model != null) {
            if (model.cd == 0) {
                // Upload success chain: the new image is shown at once, its URL is stored in prefs
                // under "img_url", then sent to the server with updateUser("img_url", url). That
                // update's result arrives later as an UpdateUserModel.
                if (model instanceof UploadImgModel) {
                    String imgUrl = ((UploadImgModel) model).data;
                    ImageLoader.loadGameTypeImage(this, imgUrl, avatarImage);
                    Prefs.setStringIfNotEmpty(this,"img_url",imgUrl);
                    userPresenter.updateUser("img_url", imgUrl);
                    dataChanged = 0;
                } else if (model instanceof UpdateUserModel) {
                    UserInfoUpdateNotify notify=new UserInfoUpdateNotify(null,100);
                    EventBus.getDefault().post(notify);
                } else if (model instanceof UpdateUserAddressModel) {
                    UserInfoUpdateNotify notify=new UserInfoUpdateNotify(null,100);
                    EventBus.getDefault().post(notify);
                } else if (model instanceof IpCityModel) {
                    IpCityModel data = (IpCityModel) model;
                    String  province =  data.getData().province;
                    String   city =  data.getData().city;
                    String   district =   data.getData().district;
                    LogUtils.d("Mira","province--->"+province+"city--->"+city+"district--->"+district);
                    AddressPicker addressPicker = new AddressPicker(this,province,city,district);
                    addressPicker.setListener(this);
                }
            } else {
                // For a failed model, code 16 shows the token-expired dialog, whose dismissal
                // opens the login screen; any other code shows the model's message.
                if (model.cd == 16) {
                    TokenExpiredDialog tokenExpiredDialog  = new TokenExpiredDialog(this, new TokenExpiredDialog.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            openLogin();
                        }
                    });
                    tokenExpiredDialog.showTokenExpiredDialog();
                } else {
                    ToastUtil.show(model.msg);
                }
            }
        }
    }
    @Override
    public void onAddressSelected(String province,String city,String district) {
        // The label shows AppUtils.getUniqueChars(city) rather than the raw city. All three parts
        // are sent to the server under the key "address".
        cityText.setText(AppUtils.getUniqueChars(city));
        userPresenter.updateArea("address",province,city,district);
    }

    @Override
    public void onClick(View v) {
        // When AppUtils.isFastClick() reports true, the tap is dropped before any row is handled.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_update_layout_img:
                dismissAvatarPopup();
                avatarPopup = new ItemPopupWindow(this, avatarOptions, new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                takePhoto();
                                break;
                            case 1:
                                pickImageFromGallery();
                                break;
                            default:
                                break;
                        }
                    }
                });
                // The avatar popup is anchored to the main layout at bottom centre, while the sex
                // popup below is anchored to the sex row.
                avatarPopup.showAtLocation((View) findViewById(R.id.ll_mainLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_update_layout_sex:
                dismissSexPopup();
                sexPopup = new ItemPopupWindow(this, sexOptions, new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The label changes before the server replies. If the update fails, only a
                        // toast appears and the label keeps the new value. For example, position 1
                        // sets the label to female and sends updateUser("sex", "1").
                        dataChanged=1;
                        switch (position) {
                            case 0:
                                sexText.setText(getString(R.string.male));
                                userPresenter.updateUser("sex", "0");
                                sexValue = 0;
                                break;
                            case 1:
                                sexText.setText(getString(R.string.female));
                                userPresenter.updateUser("sex", "1");
                                sexValue = 1;
                                break;
                            default:
                                break;
                        }
                    }
                });
                sexPopup.showAtLocation(sexLayout, Gravity.BOTTOM, 0, 0);

                break;

            case R.id.rl_update_personal:
                openNameEdit();
                break;
            case R.id.rl_update_layout_content:
                openContentEdit();
                break;
            case R.id.rl_update_layout_geographic_location:
                 province = userData.province;
                 city = userData.city;
                 district = userData.district;
                 // Province and city must both be non-empty to open the picker from stored data;
                 // district may be empty. For example, a stored province with an empty city falls
                 // through to getIpCity.
                 if(!TextUtils.isEmpty(province)&&!TextUtils.isEmpty(city)) {
                     AddressPicker addressPicker = new AddressPicker(this,province,city,district);
                     addressPicker.setListener(this);
                 }else{
                     userPresenter.getIpCity(this);
                 }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_personal);
        titleBar = (TitleBar) this.findViewById(R.id.title_bar);

        avatarLayout = (RelativeLayout) findViewById(R.id.rl_update_layout_img);
        avatarImage = (ImageView) findViewById(R.id.iv_update_img);
        personalLayout = (RelativeLayout) findViewById(R.id.rl_update_personal);
        sexLayout = (RelativeLayout) findViewById(R.id.rl_update_layout_sex);
        locationLayout = (RelativeLayout) findViewById(R.id.rl_update_layout_geographic_location);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_update_layout_content);
        sexText = (TextView) findViewById(R.id.tv_update_text_sex);
        contentText = (TextView) findViewById(R.id.tv_update_edit_content);
        nicknameText=(TextView) findViewById(R.id.tv_update_edit_nickname);
        cityText=(TextView) findViewById(R.id.tv_update_text_geographic_location);
        titleBar.setTitle(getString(R.string.personal_information));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        avatarLayout.setOnClickListener(this);
        personalLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);

        userPresenter = new UserPresenter(this);

        // If the extra is missing, finish() only schedules the close, so the lines below still
        // run.
        userData = (UserData) this.getIntent().getParcelableExtra("user_info");
        if (userData == null) {
            finish();
        }else {
            showUserInfo();
        }

        // The option arrays are only used when a row is tapped, so loading them last in onCreate
        // is enough.
        avatarOptions = getResources().getStringArray(R.array.avatar_person);
        sexOptions = getResources().getStringArray(R.array.sex_person);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Popups are dismissed so no window is left showing after the activity is destroyed.
        dismissAvatarPopup();
        dismissSexPopup();
    }
    /**
     * Delivered on the main thread, where views may be changed. Info type 0 reloads the avatar, 1
     * sets the nickname and 2 sets the bio; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoUpdateNotify notify) {
        switch (notify.getInfoType()){
            case 0:
                ImageLoader.loadGameTypeImage(this, notify.getImg_url(), avatarImage);
                break;
            case 1:
                nicknameText.setText(notify.getNickname());
                break;
            case 2:
                contentText.setText(notify.getContent());
                break;
                default:break;
        }

    }

}
