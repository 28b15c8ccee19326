/*
 * Fragment base that builds its view at once but delays data work to onLazyLoad, which runs on the
 * first onResume. It registers itself with the default EventBus in onStart and unregisters in
 * onDestroy. For the BaseView callbacks it uses LoadingManager for the loading dialog and
 * ToastUtil for errors.
 */
package com.calnelor.baselib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;
import com.calnelor.baselib.R;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.BaseView;
import com.calnelor.baselib.view.LoadingManager;
import com.calnelor.baselib.view.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LazyBaseFragment extends RxFragment implements BaseView {
    protected View rootView;
    // 懒加载标识（避免重复加载）
    private boolean isLazyLoaded = false;

    protected abstract void initViews(View view);
    // 创建视图的抽象方法（子类实现）
    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 无论是否可见，都创建视图（但不加载数据）
        View view = createContentView(inflater, container);
        // initViews receives the view from createContentView before it is returned, so its lookups
        // run on the new view.
        initViews(view);
        return view;
    }

    // 标记懒加载触发点：子类必须实现（初始化数据、异步请求等）
    public abstract void onLazyLoad();

    // 懒加载暂停点：子类可重写
    protected void onLazyUnload() {
    }

    /**
     * EventBus事件处理
     *
     * @param message message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
    }

    /**
     * Acts only when the state changes: true sets the flag and calls onLazyLoad, false clears it
     * and calls onLazyUnload.
     */
    private void updateLazyState(boolean isResume) {
        if (isLazyLoaded == isResume) {
            return; // 状态未变化，避免重复触发
        }

        isLazyLoaded = isResume;
        if (isResume) {
            onLazyLoad(); // 可见且未加载，触发懒加载
        } else {
            onLazyUnload(); // 不可见，触发懒暂停
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void dismissLoading() {
        LoadingManager.getInstance().dismiss();
    }

    /**
     * 请求失败
     *
     * @param throwable
     */
    @Override
    public void onError(Throwable throwable) {
        // Shows the network error toast and nothing else.
        ToastUtil.show(R.string.net_error);
    }

    /**
     * 请求成功
     *
     * @param baseModel
     */
    @Override
    public void onSuccess(BaseModel baseModel) {

    }

    public void showLoading() {
        try {
            // getContext() can be null once the fragment is detached; any exception from show is
            // printed instead of thrown.
            LoadingManager.getInstance().show(getContext(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onStart, so unregister only runs for a registered
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing here sets isLazyLoaded back to false, so onLazyLoad runs on the first resume
        // only, and the assignment below keeps the flag true.
        if (!isLazyLoaded && isResumed()) {
            updateLazyState(true); // 恢复可见时触发
        }
        isLazyLoaded = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times before onDestroy, and EventBus throws on a second register;
        // onMessageEvent supplies the @Subscribe method that register requires.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
