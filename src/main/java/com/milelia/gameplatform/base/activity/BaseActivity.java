/*
 * Base of the activities that load through IBaseView presenters. onCreate drops the title bar,
 * colors the status bar white, records the activity in ActivityStack and registers with EventBus;
 * onDestroy undoes both. The IBaseControl callbacks drive the loading dialog and turn failures into
 * toasts; subclasses that override RequestError call super first.
 */
package com.milelia.gameplatform.base.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.calnelor.baselib.util.ActivityStack;
import com.calnelor.baselib.view.LoadingManager;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.view.IBaseControl;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends RxFragmentActivity implements IBaseControl {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initSystemBar(R.color.white);
        ActivityStack.getInstance().onActivityCreated(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        HideProgress();
        ActivityStack.getInstance().onActivityDestroyed(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Gives the base class the @Subscribe method that EventBus.register requires; subclasses add
     * their own handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

    }

    /**
     * color is a color resource id. From M on the status bar takes that color, with dark icons
     * unless it is R.color.transparent; earlier versions keep their status bar.
     */
    public void initSystemBar(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
            if (color == R.color.transparent) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    public void startActivityAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    public void startActivityForResultAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showProgress() {
        LoadingManager.getInstance().show(this, true);
    }

    @Override
    public void HideProgress() {
        LoadingManager.getInstance().dismiss();
    }

    /**
     * 无网络
     */
    @Override
    public void NetWorkError() {
        HideProgress();
        ToastUtil.show(R.string.net_not_connect);
    }

    /**
     * 请求失败
     */
    @Override
    public void RequestError(Throwable ex) {
        HideProgress();
        ToastUtil.show(R.string.net_error);
    }
}
