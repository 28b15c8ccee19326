/*
 * Collects a work order for a chosen order: the user picks an order from a dialog, writes a
 * description and a phone number, picks a sale type and attaches up to three photos, then commits.
 * Picked image paths reach WorkOrderHandler after a delay. They are compressed on a worker thread
 * into photoList, and each new photo is then uploaded to OSS with a client and signature cached in
 * OssSignHolder, first fetched in initData. Upload callbacks change a PhotoModel's status and
 * progress and post a message so the handler refreshes that adapter item. commitOrder serializes
 * the photos to JSON and sends the form through commitPresenter, and onModelLoaded handles the
 * reply.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.album.AlbumCallback;
import com.calnelor.album.AlbumFile;
import com.calnelor.album.Filter;
import com.calnelor.album.Album;
import com.calnelor.album.api.MultipleImageChooser;
import com.calnelor.baselib.ApiUrls;
import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.dialog.CancelListener;
import com.calnelor.baselib.util.BitmapUtils;
import com.calnelor.baselib.util.UiUtils;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.model.CompressModel;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.view.LoadingManager;
import com.calnelor.baselib.view.SimpleTextWatcher;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.showpicture.PhotoPickerPreviewActivity;
import com.calnelor.showpicture.model.DeletePublishPicPositionNotify;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.oss.OssManager;
import com.milelia.gameplatform.oss.OssUploader;
import com.milelia.gameplatform.net.ApiManager;
import com.milelia.gameplatform.net.crowd.presenter.ApiRequester;
import com.milelia.gameplatform.module.user.presenter.UserPresenter;
import com.milelia.gameplatform.utils.Md5Utils;
import com.milelia.gameplatform.util.OssSignHolder;
import com.milelia.gameplatform.dialog.SelectOrderDialog;
import com.milelia.gameplatform.model.OssSignModel;
import com.milelia.gameplatform.module.circle.model.PhotoModel;
import com.milelia.gameplatform.module.crowdfunding.model.CommitWorkOrderModel;
import com.milelia.gameplatform.module.user.adapter.WorkOrderPhotoAdapter;
import com.milelia.gameplatform.module.user.model.SelOrderModel;
import com.milelia.gameplatform.support.log.LogUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Photo status codes used throughout: 0 is compressed but not yet uploading, 1 is uploading, 2 is
 * uploaded with photoUrl set, and 3 is failed. They are set in createPhotoModel, updateProgress,
 * markUploadSuccess and markUploadFailed respectively.
 */
public class CreateWorkOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values put in Message.obj. WorkOrderHandler compares obj against these strings with equals
     * to choose the action, so each must stay distinct. This one asks the handler to start
     * compressing the picked paths.
     */
    public static final String COMPRESS_PHOTO_TAG = "compress_photo";
    /**
     * Tag for a refresh of a single item; the photo index travels in Message.arg2.
     */
    public static final String ANDROID_IMAGE_TAG = "android_image";

    /**
     * Bundle key under which the picked image paths travel to the compress step.
     */
    public static final String IMAGE_LIST_KEY = "image_list";
    /**
     * Posted by the compression thread once every picked path is processed, so the handler starts
     * the uploads on the main thread.
     */
    public static final String SEND_PHOTO_TAG = "send_photo";

    private TitleBar titleBar;
    private LinearLayout mainLayout;
    private ConstraintLayout selOrderLayout;
    private ConstraintLayout orderDescLayout;
    private TextView nameText;
    private TextView orderCodeText;
    private TextView commitText;
    private RadioGroup saleTypeGroup;
    private RadioButton afterSaleRadio;
    private RadioButton orderLinkRadio;
    private TextView numText;
    private EditText contentEdit;
    private EditText phoneEdit;

    private RecyclerView photoRecycler;
    private ImageView clearImage;
    private WorkOrderPhotoAdapter photoAdapter;

    /**
     * Backing list of attached photos, handed to the adapter and indexed by position everywhere.
     * The compression thread appends to it, and the upload code reads it by index.
     */
    private List<PhotoModel> photoList = new ArrayList<>();

    /**
     * Created during activity construction on the main thread, so its messages run there.
     * onDestroy nulls it, which is why senders copy it to a local and return on null.
     */
    private Handler handler = new WorkOrderHandler();

    private CommonDialog quitDialog;
    /**
     * The limit is measured with UiUtils.getDisplayLength, not by character count.
     */
    private int maxContentLength = 200;
    /**
     * 1 when the after-sale radio is checked, 2 for any other choice; sent unchanged with the
     * order.
     */
    private int saleType = 1;
    private ApiRequester commitPresenter;
    /**
     * Null until an order is chosen in the select dialog. Both the commit check and the enabled
     * look of the button require it.
     */
    private String orderCode;
    /**
     * Built on the first successful, non-empty order fetch and then reused, so later taps skip the
     * network request.
     */
    private SelectOrderDialog orderSelectDialog;
    private MultipleImageChooser albumBuilder;
    private UserPresenter ossPresenter;
    /**
     * Runs on a new thread because compression is slow. The loading overlay stays up until
     * SEND_PHOTO_TAG reaches the handler. A path whose compression returns null is dropped without
     * notice, so fewer photos than were picked may be added.
     */
    private void compressPhotos(ArrayList<String> paths) {
        LoadingManager.getInstance().show(this, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < paths.size(); i++) {
                    PhotoModel photoModel = createPhotoModel(paths.get(i));
                    // srcDir keeps the picked original, and data gets the compressed copy, which
                    // is the file uploaded and later deleted.
                    CompressModel compressModel = BitmapUtils.compress(CreateWorkOrderActivity.this, photoModel.srcDir);
                    if (compressModel != null) {
                        photoModel.data = compressModel.url;
                        photoModel.width = compressModel.width;
                        photoModel.height = compressModel.height;
                        photoList.add(photoModel);
                    }
                }
                // Copied to a local so that onDestroy setting the field to null cannot land
                // between the check and the send. After destroy the result is simply not reported.
                Handler h = handler;
                if (h == null) {
                    return;
                }
                Message m = h.obtainMessage();
                m.obj = SEND_PHOTO_TAG;
                h.sendMessage(m);
            }
        }).start();
    }


    /**
     * Called from the adapter's delete button and from the preview's delete event. Deletes only
     * the compressed copy, never srcDir, and removes the entry from both the list and the adapter
     * so their positions stay aligned.
     */
    private void removePhoto(final int position) {
        PhotoModel photoModel = photoList.get(position);
        if (photoModel == null) {
            return;
        }

        BitmapUtils.deleteFile(photoModel.data);
        photoList.remove(position);
        photoAdapter.removeItem(position);
    }



    /**
     * Nulling the field makes showQuitConfirm build a fresh dialog each time.
     */
    private void dismissQuitDialog() {
        if (quitDialog != null) {
            quitDialog.dismiss();
            quitDialog = null;
        }
    }

    /**
     * Repeats the checks of updateCommitButton, because setCommitEnabled only restyles the button
     * and a click still lands here.
     */
    private void commitOrder() {
        String content = contentEdit.getText().toString();
        String phone = phoneEdit.getText().toString();

        if (TextUtils.isEmpty(content.trim()) || TextUtils.isEmpty(phone.trim()) || TextUtils.isEmpty(orderCode)) {
            ToastUtil.show(R.string.no_data_send);
            return;
        }

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < photoList.size(); i++) {
            PhotoModel photoModel = photoList.get(i);
            // A photo still uploading (status 1 with no URL) blocks the commit. Failed photos
            // (status 3) do not block, and they are included whenever toJson returns non-null.
            if (TextUtils.isEmpty(photoModel.photoUrl) && photoModel.status == 1) {
                ToastUtil.show(R.string.img_is_sending);
                return;
            }

            JSONObject resJson = photoModel.toJson();
            if (resJson != null) {
                jsonArray.put(resJson);
            }
        }

        // The photos go as a JSON string, which is an empty array when none are attached. The
        // reply arrives in onModelLoaded.
        commitPresenter.commitWorkOrder(orderCode, content, phone, saleType, jsonArray.toString());
    }

    /**
     * Releases a previous chooser before the reference is dropped, so openAlbum can build a new
     * one.
     */
    private void dismissAlbum() {
        if (albumBuilder != null) {
            albumBuilder.release();
            albumBuilder = null;
        }
    }
    /**
     * Only hides the dialog and keeps the instance, so loadSelectableOrders can show it again with
     * the current selection.
     */
    private void dismissOrderDialog() {
        if (orderSelectDialog != null) {
            orderSelectDialog.dismiss();
        }
    }

    /**
     * Must run before initData, whose updateCommitButton reads the edit fields and commitText
     * found here.
     */
    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.work_order);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        mainLayout = findViewById(R.id.ll_mainLayout);
        selOrderLayout = (ConstraintLayout) findViewById(R.id.cl_sel_order_layout);
        orderDescLayout = findViewById(R.id.cl_order_desc);
        nameText = findViewById(R.id.tv_name);
        orderCodeText = findViewById(R.id.tv_order_code);
        numText = findViewById(R.id.tv_num);

        commitText = findViewById(R.id.tv_commit);
        saleTypeGroup = findViewById(R.id.rg_sale_type);
        afterSaleRadio = findViewById(R.id.rb_after_sale);
        orderLinkRadio = findViewById(R.id.rb_order_link);
        contentEdit = findViewById(R.id.et_content);
        phoneEdit = findViewById(R.id.et_phone);
        photoRecycler = findViewById(R.id.recycler_img);
        clearImage = findViewById(R.id.iv_clear);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecycler.setLayoutManager(manager);
        photoAdapter = new WorkOrderPhotoAdapter(photoList);
        // Every adapter callback works through photoList positions: add opens the picker, a tap
        // opens the preview, delete removes the photo, and retry re-uploads that one photo.
        photoAdapter.setListener(new WorkOrderPhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onAddClick(int position) {
                openAlbum();
            }

            @Override
            public void onPhotoClick(int position, PhotoModel photo) {
                openPreview(position);
            }

            @Override
            public void onDeleteClick(int position, PhotoModel photoModel) {
                removePhoto(position);
            }

            @Override
            public void onRetryClick(int position, PhotoModel photoModel) {
                retryUpload(position);
            }
        });
        photoRecycler.setAdapter(photoAdapter);


        //监听反馈内容的变化
        contentEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }

            // Length comes from UiUtils.getLength rather than String.length, and the cut index
            // from UiUtils.getCutIndex, so both count by the same rule. Setting the trimmed
            // text fires this watcher again with a length within the limit.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example with the limit of 200: a count of 150 shows "150/200" in the normal
                // color, and 200 shows "200/200" in red. A count of 201 cuts the text back to the
                // index that UiUtils.getTruncateIndex returns.
                int number = UiUtils.getDisplayLength(s.toString());

                if (number > maxContentLength) {
                    int indexNumber = UiUtils.getTruncateIndex(s.toString(), maxContentLength);
                    String newText = s.toString().substring(0, indexNumber);
                    contentEdit.setText(newText);
                    // Puts the cursor at the end, since setText moves it away from the cut point.
                    contentEdit.setSelection(newText.length());
                } else if (number == maxContentLength) {
                    numText.setTextColor(getResources().getColor(R.color.red_color_3));
                    numText.setText(maxContentLength + "/" + maxContentLength);
                } else {
                    numText.setTextColor(getResources().getColor(R.color.third_text_color));
                    numText.setText(number + "/" + maxContentLength);
                }

                // The clear icon is shown only while the content has some length.
                if (number > 0) {
                    clearImage.setVisibility(View.VISIBLE);
                } else {
                    clearImage.setVisibility(View.GONE);
                }
            }
        });

        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This clears the content field, whose length the icon's visibility follows.
                contentEdit.setText("");
                // The watcher already hides the icon when the text becomes empty; hiding it here
                // as well keeps the icon hidden right after the tap.
                clearImage.setVisibility(View.GONE);
            }
        });

        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });

        // Only the after-sale id maps to 1. Any other checked id, including -1 when the group is
        // cleared, gives 2.
        saleTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_after_sale) {
                    saleType = 1;
                } else {
                    saleType = 2;
                }
            }
        });

        // A tap on the background goes to onClick, which hides the keyboard.
        mainLayout.setOnClickListener(this);
        selOrderLayout.setOnClickListener(this);
        commitText.setOnClickListener(this);
    }

    /**
     * Fetches the OSS signature up front with operate 0, which only caches the client and
     * signature in OssSignHolder so that later uploads need not wait. The following
     * updateCommitButton shows the button as disabled because no order is chosen yet.
     */
    private void initData() {
        commitPresenter = new ApiRequester(this);
        ossPresenter = new UserPresenter(this);
        loadOssSign(10, 0);

        updateCommitButton();
    }

    /**
     * operate selects what happens once the signature arrives: 0 only caches it, and 2 also
     * uploads every photo in photoList. A null model or an error leaves OssSignHolder unchanged,
     * so retryUpload fetches again if no client was cached before.
     */
    private void loadOssSign(int type, final int operate) {

        ossPresenter.getOssSign(type, new BaseObserver<OssSignModel>() {
            @Override
            public void onNext(final OssSignModel model) {
                if (model == null) {
                    ToastUtil.show(R.string.init_oss_error);
                    return;
                }

                // The STS endpoint is built from ApiUrls.BASE_URL, so the uploader requests
                // credentials from the same server as the other API calls.
                String stsServer = ApiUrls.BASE_URL + "/api/v1.30/oss/get-sts";

                OssUploader ossClient = OssManager.getInstance().createClient(YokaApplication.appContext, stsServer,
                        model.endpoint, model.bucketName);
                // The signature and the client are stored together. retryUpload reads both back
                // and uses the presence of the client to decide whether to fetch again.
                OssSignHolder.getInstance().setUploadSign(model);
                OssSignHolder.getInstance().setUploadTask(ossClient);

                if (operate == 2) {
                    for (int i = 0; i < photoList.size(); i++) {
                        uploadPhoto(model, ossClient, i);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtil.show(R.string.init_oss_error);
            }
        });
    }

    /**
     * Works like loadOssSign but is tied to one photo: operate 1 uploads only the photo at
     * position, and 2 uploads all photos. On error the photo at position is marked failed, so its
     * item is refreshed as failed instead of staying pending.
     */
    private void loadOssSignWithRetry(int type, final int position, final int operate) {
        ossPresenter.getOssSign(type, new BaseObserver<OssSignModel>() {
            @Override
            public void onNext(final OssSignModel model) {
                if (model == null) {
                    ToastUtil.show(R.string.init_oss_error);
                    return;
                }

                String stsServer = ApiUrls.BASE_URL + "/api/v1.30/oss/get-sts";

                OssUploader ossClient = OssManager.getInstance().createClient(YokaApplication.appContext, stsServer,
                        model.endpoint, model.bucketName);
                OssSignHolder.getInstance().setUploadSign(model);
                OssSignHolder.getInstance().setUploadTask(ossClient);

                if (operate == 1) {
                    uploadPhoto(model, ossClient, position);
                } else if (operate == 2) {
                    for (int i = 0; i < photoList.size(); i++) {
                        uploadPhoto(model, ossClient, i);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(R.string.net_error);
                // The bound check covers a photo that was removed while the request was in flight.
                if (operate != 0 && position < photoList.size()) {
                    markUploadFailed(position, photoList.get(position));
                }
            }
        });
    }

    /**
     * Entry point for the OSS progress callback; the request object is ignored.
     */
    private void onUploadProgress(int position, PhotoModel photoModel,
                                  final Object o, final long progress, final long max) {
        updateProgress(progress, max, position, photoModel);
    }

    /**
     * Shared by the title bar back button and the system back key.
     */
    private void confirmExit() {
        showQuitConfirm();
    }


    /**
     * Releases any previous chooser first. The allowed count is whatever remains of three: with
     * one photo attached, 3 - 1 = 2 more can be picked.
     */
    private void openAlbum() {
        dismissAlbum();
        albumBuilder = Album.image(this).multipleChoice();
        albumBuilder.columnCount(3)
                .selectCount(3 - photoList.size()) // 指定图片可选数量。
                .filterSize(new Filter<AlbumFile>() { // 设置过滤器。
                    @Override
                    public boolean filter(AlbumFile file) {
                        // 过滤小于1K或大于20M的图片。
                        long size = file.getSize();
                        // Returning true excludes a file. Sizes below 1024 bytes or above 20 *
                        // 1024 * 1024 = 20971520 bytes are excluded.
                        if (size > 20 * 1024 * 1024 || size < 1024) return true;
                        // 过滤长图。
                        int width = file.getWidth();
                        int height = file.getHeight();

                        // Integer division: 1100x100 gives 11 and is filtered, 1050x100 gives 10
                        // and is kept. A zero height or width leaves the ratio unknown, so such a
                        // file is not filtered.
                        if (width == 0 || height == 0) {
                            return false;
                        }
                        if (width > height) {
                            return width / height > 10;
                        } else {
                            // In this branch width <= height, so a square image fails the height >
                            // width test and is kept.
                            return height > width && height / width > 10;
                        }
                    }
                })
                .camera(false)
                .onResult(new AlbumCallback<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        LogUtils.e("onResult");
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            list.add(result.get(i).getPath());
                        }
                        // The paths go through the handler with an 800 ms delay rather than being
                        // compressed here. An empty result does nothing.
                        if (list.size() > 0) {
                            Message message = handler.obtainMessage();
                            message.obj = COMPRESS_PHOTO_TAG;
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList(IMAGE_LIST_KEY, list);
                            message.setData(bundle);
                            handler.sendMessageDelayed(message, 800);
                        }
                    }
                })
                .onCancel(new AlbumCallback<String>() {
                    @Override
                    public void onAction(@NonNull String result) { // The user canceled the operation.
                        LogUtils.e("onCancel");
                    }
                })
                .start();
    }

    /**
     * Sets status 3 before posting, so the handler refreshes the item in its failed state. After
     * onDestroy the method returns early, and even the status stays unchanged.
     */
    private void markUploadFailed(int position, PhotoModel photoModel) {
        Handler h = handler;
        if (h == null) {
            return;
        }
        Message message = h.obtainMessage();
        message.obj = ANDROID_IMAGE_TAG;
        message.arg2 = position;
        photoModel.status = 3;
        h.sendMessage(message);
    }

    private void updateProgress(long currentSize, long totalSize, int position, PhotoModel photoModel) {
        Handler h = handler;
        if (h == null) {
            return;
        }
        Message m = h.obtainMessage();
        m.obj = ANDROID_IMAGE_TAG;
        m.arg2 = position;
        // Percent by float division: 512 of 2048 bytes gives 0.25 * 100 = 25. Each progress
        // callback posts its own refresh message.
        photoModel.progress = (int) (currentSize / (float)totalSize * 100);
        photoModel.status = 1;
        h.sendMessage(m);
    }

    /**
     * Stores the public URL, which stops commitOrder from treating the photo as still uploading,
     * then deletes the compressed copy. The delete runs even when the handler is already gone.
     */
    private void markUploadSuccess(String imageUrl, PhotoModel photoModel, int position) {
        photoModel.photoUrl = imageUrl;

        BitmapUtils.deleteFile(photoModel.data);
        Handler h = handler;
        if (h == null) {
            return;
        }
        Message m = h.obtainMessage();
        m.obj = ANDROID_IMAGE_TAG;
        m.arg2 = position;
        photoModel.progress = 100;
        photoModel.status = 2;
        // The refresh waits one second. Status is already 2 by then, so a commit made in between
        // is not blocked.
        h.sendMessageDelayed(m, 1000);
    }

    /**
     * Asks for confirmation only when something was entered: an order, a photo, or non-empty raw
     * text, where spaces count, unlike in the commit checks. Otherwise the screen finishes at
     * once.
     */
    private void showQuitConfirm() {
        String phone = phoneEdit.getText().toString();
        String content = contentEdit.getText().toString();

        if (!TextUtils.isEmpty(orderCode) || photoList.size() > 0 ||
                !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(content)) {

            dismissQuitDialog();
            quitDialog = new CommonDialog(this);
            quitDialog.setContent(getString(R.string.quit_edit_tip), getString(R.string.cancel),
                    getString(R.string.ok));
            quitDialog.setListener(new CancelListener() {
                @Override
                public void onConfirm() {
                    dismissQuitDialog();
                    finish();
                }

                @Override
                public void onCancel() {
                    dismissQuitDialog();
                }
            });
            quitDialog.show();
        } else {
            finish();
        }
    }


    /**
     * On the first call, requests page 1 of the order list. The dialog is created only when the
     * reply has cd 0 and at least one order, and the activity is not finishing. An empty or failed
     * reply leaves the field null, so the next tap requests again. Later calls reuse the dialog
     * and preselect orderCode.
     */
    private void loadSelectableOrders() {
        if (orderSelectDialog == null) {
            HashMap<String, Integer> params = new HashMap<>();
            params.put("p", 1);
            ApiManager.getInstance().getApiService()
                    .getOrderList(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<SelOrderModel>() {
                        @Override
                        public void onNext(SelOrderModel model) {
                            if (model.cd == 0) {
                                if (model.data != null && model.data.data != null && model.data.data.size() > 0) {
                                    if (!isFinishing()) {
                                        orderSelectDialog = new SelectOrderDialog(CreateWorkOrderActivity.this);
                                        orderSelectDialog.setData(model);
                                        orderSelectDialog.show();
                                        // The listener is attached after show. A selection stores
                                        // the code, refreshes the button, fills the order block
                                        // and the phone field, and only hides the dialog.
                                        orderSelectDialog.setOnSelectListener(new SelectOrderDialog.OnSelectListener() {
                                            @Override
                                            public void onSelect(String orderCode, String title, String phone) {
                                                CreateWorkOrderActivity.this.orderCode = orderCode;
                                                updateCommitButton();
                                                showOrderInfo(orderCode, title, phone);
                                                dismissOrderDialog();
                                            }

                                            @Override
                                            public void onCancel() {
                                                dismissOrderDialog();
                                            }
                                        });
                                    }
                                } else {
                                    ToastUtil.show(R.string.no_order_tip);
                                }
                            } else {
                                ToastUtil.show(model.msg);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.show(R.string.net_error);
                        }
                    });
        } else {
            orderSelectDialog.setSelectedOrder(orderCode);
            orderSelectDialog.show();
        }
    }

    /**
     * Passes the original paths, not the compressed copies, as both the preview list and the
     * selected list, starting at the tapped position. Deletes made there come back through
     * onEventMainThread.
     */
    private void openPreview(int position) {
        ArrayList<String> allPhotos = new ArrayList<>();

        for (int i = 0; i < photoList.size(); i++) {
            allPhotos.add(photoList.get(i).srcDir);
        }

        Intent intent = new Intent(this, PhotoPickerPreviewActivity.class);
        intent.putStringArrayListExtra("EXTRA_PREVIEW_PHOTOS", allPhotos);
        intent.putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", allPhotos);
        intent.putExtra("EXTRA_MAX_CHOOSE_COUNT", 3);  // 图片最大选择数  如果设置为1  就是单图片预览
        intent.putExtra("EXTRA_CURRENT_POSITION", position); // 预览的position
        intent.putExtra("EXTRA_BOOLEAN_SHOW_DELETE_BUTTON", true);
        startActivity(intent);
    }

    /**
     * Status 0 marks the photo as not yet uploading; the SEND_PHOTO_TAG step uploads only photos
     * in that state.
     */
    private PhotoModel createPhotoModel(String imagePath) {
        PhotoModel photoModel = new PhotoModel();
        photoModel.srcDir = imagePath;
        photoModel.status = 0;
        photoModel.progress = 0;
        return photoModel;
    }

    /**
     * Writing the phone field fires its watcher, which runs updateCommitButton again. An empty
     * code hides the order block.
     */
    private void showOrderInfo(String orderCode, String title, String phone) {
        if (!TextUtils.isEmpty(orderCode)) {
            orderDescLayout.setVisibility(View.VISIBLE);
            nameText.setText(title);
            orderCodeText.setText(String.format("%s%s", getString(R.string.order_num_tip), orderCode));
            phoneEdit.setText(phone);
        } else {
            orderDescLayout.setVisibility(View.GONE);
        }
    }



    /**
     * Skips a photo that has no compressed file. The object key is the signature's dir, then a
     * hash of the file name joined with the current millis, then the file's suffix, so uploading
     * the same file again gets a new key.
     */
    private void uploadPhoto(OssSignModel ossSignModel, OssUploader ossClient, final int position) {
        final PhotoModel photoModel = photoList.get(position);
        if (photoModel == null || TextUtils.isEmpty(photoModel.data)) {
            return;
        }

        File file = new File(photoModel.data);
        long currentTime = System.currentTimeMillis();
        String ext = "." + UiUtils.getFileSuffix(file.getName());
        String ossPath = ossSignModel.dir + Md5Utils.hash(file.getName() + currentTime) + ext;

        ossClient.uploadFileAsync(ossPath, file.getAbsolutePath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String filePath = request.getObjectKey();
                // The public URL is the host, a slash, then the object key taken from the request.
                String imageUrl = ossSignModel.host + "/" + filePath;
                markUploadSuccess(imageUrl, photoModel, position);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.d("workorder", "clientException = " + (clientException != null ? clientException.getMessage() : null));
                markUploadFailed(position, photoModel);
            }
        }, (uploadRequest, currentSize, totalSize) -> onUploadProgress(position, photoModel, uploadRequest, currentSize, totalSize));
    }

    /**
     * The enabled look needs all three: a trimmed phone, trimmed content and a chosen orderCode.
     */
    private void updateCommitButton() {
        String content = contentEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(phone.trim()) &&
                !TextUtils.isEmpty(content) && !TextUtils.isEmpty(orderCode)) {
            setCommitEnabled(true);
        } else {
            setCommitEnabled(false);
        }
    }

    /**
     * Runs on the main thread every step that touches views. Each shown sender sets obj to one of
     * the three tags: the compress message carries paths in its Bundle, and the refresh message
     * carries a position in arg2.
     */
    class WorkOrderHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.obj.equals(ANDROID_IMAGE_TAG)) {
                int position = msg.arg2;
                // A position can be stale after a delete, so out-of-range positions are dropped.
                if (position < photoList.size()) {
                    photoAdapter.updateItemState(photoRecycler, photoList.get(position), position);
                }
            } else if (msg.obj.equals(COMPRESS_PHOTO_TAG)) {
                if (msg.getData() != null) {
                    ArrayList<String> paths = msg.getData().getStringArrayList(IMAGE_LIST_KEY);
                    compressPhotos(paths);
                }
            } else if (msg.obj.equals(SEND_PHOTO_TAG)) {
                // Each photo still at status 0 was just compressed, so each is sent to upload. The
                // whole list is then rebound to show the new items.
                LoadingManager.getInstance().dismiss();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoModel photo = photoList.get(i);
                    if (photo != null && photo.status == 0) {
                        retryUpload(i);
                    }
                }
                photoAdapter.setData(photoList);
            }
        }
    }

    /**
     * Serves both the first upload and a retry. Without a cached client it fetches a signature
     * with operate 1, which uploads just this photo once the signature arrives.
     */
    private void retryUpload(int position) {
        OssUploader ossClient = OssSignHolder.getInstance().getUploadTask();
        OssSignModel ossSignModel = OssSignHolder.getInstance().getUploadSign();
        if (ossClient == null) {
            loadOssSignWithRetry(10, position, 1);
        } else {
            uploadPhoto(ossSignModel, ossClient, position);
        }
    }


    /**
     * cd 0 means success. Only a commit result closes the screen, after the model is posted on the
     * default EventBus for its subscribers. Any nonzero cd shows the server message.
     */
    @Override
    public void onModelLoaded(BaseModel baseModel) {
        if (baseModel.cd == 0) {
            if (baseModel instanceof CommitWorkOrderModel) {
                ToastUtil.show(R.string.commit_success);
                org.greenrobot.eventbus.EventBus.getDefault().post(baseModel);
                finish();
            }
        } else {
            ToastUtil.show(baseModel.msg);
        }
    }

    /**
     * 设置提交按钮是否可以点击
     * @param enabled 是否可以提交
     */
    public void setCommitEnabled(boolean enabled) {
        if (enabled) {
            commitText.setTag("true");
            commitText.setBackgroundResource(R.drawable.main_20);
        } else {
            commitText.setTag("false");
            commitText.setBackgroundResource(R.drawable.work_commit_disable);
        }
    }
    /**
     * Replaces the default finish with the same confirmation the title bar uses.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initViews send clicks here.
        switch (v.getId()) {
            case R.id.ll_mainLayout:
                hideKeyboard();
                break;
            case R.id.cl_sel_order_layout:
                loadSelectableOrders();
                break;
            case R.id.tv_commit:
                commitOrder();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order);
        // The window resizes when the keyboard opens, so the layout shrinks above the keyboard.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Clearing the queue drops pending delayed messages. Nulling the field makes worker
        // threads and upload callbacks that check it skip their updates.
        super.onDestroy();

        if (orderSelectDialog != null) {
            orderSelectDialog.dismiss();
            orderSelectDialog = null;
        }

        dismissAlbum();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Delivered on the main thread. The notified position indexes photoList in the same order the
     * preview was opened with.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeletePublishPicPositionNotify deletePublishPicPositionNotify) {
        removePhoto(deletePublishPicPositionNotify.getPosition());
    }
}
