/*
 * Plain fragment base: onCreateView builds the view with createView, then calls initView on it and
 * initData, so the data work starts before onActivityCreated. Request results come back through
 * the BaseView callbacks; a failure shows the net_error toast unless the subclass overrides onError.
 */
package com.calnelor.baselib.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;
import com.calnelor.baselib.R;
import com.calnelor.baselib.view.BaseView;
import com.calnelor.baselib.view.LoadingManager;
import com.calnelor.baselib.view.ToastUtil;

public abstract class BaseFragment extends RxFragment implements BaseView {
    protected View rootView;

    public abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container);

    protected abstract void initView(View view);

    /**
     * 加载数据，子类按需重写
     */
    public void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = createView(inflater, container);
        initView(rootView);
        initData();
        return rootView;
    }

    /**
     * 宿主要求重新加载时调用，子类按需重写
     */
    public void onRefresh() {
    }

    public void hideLoading() {
        LoadingManager.getInstance().dismiss();
    }

    /**
     * 请求失败
     */
    @Override
    public void onError(Throwable e) {
        ToastUtil.show(R.string.net_error);
    }
}
