/*
 * Shows the signed-in user's daily task progress: level, experience, an animated bar toward the
 * next level, and two task rows (sign-in and reading news) whose buttons turn grey and disabled
 * once the server marks them done. onCreate wires the views and then creates the presenter, whose
 * first request starts in initData. Pull-to-refresh and a login-state event both rerun initData.
 * Signed-out users see a placeholder layout instead of the content, and taps there lead to the
 * login screen. Server replies come back through onModelLoaded, which stores the task data and
 * hands it to bindData.
 */
package com.milelia.gameplatform.module.user.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.activity.NormalWebActivity;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.model.eventbus.LoginUserInfoUpdateNotify;
import com.milelia.gameplatform.module.news.activity.NewsListActivity;
import com.milelia.gameplatform.module.user.model.DailyTaskModel;
import com.milelia.gameplatform.util.TokenExpiredDialog;
import com.milelia.gameplatform.view.SpannableTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyPlanActivity extends BaseRefreshActivity implements View.OnClickListener {

    public static final String DAILY_INDEX = "daily_index";

    private UserPresenter presenter;

    private TextView gradeText;
    private TextView pointsText;
    private TextView minGradeText;
    private TextView totalGradeText;
    private TextView gotoLoginButton;
    private RelativeLayout ruleLayout;
    private TextView finishNewsButton;
    private ProgressBar progressBar;

    private SpannableTextView marginMaxText;
    private SpannableTextView loginDescText;
    private SpannableTextView newDescText;

    private LinearLayout contentLayout;
    private LinearLayout unloginLayout;

    /**
     * Latest task data from the server. bindData and the progress animator's listener both read
     * it, so it must be set before bindData runs.
     */
    private DailyTaskModel.DailyTaskData dailyTaskData;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_daily_plan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before initPresenter, because initData toggles unloginLayout and
        // contentLayout straight away.
        initViews();
        initPresenter();
    }

    private void initViews() {
        gradeText= (TextView) findViewById(R.id.tv_grade);
        pointsText = (TextView) findViewById(R.id.tv_points);
        marginMaxText = (SpannableTextView) findViewById(R.id.tv_margin_max);
        minGradeText = (TextView) findViewById(R.id.tv_min_grade);
        totalGradeText = (TextView) findViewById(R.id.tv_total_grade);
        gotoLoginButton = (TextView) findViewById(R.id.btn_goto_login);
        ruleLayout = (RelativeLayout) findViewById(R.id.rl_rule_layout);
        loginDescText = (SpannableTextView) findViewById(R.id.tv_login_desc);
        newDescText = (SpannableTextView) findViewById(R.id.tv_new_desc);
        finishNewsButton = (TextView) findViewById(R.id.btn_finish_dialy_news);
        progressBar = (ProgressBar) findViewById(R.id.progressBarHorizontal);

        contentLayout = (LinearLayout) findViewById(R.id.ll_container);
        unloginLayout = (LinearLayout) findViewById(R.id.rl_layout_unlogin);

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setTitle(R.string.my_daily_plan);
        gotoLoginButton.setOnClickListener(this);

        ruleLayout.setOnClickListener(this);
        finishNewsButton.setOnClickListener(this);
        unloginLayout.setOnClickListener(this);

        // A pull-to-refresh simply repeats the initial load, including the sign-in check.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                initData();
            }
        });
    }


    private void initPresenter() {
        presenter = new UserPresenter(this);
        initData();
    }

    private void openRules() {
        Intent intent= new Intent(this, NormalWebActivity.class);
        intent.putExtra("title", getString(R.string.rules_of_promotion));
        intent.putExtra("weblink", "https://shop.gameplatform.example/static_view/rule.html");
        startActivityWithAnim(intent);
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityWithAnim(intent);
    }

    private void openNewsList() {
        Intent intent = new Intent();
        intent.setClass(this, NewsListActivity.class);
        startActivityWithAnim(intent);
        // finish() removes this screen from the back stack, so leaving the news list does not come
        // back here.
        finish();
    }

    /**
     * Fills every view from dailyTaskData. It is only called from onModelLoaded, after a code-0
     * reply with non-null data.
     */
    private void bindData() {
        gradeText.setText("Lv " + dailyTaskData.level);
        pointsText.setText(String.valueOf(dailyTaskData.experience));
        // The string resource carries a "%s" slot that is replaced by the value, and that same
        // value is then highlighted in the main color inside the text.
        String marginStr = getString(R.string.gradle_desc).replace("%s", String.valueOf(dailyTaskData.diff_next_experience));
        marginMaxText.setHighlightText(marginStr, String.valueOf(dailyTaskData.diff_next_experience), getResources().getColor(R.color.new_main_color));

        String loginStr = getString(R.string.tip_finish_dialy_plan_plus_2).replace("%s", dailyTaskData.login);
        loginDescText.setHighlightText(loginStr, dailyTaskData.login, getResources().getColor(R.color.new_main_color));

        String newsStr =getString(R.string.tip_finish_dialy_plan_plus_1).replace("%s", dailyTaskData.read_news);
        newDescText.setHighlightText(newsStr, dailyTaskData.read_news, getResources().getColor(R.color.new_main_color));

        // 已经登陆，完成了
        if ("1".equals(dailyTaskData.login)) {
            gotoLoginButton.setEnabled(false);
            gotoLoginButton.setText(R.string.already_done);
            gotoLoginButton.setTextColor(getResources().getColor(R.color.third_text_color));
            gotoLoginButton.setBackgroundResource(R.drawable.rect_light_grey_11);
        } else {
            gotoLoginButton.setEnabled(true);
            gotoLoginButton.setText(R.string.go_done);
            gotoLoginButton.setTextColor(getResources().getColor(R.color.white));
            gotoLoginButton.setBackgroundResource(R.drawable.daily_btn_bg);
        }

        // 看新闻，完成
        if ("1".equals(dailyTaskData.read_news)) {
            finishNewsButton.setEnabled(false);
            finishNewsButton.setText(R.string.already_done);
            finishNewsButton.setTextColor(getResources().getColor(R.color.third_text_color));
            finishNewsButton.setBackgroundResource(R.drawable.rect_light_grey_11);
        } else {
            finishNewsButton.setEnabled(true);
            finishNewsButton.setText(R.string.go_done);
            finishNewsButton.setTextColor(getResources().getColor(R.color.white));
            finishNewsButton.setBackgroundResource(R.drawable.daily_btn_bg);
        }

        // The bar covers only the current level's span. For example, a min of 100 and a max of 300
        // give a bar max of 200.
        progressBar.setMax(dailyTaskData.cur_level_max_experience - dailyTaskData.cur_level_min_experience);

        // Animates from the level's start to the user's experience over 400 ms. Each frame
        // subtracts the level start, so with min 100 and experience 180 the progress runs from 0
        // to 80.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(dailyTaskData.cur_level_min_experience, dailyTaskData.experience).setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progressBar.setProgress(value - dailyTaskData.cur_level_min_experience);
            }
        });

        // At level 13 the labels show the previous and current level. At any other level they show
        // the current and next, e.g. level 5 reads "min (LV5)" and "max (LV6)".
        if(dailyTaskData.level ==13){
            minGradeText.setText(dailyTaskData.cur_level_min_experience + " (LV" + (dailyTaskData.level-1) + ")");
            totalGradeText.setText(dailyTaskData.cur_level_max_experience + " (LV" + dailyTaskData.level + ")");
        }else{
            minGradeText.setText(dailyTaskData.cur_level_min_experience + " (LV" + dailyTaskData.level + ")");
            totalGradeText.setText(dailyTaskData.cur_level_max_experience + " (LV" + (dailyTaskData.level+1) + ")");
        }

        // Started only after all labels are set. The listener reads dailyTaskData on every frame,
        // so replacing it mid-animation changes the offset it subtracts.
        valueAnimator.start();
    }


    @Override
    public void initData() {
        if (AppUtils.isLoggedIn()) {
            presenter.getDailyTask();
            unloginLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            unloginLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            if (model instanceof DailyTaskModel) {
                DailyTaskModel dailyTaskModel = (DailyTaskModel) model;
                if (dailyTaskModel.data != null) {
                    dailyTaskData = dailyTaskModel.data;
                    bindData();
                }
            }
        }else if (model.cd == 16) {
            TokenExpiredDialog tokenExpiredDialog = new TokenExpiredDialog(this, new TokenExpiredDialog.DismissCallback() {
                @Override
                public void onDismiss() {
                    gotoLogin();
                }
            });
            tokenExpiredDialog.showTokenExpiredDialog();
        } else {
            ToastUtil.show(model.msg);
        }

        // Runs after every reply, whatever its code, to end the refresh state started by the pull
        // or the first load.
        finishLoadMoreWithNoMoreData();
    }


    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped, so one press cannot open two screens.
        if (AppUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_rule_layout:
                openRules();
                break;
            // The sign-in task button and the signed-out placeholder both lead to login.
            case R.id.btn_goto_login:
            case R.id.rl_layout_unlogin:
                gotoLogin();
                break;
            case R.id.btn_finish_dialy_news:
                // Reading news needs a session; without one, the tap goes to login instead.
                if (AppUtils.isLoggedIn()) openNewsList();
                else gotoLogin();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserInfoUpdateNotify event) {
        if (event.getLoginStatus() == 0) {
            initData();
        }
    }
}
