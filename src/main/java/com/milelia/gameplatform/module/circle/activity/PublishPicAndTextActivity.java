/*
 * Composes a post from text and up to nine album pictures, stores picked pictures in compressed
 * form, uploads them to OSS object storage and then publishes the post or passes it to a type
 * chooser. Picked paths go through the main-thread handler to a background compression thread;
 * compressed photos are appended to the shared photos list, and each new photo (status 0) is then
 * uploaded. Uploads report status 1 for in progress, 2 for done and 3 for failed, and progress,
 * back through the same handler, which redraws the matching grid cell. The upload client and its
 * sign are cached in OssSignHolder; when none is cached, a sign is requested first. On exit, the
 * text and only the photos with status 2 can be kept in DraftCache, which loadDraft reads back on
 * the next launch.
 */
package com.milelia.gameplatform.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.ApiUrls;
import com.calnelor.album.AlbumCallback;
import com.calnelor.album.Album;
import com.calnelor.album.AlbumFile;
import com.calnelor.album.Filter;
import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.dialog.CancelListener;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.util.UiUtils;
import com.calnelor.baselib.view.LoadingManager;
import com.calnelor.baselib.view.SimpleTextWatcher;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.showpicture.PhotoPickerPreviewActivity;
import com.calnelor.showpicture.model.DeletePublishPicPositionNotify;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.draft.DraftCache;
import com.milelia.gameplatform.discuss.network.DiscussPresenter;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.oss.OssManager;
import com.milelia.gameplatform.oss.OssUploader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.Md5Utils;
import com.calnelor.baselib.util.BitmapUtils;
import com.milelia.gameplatform.util.OssSignHolder;
import com.milelia.gameplatform.model.OssSignModel;
import com.milelia.gameplatform.model.eventbus.circle.SendTopicNotify;
import com.milelia.gameplatform.module.circle.adapter.PhotoAdapter;
import com.calnelor.baselib.model.CompressModel;
import com.milelia.gameplatform.module.circle.model.DiscussPublishModel;
import com.milelia.gameplatform.module.circle.model.PhotoModel;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the photos list that the adapter, the handler, the upload callbacks and the draft code all
 * read and change by position, so every index passed around refers to the current order of that
 * list.
 */
public class PublishPicAndTextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 用于压缩本地图片
     */
    public static final String MSG_COMPRESS_PHOTO = "compress_photo";
    /**
     * 压缩完成后开始上传图片
     */
    public static final String MSG_SEND_PHOTO = "send_photo";
    /**
     * 刷新图片上传状态
     */
    public static final String MSG_ANDROID_IMAGE = "android_image";

    /**
     * Bundle key under which the picked file paths ride in a MSG_COMPRESS_PHOTO message.
     */
    public static final String KEY_IMAGE_LIST = "image_list";
    private ImageView backButton;
    private ImageView sendButton;
    private EditText contentEdit;
    private RecyclerView photoRecycler;
    private PhotoAdapter photoAdapter;
    private DiscussPresenter topicPresenter;
    private UserPresenter ossPresenter;
    /**
     * Replaced by the draft's list in loadDraft, so any code that captured the first list must be
     * given the new one again through photoAdapter.setData.
     */
    private List<PhotoModel> photos = new ArrayList<>();
    private DraftCache draftManager;
    private String draftText;
    private CommonDialog saveDialog;
    /**
     * Upper bound on the text's display length as measured by UiUtils.getDisplayLength, not on the
     * raw character count.
     */
    private int maxWordCount = 616;
    private TextView wordCountView;
    /**
     * Created during activity construction on the main thread, so messages sent from the
     * compression thread or from upload callbacks are handled on the main thread, where the views
     * can be touched.
     */
    private Handler handler = new PhotoMessageHandler();

    /**
     * Read from the "cty" extra; -1 when the extra is absent, which makes submitPost open
     * ChoosePublishTypeActivity instead of publishing directly.
     */
    private int publishType = -1;

    /**
     * 上传到服务器的信息处理
     */
    public class PhotoMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 传递上传的进度状态
            if (msg.obj.equals(MSG_ANDROID_IMAGE)) {
                int position = msg.arg2;
                // A photo may have been removed while its upload was still reporting, so a stale
                // position past the end is ignored rather than read.
                if (position < photos.size()) {
                    photoAdapter.updateProgress(photoRecycler, photos.get(position), position);
                }

            } else if (msg.obj.equals(MSG_COMPRESS_PHOTO)) {// 从相册选择的图片
                if (msg.getData() != null) {
                    ArrayList<String> path = msg.getData().getStringArrayList(KEY_IMAGE_LIST);
                    compressPhotos(path);
                }

            } else if (msg.obj.equals(MSG_SEND_PHOTO)) {// 压缩完成，开始上传图片
                LoadingManager.getInstance().dismiss();
                // Only photos still in status 0 are new from this batch; photos that are
                // uploading, uploaded or failed are left untouched so nothing is uploaded twice.
                for (int i = 0; i < photos.size(); i++) {
                    PhotoModel model = photos.get(i);
                    if (model != null && model.status == 0) {
                        retryUpload(i);
                    }
                }

                // The list has grown on the compression thread, so the adapter is given it again
                // before the send button state is recomputed.
                photoAdapter.setData(photos);
                refreshSendButton();
            }

        }
    }

    /**
     * Shows a blocking loading view, then compresses each path off the main thread; the loading
     * view is dismissed when MSG_SEND_PHOTO is handled.
     */
    private void compressPhotos(final ArrayList<String> path) {
        LoadingManager.getInstance().show(PublishPicAndTextActivity.this, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < path.size(); i++) {
                    PhotoModel photo = createPhotoModel(path.get(i));

                    // 压缩图片
                    CompressModel compress = BitmapUtils.compressImage(PublishPicAndTextActivity.this, photo.srcDir);
                    // A picture that fails to compress (null result) is silently dropped, so fewer
                    // photos than picked paths may be added.
                    if (compress != null) {
                        photo.data = compress.url;
                        photo.width = compress.width;
                        photo.height = compress.height;

                        photos.add(photo);
                    }
                }

                // Sent once after the whole batch, not once per photo, so uploads start only after
                // every picked file is compressed.
                Message msg = handler.obtainMessage();
                msg.obj = MSG_SEND_PHOTO;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 删除图片
     */
    private void removePhoto(int itemPosition) {
        // Deletes the compressed copy in photo.data, not the user's original file at srcDir, then
        // keeps the list and the adapter in step by removing the same index from both.
        PhotoModel photo = photos.get(itemPosition);
        if (photo == null) {
            return;
        }

        BitmapUtils.deleteFile(photo.data);
        photos.remove(itemPosition);
        photoAdapter.removeItem(itemPosition);
        refreshSendButton();
    }

    /**
     * Dismisses and forgets the dialog so a later confirmExit builds a fresh one and onDestroy
     * leaves no dialog attached to a dead window.
     */
    private void releaseDialog() {
        if (saveDialog != null) {
            saveDialog.dismissDialog();
            saveDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_pic_and_text);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseDialog();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        sendButton = findViewById(R.id.iv_sendbtn);
        wordCountView = findViewById(R.id.tv_num);
        contentEdit = findViewById(R.id.edit_content);

        photoRecycler = findViewById(R.id.recycler_img);
        // Three columns, matching the three-column album picker.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        photoRecycler.setLayoutManager(manager);
        photoAdapter = new PhotoAdapter(photos);
        photoRecycler.setAdapter(photoAdapter);

        photoAdapter.setListener(new PhotoAdapter.PhotoListener() {
            @Override
            public void onAddClick(int itemPosition) {
                openAlbum();
            }

            @Override
            public void onPhotoClick(int position, PhotoModel photo) {
                openPhotoPreview(position);
            }

            @Override
            public void onDeleteClick(int position, PhotoModel photo) {
                removePhoto(position);
            }

            @Override
            public void onRetryClick(int position, PhotoModel photo) {
                retryUpload(position);
            }
        });

        // The tag mirrors the enabled state chosen in setSendEnabled; it starts as "true" until
        // refreshSendButton runs from loadDraft.
        sendButton.setTag("true");
        sendButton.setOnClickListener(this);

        backButton.setOnClickListener(this);

        contentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                refreshSendButton();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the text is too long it is cut to the index UiUtils.getTruncateIndex gives
                // for maxWordCount and set again; that setText fires this watcher once more with
                // text at or below the limit, which then updates the counter.
                int length = UiUtils.getDisplayLength(s.toString());
                if (length > maxWordCount) {
                    int index = UiUtils.getTruncateIndex(s.toString(), maxWordCount);
                    String cutText = s.toString().substring(0, index); //截取前maxWordCount个字符
                    // Setting text moves the cursor, so it is put back at the end of the cut text.
                    contentEdit.setText(cutText);
                    contentEdit.setSelection(cutText.length());


                } else if (length == maxWordCount) {
                    // At exactly the limit the counter turns red and shows, for example, 616/616.
                    wordCountView.setTextColor(getResources().getColor(R.color.red_color_3));
                    wordCountView.setText(maxWordCount + "/" + maxWordCount);
                } else {
                    wordCountView.setTextColor(getResources().getColor(R.color.third_text_color));
                    wordCountView.setText(length + "/" + maxWordCount);
                }
            }
        });
    }

    private void initData() {
        this.publishType = getIntent().getIntExtra("cty", -1);
        ossPresenter = new UserPresenter(this);
        topicPresenter = new DiscussPresenter(this);

        // 获取最新的上传签名
        requestOssSign(5, -1, 0);

        // Runs after the sign request is issued; the request's answer arrives later through the
        // observer in requestOssSign.
        loadDraft();
    }

    /**
     * 加载草稿箱文件
     */
    private void loadDraft() {
        draftManager = DraftCache.getInstance();

        draftText = draftManager.getContent();
        // The draft's list becomes the working list, so its photos keep the status and URL they
        // were saved with and are not uploaded again by MSG_SEND_PHOTO.
        photos = draftManager.getPhotos();
        if (photos.size() > 0) {
            photoAdapter.setData(photos);
        }
        if (!TextUtils.isEmpty(draftText)) {
            contentEdit.setText(draftText);
        }
        refreshSendButton();
    }

    /**
     * 请求Oss管理签名
     * uploadTime: 0 只初始化上传客户端, 1 单个重试, 2 上传全部
     */
    private void requestOssSign(final int uploadType, final int itemPosition, final int uploadTime) {
        // Fetches an upload sign for type 5, builds an OSS client from its endpoint and bucket,
        // and caches both in OssSignHolder so retryUpload can reuse them. Mode 0 stops there, mode
        // 1 uploads the one photo at itemPosition, and mode 2 uploads every photo in the list.
        ossPresenter.getOssSign(uploadType, new BaseObserver<OssSignModel>() {
            @Override
            public void onNext(OssSignModel ossSignModel) {
                if (ossSignModel == null) {
                    ToastUtil.show(R.string.init_oss_error);
                    return;
                }
                // The client is created against the STS route of the API server, with the endpoint
                // and bucket coming from the sign just received.
                OssUploader ossAndroid = OssManager.getInstance().createClient(YokaApplication.appContext,
                        ApiUrls.server("https://api.gameplatform.example") + "/api/v1.30/oss/get-sts", ossSignModel.endpoint,
                        ossSignModel.bucketName);

                // Cached before any upload starts, so later retries in retryUpload find a client
                // and skip a new sign request.
                OssSignHolder.getInstance().setUploadSign(ossSignModel);
                OssSignHolder.getInstance().setUploadTask(ossAndroid);

                if (uploadTime == 1) {//单个重试
                    uploadPhoto(ossSignModel, ossAndroid, itemPosition);

                } else if (uploadTime == 2) {//循环加载全部
                    for (int i = 0; i < photos.size(); i++) {
                        uploadPhoto(ossSignModel, ossAndroid, i);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(R.string.net_error);
                // In mode 0 no photo is involved, so only the toast is shown; in the other modes
                // the photo at itemPosition is marked failed, which shows its retry state.
                if (uploadTime != 0 && itemPosition < photos.size()) {
                    markUploadFailed(itemPosition, photos.get(itemPosition));
                }
            }
        });
    }

    /**
     * 清空当前草稿并关闭
     */
    private void clearDraftAndFinish() {
        releaseDialog();
        // Used after a publish and after the user declines to keep a draft, so an old draft is not
        // offered again on the next launch.
        draftManager.clear();
        finish();
    }

    /**
     * 返回提示
     */
    private void confirmExit() {
        draftText = contentEdit.getText().toString();
        // With no text besides whitespace and no photos there is nothing to keep, so the activity
        // closes without asking.
        if (TextUtils.isEmpty(draftText.trim()) && photos.size() == 0) {
            finish();
            return;
        }
        releaseDialog();

        saveDialog = new CommonDialog(this);
        saveDialog.setContent(getString(R.string.save_to_draft), getString(R.string.no_keep), getString(R.string.keep));
        saveDialog.setListener(new CancelListener() {
            @Override
            public void onConfirm() {
                // Only photos with status 2 are kept, because only those have a remote photoUrl;
                // pending, uploading and failed photos are dropped from the draft.
                List<PhotoModel> modelList = new ArrayList<>();
                for (int index = 0; index < photos.size(); index++) {
                    if (photos.get(index).status == 2) {
                        modelList.add(photos.get(index));
                    }
                }
                //保存成功后退出
                draftManager.saveDraft(modelList, draftText);
                releaseDialog();
                finish();
            }

            @Override
            public void onCancel() {
                clearDraftAndFinish();
            }
        });
        saveDialog.show();
    }

    /**
     * 从相册选中的图片
     */
    private void openAlbum() {
        // Allows only the free slots: with 4 photos already in the list the picker allows 5 more,
        // keeping the total at nine.
        Album.image(PublishPicAndTextActivity.this)
                .multipleChoice()
                .columnCount(3)
                .selectCount(9 - photos.size())
                .filterSize(new Filter<AlbumFile>() {
                    @Override
                    public boolean filter(AlbumFile albumFile) {
                        // 只筛选长宽比差距10倍的图片
                        long picSize = albumFile.getSize();
                        // Returns true for files under 1024 bytes or over 20 * 1024 * 1024 bytes,
                        // before the dimensions are checked.
                        if (picSize > 20 * 1024 * 1024 || picSize < 1024) { // 小于1K或者大于20M
                            return true;
                        }

                        int width = albumFile.getWidth();
                        int height = albumFile.getHeight();
                        // Integer division: 1100 by 100 gives 11, which is over 10 and returns
                        // true, while 1050 by 100 gives 10 and does not.
                        if (width > height && width / height > 10) {
                            return true;
                        } else if (height > width && height / width > 10) {
                            return true;
                        }
                        return false;
                    }
                })
                .camera(false)
                .onResult(new AlbumCallback<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        LogUtils.i("onResult");
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            list.add(result.get(i).getPath());
                        }

                        // Paths are handed to the handler rather than compressed here, and the
                        // message is delayed 800 ms before compression begins.
                        if (list.size() > 0) {
                            Message msg = handler.obtainMessage();
                            msg.obj = MSG_COMPRESS_PHOTO;
                            Bundle data = new Bundle();
                            data.putStringArrayList(KEY_IMAGE_LIST, list);
                            msg.setData(data);
                            handler.sendMessageDelayed(msg, 800);
                        }
                    }
                })
                .onCancel(new AlbumCallback<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        LogUtils.i("onCancel");
                    }
                })
                .start();
    }

    /**
     * 图片上传失败
     */
    private void markUploadFailed(int itemPosition, PhotoModel photo) {
        // Sets status 3 before the message is sent, so the handler's redraw already sees the
        // failed state.
        Message msg = handler.obtainMessage();
        msg.obj = MSG_ANDROID_IMAGE;
        msg.arg2 = itemPosition;
        photo.status = 3;
        handler.sendMessage(msg);
    }

    private void updateUploadProgress(long currentSize, long totalSize, int itemPosition, PhotoModel photo) {
        Message msg = handler.obtainMessage();
        msg.obj = MSG_ANDROID_IMAGE;
        msg.arg2 = itemPosition;
        // Computed in float before the cast: 512 of 2048 bytes gives 0.25 * 100, stored as 25.
        photo.progress = (int) ((float) currentSize / totalSize * 100);
        photo.status = 1;

        handler.sendMessage(msg);
    }

    /**
     * 图片上传成功
     */
    private void markUploadSuccess(String uploadUrl, PhotoModel photo, int itemPosition) {
        // After success the remote URL is all that toJson needs, so the compressed local copy is
        // deleted.
        photo.photoUrl = uploadUrl;

        // 上传成功后删除本地文件
        BitmapUtils.deleteFile(photo.data);
        Message msg = handler.obtainMessage();
        msg.obj = MSG_ANDROID_IMAGE;
        msg.arg2 = itemPosition;
        photo.progress = 100;
        photo.status = 2;

        // The final redraw for status 2 is posted 1000 ms later than the state change itself.
        handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        // Both the back icon and the system back key go through confirmExit, so either path offers
        // to keep a draft.
        switch (v.getId()) {
            case R.id.iv_back:
                confirmExit();
                break;

            case R.id.iv_sendbtn:
                submitPost();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendTopicNotify event) {
        // A publish finished elsewhere ends this screen and clears the draft.
        clearDraftAndFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeletePublishPicPositionNotify event) {
        // Delete requests from the preview screen carry a list position and are handled like the
        // grid's delete button.
        removePhoto(event.getPosition());
    }

    private void openPhotoPreview(int position) {
        // The preview gets the original source paths, not the compressed copies, in list order so
        // that position lines up.
        ArrayList<String> photo = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            photo.add(photos.get(i).srcDir);
        }

        Intent intent = new Intent(PublishPicAndTextActivity.this, PhotoPickerPreviewActivity.class);
        intent.putStringArrayListExtra("EXTRA_PREVIEW_PHOTOS", photo);
        intent.putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", photo);
        intent.putExtra("EXTRA_MAX_CHOOSE_COUNT", 9);
        intent.putExtra("EXTRA_CURRENT_POSITION", position);
        startActivity(intent);
    }

    /**
     * Every new photo starts in status 0 with zero progress, which is what marks it for upload in
     * the MSG_SEND_PHOTO handler.
     */
    private PhotoModel createPhotoModel(String srcFile) {
        PhotoModel photo = new PhotoModel();
        photo.srcDir = srcFile;
        photo.status = 0;
        photo.progress = 0;
        return photo;
    }

    private void submitPost() {
        draftText = contentEdit.getText().toString();
        // Same emptiness rule as confirmExit and refreshSendButton: whitespace-only text with no
        // photos is not sent.
        if (TextUtils.isEmpty(draftText.trim()) && photos.size() == 0) {
            ToastUtil.show(R.string.no_data_send);
            return;
        }

        JSONArray picArray = new JSONArray();
        for (int index = 0; index < photos.size(); index++) {
            PhotoModel photo = photos.get(index);
            // Sending is refused while any photo is still uploading; photos that are pending or
            // failed do not block and are passed to toJson like the rest.
            if (TextUtils.isEmpty(photo.photoUrl) && photo.status == 1) {
                ToastUtil.show(R.string.img_is_sending);
                return;
            }
            // A null result from toJson leaves that photo out of the JSON array instead of
            // stopping the send.
            JSONObject json = photo.toJson();
            if (json != null) {
                picArray.put(json);
            }
        }

        if (publishType == -1) {
            gotoChoosePublishType(draftText, picArray.toString());
        } else {
            // The publish result comes back through onModelLoaded, which closes the screen on
            // success.
            topicPresenter.publishDiscuss(publishType, draftText, picArray.toString());
        }
    }

    /**
     * 图片上传到OSS远程服务器
     */
    private void uploadPhoto(final OssSignModel ossSign, OssUploader ossAndroid, int itemPosition) {
        // Position and photo are fixed as finals so the async callbacks report on the photo that
        // was uploaded even if the list changes later.
        final int position = itemPosition;
        final PhotoModel photo = photos.get(position);
        // Photos without a compressed local path, such as those restored from a draft after their
        // files were deleted, are skipped.
        if (photo == null || TextUtils.isEmpty(photo.data)) {
            return;
        }
        File srcFile = new File(photo.data);
        long startTime = System.currentTimeMillis();

        // The object key is the sign's directory, then an MD5 of file name plus start time, then
        // the original suffix, so a.jpg becomes dir + hash + ".jpg" and the same file uploaded
        // twice gets different keys.
        String suffix = "." + UiUtils.getFileSuffix(srcFile.getName());
        ossAndroid.uploadFileAsync(ossSign.dir + Md5Utils.hash(srcFile.getName() + startTime) + suffix,
                srcFile.getAbsolutePath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The public URL is the sign's host joined by a slash to the object key
                        // that was uploaded.
                        String md5key = request.getObjectKey();
                        String uploadUrl = ossSign.host + "/" + md5key;
                        markUploadSuccess(uploadUrl, photo, position);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        LogUtils.d("jdoe", "clientException = " + clientException.getMessage());
                        markUploadFailed(position, photo);
                    }
                }, (PutObjectRequest request, long currentSize, long totalSize) -> {
                    // Each progress tick is turned into a handler message so the grid cell redraws
                    // on the main thread.
                    updateUploadProgress(currentSize, totalSize, position, photo);
                });
    }

    /**
     * 激活or禁用按钮
     */
    private void refreshSendButton() {
        String content = contentEdit.getText().toString();
        // Enabled when there is text besides whitespace or at least one photo, whatever the
        // photos' upload state.
        if (!TextUtils.isEmpty(content.trim()) || photos.size() > 0) {
            setSendEnabled(true);
            return;
        }

        setSendEnabled(false);
    }

    private void retryUpload(int position) {
        // Reuses the cached client and sign; if no client has been cached yet, a sign is requested
        // in mode 1 so only this photo is uploaded once it arrives.
        OssUploader upload = OssSignHolder.getInstance().getUploadTask();
        OssSignModel sign = OssSignHolder.getInstance().getUploadSign();

        if (upload == null) {
            requestOssSign(5, position, 1);
        } else {
            uploadPhoto(sign, upload, position);
        }
    }

    public void setSendEnabled(boolean enabled) {
        // Swaps the button image and records the state in the tag; the click handler itself does
        // not read that tag.
        if (enabled) {
            sendButton.setTag("true");
            sendButton.setImageResource(R.drawable.ic_publish_button_bg);

        } else {
            sendButton.setTag("false");
            sendButton.setImageResource(R.drawable.ic_publish_button_bg_normal);
        }
    }

    public void gotoChoosePublishType(String text, String pics) {
        // Passes the text and the JSON array string of photos under the "text" and "imgs" extras,
        // unchanged.
        Intent intent = new Intent(this, ChoosePublishTypeActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("imgs", pics);
        startActivity(intent);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // Code 0 means success, and only a DiscussPublishModel ends the screen; any non-zero code
        // shows the server's message and keeps the screen open.
        if (model.cd == 0) {
            if (model instanceof DiscussPublishModel) {
                clearDraftAndFinish();
            }

        } else {
            ToastUtil.show(model.msg);
        }
    }
}
