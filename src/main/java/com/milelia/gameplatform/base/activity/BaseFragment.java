/*
 * Fragment counterpart of BaseActivity. onCreateView takes the view from initView, then calls
 * initFindViewById on it and initDataFragment, in that order, so presenters and lists made in
 * initFindViewById exist when the data work starts. It registers with EventBus in onStart and
 * unregisters in onDestroy.
 */
package com.milelia.gameplatform.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calnelor.baselib.view.LoadingManager;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.view.IBaseControl;
import com.trello.rxlifecycle3.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends RxFragment implements IBaseControl {

    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initFindViewById(View view);

    public abstract void initDataFragment();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initView(inflater, container);
        initFindViewById(view);
        initDataFragment();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after every stop, and EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

    }

    public void startActivityAnim(Intent intent) {
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    public void startActivityForResultAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    @Override
    public void showProgress() {
        LoadingManager.getInstance().show(getActivity(), true);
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
