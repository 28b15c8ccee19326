/*
 * Base for fragment-hosting activities with the same lifecycle bookkeeping as BaseActivity.
 * onCreate drops the title bar, colors the status bar according to transparentStatusBar, records
 * the activity in ActivityStack and calls EventBus register(this). onDestroy hides any loading indicator,
 * removes the activity from ActivityStack and calls unregister when isRegistered reports true. The class also offers
 * fragment transaction helpers, an EditText hit test, keyboard hiding and a loading indicator
 * wrapped in exception handling. A getResources override pins the font scale to 1 for everything
 * that reads resources through this activity.
 */
package com.calnelor.baselib.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle3.components.support.RxFragmentActivity;
import com.calnelor.baselib.R;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.util.ActivityStack;
import com.calnelor.baselib.view.BaseView;
import com.calnelor.baselib.view.LoadingManager;
import com.calnelor.baselib.view.ToastUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragmentActivity extends RxFragmentActivity implements BaseView {

    /**
     * Read in onCreate right after super.onCreate, so a subclass must set it before calling
     * super.onCreate. True chooses R.color.transparent, which also selects the transparent icon
     * branch in setStatusBarColor.
     */
    public boolean transparentStatusBar = false;

    protected void addFragment(@IdRes int containerViewId, @NonNull Fragment fragment, @NonNull String fragmentTag) {
        // Adds without a back-stack entry, so Back does not undo this step. commit schedules the
        // transaction rather than running it at once.
        getSupportFragmentManager().beginTransaction()
                .add(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commit();
    }

    /**
     * Returns true only when v is an EditText and the event point lies outside its window
     * rectangle; null or non-EditText views give false. Example: an EditText at (100, 200) sized
     * 300x80 spans x 100..400 and y 200..280, so (250, 240) gives false and (50, 240) gives true.
     * The bounds are strict, so a touch exactly on an edge counts as outside.
     */
    protected boolean isOutsideEditText(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    protected void replaceFragment(@IdRes int containerViewId, @NonNull Fragment fragment, @NonNull String fragmentTag, @Nullable String backStackStateName) {
        // Unlike addFragment, this puts the replaced state on the back stack under
        // backStackStateName, which may be null, so Back restores the previous fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .addToBackStack(backStackStateName)
                .commit();
    }

    public void hideKeyboard() {
        // Same softInputMode rule as BaseActivity.hideKeyboard, but it also requires a window
        // token and passes 0 as the flags.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Same resource-id contract as BaseActivity.setStatusBarColor. Here the direct color path
     * starts at API 21, and the KitKat path tints the navigation bar black.
     */
    public void setStatusBarColor(int color) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On API 21 and 22 these flags are final, since the override block below runs only on
            // API 23+.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
            tintManager.setNavigationBarTintResource(R.color.black);
        }
        // Final icon style on API 23+: LIGHT_STATUS_BAR is set for any resource except
        // R.color.transparent, replacing the flags set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (color == R.color.transparent) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    public void showLoading() {
        // Exceptions from showing the indicator are printed and swallowed, so callers never see
        // them.
        try {
            LoadingManager.getInstance().show(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        LoadingManager.getInstance().dismiss();
    }

    /**
     * Makes the same call as showLoading with the caller's argument; setLoading(true) matches
     * showLoading().
     */
    public void setLoading(boolean isLoading) {
        try {
            LoadingManager.getInstance().show(this, isLoading);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String o) {

    }

    @Override
    public void onModelLoaded(BaseModel data) {

    }

    public void onNoNetwork() {
        ToastUtil.show(R.string.net_not_connect);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show(R.string.net_error);
    }

    /**
     * Pins fontScale to 1 so the system font-size setting does not scale sp text in this activity.
     * For example, a device scale of 1.3 is reset to 1 and the Resources configuration is updated
     * in place. The update runs only when the scale differs.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before any subclass setContentView, which a feature
        // request needs.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!transparentStatusBar) {
            setStatusBarColor(R.color.lib_system_bar_color);
        } else {
            setStatusBarColor(R.color.transparent);
        }
        ActivityStack.getInstance().onActivityCreated(this);
        // Called without the isRegistered check; onDestroy checks isRegistered before calling unregister.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first here, then the indicator is dismissed and the bookkeeping
        // undone.
        super.onDestroy();
        hideLoading();
        ActivityStack.getInstance().onActivityDestroyed(this);
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
