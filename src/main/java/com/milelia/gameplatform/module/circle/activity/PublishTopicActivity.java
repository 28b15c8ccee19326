/*
 * Builds and sends a circle topic: a text post with either up to six photos or one short video,
 * and optionally a linked game. The grid and the two icons fill mPhotosSnpl and mAlbumFiles, while
 * the camera result or a ChooseVideoNotify event sets videoPath and videoImgPath. Tapping the
 * title bar's right text runs publishTopic, which starts a chain of presenter requests; each reply
 * arrives in RequestSuccess, which starts the next request. isSending is set while a chain runs
 * and cleared on an error, a non-zero cd or final success. On success the screen posts
 * SendTopicNotify and finishes.
 */
package com.milelia.gameplatform.module.circle.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.model.eventbus.circle.AlbumFilterFileTypeNotify;
import com.milelia.gameplatform.model.eventbus.circle.ChooseVideoNotify;
import com.milelia.gameplatform.model.eventbus.circle.SendTopicNotify;
import com.milelia.gameplatform.module.circle.CirclePresenter;
import com.milelia.gameplatform.module.circle.model.SendTopicSuccessModel;
import com.milelia.gameplatform.module.circle.model.UploadCompressImgModel;
import com.milelia.gameplatform.module.circle.model.UploadVideoImgModel;
import com.milelia.gameplatform.module.circle.model.UploadVideoModel;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.model.UploadImgModel;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.calnelor.baselib.util.BitmapUtils;
import com.milelia.gameplatform.utils.FileSizeUtils;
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

/**
 * The presenter is given this activity as its IBaseView, so every upload and send reply comes back
 * through RequestSuccess, NetWorkError or RequestError. The grid calls back through the
 * BGASortableNinePhotoLayout.Delegate methods, and the icons and game rows share the one onClick.
 */
public class PublishTopicActivity extends BaseActivity implements View.OnClickListener, BGASortableNinePhotoLayout.Delegate, IBaseView {
    private EditText et_content;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    private TitleBar titleBar;
    /**
     * Request code for the photo preview opened by tapping a grid item. onActivityResult reads the
     * edited selection back under this code.
     */
    private static final int RC_PHOTO_PREVIEW = 2;
    private RelativeLayout rl_belongs_game, rl_video_preview;
    private ImageView iv_take_a_picture, iv_select_from_album, iv_video_play, iv_video_preview, iv_video_delete;
    private TextView tv_game_name, tv_content_limit, tv_game_name_choose;
    /**
     * Request code for RecordVideoActivity. The result code of that screen tells onActivityResult
     * whether a photo or a video came back.
     */
    public final static int TAKE_DATA = 200; //拍照 or 摄影
    private RxPermissions rxPermissions;
    /**
     * Kept index-aligned with the grid's path list, so a delete at position n removes entry n from
     * both. It is passed to the album as its checked list, so photos already chosen show as
     * selected when the album reopens.
     */
    private ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();
    /**
     * Holds the compressed files of the current upload pass. It is rebuilt at the start of each
     * pass. The upload is requested only when its size equals photosList's size, so a photo whose
     * compression yields null, or whose bounds can't be read, keeps that request from being made.
     */
    private List<File> files = new ArrayList<>();

    /**
     * videoUrl comes from the video upload reply and is sent with the video topic. compressImgs
     * comes from the first-pass image reply and must be non-empty for sendImageTopic to run.
     */
    private String videoUrl, compressImgs;
    /**
     * Set from the grid when publishing starts. The second compression pass in RequestSuccess
     * iterates it again.
     */
    private ArrayList<String> photosList; //图片列表
    private String videoPath; //视频路径
    private String videoImgPath; //视频缩略图路径
    /**
     * Stays 0 until a game is picked in GameSearchActivity, and is sent as-is with every kind of
     * topic.
     */
    private int gameId; //游戏id
    private CirclePresenter mPresenter;
    private LinearLayout ll_select;

    //发送1个请求完成再请求下一个，防止并发
    private boolean isSending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_topic);
        // setContentView must come first because initViewId looks up views. initViewId must come
        // before initData because initData configures mPhotosSnpl.
        initViewId();
        initData();
    }

    private void initViewId() {

        //标题栏
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.publish_topic));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right text of the title bar acts as the publish button. Its click listener is set at
        // the end of this method.
        titleBar.setRightTextViewVisibility(View.VISIBLE);
        titleBar.setRightTextResource(getString(R.string.publish_1));

        rl_belongs_game = findViewById(R.id.rl_belongs_game);
        mPhotosSnpl = findViewById(R.id.snpl_moment_add_photos);
        iv_take_a_picture = findViewById(R.id.iv_take_a_picture);
        iv_select_from_album = findViewById(R.id.iv_select_from_album);
        rl_video_preview = findViewById(R.id.rl_video_preview);
        iv_video_preview = findViewById(R.id.iv_video_preview);
        iv_video_play = findViewById(R.id.iv_video_play);
        tv_game_name = findViewById(R.id.tv_game_name);
        iv_video_delete = findViewById(R.id.iv_video_delete);
        et_content = findViewById(R.id.et_content);
        // mTextWatcher is an instance field, so it is already built before onCreate runs and can
        // be attached here.
        et_content.addTextChangedListener(mTextWatcher);
        ll_select = findViewById(R.id.ll_select);
        tv_content_limit = findViewById(R.id.tv_content_limit);
        tv_game_name_choose = findViewById(R.id.tv_game_name_choose);
        iv_take_a_picture.setOnClickListener(this);
        iv_select_from_album.setOnClickListener(this);
        rl_belongs_game.setOnClickListener(this);
        iv_video_play.setOnClickListener(this);
        iv_video_delete.setOnClickListener(this);
        tv_game_name_choose.setOnClickListener(this);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //防止连点
                if (AppUtils.isFastClick(1500)) {
                    return;
                }
                // A user who is not logged in is sent to the login screen, and nothing is
                // published.
                if (!AppUtils.isLogin(PublishTopicActivity.this)) {
                    startLoginActivity();
                }else {
                    // While a chain of uploads is in flight, further taps are ignored. The flag is
                    // cleared only by the reply handlers.
                    if(!isSending){
                        // The Handler was created on the thread that built the activity, so
                        // publishTopic itself runs on the main thread. The worker thread only
                        // posts it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        publishTopic();
                                    }
                                });
                            }
                        }).start();
                    }
                }
            }
        });
    }


    private void initData() {

        mPresenter = new CirclePresenter(this);

        // Six matches the album's selectCount(6), and the checks below that hide the add icons
        // when the grid holds six.
        mPhotosSnpl.setMaxItemCount(6);

        // 设置拖拽排序控件的代理
        mPhotosSnpl.setEditable(true);
        // The grid's own plus cell is off, so photos are added only through the camera and album
        // icons. Sorting is off as well.
        mPhotosSnpl.setPlusEnable(false);
        mPhotosSnpl.setSortable(false);

        mPhotosSnpl.setDelegate(this);
        // Bound to this activity, and used only by the camera icon.
        rxPermissions = new RxPermissions(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {

        // This one guard covers every button routed here, so a quick second tap on any of them is
        // dropped.
        if (AppUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.iv_take_a_picture:  //拍摄
                // Below API 16 the camera icon does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // RxPermissions emits one boolean for the whole request, which is true only if
                    // all three permissions are granted. If any is refused, nothing happens.
                    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                            if (granted) {
                                LogUtils.d("Dev", "granted");
                                // If photos are already in the grid, the recording screen is told
                                // not to allow video, so a post never mixes photos with a video.
                                if(mPhotosSnpl.getData().size() > 0){
                                    doRecording(false);
                                }else{
                                    doRecording(true);
                                }
                            }
                        });
                }
                break;

            case R.id.iv_select_from_album:  //从相册选择
                // The same rule applies as for the camera. Once photos exist, the album is opened
                // with video selection turned off.
                if(mPhotosSnpl.getData().size() > 0){
                    openAlbum(false, mPhotosSnpl.getData());
                }else{
                    openAlbum(true, mPhotosSnpl.getData());
                }

                break;

            case R.id.iv_video_play:  //点击播放视频
                // Plays the local file before upload. It does nothing when no video is attached.
                if(!TextUtils.isEmpty(videoPath)){
                    Intent intent = new Intent(this, VideoPlayerActivity.class);
                    intent.putExtra("EXTRA_URL", videoPath);
                    startActivity(intent);
                }
                break;

            case R.id.iv_video_delete: //删除视频
                // Only videoPath is cleared, and publishTopic decides between the video and photo
                // paths by videoPath alone. videoImgPath keeps its old value until a new video
                // sets it.
                videoPath = null;
                rl_video_preview.setVisibility(View.GONE);
                ll_select.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_game_name_choose: //点击选择关联游戏
            case R.id.rl_belongs_game: //点击选择关联游戏
                // Both the game row and its name label open the same search. The reply comes back
                // under request code 1002.
                startSearchGameActivity();
                break;

        }
    }

    public void startSearchGameActivity() {
        Intent intent = new Intent(this, GameSearchActivity.class);
        // The result is handled by the 1002 case in onActivityResult.
        startActivityForResultAnim(intent, 1002);
    }

    private void openAlbum(boolean isCanSelectVideo, ArrayList<String> photosList) {

        // Posted sticky so the album screen, created after this post, can still read which file
        // types to offer.
        if(!isCanSelectVideo){
            AlbumFilterFileTypeNotify notify = new AlbumFilterFileTypeNotify(false);
            EventBus.getDefault().postSticky(notify);
        }

        // With nothing checked, a second sticky notice with true is posted, so video is offered
        // again.
        if(mAlbumFiles != null && mAlbumFiles.size() == 0){
            AlbumFilterFileTypeNotify notify = new AlbumFilterFileTypeNotify(true);
            EventBus.getDefault().postSticky(notify);
        }

        // The album returns results through onResult rather than onActivityResult. At most six
        // items can be picked in multiple-choice mode.
        Album.album(this)
                .multipleChoice()
                .requestCode(200) // 请求码
                .columnCount(3) // 每3列一行
                .selectCount(6) // 限制只能选择6张图片
                .camera(false) // 是否要显示拍照
                .cameraQuality(1)
                .cameraDurationLimit(Long.MAX_VALUE)
                .cameraSizeLimit(Long.MAX_VALUE)
                .checkedList(mAlbumFiles)
                .filterSize(new Filter<AlbumFile>() { // 20M
                    @Override
                    public boolean filter(AlbumFile attributes) {
                        // Files larger than 20 * 1024 * 1024 = 20,971,520 bytes are filtered out,
                        // and afterFilterVisibility(false) keeps them hidden.
                        return attributes.getSize() > 20 * 1024 * 1024;
                    }
                })
                .filterDuration(new Filter<Long>() { // 10s
                    @Override
                    public boolean filter(Long attributes) {
                        // Durations are in milliseconds here, so media longer than 10,000 ms, that
                        // is 10 seconds, is filtered out.
                        return attributes > 10000;
                    }
                })
                .afterFilterVisibility(false) // 不显示被过滤的文件
                .filterMimeType(new Filter<String>() { // 过滤不符合的文件
                    @Override
                    public boolean filter(String attributes) {
                        // Returning false for every MIME type means no file is excluded by type.
                        return false;
                    }
                })
                .onResult(new AlbumCallback<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        LogUtils.d("onResult");
                        // The result replaces the whole selection. The grid is then rebuilt from
                        // the result's paths in the same order, which keeps mAlbumFiles and the
                        // grid aligned by index.
                        mAlbumFiles = result;

                        ArrayList<String> images = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            images.add(result.get(i).getPath());
                        }

                        mPhotosSnpl.setData(images);
                        if (mPhotosSnpl.getData().size() > 0) {
                            mPhotosSnpl.setVisibility(View.VISIBLE);

                            // At the six-item limit the add icons are hidden. Below it they show.
                            // An empty result hides the grid itself.
                            if(mPhotosSnpl.getData().size() == 6){
                                ll_select.setVisibility(View.GONE);
                            }else{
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

    private void doRecording(boolean isCanRecordVideo) {
        Intent intent = new Intent(this, RecordVideoActivity.class);
        // Read by RecordVideoActivity, where false means only a photo may be taken.
        intent.putExtra("is_can_record_video", isCanRecordVideo);
        startActivityForResult(intent, TAKE_DATA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_PHOTO_PREVIEW:
                // The preview returns the paths still selected, so photos deselected there drop
                // out of the grid.
                ArrayList<String> photos = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data);
                mPhotosSnpl.setData(photos);

                // mAlbumFiles is rebuilt to match, with entries that carry only a path. The album
                // then shows exactly these as checked, and indexes still line up with the grid.
                mAlbumFiles = new ArrayList<>();
                for(int i=0;i<photos.size(); i++){
                    AlbumFile albumFile = new AlbumFile();
                    albumFile.setPath(photos.get(i));
                    mAlbumFiles.add(albumFile);
                }

                if (photos.size() > 0) {
                    mPhotosSnpl.setVisibility(View.VISIBLE);

                    // Same visibility rule as after the album: hide the add icons at six photos,
                    // and hide the grid when it is empty.
                    if (mPhotosSnpl.getData().size() == 6) {
                        ll_select.setVisibility(View.GONE);
                    } else {
                        ll_select.setVisibility(View.VISIBLE);
                    }
                } else {
                    mPhotosSnpl.setVisibility(View.GONE);
                    ll_select.setVisibility(View.VISIBLE);
                }

                break;
            case TAKE_DATA:

                // Any other result code, including a cancel, changes nothing.
                if (resultCode == AlbumVideoPreviewActivity.TAKE_VIDEO_CODE) {
                    // A video result takes over the preview area and hides the add icons. Its
                    // thumbnail path is used both for display and later for the thumbnail upload.
                    videoPath = data.getStringExtra("TAKE_VIDEO_PATH");
                    LogUtils.d("videoPath", "视频路径：" + videoPath);
                     rl_video_preview.setVisibility(View.VISIBLE);
                    videoImgPath = data.getStringExtra("TAKE_VIDEO_IMG_PATH");
                    iv_video_preview.setImageURI(Uri.parse(videoImgPath));
                    ll_select.setVisibility(View.GONE);
                }else if(resultCode == RecordVideoActivity.TAKE_PHOTO_CODE){
                    String photoPath = data.getStringExtra("TAKE_PHOTO_PATH");
                    LogUtils.d("photoPath", "图片路径："+ photoPath);

                    AlbumFile albumFile = new AlbumFile();
                    albumFile.setPath(photoPath);
                    // A new photo is appended to both mAlbumFiles and the grid's list, so they
                    // stay index-aligned. For example, with three photos chosen, this one becomes
                    // index 3 in both.
                    mAlbumFiles.add(albumFile);

                    mPhotosSnpl.getData().add(photoPath);
                    if(mPhotosSnpl.getData() != null && mPhotosSnpl.getData().size() > 0){
                        mPhotosSnpl.setVisibility(View.VISIBLE);
                        if(mPhotosSnpl.getData().size() == 6){
                            ll_select.setVisibility(View.GONE);
                        }else{
                            ll_select.setVisibility(View.VISIBLE);
                        }
                    }else{
                        mPhotosSnpl.setVisibility(View.GONE);
                        ll_select.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case 1002: //搜索游戏
                // Only result code 2010 is accepted. Any other result leaves the chosen game
                // unchanged.
                if (resultCode == 2010) {
                    String name = data.getStringExtra("name");
                    // If the game_id extra is missing, gameId becomes 0.
                    gameId = data.getIntExtra("game_id", 0);
                    tv_game_name_choose.setText(name);
                }

                break;
        }
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The plus cell is disabled in initData, so this only logs.
        LogUtils.d("Dev", "onClickAddNinePhotoItem");
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The removal is by the same index in both lists, which relies on mAlbumFiles and the grid
        // being kept in the same order.
        mAlbumFiles.remove(position);
        mPhotosSnpl.removeItem(position);

        if (mPhotosSnpl.getData() != null && mPhotosSnpl.getData().size() > 0) {
            mPhotosSnpl.setVisibility(View.VISIBLE);

            if(mPhotosSnpl.getData().size() == 6){
                ll_select.setVisibility(View.GONE);
            }else{
                ll_select.setVisibility(View.VISIBLE);
            }

        } else {
            mPhotosSnpl.setVisibility(View.GONE);
            ll_select.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Previews every grid photo starting at the tapped index, with all of them pre-selected
        // and the grid's maximum of six. The edited selection returns under RC_PHOTO_PREVIEW.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }


    //拖动交换photo位置
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        // A drag that lands within the fast-click window is ignored, and the grid keeps its
        // previous order.
        if (AppUtils.isFastClick()) {
            return;
        }

        mPhotosSnpl.setData(models);
        if (models != null && models.size() > 0) {
            mPhotosSnpl.setVisibility(View.VISIBLE);
            if (mPhotosSnpl.getData().size() == 6) {
                ll_select.setVisibility(View.GONE);
            } else {
                ll_select.setVisibility(View.VISIBLE);
            }
        } else {
            mPhotosSnpl.setVisibility(View.GONE);
            ll_select.setVisibility(View.VISIBLE);
        }

    }


    //网络请求返回
    @Override
    public void RequestSuccess(BaseModel model) {
        // cd 0 marks success, and the reply's type picks the next step in the chain. Any other cd
        // ends the chain below.
        if (model.cd == 0) {
            // Last image step. The reply carries the URL data of the second, larger upload, which
            // is sent together with the first pass's compressImgs and the original sizes.
            if (model instanceof UploadImgModel) {

                UploadImgModel uploadImgModel = (UploadImgModel) model;
                if (!TextUtils.isEmpty(uploadImgModel.data)) {
                    String imgUrl = uploadImgModel.data;
                    // The original sizes are measured from the grid's current paths, not from the
                    // compressed files.
                    String orignal_size = BitmapUtils.getImageSizes(mPhotosSnpl.getData());
                    String content = et_content.getText().toString();

                    // Without a first-pass result the topic cannot be sent, so the loading dialog
                    // closes and publish can be tapped again.
                    if(!TextUtils.isEmpty(compressImgs)){
                        mPresenter.sendImageTopic(content, imgUrl, gameId, compressImgs, orignal_size);
                    }else{
                        ToastUtil.show(this, "网络问题，请重新发布一次", Toast.LENGTH_SHORT);
                        LoadingManager.getInstance().dismiss();
                        isSending = false;
                    }
                }

            } else if (model instanceof UploadCompressImgModel) {

                // Reply to the first, small-image upload. It stores that result and then
                // compresses the same photos again with larger limits for the second upload.
                UploadCompressImgModel uploadCompressImgModel = (UploadCompressImgModel) model;
                if (!TextUtils.isEmpty(uploadCompressImgModel.data)) {
                    compressImgs = uploadCompressImgModel.data;
                    // A fresh list is needed so the count check below compares only this pass's
                    // outputs with photosList.
                    files = new ArrayList<>();

                    //分辨率大于长图的图片继续压缩
                    for (String photopath : photosList) {
                        try {

                            // Only the bounds are read here. A path containing .mp4 aborts the
                            // whole chain, and any exception lands in the catch, which does the
                            // same.
                            BitmapFactory.Options options = BitmapUtils.getBitmapOptions(new File(photopath));
                            if(photopath.contains(".mp4")){
                                ToastUtil.show(this, "上传的图片格式有问题", Toast.LENGTH_SHORT);
                                isSending = false;
                                return;
                            }

                            // A photo whose options are null adds no file, so the count never
                            // reaches photosList's size and the second upload is not made.
                            if(options != null){

                                float width = options.outWidth;
                                float height = options.outHeight;

                            // The long-image branch needs height over 10000 and width under 2000.
                            // For example, 1500 x 12000 lands here, while 3000 x 12000 fails all
                            // three checks and falls to the normal branch.
                            if (height > 10000 && width < 2000) {  //长图
                                    File file = new CompressHelper.Builder(this)
                                            .setMaxWidth(2000.0f)
                                            .setMaxHeight(10000.0f)
                                            .setQuality(100)
                                            .setFileName(AppUtils.createFileName())
                                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                            .setDestinationDirectoryPath(getPath())
                                            .build()
                                            .compressToFile(new File(photopath));

                                    if(file != null){
                                        files.add(file);
                                    }

                                // The upload fires inside the loop on the iteration where the last
                                // file is added. With three photos that is the third iteration.
                                if(files.size() == photosList.size()){
                                        mPresenter.uploadImages(files);
                                    }

                                } else if (width > 10000 && height < 2000) {  //宽图
                                    // A wide image, for example 12000 x 1500, is capped at 10000 x
                                    // 2000 in this pass.
                                    File file = new CompressHelper.Builder(this)
                                            .setMaxWidth(10000)
                                            .setMaxHeight(2000)
                                            .setQuality(100)
                                            .setFileName(AppUtils.createFileName())
                                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                            .setDestinationDirectoryPath(getPath())
                                            .build()
                                            .compressToFile(new File(photopath));

                                    if(file != null){
                                        files.add(file);
                                    }

                                    if(files.size() == photosList.size()){
                                        mPresenter.uploadImages(files);
                                    }
                                } else if (width > 10000 && height > 10000) {
                                    File file = new CompressHelper.Builder(this)
                                            .setMaxWidth(3840.0f)
                                            .setMaxHeight(3840.0f)
                                            .setQuality(100)
                                            .setFileName(AppUtils.createFileName())
                                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                            .setDestinationDirectoryPath(getPath())
                                            .build()
                                            .compressToFile(new File(photopath));

                                    if(file != null){
                                        files.add(file);
                                    }

                                    if(files.size() == photosList.size()){
                                        mPresenter.uploadImages(files);
                                    }

                                }else{  //普通图
                                    // Every other size lands here. For example, a 1080 x 1920
                                    // photo is capped at 720 x 960 at full quality in this second
                                    // pass.
                                    File file = new CompressHelper.Builder(this)
                                            .setMaxWidth(720.0f)
                                            .setMaxHeight(960.0f)
                                            .setQuality(100)
                                            .setFileName(AppUtils.createFileName())
                                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                            .setDestinationDirectoryPath(getPath())
                                            .build()
                                            .compressToFile(new File(photopath));

                                    if(file != null){
                                        files.add(file);
                                    }

                                    if(files.size() == photosList.size()){
                                        mPresenter.uploadImages(files);
                                    }
                                }
                            }
                        }catch (Exception e){
                            // Any failure while reading or compressing ends the chain with a
                            // format message and re-enables publishing.
                            e.printStackTrace();
                            ToastUtil.show(this, "上传的图片格式有问题", Toast.LENGTH_SHORT);
                            HideProgress();
                            isSending = false;
                            return;
                        }
                    }

                }
            } else if (model instanceof UploadVideoModel) {

                // First video reply. It keeps the uploaded video's URL, then shrinks the thumbnail
                // to half its width and height. For example, 720 x 1280 becomes 360 x 640, which
                // is then uploaded.
                UploadVideoModel uploadVideoModel = (UploadVideoModel) model;
                if(!TextUtils.isEmpty(uploadVideoModel.data)){
                     videoUrl = uploadVideoModel.data;
                     if(!TextUtils.isEmpty(videoImgPath)){

                         // If videoImgPath is empty, no thumbnail upload is made, so the chain
                         // stops here.
                         Bitmap bm = BitmapUtils.decodeFile(new File(videoImgPath));
                         float width = bm.getWidth();
                         float height = bm.getHeight();

                         //压缩图片
                         String destPath = BitmapUtils.compressImage(this, videoImgPath, (int) width / 2, (int) height / 2, false);
                         File file = new File(destPath);
                         mPresenter.uploadVideoImage(file);
                     }
                }

            } else if (model instanceof UploadVideoImgModel) {

                // Final video step. The topic is sent with the stored video URL and the thumbnail
                // URL from this reply.
                UploadVideoImgModel uploadVideoImgModel = (UploadVideoImgModel) model;
                if(!TextUtils.isEmpty(uploadVideoImgModel.data)){
                    String content = et_content.getText().toString();
                    mPresenter.sendVideoTopic(content, videoUrl, gameId, uploadVideoImgModel.data);
                }

            } else if (model instanceof SendTopicSuccessModel) {

                // point_type only changes the success text. Values 1 and 2 mention the points
                // earned, and any other value shows a plain message.
                SendTopicSuccessModel successModel = (SendTopicSuccessModel) model;

                if(successModel.data.point_type == 1){
                    ToastUtil.show(this, "发送成功\n经验，积分 +2", Toast.LENGTH_SHORT);
                }else if(successModel.data.point_type == 2){
                    ToastUtil.show(this, "发送成功\n积分 +2", Toast.LENGTH_SHORT);
                }else{
                    ToastUtil.show(this, "发布成功", Toast.LENGTH_SHORT);
                }

                // Before closing, the flag is cleared and SendTopicNotify is broadcast, so other
                // screens subscribed to it can refresh.
                isSending = false;
                SendTopicNotify notify = new SendTopicNotify();
                EventBus.getDefault().post(notify);

                //发布成功,关闭界面
                finish();

            }

        }else{
            // A non-zero cd at any stage ends the chain and shows the server's msg. Publish can
            // then be tapped again.
            isSending = false;
            ToastUtil.show(this, model.msg, Toast.LENGTH_SHORT);
        }
    }

    // A failed request ends the chain, so publish can be tapped again.
    @Override
    public void NetWorkError() {
        super.NetWorkError();
        isSending = false;
    }

    @Override
    public void RequestError(Throwable ex) {
        super.RequestError(ex);
        isSending = false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChooseVideoNotify model) {
        // Another screen sends a video this way. It replaces the photo selection: the grid is
        // emptied and the add icons are hidden.
        rl_video_preview.setVisibility(View.VISIBLE);
        iv_video_preview.setImageURI(Uri.parse(model.getVideoImgPath()));

        videoPath = model.getVideoPath();
        videoImgPath = model.getVideoImgPath();
        ll_select.setVisibility(View.GONE);
        mPhotosSnpl.setData(new ArrayList<>());
    }

    private String getPath() {
        // Compressed images are written to an image folder under the gameplatform directory. Each
        // level is created if missing, and the absolute path is returned.
        File rootDir = FileSizeUtils.getDirectory(this, "gameplatform");

        if (!rootDir.exists()) {
            rootDir.mkdir();
        }

        File folderDir = null;
        if (rootDir.exists()) {
            folderDir = new File(rootDir.getAbsolutePath(), "image");
            if (!folderDir.exists()) {
                folderDir.mkdir();
            }
        }

        return folderDir.getAbsolutePath();
    }

    public void startLoginActivity() {
        // Opened when publish is tapped by a user who is not logged in.
        Intent intent = new Intent(PublishTopicActivity.this, LoginActivity.class);
        startActivityAnim(intent);
    }

    /**
     * Created as the activity is constructed, so it is tied to the main looper. The publish click
     * uses it to run publishTopic on that thread.
     */
    private Handler handler = new Handler();

    @SuppressLint("CheckResult")
    private void publishTopic() {

        // Every kind of topic needs text. Empty text stops here, before any upload.
        String content = et_content.getText().toString();
        if(TextUtils.isEmpty(content)){
            ToastUtil.show(this, "发布话题内容为空", Toast.LENGTH_SHORT);
            return ;
        }

        if(!TextUtils.isEmpty(videoPath)){
            // Files over 20 MB are rejected before the duration is read.
            if(FileSizeUtils.getFileSize(videoPath , FileSizeUtils.SIZETYPE_MB) > 20){
                ToastUtil.show(this, "发布视频不能大于20M", Toast.LENGTH_SHORT);
            }else{
                // The retriever is released in finally even when setDataSource throws, and that
                // exception still propagates.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                String duration;
                try {
                    mmr.setDataSource(videoPath);
                    // The duration comes as a string of milliseconds.
                    duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } finally {
                    try {
                        mmr.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A missing duration is treated as too long. Integer.parseInt throws if the
                // string is not a number.
                int Interval_time = TextUtils.isEmpty(duration) ? Integer.MAX_VALUE : Integer.parseInt(duration);

                // The limit is 11,000 ms. For example, "9500" or "10500" uploads, while "11000" or
                // an empty duration shows the too-long message.
                if(Interval_time < (11 * 1000)){
                    File file = new File(videoPath);
                    showProgress();
                    // isSending is set just before the upload request, so from here the guard in
                    // the click listener blocks further taps until a reply handler clears it.
                    isSending = true;
                    mPresenter.uploadVideo(2, file);
                }else{
                    ToastUtil.show(this, "发布视频不能大于10秒", Toast.LENGTH_SHORT);
                }
            }

        }else{

            // The grid's list is taken as it stands now. Photos and a video are exclusive, so this
            // branch runs only when no video is set.
            photosList = mPhotosSnpl.getData();
            if(photosList != null && photosList.size() > 0 ){

                if (!TextUtils.isEmpty(content)) {

                    showProgress();
                    // First pass: every photo is compressed small, and once all files exist they
                    // go up through uploadCompressImages. That reply starts the larger second
                    // pass.
                    files = new ArrayList<>();

                    //分辨率大于长图的图片继续压缩
                    for (String photopath : photosList) {
                        try {

                            BitmapFactory.Options options = BitmapUtils.getBitmapOptions(new File(photopath));
                            // Bounds are read before this check, so an .mp4 path is rejected only
                            // after that read. It ends publishing with a format message.
                            if(photopath.contains(".mp4")){
                                ToastUtil.show(this, "上传的图片格式有问题", Toast.LENGTH_SHORT);
                                HideProgress();
                                isSending = false;
                                return;
                            }

                            // Set on each pass through the loop, before compression, so a failure
                            // in the catch can clear it again.
                            isSending = true;
                            if(options != null){

                            float width = options.outWidth;
                            float height = options.outHeight;

                                 // A long image, for example 1500 x 12000, is capped at 1000 x
                                 // 5000 in this first pass, at full quality.
                                 if (height > 10000 && width < 2000) {  //长图
                                    File file = new CompressHelper.Builder(this)
                                            .setMaxWidth(1000.0f)
                                            .setMaxHeight(5000.0f)
                                            .setQuality(100)
                                            .setFileName(AppUtils.createFileName())
                                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                            .setDestinationDirectoryPath(getPath())
                                            .build()
                                            .compressToFile(new File(photopath));

                                    if(file != null){
                                        files.add(file);
                                    }

                                    // uploadCompressImages runs once, on the iteration that
                                    // completes the list.
                                    if(files.size() == photosList.size()){
                                        mPresenter.uploadCompressImages(files);
                                    }

                                } else if (width > 10000 && height < 2000) {  //宽图
                                    // A wide image, for example 12000 x 1500, is capped at 2500 x
                                    // 720 at quality 80.
                                    File file = new CompressHelper.Builder(this)
                                            .setMaxWidth(2500)
                                            .setMaxHeight(720)
                                            .setQuality(80)
                                            .setFileName(AppUtils.createFileName())
                                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                            .setDestinationDirectoryPath(getPath())
                                            .build()
                                            .compressToFile(new File(photopath));

                                    if(file != null){
                                        files.add(file);
                                    }

                                    if(files.size() == photosList.size()){
                                        mPresenter.uploadCompressImages(files);
                                    }
                                } else if (width > 10000 && height > 10000) {
                                    // An image over 10000 on both sides is capped at 1980 x 1980.
                                    File file = new CompressHelper.Builder(this)
                                            .setMaxWidth(1980.0f)
                                            .setMaxHeight(1980.0f)
                                            .setQuality(80)
                                            .setFileName(AppUtils.createFileName())
                                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                            .setDestinationDirectoryPath(getPath())
                                            .build()
                                            .compressToFile(new File(photopath));

                                    if(file != null){
                                        files.add(file);
                                    }

                                    if(files.size() == photosList.size()){
                                        mPresenter.uploadCompressImages(files);
                                    }

                                }else{  //普通图
                                    // The common case: a 1080 x 1920 photo is capped at 600 x 600
                                    // at quality 80 for the first pass.
                                    File file = new CompressHelper.Builder(this)
                                            .setMaxWidth(600.0f)
                                            .setMaxHeight(600.0f)
                                            .setQuality(80)
                                            .setFileName(AppUtils.createFileName())
                                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                            .setDestinationDirectoryPath(getPath())
                                            .build()
                                            .compressToFile(new File(photopath));

                                    if(file != null){
                                        files.add(file);
                                    }

                                    if(files.size() == photosList.size()){
                                        mPresenter.uploadCompressImages(files);
                                    }
                                }
                            }
                        }catch (Exception e){
                            // A failure on any photo stops the loop, closes the loading dialog and
                            // re-enables publishing. Files already written stay on disk.
                            e.printStackTrace();
                            ToastUtil.show(this, "上传的图片格式有问题", Toast.LENGTH_SHORT);
                            HideProgress();
                            isSending = false;
                            return;
                        }
                    }

                }else{
                    ToastUtil.show(this, "发布话题内容为空", Toast.LENGTH_SHORT);
                }

            }else{
                // Text-only topic: no video and an empty grid send the content alone. A null grid
                // list skips the request.
                if (!TextUtils.isEmpty(content) && TextUtils.isEmpty(videoPath) && (photosList != null && photosList.size() == 0)) {
                    mPresenter.sendTextTopic(content, gameId);
                }

                // Set after the request call, so the flag is on once sendTextTopic is requested.
                isSending = true;
            }
        }
    }

    /**
     * Keeps the counter label current and holds the content to 300 characters.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        private CharSequence lastText; // 改变之后的文字
        private int selectionStart; // 光标开始位置
        private int selectionEnd; // 光标结束位置

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged runs before afterTextChanged, so lastText is set by the time it is
            // read below.
            lastText = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = et_content.getSelectionStart();
            selectionEnd = et_content.getSelectionEnd();
            // Shows the current length against the limit, for example 12/300.
            tv_content_limit.setText(String.valueOf(lastText.length()) + "/300");
            if (lastText.length() > 300) {
                if (selectionStart != 0 || selectionEnd != 0) {
                    // Once over 300, the range from one before the selection start up to the
                    // selection end is removed. This is skipped when the cursor sits at position
                    // 0.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // setText re-runs this watcher with the shortened text. The saved selection
                    // start is then applied as the cursor position.
                    et_content.setText(s);
                    et_content.setSelection(tempSelection);
                }
            }
        }
    };
}
