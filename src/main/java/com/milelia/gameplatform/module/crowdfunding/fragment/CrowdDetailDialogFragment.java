/*
 * A bottom-anchored dialog that shows the goods of one crowdfunding project. The user can switch
 * between goods, buy the checked ones, or set and cancel a reservation reminder. onCreate sizes
 * the window, looks up views, sets a provisional button state and requests the goods. A successful
 * reply stores server time, status and project type, starts a one-second Timer that advances
 * nowTime and pushes it to both adapters, and binds the first item. Picking an item rebinds the
 * details, the related goods and the status button, whose displayed text decides what a tap does.
 */
package com.milelia.gameplatform.module.crowdfunding.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.dialog.CancelListener;
import com.calnelor.baselib.util.ScreenUtil;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.showpicture.model.ContentImg;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ApiProvider;
import com.milelia.gameplatform.api2.CrowdfundingApi;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.utils.Navigator;
import com.milelia.gameplatform.module.crowdfunding.activity.ConfirmOrderActivity;
import com.milelia.gameplatform.module.crowdfunding.adapter.GoodsAdapter;
import com.milelia.gameplatform.module.crowdfunding.adapter.RelatedGoodsAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdCancelReservationModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdProjectData;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdProjectGoodsModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdReservationModel;
import com.milelia.gameplatform.module.crowdfunding.model.GoodsData;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CrowdDetailDialogFragment extends AlertDialog {

    /**
     * projects holds the goods list from the last successful reply. relatedProjects is cleared and
     * refilled for each selection, and it is the same list object the related adapter was built
     * with.
     */
    private List<CrowdProjectData> projects = new ArrayList<>();
    private List<CrowdProjectData> relatedProjects = new ArrayList<>();
    /**
     * Index into projects of the item shown in the detail area. The goods click listener sets it,
     * and it starts at 0.
     */
    private int selectedIndex = 0;
    private GoodsAdapter goodsAdapter;
    private RelatedGoodsAdapter addGoodsAdapter;
    private TagFlowLayout goodsFlowLayout;
    private TagFlowLayout addGoodsFlowLayout;
    private ImageView closeButton;
    private TextView countText;
    private TextView titleText;
    private TextView priceText;
    private TextView stockTotalText;
    private TextView deliveryTimeText;
    private TextView leaveTimeText;
    private TextView totalNumText;
    private TextView descText;
    private TextView statusText;
    private ImageView iconImage;
    private CommonDialog confirmDialog;
    private Handler handler = new Handler();
    private CountDownTimer countDownTimer;

    private Timer refreshTimer;
    private io.reactivex.disposables.Disposable goodsRequest;
    /**
     * Server time in seconds. The reply seeds it, then the Timer thread increments it while the
     * main thread reads it, hence volatile.
     */
    private volatile long nowTime;
    private int preferentialTime;
    private long startTime;
    /**
     * Project status from the reply. It stays 0 until the reply arrives, which no branch of
     * updateBuyButton matches.
     */
    private int status;
    private int projectType;
    private Listener listener;
    private int projectId;
    /**
     * Reservation flag given by the caller. Only successful reserve and cancel replies flip it.
     */
    private boolean reserved;

    /**
     * Callbacks to the host. onPreviewImages gets the image list plus the on-screen x and y of the
     * tapped icon. onReservationChanged gets the current flag each time the reservation label is
     * redrawn.
     */
    public interface Listener {

        void onPreviewImages(ArrayList<ContentImg> contentImgs, int x, int y);

        void onReservationChanged(boolean isReserve);
    }


    /**
     * Tapping outside does not close the dialog, but back does. Views are bound only later, in
     * onCreate.
     */
    public CrowdDetailDialogFragment(@NonNull Context context, int projectId, boolean isReserve) {
        super(context, R.style.baseDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        this.projectId = projectId;
        this.reserved = isReserve;
    }

    /**
     * Must run after setContentView, because every lookup searches the dialog's content view.
     */
    private void initView() {
        goodsFlowLayout = findViewById(R.id.tf_crowd_goods);
        addGoodsFlowLayout = findViewById(R.id.tf_crowd_add_goods);
        closeButton = findViewById(R.id.iv_close);
        countText = findViewById(R.id.tv_count);
        titleText = findViewById(R.id.tv_title);
        priceText = findViewById(R.id.tv_price);
        stockTotalText = findViewById(R.id.tv_stock_total);
        deliveryTimeText = findViewById(R.id.tv_delivery_time);
        leaveTimeText = findViewById(R.id.tv_leave_time);
        totalNumText = findViewById(R.id.tv_total_num);
        descText = findViewById(R.id.tv_desc);
        statusText = findViewById(R.id.tv_status);
        iconImage = findViewById(R.id.iv_icon);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bounds check stops a tap before the reply, while the list is still empty,
                // from indexing into it. The preview opens only when the selected item has at
                // least one image URL.
                if (projects != null && selectedIndex < projects.size()) {
                    CrowdProjectData projectData = projects.get(selectedIndex);
                    if (projectData.thumb_urls != null && projectData.thumb_urls.size() > 0){
                        showImagePreview(projectData.thumb_urls, view);
                    }
                }
            }
        });

        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users go to login whatever the label. Otherwise the label is the
                // state: buy_now must match exactly, while the two reservation labels match by
                // contains. The text set by updateBuyButton, updateStatusButton and
                // updateReservationState therefore picks the action.
                if (AppUtils.isLoggedIn()){
                    String text = statusText.getText().toString();
                    if (text.equals(getContext().getString(R.string.buy_now))) {
                        goToConfirmOrder();
                    } else if (text.contains(getContext().getString(R.string.already_yuyue))) {
                        showCancelReminderDialog();
                    } else if (text.contains(getContext().getString(R.string.reminder_yuyue))) {
                        CrowdfundingApi apiService = ApiProvider.getInstance().getApi();
                        HashMap<String, String> options = new HashMap<>();
                        options.put("project_id", String.valueOf(projectId));
                        apiService.reserveProject(options)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<CrowdReservationModel>() {
                                    @Override
                                    public void onNext(@io.reactivex.annotations.NonNull CrowdReservationModel model) {
                                        // A cd of 0 is success: the flag becomes true and the
                                        // label and listener are refreshed. Any other cd shows the
                                        // server message and leaves the state as it is.
                                        if (model.cd == 0){
                                            reserved = true;
                                            updateReservationState();
                                        }else {
                                            ToastUtil.show(model.msg);
                                        }
                                    }

                                    @Override
                                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                        ToastUtil.show(R.string.net_error);
                                    }
                                });
                    }
                }else{
                    Navigator.toLogin(getContext());
                }
            }
        });
    }

    /**
     * Fetches the project's goods, passing projectId both as the path argument and as the
     * record_id option. The Disposable is kept so onDetachedFromWindow can drop a reply that
     * arrives after the window is gone.
     */
    private void requestProjectGoods() {
        CrowdfundingApi apiService = ApiProvider.getInstance().getApi();
        HashMap<String, String> requestOptions = new HashMap<>();
        requestOptions.put("record_id", String.valueOf(projectId));
        apiService.getProjectGoods(projectId, requestOptions)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CrowdProjectGoodsModel>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {
                        goodsRequest = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull CrowdProjectGoodsModel model) {
                        // The order inside matters. The time fields are stored before
                        // startNowTimer and bindFirstProject, because the adapters and the
                        // countdown read them when created. updateBuyButton runs before
                        // updateStatusButton, which can override the label per item when status is
                        // 10. An empty list closes the dialog, and a non-zero cd only shows a
                        // toast.
                        if (model.cd == 0){
                            if (model.data != null && model.data.data != null && model.data.data.size() > 0) {
                                projects = model.data.data;

                                nowTime = model.data.now_time;
                                preferentialTime = model.data.preferential_time;
                                startTime = model.data.project.start_time;
                                status = model.data.project.status;
                                projectType = model.data.project.type;

                                updateBuyButton();

                                startNowTimer();
                                bindFirstProject();
                                updateStatusButton(projects.get(0));
                            }else{
                                ToastUtil.show(R.string.no_crowd_goods);
                                dismiss();
                            }
                        }else{
                            ToastUtil.show(model.msg);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        ToastUtil.show(R.string.net_error);
                    }
                });
    }

    /**
     * Sends every project with isChecked set, not just the selected one. The selectedIndex check
     * only requires a non-empty list and a valid index. Each project becomes a GoodsData and goes,
     * with the project type, to ConfirmOrderActivity.
     */
    private void goToConfirmOrder() {

        if (projects != null && selectedIndex >= 0 && selectedIndex < projects.size()) {
            if (AppUtils.isLoggedIn()) {
                ArrayList<GoodsData> goods = new ArrayList<>();
                for (CrowdProjectData projectData : projects) {
                    if (projectData.isChecked) {
                        GoodsData goodsData = new GoodsData();
                        goodsData.id = projectData.id;
                        goodsData.name = projectData.option_name;
                        goodsData.market_price = projectData.market_price;
                        goodsData.thumbnail = projectData.thumbnail;

                        //商品最大可购买数量
                        int maxNum = Math.min(10, projectData.stock_total);
                        // A quota of 0 adds no extra cap. For example, stock 25 with quota 3 gives
                        // min(10, 25) = 10 and then 3. Stock 4 with quota 0 gives 4.
                        if (projectData.quota != 0) {
                            maxNum = Math.min(maxNum, projectData.quota);
                        }

                        goodsData.max_num = maxNum;

                        goods.add(goodsData);
                    }
                }

                Intent intent = new Intent(getContext(), ConfirmOrderActivity.class);
                intent.putParcelableArrayListExtra("crowd_goods", goods);
                intent.putExtra("crowd_project_type", projectType);
                getContext().startActivity(intent);
            }else{
                Navigator.toLogin(getContext());
            }
        }
    }

    // advances the server time by one second and passes it to both adapters
    private void startNowTimer() {
        // Cancelling first keeps a single Timer if a reply arrives again. java.util.Timer runs the
        // task on its own thread with no initial delay, so nowTime gains one second at once and
        // then every 1000 ms. The adapters receive updateNowTime off the main thread.
        cancelNowTimer();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                nowTime += 1;
                if (goodsAdapter != null) {
                    goodsAdapter.updateNowTime(nowTime);
                }
                if (addGoodsAdapter != null) {
                    addGoodsAdapter.updateNowTime(nowTime);
                }
            }
        }, 0, 1000);
    }

    /**
     * Builds one ContentImg per URL, holding the full image and a 100dp-wide resized thumbnail
     * URL. It then reports them with the tapped view's screen position. Without a listener nothing
     * happens.
     */
    private void showImagePreview(List<String> thumbUrls, View view) {
        String baseUrl = "?x-oss-process=image/resize,w_";
        int size = thumbUrls.size();
        ContentImg contentImg;
        int itemWidth = DensityUtil.dp2px(100);
        ArrayList<ContentImg> contentImgs = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            contentImg = new ContentImg();
            contentImg.img_url = thumbUrls.get(i);
            contentImg.min_img_url = thumbUrls.get(i) + baseUrl + itemWidth;

            contentImgs.add(contentImg);
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (listener != null) {
            listener.onPreviewImages(contentImgs, x, y);
        }
    }

    /**
     * Remaining discount seconds are preferentialTime minus (nowTime minus startTime). For
     * example, start 400, now 1000 and a 3600-second window leave 3000 seconds, so the timer runs
     * for 3,000,000 ms. It uses nowTime only at the moment it is called.
     */
    private void startCountDown() {
        int time = (int) (nowTime - startTime);
        int countTime = preferentialTime - time;
        countDownTimer = new CountDownTimer(countTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining seconds into hours, minutes and seconds, each shown as two
                // digits after the dead_line label. For example, 3661 seconds shows 01:01:01.
                int sec = (int) millisUntilFinished / 1000;
                int hour = sec / 3600;
                int mint = sec % 3600 / 60;
                int s = sec % 60;


                leaveTimeText.setText(getContext().getString(R.string.dead_line) + String.format("%02d", hour) + ":" + String.format("%02d", mint) + ":" + String.format("%02d", s));
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    private void cancelNowTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * canBuy is false when the selected item has no stock, or when it is a discount item whose
     * window has passed (nowTime minus startTime greater than preferentialTime). Related ids are
     * looked up in projects in relation_goods order. The first match per id is taken, and ids with
     * no match are skipped.
     */
    private void updateRelatedGoods(CrowdProjectData projectData) {
        boolean canBuy = true;

        //无库存
        if (projectData.stock_total == 0) {
            canBuy = false;
        } else if (projectData.is_preferential == 1) {
            //限时优惠
            long timeDiff = nowTime - startTime;
            if (timeDiff > preferentialTime) {
                canBuy = false;
            }
        }

        List<Integer> relationedGoods = projectData.relation_goods;

        relatedProjects.clear();
        if (relationedGoods == null || relationedGoods.size() == 0) {
            addGoodsFlowLayout.setVisibility(View.GONE);
        } else {
            addGoodsFlowLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < relationedGoods.size(); i++) {
                int id = relationedGoods.get(i);
                for (int j = 0; j < projects.size(); j++) {
                    CrowdProjectData projectDataItem = projects.get(j);
                    if (projectDataItem.id == id) {
                        relatedProjects.add(projectDataItem);
                        break;
                    }
                }
            }

            // The first call creates the adapter with the time info. Later calls reuse it and
            // update only canBuy and the data, so the time info stays as it was at creation, and
            // nowTime then arrives through the Timer.
            if (addGoodsAdapter == null) {
                addGoodsAdapter = new RelatedGoodsAdapter(relatedProjects);
                addGoodsAdapter.setTimeInfo(nowTime, preferentialTime, startTime);
                addGoodsAdapter.setCanBuy(canBuy);
                addGoodsFlowLayout.setAdapter(addGoodsAdapter);
            } else {
                addGoodsAdapter.setCanBuy(canBuy);
                addGoodsAdapter.setData(relatedProjects);
            }
        }
    }

    /**
     * Acts only when status is 10; other statuses keep the label from updateBuyButton. The label
     * is grey no-stock when stock is 0 or the discount window has passed, otherwise buy_now. A
     * timeDiff equal to preferentialTime still counts as buyable.
     */
    private void updateStatusButton(CrowdProjectData projectData) {
        if (status == 10) {
            if (projectData.stock_total == 0) {
                statusText.setText(R.string.has_no_stock);
                statusText.setBackgroundResource(R.drawable.grey9_18);
                statusText.setTextColor(getContext().getResources().getColor(R.color.white));
            } else if (projectData.is_preferential == 1) {
                long timeDiff = nowTime - startTime;
                if (timeDiff > preferentialTime) {
                    statusText.setText(R.string.has_no_stock);
                    statusText.setBackgroundResource(R.drawable.grey9_18);
                    statusText.setTextColor(getContext().getResources().getColor(R.color.white));
                } else {
                    statusText.setText(R.string.buy_now);
                    statusText.setBackgroundResource(R.drawable.main_18);
                    statusText.setTextColor(getContext().getResources().getColor(R.color.white));
                }
            } else {
                statusText.setText(R.string.buy_now);
                statusText.setBackgroundResource(R.drawable.main_18);
                statusText.setTextColor(getContext().getResources().getColor(R.color.white));
            }
        }

    }

    /**
     * Maps status 10 to buy_now, 17 to the reservation labels, and 20, 30 or 40 to the ended
     * label. Any other value, such as the initial 0, leaves the text and background unchanged and
     * only sets the text colour to white.
     */
    private void updateBuyButton() {
        if (status == 10) {
            statusText.setText(R.string.buy_now);
            statusText.setBackgroundResource(R.drawable.main_18);
        } else if (status == 17) {
            updateReservationState();
        } else if (status == 20 || status == 30 || status == 40) {
            statusText.setText(R.string.crowd_end);
            statusText.setBackgroundResource(R.drawable.grey9_18);
        }

        statusText.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    private void updateGoodsList() {
        if (projects == null || projects.size() == 0) {
            goodsFlowLayout.setVisibility(View.GONE);
        } else {
            goodsFlowLayout.setVisibility(View.VISIBLE);

            // The item count is placed into the resource string by replacing the literal %s, not
            // by String.format.
            totalNumText.setText(getContext().getString(R.string.crowd_total_num).replace("%s", String.valueOf(projects.size())));

            // The adapter is created once, together with its click listener and time info. Later
            // replies only swap its data. Both paths then visually select the first item.
            if (goodsAdapter == null) {
                goodsAdapter = new GoodsAdapter(projects);
                goodsAdapter.setTimeInfo(nowTime, preferentialTime, startTime);
                goodsFlowLayout.setAdapter(goodsAdapter);

                goodsFlowLayout.setCanCancelSelf(false);

                goodsAdapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view, CrowdProjectData projectData) {
                        // Rebinds the details, the related goods and the button from the tapped
                        // item. The new selectedIndex is also what the icon preview uses.
                        selectedIndex = position;
                        bindProjectInfo(projects.get(position));
                        updateRelatedGoods(projects.get(position));
                        updateStatusButton(projects.get(position));
                    }
                });
            } else {
                goodsAdapter.setData(projects);
            }
            goodsAdapter.setSelected(0);
        }
    }

    /**
     * Shows the countdown only strictly inside the window (0 < timeDiff < preferentialTime), and
     * only for a discount item with stock. A timeDiff of 0 hides it. The timer starts once, so
     * switching between discount items keeps the same running countdown.
     */
    private void updateCountDownVisibility(CrowdProjectData projectData) {
        long timeDiff = nowTime - startTime;
        if (timeDiff < preferentialTime && timeDiff > 0 && projectData.stock_total != 0 && projectData.is_preferential == 1) {
            leaveTimeText.setVisibility(View.VISIBLE);

            if (countDownTimer == null) {
                startCountDown();
            }
        } else {
            leaveTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Reserved shows the grey already_yuyue label; not reserved shows reminder_yuyue on the main
     * background. The listener is told in both cases.
     */
    private void updateReservationState(){
        if (reserved){
            statusText.setText(R.string.already_yuyue);
            statusText.setBackgroundResource(R.drawable.grey9_18);
        }else{
            statusText.setText(R.string.reminder_yuyue);
            statusText.setBackgroundResource(R.drawable.main_18);
        }
        if (listener != null){
            listener.onReservationChanged(reserved);
        }
    }

    /**
     * Fills the detail area for one item. The image counter always starts at 1 of the thumbnail
     * count, and the price is shown with a ¥ prefix.
     */
    private void bindProjectInfo(CrowdProjectData projectData) {
        titleText.setText(projectData.name);
        if (!TextUtils.isEmpty(projectData.thumbnail)) {
            String imageUrl = projectData.thumbnail + "?x-oss-process=image/resize,w_" + DensityUtil.dp2px(100);
            ImageLoader.loadRoundedImage(getContext(), imageUrl, iconImage, DensityUtil.dp2px(4));
        }

        if (projectData.thumb_urls!=null && projectData.thumb_urls.size() > 0){
            countText.setText("1/" + projectData.thumb_urls.size());
        }
        priceText.setText("¥" + projectData.market_price);

        String stockText = "";
        int stockTotal = projectData.stock_total;
        int stockCountTotal = projectData.stock_count_total;
        // With no stock, the text is the no-stock label followed by the total count, with nothing
        // else added.
        if (stockTotal == 0) {
            stockText = getContext().getString(R.string.has_no_stock) + "/" + getContext().getString(R.string.only_count).replace("%s", String.valueOf(stockCountTotal));
        } else {
            // For example, a total of 500 with 120 left gives 380 supported, shown as
            // support(380)/only(500). The quota part is added when the quota is non-zero. Totals
            // above 99999 leave out the only_count part.
            int alreadySupportCount = stockCountTotal - stockTotal;
            if (alreadySupportCount > 0) {
                stockText = getContext().getString(R.string.already_support_count).replace("%s", String.valueOf(alreadySupportCount));
            }
            if (stockCountTotal <= 99999) {
                if (!TextUtils.isEmpty(stockText)) {
                    stockText += "/" + getContext().getString(R.string.only_count).replace("%s", String.valueOf(stockCountTotal));
                } else {
                    stockText = getContext().getString(R.string.only_count).replace("%s", String.valueOf(stockCountTotal));
                }
            }

            if (stockCountTotal > 0 && projectData.quota != 0) {
                if (TextUtils.isEmpty(stockText)) {
                    stockText = getContext().getString(R.string.person_xiangou_num).replace("%s", String.valueOf(projectData.quota));
                } else {
                    stockText += "/" + getContext().getString(R.string.person_xiangou_num).replace("%s", String.valueOf(projectData.quota));
                }
            }
        }


        stockTotalText.setText(stockText);

        // Project type 2 shows the formatted delivery_time. Every other type shows the raw
        // activity_time string.
        if (projectType == 2) {
            deliveryTimeText.setText(getContext().getString(R.string.delivery_time).replace("%s", TimeUtils.formatDate(projectData.delivery_time)));
        } else {
            deliveryTimeText.setText(getContext().getString(R.string.activity_time).replace("%s", projectData.activity_time));
        }

        updateCountDownVisibility(projectData);

        descText.setText(projectData.description);
    }

    /**
     * Order matters. The details are bound first, then the goods adapter is created or updated,
     * then the related goods are filled for item 0.
     */
    private void bindFirstProject() {
        bindProjectInfo(projects.get(0));
        updateGoodsList();
        updateRelatedGoods(projects.get(0));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Drops any open confirm dialog first, so at most one is held. Confirm sends the cancel
     * request and closes the dialog without waiting for the reply. A cd of 0 then sets the flag to
     * false and refreshes the label.
     */
    public void showCancelReminderDialog() {
        dismissConfirmDialog();
        confirmDialog = new CommonDialog(getContext());
        confirmDialog.setContent(getContext().getString(R.string.sure_close_remind), getContext().getString(R.string.cancel), getContext().getString(R.string.sure_to_close));
        confirmDialog.setListener(new CancelListener() {
            @Override
            public void onConfirm() {
                CrowdfundingApi apiService = ApiProvider.getInstance().getApi();
                HashMap<String, String> options = new HashMap<>();
                options.put("project_id", String.valueOf(projectId));
                apiService.cancelReservation(options)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<CrowdCancelReservationModel>() {
                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull CrowdCancelReservationModel model) {
                                if (model.cd == 0){
                                    reserved = false;
                                    updateReservationState();
                                }else{
                                    ToastUtil.show(model.msg);
                                }
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                ToastUtil.show(R.string.net_error);
                            }
                        });
                confirmDialog.cancel();
                dismissConfirmDialog();
            }

            @Override
            public void onCancel() {
                dismissConfirmDialog();
            }
        });
        confirmDialog.show();
    }


    private void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
    }

    /**
     * After the normal dismiss, the close button listener is removed and the field is cleared.
     * Requests and timers are released in onDetachedFromWindow instead.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (closeButton != null) {
            closeButton.setOnClickListener(null);
            closeButton = null;
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d("crowd_detail", "onAttachedToWindow");
    }

    /**
     * Window attributes are set before setContentView: anchored at the bottom, full width, the
     * screen height minus 60dp, and no animations. initView must follow setContentView. The
     * request goes last because its reply handlers use the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setWindowAnimations(0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtil.screenHeight - DensityUtil.dp2px(60);
        window.setAttributes(layoutParams);
        setContentView(R.layout.dialog_crowd_detail);
        initView();
        updateBuyButton();
        requestProjectGoods();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d("crowd_detail", "onDetachedFromWindow");

        // The goods request, timers and adapter resources are released on detach so a late reply
        // starts no Timer thread that outlives the window.
        if (goodsRequest != null) {
            goodsRequest.dispose();
        }
        cancelNowTimer();
        cancelCountDown();

        if (goodsAdapter != null) {
            goodsAdapter.release();
        }

        if (addGoodsAdapter != null) {
            addGoodsAdapter.release();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void show() {
        super.show();
        LogUtils.d("crowd_detail", "show");
    }
}
