/*
 * Base for plain activities. On create it hides the title bar and colors the status bar unless
 * statusBarEnabled is false. It also records the activity in ActivityStack and calls EventBus register(this)
 * when isRegistered(this) is false. onDestroy undoes both before the framework teardown. Pause and
 * resume forward to com.umeng.analytics.MobclickAgent, the BaseView callbacks turn failures into toasts, and finish
 * and startActivityWithAnim pair navigation with transition animations. setStatusBarColor picks a
 * path by API level, then settles the status bar icon style in a final API 23+ step.
 */
package com.calnelor.baselib.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.trello.rxlifecycle3.components.RxActivity;
import com.calnelor.baselib.R;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.util.ActivityStack;
import com.calnelor.baselib.util.UiUtils;
import com.calnelor.baselib.view.BaseView;
import com.calnelor.baselib.view.LoadingManager;
import com.calnelor.baselib.view.ToastUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends RxActivity implements BaseView {

    /**
     * Read in onCreate, so a subclass must change it before calling super.onCreate. False skips
     * both the no-title request and the status bar color.
     */
    public boolean statusBarEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (statusBarEnabled) {
            // A window feature can only be requested before content is set, which is why this runs
            // here, ahead of any setContentView in a subclass.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setStatusBarColor(R.color.lib_system_bar_color);
        }
        ActivityStack.getInstance().onActivityCreated(this);
        // Guarded by isRegistered so that register is not called twice for the same activity;
        // onDestroy uses the opposite check before calling unregister.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

    }
    /**
     * Takes a color resource id, not a color value. The id is resolved through
     * getResources().getColor and later compared with R.color.transparent by id, so a different
     * transparent resource does not take the transparent branch.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
            // These flags are replaced by the final API 23+ block below, because
            // setSystemUiVisibility overwrites the flag set rather than adding to it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 to 22: the status bar is made translucent and a SystemBarTint supplies the
            // color, with a white navigation bar tint.
            setTranslucentStatusBar(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
            tintManager.setNavigationBarTintResource(R.color.white);
        }
        // Asks the reflection helper to clear its dark-mode flag. The helper returns false and
        // does nothing when the vendor class is absent.
        if (UiUtils.isXiaomi()) {
            setMiuiStatusBarDarkMode(getWindow(), false);
        }
        // Decides the final icon style. The transparent resource drops LIGHT_STATUS_BAR; any other
        // color requests it. Both keep LAYOUT_FULLSCREEN, so content is laid out under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (color == R.color.transparent) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy.
        ActivityStack.getInstance().onActivityDestroyed(this);
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Empty default for String messages; subclasses override it to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String o) {

    }

    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        // The transition override must follow startActivity immediately to apply to this launch.
        overridePendingTransition(R.anim.activity_enter,
                R.anim.activity_exit);
    }

    public void showLoading() {
        // Passes false as the second argument, whereas BaseFragmentActivity passes true.
        LoadingManager.getInstance().show(this, false);
    }

    public void hideLoading() {
        LoadingManager.getInstance().dismiss();
    }

    @Override
    public void onModelLoaded(BaseModel data) {
    }

    /**
     * Only shows a toast. BaseRefreshActivity overrides this to end its loading state instead.
     */
    public void onNoNetwork() {
        ToastUtil.show(R.string.net_not_connect);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show(R.string.net_error);
    }

    @Override
    public void finish() {
        // The keyboard is hidden while the focused view still has a window token. The exit
        // animation is set right after finish, which is when it takes effect.
        hideKeyboard();
        super.finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The comparison uses the whole softInputMode, which also holds adjust bits, so only a
        // mode of exactly SOFT_INPUT_STATE_HIDDEN skips hiding. With no focused view there is no
        // token, and nothing is done.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatusBar(boolean on) {
        Window window = getWindow();
        // Reads and modifies the window attributes, changing only FLAG_TRANSLUCENT_STATUS;
        // setAttributes is the call that applies the change.
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(winParams);
    }

    /**
     * Returns true only when the vendor class, its static flag field and the window's
     * setExtraFlags(int, int) method are all found and the call succeeds. A null window or any
     * reflective exception gives false.
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        if (window == null) {
            return false;
        }
        Class clazz = window.getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // Static field, so the object argument plays no part in the read.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask. Passing the flag as the value sets that bit;
            // passing 0 clears only that bit.
            if (darkmode) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }
}
