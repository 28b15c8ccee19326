/*
 * Builds and publishes a reply to one circle from text plus photos, with the photos coming from
 * the album picker, the camera screen or a prefilled intent list. A chosen or recorded video only
 * shows a preview. The sortable photo grid holds the photo paths, and mAlbumFiles mirrors it
 * position by position. Publishing compresses each photo into the app image folder. Once every
 * compressed file exists, each one is uploaded through OssUploader, tagged with its index. Each
 * reported upload comes back on the EventBus as a SendReplyCirclePicNotify, and after the last one
 * the presenter submits the reply; its answer lands in RequestSuccess. The OSS client exists only
 * after the sign request in initData succeeds.
 */
package com.milelia.gameplatform.module.circle.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;

import com.nanchen.compresshelper.CompressHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.album.ui.AlbumVideoPreviewActivity;
import com.calnelor.album.AlbumCallback;
import com.calnelor.album.Album;
import com.calnelor.album.AlbumFile;
import com.calnelor.album.Filter;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.milelia.gameplatform.client.engine.CommonEngine;
import com.milelia.gameplatform.client.engine.manager.EngineManager;
import com.milelia.gameplatform.client.engine.callback.Callback;
import com.milelia.gameplatform.oss.OssManager;
import com.milelia.gameplatform.oss.OssUploader;
import com.calnelor.baselib.ApiUrls;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.model.OssSignModel;
import com.milelia.gameplatform.model.eventbus.circle.AlbumFilterFileTypeNotify;
import com.milelia.gameplatform.model.eventbus.circle.ChooseVideoNotify;
import com.milelia.gameplatform.model.eventbus.circle.SendDiscussCommentNotify;
import com.milelia.gameplatform.model.eventbus.circle.SendReplyCirclePicNotify;
import com.milelia.gameplatform.module.circle.CirclePresenter;
import com.milelia.gameplatform.module.circle.model.DiscussReplyAddModel;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.calnelor.baselib.util.BitmapUtils;
import com.milelia.gameplatform.utils.FileSizeUtils;
import com.milelia.gameplatform.utils.Md5Utils;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;
import com.milelia.gameplatform.view.IBaseView;
import com.calnelor.baselib.view.LoadingManager;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply screen for a circle: text of up to 300 characters plus up to three photos, or a picked
 * video, which the reply request cannot carry, so publishing with one is refused. Photos are
 * compressed, uploaded to OSS, and the reply is submitted once every upload has reported back.
 */
public class RelyCircleByPicActivity extends BaseActivity implements View.OnClickListener, BGASortableNinePhotoLayout.Delegate, IBaseView {
    /**
     * Photo grid whose data list is the source of the photo paths read at publish time; capped at
     * three items in initData.
     */
    private BGASortableNinePhotoLayout mPhotosSnpl;
    /**
     * Request code for the photo preview screen, whose result replaces both the grid data and
     * mAlbumFiles.
     */
    private static final int RC_PHOTO_PREVIEW = 2;
    /**
     * AlbumFile mirror of the grid paths, kept in the same order so a delete can remove the same
     * position from both. It is passed as the album's checked list, so the picker opens with the
     * current selection ticked.
     */
    private ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();
    /**
     * Compressed files for the current publish, in photo order. Its size is compared with
     * photosList to start the uploads and with uploadPicSuccessNum to submit the reply.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Starts as the intent's prefilled paths; relyCircle later points it at the grid's own data
     * list.
     */
    private ArrayList<String> photosList = new ArrayList<>();
    /**
     * Raw paths from the intent extra PHOTO_LIST, which may be null when the screen opens without
     * photos.
     */
    private ArrayList<CharSequence> photos = new ArrayList<>();
    private ImageView iv_take_a_picture;
    private ImageView iv_select_from_album;
    private ImageView iv_video_preview;
    private ImageView iv_video_play;
    private ImageView iv_video_delete;
    /**
     * Request code used when starting RecordVideoActivity; its two result codes pick the video or
     * the photo branch in onActivityResult.
     */
    public static final int TAKE_DATA = 200;
    private EditText et_content;
    private LinearLayout ll_select;
    private String compressImgs;
    private RelativeLayout rl_video_preview;
    /**
     * Path of the recorded or chosen video. While it is non-empty and the grid has no photos,
     * relyCircle refuses to publish.
     */
    private String videoPath;
    private String videoImgPath;
    /**
     * True from the start of compression until RequestSuccess or until the publish stops early.
     * While true, a publish tap starts nothing.
     */
    private boolean isSending = false;
    /**
     * Built when the activity object is created, so Runnables posted to it run on the main thread.
     */
    private Handler handler = new Handler();
    private TextView tv_content_limit;

    private TitleBar titleBar;
    public static final String CIRCLE_ID = "circle_id";
    private String mCircleId;
    private CirclePresenter mPresenter;
    private RxPermissions rxPermissions;
    /**
     * One JSON entry per uploaded photo, stored at the photo's index; replaced with a new array at
     * the start of each publish.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Indexes of photos whose upload has reported success in this publish; only its size is
     * compared with files.
     */
    private ArrayList<Integer> uploadPicSuccessNum = new ArrayList<>();
    /**
     * The sign fields from here to dir are copied from the getOssSign reply; dir is the prefix of
     * every uploaded object key.
     */
    private String accessid;
    private String host;
    private String policy;
    private String signature;
    private String expire;
    private String dir;
    /**
     * Created only in the sign request's success callback, so it stays null until that reply
     * arrives.
     */
    private OssUploader ossService;

    /**
     * Keeps the live counter and trims the text once it grows past 300 characters. For example,
     * with 301 characters and the cursor at 150, the range 149 to 150 is deleted, which removes
     * the character just typed, and the text is set back on the field.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;
        private CharSequence text;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Stores the new text so afterTextChanged can measure the current content.
            text = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = et_content.getSelectionStart();
            selectionEnd = et_content.getSelectionEnd();
            // Counter such as "12/300", refreshed on every edit, including the one the trim below
            // causes.
            tv_content_limit.setText(String.valueOf(text.length()) + "/" + "300");
            if (text.length() > 300) {
                // Trimming happens only when the cursor is not at the very start, because
                // selectionStart - 1 would be negative there.
                if (selectionStart != 0 || selectionEnd != 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // setText runs this watcher again; each pass removes at most one character,
                    // and a pass with 300 characters or fewer only updates the counter.
                    et_content.setText(s);
                    et_content.setSelection(tempSelection);
                }
            }
        }
    };

    /**
     * The circle id must come in the CIRCLE_ID extra; it is passed unchanged to every submitReply
     * call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rely_circle_by_pic);
        mCircleId = getIntent().getStringExtra(CIRCLE_ID);
        // Views are bound before initData because initData configures mPhotosSnpl and toggles
        // ll_select.
        initViewId();
        initData();
    }

    /**
     * Binds the views and wires the back action, the album, camera and video buttons, and the
     * publish action on the title bar.
     */
    private void initViewId() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("回帖");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setRightTextViewVisibility(View.VISIBLE);
        titleBar.setRightTextResource(getString(R.string.publish_1));

        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos);
        iv_take_a_picture = findViewById(R.id.iv_take_a_picture);
        iv_select_from_album = findViewById(R.id.iv_select_from_album);
        rl_video_preview = findViewById(R.id.rl_video_preview);
        iv_video_preview = findViewById(R.id.iv_video_preview);
        iv_video_play = findViewById(R.id.iv_video_play);
        iv_video_delete = findViewById(R.id.iv_video_delete);
        et_content = findViewById(R.id.et_content);
        et_content.addTextChangedListener(mTextWatcher);
        ll_select = findViewById(R.id.ll_select);
        tv_content_limit = findViewById(R.id.tv_content_limit);

        iv_take_a_picture.setOnClickListener(this);
        iv_select_from_album.setOnClickListener(this);
        iv_video_play.setOnClickListener(this);
        iv_video_delete.setOnClickListener(this);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publish first applies a 1500 ms debounce, then the login check, then the
                // isSending guard, so a logged-out tap opens login instead.
                if (!AppUtils.isFastClick(1500)) {
                    if (!AppUtils.isLogin(RelyCircleByPicActivity.this)) {
                        startLoginActivity();
                    } else if (!isSending) {
                        // The worker thread only posts to the main-thread handler, so relyCircle
                        // reads the views and shows toasts on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        relyCircle();
                                    }
                                });
                            }
                        }).start();
                    }
                }
            }
        });
    }

    /**
     * Configures the grid, requests the OSS upload sign, and fills the grid from any prefilled
     * photos.
     */
    private void initData() {
        mPresenter = new CirclePresenter(this);
        mPhotosSnpl.setMaxItemCount(3);
        mPhotosSnpl.setEditable(true);
        // The plus cell is off, so photos are added only through the ll_select buttons.
        mPhotosSnpl.setPlusEnable(false);
        mPhotosSnpl.setSortable(false);// 是否可以拖拽排序
        mPhotosSnpl.setDelegate(this);
        rxPermissions = new RxPermissions(this);

        // The sign request is made once per screen; its empty onFailure leaves ossService null and
        // the sign fields unset.
        EngineManager.getInstance().getEngine(CommonEngine.class).getOssSign(this, 5, new Callback<OssSignModel>() {
            @Override
            public void onSuccess(OssSignModel data) {
                onOssSignReceived(data);
            }

            public void onOssSignReceived(OssSignModel ossSignModel) {
                // The client is built from the sign's endpoint and bucket plus the server's STS
                // path.
                ossService = OssManager.getInstance().createClient(RelyCircleByPicActivity.this, ApiUrls.server("https://api.example") + "/api/v1.30/oss/get-sts", ossSignModel.endpoint, ossSignModel.bucketName);
                // Each finished upload comes back to this screen as a SendReplyCirclePicNotify.
                ossService.setCallback(new OssUploader.UploadCallback() {
                    @Override
                    public void onProgress(int tag, int progress, String ossKey, String localPath, int width, int height) {
                    }

                    @Override
                    public void onSuccess(int tag, int progress, String ossKey, int width, int height) {
                        // The tag is the photo index passed to uploadImageAsync, so it returns as
                        // picPosition in the bus subscriber below.
                        EventBus.getDefault().post(new SendReplyCirclePicNotify(tag, ossKey, width, height));
                    }

                    @Override
                    public void onFailure(int tag) {
                        // Arrives off the main thread; a failed upload ends the publish as a
                        // failed request does.
                        runOnUiThread(() -> RequestError(null));
                    }
                });
                accessid = ossSignModel.accessid;
                host = ossSignModel.host;
                policy = ossSignModel.policy;
                signature = ossSignModel.signature;
                expire = ossSignModel.expire;
                dir = ossSignModel.dir;
            }

            @Override
            public void onFailure(Throwable ex) {
            }
        });

        // Prefilled paths feed photosList and mAlbumFiles in the same order, keeping the two lists
        // aligned by position.
        photos = getIntent().getCharSequenceArrayListExtra("PHOTO_LIST");
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                photosList.add(photos.get(i).toString());
            }
            for (int i = 0; i < photos.size(); i++) {
                AlbumFile albumFile = new AlbumFile();
                albumFile.setPath(photos.get(i).toString());
                mAlbumFiles.add(albumFile);
            }
            mPhotosSnpl.setData(photosList);
            if (mPhotosSnpl.getData().size() > 0) {
                mPhotosSnpl.setVisibility(View.VISIBLE);
                // With three photos, the maximum, the add buttons are hidden; with one or two they
                // stay visible.
                if (mPhotosSnpl.getData().size() >= mPhotosSnpl.getMaxItemCount()) {
                    ll_select.setVisibility(View.GONE);
                } else {
                    ll_select.setVisibility(View.VISIBLE);
                }
            } else {
                mPhotosSnpl.setVisibility(View.GONE);
                ll_select.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the album, camera, video play and video delete buttons, behind a fast-click guard.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_select_from_album:
                // Once the grid has photos the album opens with video choice off, so a video
                // cannot join photos; an empty grid allows it.
                if (mPhotosSnpl.getData().size() > 0) {
                    openAlbum(false, mPhotosSnpl.getData());
                } else {
                    openAlbum(true, mPhotosSnpl.getData());
                }
                break;
            case R.id.iv_take_a_picture:
                // RECORD_AUDIO  CAMERA WRITE_EXTERNAL_STORAGE
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    LogUtils.i("Lei", "granted");
                                    // As with the album, recording a video is allowed only while
                                    // the grid is empty.
                                    if (mPhotosSnpl.getData().size() > 0) {
                                        doRecording(false);
                                    } else {
                                        doRecording(true);
                                    }
                                }
                            });
                }
                break;
            case R.id.iv_video_play:
                if (!TextUtils.isEmpty(videoPath)) {
                    Intent intent = new Intent(RelyCircleByPicActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("EXTRA_URL", videoPath);
                    startActivity(intent);
                }
                break;
            // Only the path is cleared; the preview is hidden and the add buttons come back, so a
            // text-only or photo reply is possible again.
            case R.id.iv_video_delete:
                videoPath = null;
                rl_video_preview.setVisibility(View.GONE);
                ll_select.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Starts GameSearchActivity with request code 1002, which onActivityResult has no case for, so
     * its result is ignored here.
     */
    public void startSearchGameActivity() {
        Intent intent = new Intent(this, GameSearchActivity.class);
        startActivityForResultAnim(intent, 1002);
    }

    /**
     * Posts a sticky AlbumFilterFileTypeNotify for the album screen, then opens a multi-select
     * picker of up to three items. With photos in the grid but mAlbumFiles empty, both posts
     * happen and the later true one is the sticky value left.
     */
    private void openAlbum(boolean isCanSelectVideo, ArrayList<String> photosListCount) {
        if (!isCanSelectVideo) {
            AlbumFilterFileTypeNotify fileTypeNotify = new AlbumFilterFileTypeNotify(false);
            EventBus.getDefault().postSticky(fileTypeNotify);
        }

        if (mAlbumFiles != null && mAlbumFiles.size() == 0) {
            AlbumFilterFileTypeNotify fileTypeNotify = new AlbumFilterFileTypeNotify(true);
            EventBus.getDefault().postSticky(fileTypeNotify);
        }

        // Results come back through onResult and not through onActivityResult, even though the
        // request code matches TAKE_DATA.
        Album.album(this)
                .multipleChoice()
                .requestCode(200)
                .selectCount(3)
                .columnCount(3)
                .camera(false)
                .minCount(1)
                .maxFileSize(Long.MAX_VALUE)
                .minFileSize(Long.MAX_VALUE)
                .checkedList(mAlbumFiles)
                .filterSize(new Filter<AlbumFile>() {
                    @Override
                    public boolean filter(AlbumFile value) {
                        // The size filter flags anything over 20 × 1,048,576 = 20,971,520 bytes;
                        // the arithmetic is done in long.
                        long mb = 1024 * 1024;
                        return value.getSize() > 20 * mb;
                    }
                })
                .filterEmptyFile(new Filter<Long>() {
                    @Override
                    public boolean filter(Long value) {
                        // Only files with a size above zero pass this check; the MIME filter below
                        // returns false for every type.
                        return value > 0;
                    }
                })
                .afterFilterVisibility(false)
                .filterMimeType(new Filter<String>() {
                    @Override
                    public boolean filter(String value) {
                        return false;
                    }
                })
                .onResult(new AlbumCallback<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        LogUtils.d("onResult");
                        // The picker result replaces mAlbumFiles wholesale and the grid is rebuilt
                        // from its paths, so both lists match in order.
                        mAlbumFiles = result;
                        ArrayList<String> photos = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            String filePath = result.get(i).getPath();
                            photos.add(filePath);
                        }
                        mPhotosSnpl.setData(photos);
                        if (mPhotosSnpl.getData().size() > 0) {
                            mPhotosSnpl.setVisibility(View.VISIBLE);
                            if (mPhotosSnpl.getData().size() >= mPhotosSnpl.getMaxItemCount()) {
                                ll_select.setVisibility(View.GONE);
                            } else {
                                ll_select.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mPhotosSnpl.setVisibility(View.GONE);
                            ll_select.setVisibility(View.VISIBLE);
                        }

                    }
                })
                .onCancel(new AlbumCallback<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        LogUtils.d("onCancel");
                    }
                })
                .start();
    }

    /**
     * The flag tells the recorder whether a video may be recorded or only a photo.
     */
    private void doRecording(boolean isCanRecordVideo) {
        Intent i = new Intent(RelyCircleByPicActivity.this, RecordVideoActivity.class);
        i.putExtra("is_can_record_video", isCanRecordVideo);
        startActivityForResult(i, TAKE_DATA);
    }

    /**
     * Applies results from the recorder (TAKE_DATA) and from the photo preview (RC_PHOTO_PREVIEW).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_DATA:
                // Any other result code from RecordVideoActivity leaves the screen unchanged.
                if (resultCode == AlbumVideoPreviewActivity.TAKE_VIDEO_CODE) {
                    // A recorded video shows its preview and hides the add buttons; unlike the bus
                    // video event, the grid data is left as it was.
                    videoPath = data.getStringExtra("TAKE_VIDEO_PATH");
                    LogUtils.i("videoPath", "视频路径：" + videoPath);
                    rl_video_preview.setVisibility(View.VISIBLE);
                    videoImgPath = data.getStringExtra("TAKE_VIDEO_IMG_PATH");
                    iv_video_preview.setImageURI(Uri.parse(videoImgPath));
                    ll_select.setVisibility(View.GONE);
                } else if (resultCode == RecordVideoActivity.TAKE_PHOTO_CODE) {
                    String photoPath = data.getStringExtra("TAKE_PHOTO_PATH");
                    LogUtils.i("photoPath", "图片路径：" + photoPath);
                    AlbumFile albumFile = new AlbumFile();
                    albumFile.setPath(photoPath);
                    // The new photo is appended to both lists at the same position, then setData
                    // on the same list refreshes the grid.
                    mAlbumFiles.add(albumFile);
                    mPhotosSnpl.getData().add(photoPath);
                    mPhotosSnpl.setData(mPhotosSnpl.getData());
                    if (mPhotosSnpl.getData() != null && mPhotosSnpl.getData().size() > 0) {
                        mPhotosSnpl.setVisibility(View.VISIBLE);
                        if (mPhotosSnpl.getData().size() >= mPhotosSnpl.getMaxItemCount()) {
                            ll_select.setVisibility(View.GONE);
                        } else {
                            ll_select.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mPhotosSnpl.setVisibility(View.GONE);
                        ll_select.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case RC_PHOTO_PREVIEW:
                // The preview can return fewer photos than it was given; mAlbumFiles is rebuilt
                // from those paths alone, so its entries carry only a path.
                ArrayList<String> selectPhotos = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data);
                mPhotosSnpl.setData(selectPhotos);
                mAlbumFiles = new ArrayList<>();
                for (int i = 0; i < selectPhotos.size(); i++) {
                    AlbumFile albumFile = new AlbumFile();
                    albumFile.setPath(selectPhotos.get(i));
                    mAlbumFiles.add(albumFile);
                }
                if (selectPhotos.size() > 0) {
                    mPhotosSnpl.setVisibility(View.VISIBLE);
                    if (mPhotosSnpl.getData().size() >= mPhotosSnpl.getMaxItemCount()) {
                        ll_select.setVisibility(View.GONE);
                    } else {
                        ll_select.setVisibility(View.VISIBLE);
                    }
                } else {
                    mPhotosSnpl.setVisibility(View.GONE);
                    ll_select.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * No-op, because the plus cell is disabled in initData.
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        LogUtils.i("Lei", "onClickAddNinePhotoItem");
    }

    /**
     * Removes the same position from mAlbumFiles and the grid. For example, deleting position 1 of
     * [a, b, c] leaves [a, c] in both, and the add buttons return because 2 is below the maximum
     * of 3.
     */
    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        if (mAlbumFiles != null && mAlbumFiles.size() > 0) {
            mAlbumFiles.remove(position);
        }
        if (mPhotosSnpl != null) {
            mPhotosSnpl.removeItem(position);
        }
        if (mPhotosSnpl.getData() != null && mPhotosSnpl.getData().size() > 0) {
            mPhotosSnpl.setVisibility(View.VISIBLE);
            if (mPhotosSnpl.getData().size() >= mPhotosSnpl.getMaxItemCount()) {
                ll_select.setVisibility(View.GONE);
            } else {
                ll_select.setVisibility(View.VISIBLE);
            }
        } else {
            mPhotosSnpl.setVisibility(View.GONE);
            ll_select.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the preview on the tapped photo with every current photo both shown and selected,
     * capped at the grid maximum.
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models)
                .selectedPhotos(models)
                .maxChooseCount(mPhotosSnpl.getMaxItemCount())
                .currentPosition(position)
                .isFromTakePhoto(false)
                .build(), RC_PHOTO_PREVIEW);
    }


    /**
     * Reapplies the reordered models and the visibility rules unless the change comes within the
     * fast-click window.
     */
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int
            toPosition, ArrayList<String> models) {
        if (!AppUtils.isFastClick()) {
            mPhotosSnpl.setData(models);
            if (models != null && models.size() > 0) {
                mPhotosSnpl.setVisibility(View.VISIBLE);
                if (mPhotosSnpl.getData().size() >= mPhotosSnpl.getMaxItemCount()) {
                    ll_select.setVisibility(View.GONE);
                } else {
                    ll_select.setVisibility(View.VISIBLE);
                }
            } else {
                mPhotosSnpl.setVisibility(View.GONE);
                ll_select.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A zero cd on a DiscussReplyAddModel means the reply is posted: the flag and per-publish
     * lists are reset, the loader closes, the reply is announced on the bus and the screen
     * finishes. A nonzero cd clears the flag and shows the server's message.
     */
    @Override
    public void RequestSuccess(BaseModel data) {
        if (data.cd == 0) {
            if (data instanceof DiscussReplyAddModel) {
                LogUtils.i("Lei", "发送成功");
                isSending = false;
                uploadPicSuccessNum.clear();
                photosList.clear();
                files.clear();
                LoadingManager.getInstance().dismiss();
                SendDiscussCommentNotify sendDiscussCommentNotify = new SendDiscussCommentNotify();
                EventBus.getDefault().post(sendDiscussCommentNotify);
                finish();
            }
        } else {
            isSending = false;
            ToastUtil.show(RelyCircleByPicActivity.this, data.msg, Toast.LENGTH_SHORT);
        }
    }

    // A failed request ends the publish, so it can be tapped again.
    @Override
    public void NetWorkError() {
        super.NetWorkError();
        isSending = false;
    }

    /**
     * Also reached with a null Throwable from the OSS failure callback, which switches to the main
     * thread first.
     */
    @Override
    public void RequestError(Throwable ex) {
        super.RequestError(ex);
        isSending = false;
    }


    /**
     * A video chosen in the album shows its preview, hides the add buttons and empties the grid,
     * so video and photos never show together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChooseVideoNotify chooseVideoNotify) {
        rl_video_preview.setVisibility(View.VISIBLE);
        iv_video_preview.setImageURI(Uri.parse(chooseVideoNotify.getVideoImgPath()));
        videoPath = chooseVideoNotify.getVideoPath();
        videoImgPath = chooseVideoNotify.getVideoImgPath();
        ll_select.setVisibility(View.GONE);
        mPhotosSnpl.setData(new ArrayList<>());
    }

    /**
     * Opens login when publish is tapped without a session.
     */
    public void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityAnim(intent);
    }

    /**
     * Checks run in this order: empty text is refused, photos are compressed and uploaded, a video
     * alone is refused, and plain text is submitted directly.
     */
    @SuppressLint("CheckResult")
    private void relyCircle() {
        String content = et_content.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(RelyCircleByPicActivity.this, "发布内容为空", Toast.LENGTH_SHORT);
        } else {
            // From here photosList is the grid's own data list, so its indexes are the positions
            // the uploads are tagged with.
            photosList = mPhotosSnpl.getData();
            if (photosList != null && photosList.size() > 0) {
                if (!TextUtils.isEmpty(content)) {
                    showProgress();
                    // Resets per-publish state, so indexes and counts left over from an earlier
                    // attempt cannot mix with this one.
                    files.clear();
                    uploadPicSuccessNum.clear();
                    jsonArray = new JSONArray();
                    for (String path : photosList) {
                            try {
                                // Only the bounds are read, to choose the compression limits
                                // below.
                                BitmapFactory.Options opt = BitmapUtils.getBitmapOptions(new File(path));
                                // An .mp4 path ends the publish at once. Even if earlier photos
                                // were already compressed, nothing has uploaded, because uploads
                                // start only after the last path is compressed.
                                if (path.contains(".mp4")) {
                                    ToastUtil.show(RelyCircleByPicActivity.this, "上传的图片格式有问题", Toast.LENGTH_SHORT);
                                    HideProgress();
                                    isSending = false;
                                    return;
                                }
                                // Set before the first compression, so a second tap on publish is
                                // ignored from here until a server response or a failure clears it.
                                isSending = true;
                                if (opt != null) {
                                    float bmpWidth = opt.outWidth;
                                    float bmpHeight = opt.outHeight;
                                    // very tall or very wide images keep a larger bound so they are not squeezed
                                    if (bmpHeight > 10000.0f && bmpWidth < 2000.0f) {
                                        File newFile = new CompressHelper.Builder(this)
                                                .setMaxWidth(2000.0f)
                                                .setMaxHeight(10000.0f)
                                                .setQuality(100)
                                                .setFileName(AppUtils.createFileName())
                                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                                .setDestinationDirectoryPath(getPath())
                                                .build()
                                                .compressToFile(new File(path));
                                        if (newFile != null) {
                                            files.add(newFile);
                                        }
                                        // True only after the last photo is compressed. With three
                                        // photos, the third compression makes files size 3, and
                                        // uploads tagged 0, 1 and 2 start, each with the width and
                                        // height of the original file rather than the compressed
                                        // one.
                                        if (files.size() == photosList.size()) {
                                            for (int i = 0; i < files.size(); i++) {
                                                BitmapFactory.Options picOpt = BitmapUtils.getBitmapOptions(new File(photosList.get(i)));
                                                uploadPic(files.get(i), i, picOpt.outWidth, picOpt.outHeight);
                                            }
                                        }
                                    } else if (bmpWidth > 10000 && bmpHeight < 2000) {
                                        File newFile = new CompressHelper.Builder(this)
                                                .setMaxWidth(10000)
                                                .setMaxHeight(2000)
                                                .setQuality(100)
                                                .setFileName(AppUtils.createFileName())
                                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                                .setDestinationDirectoryPath(getPath())
                                                .build()
                                                .compressToFile(new File(path));
                                        if (newFile != null) {
                                            files.add(newFile);
                                        }
                                        if (files.size() == photosList.size()) {
                                            for (int i = 0; i < files.size(); i++) {
                                                BitmapFactory.Options picOpt = BitmapUtils.getBitmapOptions(new File(photosList.get(i)));
                                                uploadPic(files.get(i), i, picOpt.outWidth, picOpt.outHeight);
                                            }
                                        }
                                    } else if (bmpWidth > 10000 && bmpHeight > 10000) {
                                        File newFile = new CompressHelper.Builder(this)
                                                .setMaxWidth(3840)
                                                .setMaxHeight(3840)
                                                .setQuality(100)
                                                .setFileName(AppUtils.createFileName())
                                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                                .setDestinationDirectoryPath(getPath())
                                                .build()
                                                .compressToFile(new File(path));
                                        if (newFile != null) {
                                            files.add(newFile);
                                        }
                                        if (files.size() == photosList.size()) {
                                            for (int i = 0; i < files.size(); i++) {
                                                BitmapFactory.Options picOpt = BitmapUtils.getBitmapOptions(new File(photosList.get(i)));
                                                uploadPic(files.get(i), i, picOpt.outWidth, picOpt.outHeight);
                                            }
                                        }
                                    } else {
                                        File newFile = new CompressHelper.Builder(this)
                                                .setMaxWidth(720.0f)
                                                .setMaxHeight(960.0f)
                                                .setQuality(100)
                                                .setFileName(AppUtils.createFileName())
                                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                                .setDestinationDirectoryPath(getPath())
                                                .build()
                                                .compressToFile(new File(path));
                                        if (newFile != null) {
                                            files.add(newFile);
                                        }
                                        if (files.size() == photosList.size()) {
                                            for (int i = 0; i < files.size(); i++) {
                                                BitmapFactory.Options picOpt = BitmapUtils.getBitmapOptions(new File(photosList.get(i)));
                                                uploadPic(files.get(i), i, picOpt.outWidth, picOpt.outHeight);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                isSending = false;
                                HideProgress();
                                return;
                            }

                        }
                } else {
                    ToastUtil.show(RelyCircleByPicActivity.this, "发布话题内容为空", Toast.LENGTH_SHORT);
                }
            } else if (!TextUtils.isEmpty(videoPath)) {
                // A reply carries no video: a chosen or recorded one stops the publish, as a video
                // among the photos does, instead of being dropped from a text reply.
                ToastUtil.show(RelyCircleByPicActivity.this, "上传的图片格式有问题", Toast.LENGTH_SHORT);
            } else {
                // A text-only reply sends "[]" as its image list, and the flag stays set until a
                // response arrives.
                isSending = true;
                mPresenter.submitReply(mCircleId, content, "[]");
            }
        }
    }

    /**
     * Ensures the gameplatform app folder and its image subfolder exist, then returns the
     * subfolder path as the compression target. mkdir creates one level at a time, so the parent
     * is made first.
     */
    private String getPath() {
        File appDir = FileSizeUtils.getAppDir(this, "gameplatform");
        File imageDir = null;
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        if (appDir.exists()) {
            imageDir = new File(appDir.getAbsolutePath(), "image");
            if (!imageDir.exists()) {
                imageDir.mkdir();
            }
        }
        return imageDir.getAbsolutePath();
    }

    /**
     * Uploads one compressed file under the key dir + MD5(file name + current milliseconds) +
     * ".jpg", with its photo index as the tag. A null or missing file starts no upload.
     */
    private void uploadPic(File file, int picPosition, int bmpWidth, int bmpHeight) {
        if (file != null) {
            if (file.exists()) {
                long currentTimeMillis = System.currentTimeMillis();
                ossService.uploadImageAsync(dir + Md5Utils.getMd5(file.getName() + String.valueOf(currentTimeMillis)) + ".jpg", file.getAbsolutePath(), picPosition, bmpWidth, bmpHeight);
            }
        }
    }

    /**
     * Runs on the main thread for each finished upload. It stores {"url", "w", "h"} at the photo's
     * index and submits the reply once the success count equals the number of compressed files.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendReplyCirclePicNotify sendReplyCirclePicNotify) {
        int picPosition = sendReplyCirclePicNotify.getPicPosition();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("url", sendReplyCirclePicNotify.getObjectKey());
            jsonObject.put("w", sendReplyCirclePicNotify.getWidth());
            jsonObject.put("h", sendReplyCirclePicNotify.getHeight());
            uploadPicSuccessNum.add(picPosition);
            // Index-based put keeps the array in photo order rather than finish order. If uploads
            // finish 2, 0, 1, slot 2 is filled first, org.json pads slots 0 and 1 with null, and
            // the later puts replace them, giving [p0, p1, p2].
            jsonArray.put(picPosition, jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Compared by count only; this is the single place where a reply with photos is submitted.
        if (files.size() == uploadPicSuccessNum.size()) {
            String content = et_content.getText().toString();
            Log.i("lei", "");
            mPresenter.submitReply(mCircleId, content, jsonArray.toString());
        }
    }
}
