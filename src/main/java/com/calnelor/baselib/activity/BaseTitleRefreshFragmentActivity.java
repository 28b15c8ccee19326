/*
 * Adds a fading title bar over the refresh screen of BaseRefreshFragmentActivity. The bar sits
 * over a NestedScrollView, starts transparent with white text, and turns opaque with a dark title
 * once the scroll passes one title-bar height. onCreate sets the status-bar flags, lets the base
 * class build the screen, wires the title views, then inflates the subclass's content layout and
 * optional bottom layout into their containers.
 */
package com.calnelor.baselib.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.calnelor.baselib.R;
import com.calnelor.baselib.util.UiUtils;

public abstract class BaseTitleRefreshFragmentActivity extends BaseRefreshFragmentActivity {
    private ConstraintLayout titleContainer;
    private RelativeLayout titleBar;
    private NestedScrollView titleScroll;
    private LinearLayout titleContentContainer;
    private View titleBarBackground;
    private ImageView backButton;
    private TextView titleText;

    private RelativeLayout titleBottom;

    /**
     * Title bar height in dp; it is also the scroll distance over which the background fades in.
     */
    public static final int TITLE_BAR_HEIGHT = 44;

    private void initTitleViews() {
        titleContainer = findViewById(R.id.cl_title_container);
        titleBar = findViewById(R.id.rl_title_bar);
        titleScroll = findViewById(R.id.ns_title_scroll);
        titleContentContainer = findViewById(R.id.ll_title_container);
        titleBarBackground = findViewById(R.id.view_title_bar);
        backButton = findViewById(R.id.iv_title_back);
        titleText = findViewById(R.id.tv_title_name);
        titleBottom = findViewById(R.id.rl_title_bottom);

        setRefreshBackgroundColor(R.color.grey);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleBarBackground.setBackgroundColor(getResources().getColor(R.color.white));
        // Starts fully transparent, which matches the scrollY 0 state of updateTitleStyle.
        titleBarBackground.setAlpha(0);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // The bar is pushed down by the status bar height, so its content starts below the status
        // bar area.
        params.topMargin = UiUtils.getStatusBarHeight(this);
        titleBar.setLayoutParams(params);

        ViewGroup.MarginLayoutParams viewParams = (ViewGroup.MarginLayoutParams) titleBarBackground.getLayoutParams();
        // The background covers the status bar area plus the 44 dp bar, so it tints both as it
        // fades in.
        viewParams.height = UiUtils.getStatusBarHeight(this) + UiUtils.dp2px(TITLE_BAR_HEIGHT);
        titleBarBackground.setLayoutParams(viewParams);

        backButton.setOnClickListener(v -> {
            finish();
        });

        titleScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example with dp2px(44) at 132: scrollY 200 takes the opaque branch, while
                // scrollY 66 gives alpha 0.5.
                if (scrollY > UiUtils.dp2px(TITLE_BAR_HEIGHT)) {
                    updateTitleStyle(true, 0);
                } else {
                    updateTitleStyle(false, scrollY);
                }
            }
        });
    }

    /**
     * alpha is a scroll offset in pixels, not an alpha value: it is divided by the title-bar
     * height in pixels and ignored when fullAlpha is true.
     */
    private void updateTitleStyle(boolean fullAlpha, int alpha) {
        if (fullAlpha) {
            titleBarBackground.setAlpha(1);
            backButton.setImageResource(R.drawable.ic_crowd_back);
            titleText.setTextColor(getResources().getColor(R.color.crowd_title_color));
            titleText.setVisibility(View.VISIBLE);

            setStatusBarColor(R.color.lib_system_bar_color);
        } else {
            float alphaPercent = (((float)alpha) / UiUtils.dp2px(TITLE_BAR_HEIGHT));
            if (alphaPercent > 1) {
                alphaPercent = 1;
            }
            titleBarBackground.setAlpha(alphaPercent);
            backButton.setImageResource(R.drawable.ic_back);
            titleText.setTextColor(getResources().getColor(R.color.white));
            // The title shows at alpha exactly 0 (white over the clear bar) and in the opaque
            // state, and is hidden during the fade.
            if (alphaPercent == 0) {
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
            setStatusBarColor(R.color.transparent);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.base_title_refresh_activity;
    }

    /**
     * Only valid after onCreate, once initTitleViews has set titleText.
     */
    public void setTitleText(int id) {
        titleText.setText(id);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any use of them during the base setup sees these
        // values.
        super.transparentStatusBar = true;
        super.fitsSystemWindows = false;
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so its findViewById lookups can find the views of the layout
        // from getContentLayoutId.
        initTitleViews();

        View contentView = LayoutInflater.from(this).inflate(getTitleContentLayoutRes(), titleContentContainer, false);
        titleContentContainer.addView(contentView);

        // 0 means no bottom layout, which is the default from getTitleBottomLayoutRes, and the
        // bottom region is then GONE.
        if (getTitleBottomLayoutRes() != 0 ) {
            View bottomView = LayoutInflater.from(this).inflate(getTitleBottomLayoutRes(), titleBottom, false);
            titleBottom.addView(bottomView);
            titleBottom.setVisibility(View.VISIBLE);
        } else {
            titleBottom.setVisibility(View.GONE);
        }

    }

    public abstract int getTitleContentLayoutRes();

    public int getTitleBottomLayoutRes() {
        return 0;
    }

    /**
     * 当前请求的页码，从 1 开始
     */
    public int currentPage = 1;
    /**
     * 总页数，0 表示未知
     */
    public int totalPage = 0;

    /**
     * 请求页面数据：首次进入和下拉刷新时调用
     */
    public void loadData() {
    }

    /**
     * 分页按 currentPage / totalPage 计：先记到 pageIndex / pageCount，再按父类结束刷新或加载更多
     */
    @Override
    public void finishLoading() {
        pageIndex = currentPage;
        pageCount = totalPage > 0 ? totalPage : -1;
        super.finishLoading();
    }

}
