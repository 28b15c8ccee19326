/*
 * Shows one shop goods item and lets a logged-in user exchange points for it. onCreate reads the
 * goods id and the balance passed by ScoreShopActivity and requests the item. The item reply fills
 * the views and picks the button style by comparing the price to that balance. A click sends the
 * exchange only when the item has loaded and is affordable; a successful reply opens a dialog
 * whose confirm posts an ExchangeGoodsModel on EventBus and closes the screen. The balance is the
 * value passed in and is not refreshed here.
 */
package com.milelia.gameplatform.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.dialog.ExchangeSuccessDialog;
import com.milelia.gameplatform.module.user.model.ExchangeGoodsModel;
import com.milelia.gameplatform.module.user.model.ShopInfoModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class ScoreShopDetailActivity extends BaseActivity {
    private ImageView coverImage;
    private TextView nameView;
    private TextView leftNumView;
    private TextView scoreView;
    private TextView titleView;
    private TextView noticeView;
    private TextView exchangeButton;
    private TextView introView;
    private UserPresenter presenter;
    /**
     * Null until the item reply arrives; the click handler checks for this.
     */
    private ShopInfoModel shopInfo;
    /**
     * Defaults to 0 when the extra is missing, so every item with a positive price then looks
     * unaffordable.
     */
    private int userPoint;
    private ExchangeSuccessDialog exchangeDialog;

    private void dismissDialog() {
        if (exchangeDialog != null) {
            exchangeDialog.dismissDialog();
            exchangeDialog = null;
        }
    }

    private void showExchangeDialog() {
        // Closing any earlier dialog first keeps only one on screen.
        dismissDialog();
        exchangeDialog = new ExchangeSuccessDialog(this);
        exchangeDialog.create();
        exchangeDialog.show();
        exchangeDialog.setListener(new ExchangeSuccessDialog.SureListener() {
            @Override
            public void onSure() {
                // The empty event tells ScoreShopActivity to reload its list and balance.
                EventBus.getDefault().post(new ExchangeGoodsModel());
                finish();
            }
        });
    }

    private void bindShopInfo() {
        ImageLoader.loadImageWithPlaceholder(this, shopInfo.data.img_url, coverImage, R.drawable.ic_img_default);
        nameView.setText(shopInfo.data.title);
        leftNumView.setText(getString(R.string.leave_nums) + shopInfo.data.left_num);
        scoreView.setText(String.valueOf(shopInfo.data.point));
        titleView.setText(shopInfo.data.title);
        noticeView.setText(shopInfo.data.notice);
        introView.setText(shopInfo.data.desc);

        // A price equal to the balance counts as enough: price 300 with balance 300 gets the
        // active style, while price 301 gets the grey one.
        if (shopInfo.data.point <= userPoint) {
            exchangeButton.setBackgroundResource(R.drawable.ic_crowd_btn_blue_long);
            exchangeButton.setText(R.string.quick_exchange);
        } else {
            exchangeButton.setBackgroundResource(R.drawable.shape_btn_grey);
            exchangeButton.setText(R.string.score_not_enough);
        }
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            if (model instanceof ShopInfoModel) {
                shopInfo = (ShopInfoModel) model;
                bindShopInfo();
            } else if (model instanceof ExchangeGoodsModel) {
                showExchangeDialog();
            }
        } else {
            // Failures of either the item request or the exchange request only show the server
            // message.
            ToastUtil.show(model.msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_shop_detail);

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.shop_good_detail);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        coverImage = findViewById(R.id.iv_shop_img);
        nameView = findViewById(R.id.tv_shop_name);
        leftNumView = findViewById(R.id.tv_shop_left_num);
        scoreView = findViewById(R.id.tv_shop_score);
        titleView = findViewById(R.id.tv_shop_name_title);
        noticeView = findViewById(R.id.tv_shop_notice);
        exchangeButton = findViewById(R.id.tv_score_exchange);
        introView = findViewById(R.id.tv_shop_intro);

        final String goodsId = getIntent().getStringExtra("crowd_goods_id");
        userPoint = getIntent().getIntExtra(ScoreShopActivity.USER_POINT_KEY, 0);
        presenter = new UserPresenter(this);
        presenter.getShopInfo(goodsId);

        // Logged-out users see no exchange button at all.
        if (AppUtils.isLoggedIn()) {
            exchangeButton.setVisibility(View.VISIBLE);
        } else {
            exchangeButton.setVisibility(View.GONE);
        }

        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallows rapid repeat taps so one exchange is not sent twice.
                if (AppUtils.isFastClick()) {
                    return;
                }

                // the goods info may not have loaded yet
                if (shopInfo != null && shopInfo.data.point <= userPoint) {
                    // Repeats the affordability test from bindShopInfo, so the grey button sends
                    // nothing.
                    presenter.payExchangeGoods(goodsId);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog so it does not outlive the screen.
        dismissDialog();
    }
}
