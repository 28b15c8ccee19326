/*
 * Lets a newly registered user set a nickname and avatar, or skip straight to the main screen. A
 * picked or shot image is uploaded first, and the upload reply stores the returned URL in
 * imageUrl. The finish button then saves the nickname. When that succeeds, the picture is saved
 * too if an image was uploaded, and finishRegistration runs after the last save. Skipping calls
 * finishRegistration directly, without saving anything.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.album.Album;
import com.calnelor.album.AlbumCallback;
import com.calnelor.album.AlbumFile;
import com.calnelor.album.Filter;
import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.util.Prefs;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.activity.MainActivity;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.model.eventbus.user.UserInfoUpdateNotify;
import com.milelia.gameplatform.module.user.model.UpdateUserNameModel;
import com.milelia.gameplatform.module.user.model.UpdateUserPicModel;
import com.milelia.gameplatform.module.user.model.UploadImgModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.ItemPopupWindow;
import com.milelia.gameplatform.view.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class PerfectPersonalInfoActivity extends BaseActivity {

    private TextView finishButton;
    private RelativeLayout mainLayout;
    private ImageView avatarImage;
    private TitleBar titleBar;
    private EditText nicknameEdit;
    private TextView avatarUploadText;
    private String[] avatarOptions;
    /**
     * Holds at most one open popup; dismissAvatarPopup closes it and clears the field.
     */
    private ItemPopupWindow avatarPopup;
    private UserPresenter userPresenter;
    /**
     * Set only by a successful upload reply. Whether it is empty decides if the finish flow also
     * saves the picture.
     */
    private String imageUrl;
    /**
     * Key of the boolean extra set to true on the MainActivity intent when this screen is left.
     */
    public static final String PERFECT_PERSON_EXTRA = "perfect_person";

    private void dismissAvatarPopup() {
        if (avatarPopup != null) {
            avatarPopup.dismiss();
            // Clearing the reference makes a second call, e.g. from onDestroy after the popup was
            // already closed, do nothing.
            avatarPopup = null;
        }
    }

    private void openAlbumPicker() {
        // Opens the album with choice() in a three-column grid and the in-album camera turned off.
        Album.image(this).choice().columnCount(3)
                .filterSize(new Filter<AlbumFile>() {
                    @Override
                    public boolean filter(AlbumFile albumFile) {
                        // reject images larger than 20 MB or smaller than 1 KB
                        long size = albumFile.getSize();
                        return size > 20971520L
                                || size < 1024L;

                    }
                }).camera(false).onResult(new AlbumCallback<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // Only the first returned file is uploaded, and a result without a path is
                        // skipped.
                        if (result.size() > 0 && !TextUtils.isEmpty(result.get(0).getPath())) {
                            userPresenter.uploadImage(result.get(0).getPath());
                        }
                    }
                }).start();
    }

    private void openCamera() {
        Album.camera(this).image().onResult(new AlbumCallback<String>() {
            @Override
            public void onAction(String path) {
                // An empty camera path is not uploaded.
                if (!TextUtils.isEmpty(path)) {
                    userPresenter.uploadImage(path);
                }
            }
        }).start();
    }

    private void finishRegistration() {
        // Posts on the default EventBus before leaving, with a null first argument and 100 as the
        // second.
        UserInfoUpdateNotify notify = new UserInfoUpdateNotify(null, 100);
        EventBus.getDefault().post(notify);

        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // Stored in Prefs before MainActivity is started.
        Prefs.putBoolean(this, "is_first_regist", true);
        intent.putExtra(PERFECT_PERSON_EXTRA, true);
        startActivityWithAnim(intent);
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // A null model is ignored. A non-zero cd only shows the server message and leaves the flow
        // where it was, so the user can try again.
        if (null != model) {
            if (model.cd == 0) {
                if (model instanceof UploadImgModel) {
                    UploadImgModel picModel = (UploadImgModel) model;
                    imageUrl = picModel.data;
                    // The upload reply's data is used as the image URL: it is shown in the avatar
                    // view and stored in Prefs under "img_url".
                    ImageLoader.loadGameTypeImage(this, imageUrl, avatarImage);
                    avatarImage.setVisibility(View.VISIBLE);
                    Prefs.setStringIfNotEmpty(this, "img_url", imageUrl);
                } else if (model instanceof UpdateUserNameModel) {
                    UpdateUserNameModel nameModel = (UpdateUserNameModel) model;
                    // The nickname is read from the field when the reply arrives, not kept from
                    // the request.
                    Prefs.setStringIfNotEmpty(this, "nickname", nicknameEdit.getText().toString());
                    // With an uploaded image, the picture is saved next and registration waits for
                    // that reply; without one, registration finishes now.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        userPresenter.updateUserPic("img_url", imageUrl);
                    } else {
                        finishRegistration();
                    }
                } else if (model instanceof UpdateUserPicModel) {
                    UpdateUserPicModel picModel = (UpdateUserPicModel) model;
                    // In this activity updateUserPic is only called after a successful name
                    // update, so this reply ends the finish chain.
                    finishRegistration();
                }
            } else {
                ToastUtil.show(model.msg);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_personal_info);
        avatarUploadText = findViewById(R.id.tv_upload_avatar);
        nicknameEdit = findViewById(R.id.et_nickname);
        titleBar = findViewById(R.id.title_bar);
        avatarImage = findViewById(R.id.iv_avatar);
        finishButton = findViewById(R.id.tv_finish);
        mainLayout = findViewById(R.id.rl_mainLayout);

        titleBar.setTitle(getString(R.string.perfect_personal_info));
        // The right text is the skip action, and the left area is hidden, so the title bar offers
        // no back button.
        titleBar.setRightTextViewVisibility(View.VISIBLE);
        titleBar.setRightTextResource(getString(R.string.jump_out));
        titleBar.setLeftLayoutVisibility(View.GONE);

        avatarOptions = getResources().getStringArray(R.array.avatar_person);
        userPresenter = new UserPresenter(this);

        avatarUploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and closes any earlier popup before building a new one, so
                // only one is shown at a time.
                AppUtils.hideSoftInput(PerfectPersonalInfoActivity.this, mainLayout);
                dismissAvatarPopup();
                avatarPopup = new ItemPopupWindow(PerfectPersonalInfoActivity.this, avatarOptions, new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // 0: take a photo, 1: pick from the album
                        switch (position) {
                            case 0:
                                openCamera();
                                break;
                            case 1:
                                openAlbumPicker();
                                break;
                            default:
                                break;
                        }
                    }
                });

                // Anchored to the main layout and shown at the bottom centre.
                avatarPopup.showAtLocation((View) findViewById(R.id.rl_mainLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping finishes at once and saves neither name nor picture, even if an image
                // was already uploaded.
                finishRegistration();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = nicknameEdit.getText().toString();
                // Nothing is sent when validateNickname returns false.
                if (AppUtils.validateNickname(PerfectPersonalInfoActivity.this, nickname)) {
                    userPresenter.updateUserName("nickname", nickname);
                }
            }
        });

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideSoftInput(PerfectPersonalInfoActivity.this, mainLayout);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a popup still open when the activity is destroyed.
        dismissAvatarPopup();
    }
}
