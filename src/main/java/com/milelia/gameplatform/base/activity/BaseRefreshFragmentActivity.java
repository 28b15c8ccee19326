/*
 * Wraps a subclass's content layout and optional bottom bar in a shared page with a title bar, an
 * empty-state view and a pull-to-refresh container. onCreate sets up the window, registers with
 * ActivityStack and EventBus, inflates the subclass layouts and then looks up the shared
 * views; onDestroy undoes both registrations. Request results come back through the RequestView
 * callbacks, which call finishLoading. finishLoading uses refreshType and totalPages to choose
 * which finish call to make and what to pass to setEnableLoadMore. Helpers for the loading dialog, the empty view
 * and the status bar are also provided.
 */
package com.milelia.gameplatform.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;
import com.milelia.gameplatform.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.calnelor.baselib.util.ActivityStack;
import com.milelia.gameplatform.utils.AppUtils;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.LoadingManager;
import com.calnelor.baselib.view.NoContentView;
import com.milelia.gameplatform.view.RequestView;
import com.calnelor.baselib.view.ToastUtil;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRefreshFragmentActivity extends RxFragmentActivity implements RequestView {

    public TitleBar titleBar;
    public NoContentView noContentView;
    private RelativeLayout containerLayout;
    private RelativeLayout bottomLayout;
    private RefreshLayout refreshLayout;

    private ClassicsHeader classicsHeader;

    /**
     * Read in onCreate right after super.onCreate, so a subclass must set it false in its
     * constructor or field initializer to skip the no-title request and the white status bar;
     * changing it later does nothing.
     */
    public boolean noTitle = true;

    /**
     * Compared with 1 in finishLoading and against totalPages in updateLoadMoreEnabled; any value
     * other than 1 leads to finishLoadMore.
     */
    public int refreshType = 1;
    /**
     * -1 means the page count is unknown, and updateLoadMoreEnabled then leaves the layout
     * untouched.
     */
    public int totalPages = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (noTitle) {
            // requestWindowFeature must run before setContentView, which is why this block comes
            // first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setStatusBarColor(R.color.white);
        }
        ActivityStack.getInstance().addActivity(this);

        // EventBus throws when the same subscriber is registered twice, hence the check;
        // registering also requires at least one @Subscribe method, which onMessageEvent provides.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setContentView(R.layout.base_refresh_activity);
        containerLayout = findViewById(R.id.rl_container);
        // Inflated with attachToRoot false and then added, so the content view's layout params are
        // built for the RelativeLayout container.
        View contentView = LayoutInflater.from(this).inflate(getContentLayoutId(), containerLayout, false);
        containerLayout.addView(contentView);
        bottomLayout = findViewById(R.id.rl_bottom);
        // A return of 0 means there is no bottom view, and the bottom container is hidden so it
        // takes no space.
        if (getBottomLayoutId() != 0) {
            View bottomView = LayoutInflater.from(this).inflate(getBottomLayoutId(), bottomLayout, false);
            bottomLayout.addView(bottomView);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titlebar);
        noContentView = findViewById(R.id.ncv);
        containerLayout = findViewById(R.id.rl_container);
        // The view with id refreshLayout must be a RefreshLayout and its header a ClassicsHeader, or these
        // casts throw ClassCastException inside onCreate.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Translate);
    }

    public void showContent() {
        containerLayout.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        containerLayout.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
    }

    public void hideBottomLayout() {
        bottomLayout.setVisibility(View.GONE);
    }

    public void showBottomLayout() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Whatever these two setters pass to setEnableLoadMore is replaced by updateLoadMoreEnabled once totalPages is
     * set.
     */
    public void setRefreshListener(OnRefreshListener listener) {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(listener);
    }

    /**
     * The null checks turn finishRefresh and finishLoadMore into no-ops if they are called before
     * initViews has run.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Receives String events posted to EventBus on the main thread; the base does nothing, so
     * subclasses override it to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

    }

    public void showLoading() {
        // Closes any existing dialog before creating a new one; exceptions from creating or
        // showing it are swallowed and never reach the caller.
        hideLoading();
        try {
            LoadingManager.getInstance().show(this, true);
        } catch (Exception e) {
            // ignore
        }
    }

    public void hideLoading() {
        LoadingManager.getInstance().dismiss();
    }

    /**
     * color is a color resource id. On M and later it is resolved and set directly on the window;
     * from KitKat up to M the translucent flag plus a StatusBarHelper tint is used instead; older
     * versions get no change.
     */
    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentFlag(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
            tintManager.setNavigationBarTintResource(R.color.white);
        }

        // Runs on every API level and passes false, which sends 0 as the first argument of the
        // MIUI call.
        if (AppUtils.isMiui()) {
            setMiuiStatusBarDarkMode(getWindow(), false);
        }
    }
    /**
     * Only the FLAG_TRANSLUCENT_STATUS bit is set or cleared and other flags keep their values;
     * setAttributes must be called for the window to apply the change.
     */
    public void setTranslucentFlag(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    // MIUI only: toggles dark status bar icons through its hidden window API
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        // A null window, or a missing MIUI class, field or method, all end in false; true means
        // the reflective call completed.
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The second argument is always the flag; the first is the flag itself for dark
                // mode or 0 otherwise.
                if (darkmode) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);
                }
                return true;
            } catch (Exception e) {
                // not a MIUI device
            }
        }
        return false;
    }

    /**
     * onCreate does not call this; each subclass decides when to load.
     */
    public abstract void initData();

    public abstract int getContentLayoutId();

    public int getBottomLayoutId() {
        return 0;
    }

    /**
     * Success and failure both end in finishLoading, so the indicator always stops; failure also
     * shows the net_error toast.
     */
    @Override
    public void onRequestFinished() {
        finishLoading();
    }

    @Override
    public void onRequestFailed(Throwable throwable) {
        ToastUtil.show(R.string.net_error);
        finishLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Example: refreshType 1 calls finishRefresh and refreshType 2 calls finishLoadMore;
     * updateLoadMoreEnabled runs first so setEnableLoadMore is set before the indicator stops.
     */
    public void finishLoading() {
        updateLoadMoreEnabled();
        if (refreshType == 1) {
            finishRefresh();
        } else {
            finishLoadMore();
        }
    }

    private void updateLoadMoreEnabled() {
        if (totalPages == -1) {
            return;
        }

        // Example with totalPages 3: refreshType 2 passes true to setEnableLoadMore, while refreshType 3 or more
        // passes false.
        if (refreshType >= totalPages) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }
}
