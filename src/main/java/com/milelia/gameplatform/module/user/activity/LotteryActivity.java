/*
 * Shows a lottery panel, loads its prize layout, rule text and remaining draw count through
 * UserPresenter, and spins the panel when the center button is pressed. onCreate wires the title
 * bar, the panel listeners and an image share action, then asks for the config. RequestSuccess
 * tells replies apart by model type: a config fills the panel and texts, a draw result updates the
 * count and spins to the prize, and a true boolean reply reloads the config. leftTimes and its
 * text view are written together on every path that changes the count.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.model.DataBooleanModel;
import com.milelia.gameplatform.module.user.presenter.UserPresenter;
import com.milelia.gameplatform.module.user.model.LotteryConfigModel;
import com.milelia.gameplatform.module.user.model.LotteryResultModel;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.third.UmengUtility;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.IBaseView;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.view.lottery.LuckyMonkeyPanelView;

import java.util.ArrayList;

public class LotteryActivity extends BaseActivity implements IBaseView{

    private UserPresenter mPresenter;
    private TextView tv_left_times;
    private TextView tv_rule;
    private LuckyMonkeyPanelView lucky_panel;
    private TitleBar titleBar;

    /**
     * Remaining draws as last reported by the server; written by config and draw replies and set
     * to 0 when a draw reply carries code 1.
     */
    private int leftTimes;

    /**
     * Prize id of the last draw; the panel is started at lotteryId - 1, so id 3 spins the panel to
     * index 2.
     */
    private int lotteryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);

        // Replies to the presenter's requests are handled in RequestSuccess.
        mPresenter = new UserPresenter(this);

        lucky_panel = (LuckyMonkeyPanelView) findViewById(R.id.lucky_panel);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        tv_left_times = (TextView)findViewById(R.id.tv_left_times);
        tv_rule = (TextView)findViewById(R.id.tv_rule);

        titleBar.setTitle("抽奖");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightTextViewVisibility(View.VISIBLE);
        titleBar.setRightImageView(R.drawable.ic_more);
        titleBar.setRightImageViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share image is cached on disk in every form and decoded as ARGB_8888.
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.format(DecodeFormat.PREFER_ARGB_8888);
                // From Android O on, Glide may use hardware bitmaps, whose pixels software cannot
                // read, so this branch disallows them before the image is turned into a Bitmap for
                // sharing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Drawable方式
                    Glide.with(LotteryActivity.this).applyDefaultRequestOptions(new RequestOptions().disallowHardwareConfig()).load("https://cdn.example/web/images/shareDefault.jpg").apply(options).into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            shareDrawable((Drawable) resource, transition);
                        }

                        // 获取drawable对象，转为Bitmap
                        public void shareDrawable(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // A BitmapDrawable gives its bitmap and a GIF its first frame; any
                            // other drawable leaves bitmap null and the share is sent with that
                            // null image.
                            Bitmap bitmap = null;
                            if (resource instanceof BitmapDrawable) {
                                bitmap = ((BitmapDrawable) resource).getBitmap();
                            } else if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                                bitmap = ((com.bumptech.glide.load.resource.gif.GifDrawable) resource).getFirstFrame();
                            }
                            UmengUtility.shareWebUrl(LotteryActivity.this, "http://www.share.example/onload.html", getString(R.string.daily_win_boardgame), getString(R.string.open_app_win_boardgame), bitmap);
                        }
                    });
                } else {
                    // Drawable方式
                    Glide.with(LotteryActivity.this).load("https://cdn.example/web/images/shareDefault.jpg").apply(options).into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            shareDrawable((Drawable) resource, transition);
                        }

                        // 获取drawable对象，转为Bitmap
                        public void shareDrawable(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Bitmap bitmap = null;
                            if (resource instanceof BitmapDrawable) {
                                bitmap = ((BitmapDrawable) resource).getBitmap();
                            } else if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                                bitmap = ((com.bumptech.glide.load.resource.gif.GifDrawable) resource).getFirstFrame();
                            }
                            UmengUtility.shareWebUrl(LotteryActivity.this, "http://www.share.example/onload.html", getString(R.string.daily_win_boardgame), getString(R.string.open_app_win_boardgame), bitmap);
                        }
                    });
                }

            }
        });


        lucky_panel.setOnCenterButtonClickListener(new LuckyMonkeyPanelView.OnCenterButtonClickListener() {
            @Override
            public void onCenterButtonClickListener() {

                // AppUtils.isFastClick() returning true skips the click entirely; only after that is
                // login checked, and a logged-out user is sent to LoginActivity instead of drawing.
                if (!AppUtils.isFastClick()) {
                    // Draws are only requested for a logged-in user; the reply starts the spin.
                    if (!AppUtils.isLogin(LotteryActivity.this)) {
                        startLoginActivity();
                    } else {
                        mPresenter.getLotteryResult();
                    }
                }
            }
        });

        lucky_panel.setOnCircleListener(new LuckyMonkeyPanelView.OnCircleListener() {
            @Override
            public void onCircleListener() {

            }
        });

        // Requested once at creation, after every listener is attached.
        mPresenter.getLotteryConfig();
    }


    @Override
    public void RequestSuccess(BaseModel data) {
        // Code 0 is success; code 1 is acted on only for a draw reply; any other code is ignored.
        if(data.cd == 0){

            if(data instanceof LotteryResultModel) {
                LotteryResultModel model = (LotteryResultModel)data;
                // The draw reply carries both the prize id and the remaining count, so the counter
                // is updated before the spin starts.
                lotteryId = model.data.lottery_id;

                LogUtils.d("Lei","lotteryId--->"+lotteryId);

                leftTimes = model.data.time;
                tv_left_times.setText(String.valueOf(leftTimes));
                // A draw reply that arrives while the panel is still spinning updates the count
                // but starts no second spin.
                if (!lucky_panel.isGameRunning()) {//如果没有开始，则开始游戏
                    lucky_panel.startGame(lotteryId-1);
                }
            }else if(data instanceof LotteryConfigModel){

                LotteryConfigModel configModel = (LotteryConfigModel)data;
                // The config list lays out the panel's prizes, desc becomes the rule text and
                // lottery_num the starting count.
                ArrayList<LotteryConfigModel.DataBean.ConfigBean> config = configModel.data.config;
                lucky_panel.setLotteryUiData(config);
                tv_rule.setText(configModel.data.desc);
                leftTimes = configModel.data.lottery_num;
                tv_left_times.setText(String.valueOf(leftTimes));

            }else if (data instanceof DataBooleanModel){
                // Only a true reply reloads the config, which also refreshes the remaining count.
                if (((DataBooleanModel) data).data) {
                   mPresenter.getLotteryConfig();
                }
            }

        }else if(data.cd == 1){
            // Code 1 on a draw means no draws left: the user gets a toast, the count shows 0 and
            // the panel does not spin.
            if(data instanceof LotteryResultModel){

                ToastUtil.show(this, R.string.toast_left_times_over, Toast.LENGTH_SHORT);

                tv_left_times.setText("0");

                leftTimes = 0;
            }

        }
    }

    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityAnim(intent);
    }




    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also handed to UmengUtility, the same helper that starts the share from the
        // title bar.
        UmengUtility.onActivityResult(this, requestCode, resultCode, data);
    }

}
