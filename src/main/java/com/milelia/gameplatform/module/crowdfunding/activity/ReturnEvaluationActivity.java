/*
 * Lets the user rate one ordered goods item with stars, add text and up to three photos, and
 * submit the review. Goods details come from intent extras or, when no goods id was passed, from
 * an OrderDetailModel reply handled in onModelLoaded. The commit button compresses the photos on a
 * worker thread and hands off to UploadHandler on the main thread, which uploads each photo with
 * the OSS client cached in OssSignHolder. Each successful upload is counted, and once all are done
 * the handler joins the URLs and calls submitComment. A successful submit posts a
 * RefreshOrderModel and closes the screen, while deletions made in the preview screen arrive over
 * EventBus.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.ApiUrls;
import com.calnelor.album.Album;
import com.calnelor.album.AlbumCallback;
import com.calnelor.album.AlbumFile;
import com.calnelor.album.Filter;
import com.calnelor.album.api.MultipleImageChooser;
import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.util.UiUtils;
import com.calnelor.baselib.view.LoadingManager;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.showpicture.PhotoPickerPreviewActivity;
import com.calnelor.showpicture.model.DeletePublishPicPositionNotify;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.model.OssSignModel;
import com.milelia.gameplatform.model.eventbus.crowdfunding.RefreshOrderModel;
import com.calnelor.baselib.model.CompressModel;
import com.milelia.gameplatform.module.circle.model.PhotoModel;
import com.milelia.gameplatform.module.crowdfunding.adapter.SimplePhotoAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.GoodsBean;
import com.milelia.gameplatform.module.crowdfunding.model.OrderDetailModel;
import com.milelia.gameplatform.module.crowdfunding.model.PublishEvaluationModel;
import com.milelia.gameplatform.module.rankboard.view.StarView;
import com.milelia.gameplatform.oss.OssManager;
import com.milelia.gameplatform.oss.OssUploader;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.Md5Utils;
import com.calnelor.baselib.util.BitmapUtils;
import com.milelia.gameplatform.util.OssSignHolder;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReturnEvaluationActivity extends BaseActivity {
    private ImageView projectIcon;
    private StarView starView;
    private int orderId;
    private int orderGoodsId;
    /**
     * Raw star count from StarView, which is the value sent to submitComment; the label shows
     * twice this value.
     */
    private int score;
    private GoodsBean goods;
    private String orderTitle;
    private TextView projectTitleText;
    private TextView projectSubtitleText;
    private ShopOrderPresenter orderPresenter;
    private Button commitButton;
    private TextView scoreText;
    private EditText contentEdit;
    /**
     * Becomes true only through the star listener, and the commit button refuses to submit until
     * it is true.
     */
    private boolean scored = false;
    private SimplePhotoAdapter photoAdapter;
    private RecyclerView imageRecycler;
    /**
     * The same list instance is handed to SimplePhotoAdapter, so list indexes and adapter
     * positions must stay in step; removePhoto updates both.
     */
    private ArrayList<PhotoModel> photoList = new ArrayList<>();

    private UserPresenter ossSignPresenter;
    /**
     * Reset at each submit and incremented once per successful upload; reaching photoList.size()
     * triggers the comment submission.
     */
    private int uploadedCount = 0;
    /**
     * Captured at commit time because the submission that follows photo uploads runs later from
     * the handler.
     */
    private String commentText;
    private OssUploader ossUploader;

    public static final String MSG_SEND_PHOTO = "send_photo";
    public static final String MSG_IMG_OSS_SUCCESS = "img_oss_suc";
    /**
     * Created with the activity on the main thread, so messages sent from the compression thread
     * or upload callbacks are handled on the main thread.
     */
    private Handler uploadHandler = new UploadHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_evaluation);

        initViews();
        initData();
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // A cd of 0 means success; any other code only shows the server message.
        if (model.cd == 0) {
            if (model instanceof PublishEvaluationModel) { //提交评价成功
                ToastUtil.show(getString(R.string.evaluation_success));
                refreshAndFinish();
            } else if (model instanceof OrderDetailModel) {
                OrderDetailModel detailModel = (OrderDetailModel) model;
                // Only the first orderGoods entry is used, so the reply must contain at least one.
                goods = detailModel.data.orderGoods.get(0).goods;
                orderGoodsId = detailModel.data.orderGoods.get(0).id;
                orderTitle = detailModel.data.order_title;

                bindGoodsInfo();
            }
        } else {
            ToastUtil.show(model.msg);
        }
    }

    /**
     * Dispatches on the string in msg.obj in two stages: MSG_SEND_PHOTO starts one upload per
     * photo, and MSG_IMG_OSS_SUCCESS submits the comment with the uploaded URLs.
     */
    class UploadHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.obj.equals(MSG_SEND_PHOTO)) {
                // Without a cached client, a single sign request uploads every photo itself.
                if (OssSignHolder.getInstance().getUploadTask() == null) {
                    requestOssSign(8, 2);
                    return;
                }
                // Uploads are started together without waiting, and each reports back through
                // onPhotoUploaded.
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoModel photoModel = photoList.get(i);
                    if (photoModel == null) continue;

                    uploadPhoto(i);
                }
            } else if (msg.obj.equals(MSG_IMG_OSS_SUCCESS)) {
                hideLoading();

                List<String> imgList = new ArrayList<>();
                for (int i = 0; i < photoList.size(); i++) {
                    // URLs are collected in list order, not finishing order, because each upload
                    // wrote its URL into its own PhotoModel.
                    imgList.add(photoList.get(i).photoUrl);
                }

                String innerImages = AppUtils.joinWithPipe(imgList);
                orderPresenter.submitComment(orderId, orderGoodsId, commentText, innerImages, score);
            }
        }
    }

    /**
     * Deletes the compressed file recorded in data, then drops the entry from both the list and
     * the adapter at the same index.
     */
    private void removePhoto(int position) {
        PhotoModel photoModel = photoList.get(position);
        if (photoModel == null) {
            return;
        }

        BitmapUtils.deleteFile(photoModel.data);
        photoList.remove(position);
        photoAdapter.removeItem(position);
    }

    /**
     * Posts a RefreshOrderModel of type 2 so order list subscribers reload. It runs both after a
     * successful submit and when the back button is pressed.
     */
    private void refreshAndFinish() {
        //刷新列表
        RefreshOrderModel refreshModel = new RefreshOrderModel();
        refreshModel.type = 2;
        org.greenrobot.eventbus.EventBus.getDefault().post(refreshModel);

        finish();
    }

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.return_evaluation));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshAndFinish();
            }
        });

        imageRecycler = findViewById(R.id.recycler_img);
        projectIcon = findViewById(R.id.iv_icon);
        projectTitleText = findViewById(R.id.tv_project_title);
        projectSubtitleText = findViewById(R.id.tv_project_subtitle);
        commitButton = findViewById(R.id.btn_commit);
        starView = (StarView) findViewById(R.id.starview);
        scoreText = (TextView) findViewById(R.id.tv_score);
        contentEdit = (EditText) findViewById(R.id.et_content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(layoutManager);
        photoAdapter = new SimplePhotoAdapter(photoList);
        imageRecycler.setAdapter(photoAdapter);
        photoAdapter.setPhotoActionListener(new SimplePhotoAdapter.PhotoActionListener() {
            @Override
            public void onAddClick(int position) {
                openAlbum();
            }

            @Override
            public void onPhotoClick(int position, PhotoModel photoModel) {
                previewPhoto(position);
            }
        });
    }

    private void initData() {
        orderId = getIntent().getIntExtra("order_id", 0);
        goods = getIntent().getParcelableExtra("order_goods");
        orderGoodsId = getIntent().getIntExtra("order_goods_id", 0);
        orderTitle = getIntent().getStringExtra("order_title");

        orderPresenter = new ShopOrderPresenter(this);
        ossSignPresenter = new UserPresenter(this);
        // Fetches and caches an upload client at start-up; mode 0 only caches it and uploads
        // nothing.
        requestOssSign(8, 0);

        // An orderGoodsId of 0 means the extra was missing, so the details are requested and bound
        // later in onModelLoaded.
        if (orderGoodsId != 0) {
            bindGoodsInfo();
        } else {
            orderPresenter.getOrderDetail(orderId);
        }

        starView.setStarChangeLister(new StarView.OnStarChangeListener() {
            @Override
            public void onStarChange(int starCount, boolean selected) {
                LogUtils.d("Mira", "starView--->" + String.valueOf(starCount));
                score = starCount;
                scored = selected;
                // For example, 3 stars shows "6分" while score stays 3.
                scoreText.setText(String.valueOf(starCount * 2) + "分");
                scoreText.setVisibility(View.VISIBLE);
                commitButton.setBackgroundResource(R.drawable.ic_crowd_btn_blue_long);

            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps, which would otherwise start a second compression and
                // upload round.
                if (!AppUtils.isFastClick()) {
                    if (scored) {
                        submitEvaluation();
                    } else {
                        ToastUtil.show(R.string.tip_comment_is_need_give_score);
                    }
                }
            }
        });
    }

    /**
     * type is passed straight to getOssSign. uploadMode 2 uploads every
     * photo once the client exists, and any other value only caches the client.
     */
    private void requestOssSign(final int type, final int uploadMode) {
        ossSignPresenter.getOssSign(type, new BaseObserver<OssSignModel>() {

            @Override
            public void onNext(OssSignModel model) {
                if (model == null) {
                    ToastUtil.show(R.string.init_oss_error);
                    return;
                }
                OssUploader uploadTask = OssManager.getInstance().createClient(YokaApplication.appContext, ApiUrls.server("https://boardgame.example") + "/api/v1.30/oss/get-sts", model.endpoint, model.bucketName);
                // The singleton keeps the sign and client, which uploadPhoto reads later instead
                // of requesting them again.
                OssSignHolder.getInstance().setUploadSign(model);
                OssSignHolder.getInstance().setUploadTask(uploadTask);
                if (uploadMode == 2) {
                    for (int i = 0; i < photoList.size(); i++) {
                        uploadPhotoFile(model, uploadTask, i);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                ToastUtil.show(R.string.init_oss_error);
            }
        });
    }

    private void openAlbum() {
        // selectCount caps the total at three: with one photo already picked, the chooser allows
        // two more. Files over 20 MB or under 1 KB match the filter, and
        // afterFilterVisibility(false) hides them from the grid.
        MultipleImageChooser albumOption = Album.image(this).multipleChoice().columnCount(3).selectCount(3 - photoList.size()).filterSize(new Filter<AlbumFile>() {
            public boolean filter(AlbumFile albumFile) {
                long size = albumFile.getSize();
                return size > 20 * 1024 * 1024 || size < 1024;
            }
        }).afterFilterVisibility(false).onResult(new AlbumCallback<ArrayList<AlbumFile>>() {
            public void onAction(@NonNull ArrayList<AlbumFile> albumFiles) {
                LogUtils.d("onResult");
                for (int i = 0; i < albumFiles.size(); i++) {
                    PhotoModel photoModel = new PhotoModel();
                    // Only the source path is known here; data, width and height are filled during
                    // compression at submit time.
                    photoModel.srcDir = albumFiles.get(i).getPath();
                    photoList.add(photoModel);
                }
                photoAdapter.setData(photoList);
            }
        });
        albumOption.onCancel(new AlbumCallback<String>() {
            public void onAction(@NonNull String tip) {
            }
        }).start();
    }

    /**
     * Called from each upload's success callback. The final success schedules MSG_IMG_OSS_SUCCESS
     * one second later. A failed upload never increments the count, so the comment is not
     * submitted for that round.
     */
    private synchronized void onPhotoUploaded(String url, PhotoModel photoModel, int position) {
        uploadedCount++;
        photoModel.photoUrl = url;

        if (uploadedCount == photoList.size()) {
            //上传已完成
            Message msg = uploadHandler.obtainMessage();
            msg.obj = MSG_IMG_OSS_SUCCESS;
            msg.arg2 = position;
            uploadHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * With photos, shows a loading dialog that cannot be cancelled and compresses on a new thread.
     * Without photos, it submits directly, but only when the text is non-empty.
     */
    private void submitEvaluation() {
        uploadedCount = 0;
        //提交
        commentText = contentEdit.getText().toString();
        if (photoList != null && photoList.size() > 0) {
            LoadingManager.getInstance().show(this, false);//上传图片
            //对图片进行压缩
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < photoList.size(); i++) {
                        PhotoModel photoModel = photoList.get(i);
                        CompressModel model = BitmapUtils.compress(ReturnEvaluationActivity.this, photoModel.srcDir);
                        // When compression returns null, that photo keeps whatever data it had
                        // before.
                        if (model != null) {
                            photoModel.data = model.url;
                            photoModel.width = model.width;
                            photoModel.height = model.height;
                        }
                    }

                    Message msg = uploadHandler.obtainMessage();
                    msg.obj = MSG_SEND_PHOTO;
                    uploadHandler.sendMessage(msg);
                }
            }).start();
        } else {
            // With no photos and empty text, nothing is sent and no message is shown.
            if (!TextUtils.isEmpty(commentText) && photoList != null && photoList.size() == 0) {
                orderPresenter.submitComment(orderId, orderGoodsId, commentText, "", score);
            }
        }
    }

    /**
     * Passes the source paths as both the preview list and the selected list. A deletion made
     * there comes back as a DeletePublishPicPositionNotify.
     */
    private void previewPhoto(int position) {
        ArrayList<String> photoPaths = new ArrayList<>();
        for (int i = 0; i < photoList.size(); i++) {
            photoPaths.add(photoList.get(i).srcDir);
        }
        Intent intent = new Intent(ReturnEvaluationActivity.this, PhotoPickerPreviewActivity.class);
        intent.putStringArrayListExtra("EXTRA_PREVIEW_PHOTOS", photoPaths);
        intent.putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", photoPaths);
        intent.putExtra("EXTRA_MAX_CHOOSE_COUNT", 9);
        intent.putExtra("EXTRA_CURRENT_POSITION", position);
        startActivity(intent);
    }

    /**
     * With null goods the views are left unchanged; the title always comes from orderTitle.
     */
    private void bindGoodsInfo() {
        if (goods != null) {
            ImageLoader.loadImage(this, goods.thumbnail, projectIcon);
            projectTitleText.setText(orderTitle);
            projectSubtitleText.setText(goods.name);
        }
    }

    /**
     * Uploads the compressed file at photoModel.data. The object key is sign.dir plus a hash of
     * the file name and the current milliseconds plus the file's suffix, so uploading the same
     * file again gives a new key.
     */
    private void uploadPhotoFile(OssSignModel sign, OssUploader task, final int positon) {
        PhotoModel photoModel = photoList.get(positon);
        if (photoModel == null) {
            return ;
        }

        String currentPhoto = null;
        File currentFile = null;

        currentFile = new File(photoModel.data != null ? photoModel.data : photoModel.srcDir);
        currentPhoto = currentFile.getAbsolutePath();

        long currentTime = System.currentTimeMillis();
        String fileName = sign.dir + Md5Utils.hash(currentFile.getName() + currentTime);
        fileName = fileName + "." + UiUtils.getFileSuffix(currentFile.getName());
        task.uploadFileAsync(fileName, currentPhoto, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // On failure the user is told and the loading dialog is hidden; uploadedCount is
                // not advanced.
                ToastUtil.show(R.string.net_error);
                hideLoading();
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String key = request.getObjectKey();
                // The public URL is the sign's host joined with the key that the request was sent
                // under.
                String imgUrl = sign.host + "/" + key;
                onPhotoUploaded(imgUrl, photoModel, positon);
            }
        }, null);
    }

    /**
     * Uses the cached client and sign when present. Otherwise it requests a sign in mode 2, whose
     * callback uploads every photo in the list.
     */
    private void uploadPhoto(final int imagePosition) {
        OssUploader uploadTask = OssSignHolder.getInstance().getUploadTask();
        OssSignModel sign = OssSignHolder.getInstance().getUploadSign();
        if (uploadTask == null) {
            requestOssSign(8, 2);
        } else {
            uploadPhotoFile(sign, uploadTask, imagePosition);
        }
    }

    /**
     * Removes the photo at the position reported by the preview screen, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeletePublishPicPositionNotify notify) {
        removePhoto(notify.getPosition());
    }
}
