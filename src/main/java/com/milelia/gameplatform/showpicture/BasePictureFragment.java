/*
 * Base fragment for picture screens that builds its root view once and reuses it each time the
 * view is recreated. On first creation it calls initView, then initListeners, initData and
 * loadData. Later creations only detach the cached view from its old parent. It keeps the activity
 * reference current, hides the keyboard on pause, and offers helpers for touches outside an
 * EditText and for forcing the keyboard open.
 */
package com.milelia.gameplatform.showpicture;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milelia.gameplatform.YokaApplication;

public abstract class BasePictureFragment extends Fragment implements View.OnClickListener {
    protected String tag;
    public Activity activity;
    protected View rootView; //cache view
    protected TextView titleView;
    protected LayoutInflater layoutInflater;
    private InputMethodManager inputMethodManager;// 输入法管理器

    public BasePictureFragment() {
        // Holds the simple name of the concrete subclass, not of this base class.
        tag = getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root,
                             Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        if (rootView != null) {
            activity = getActivity();
            // A view that still has a parent cannot be added to a new container; Android throws
            // IllegalStateException, so the cached view is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            activity = getActivity();
            layoutInflater = inflater;
            // initView receives the container, not an inflated view, so a subclass must assign
            // rootView itself; otherwise this method returns null and findView throws.
            initView(root);
            initComponents();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    @Override
    public void onPause() {
        hideKeyboard();// 隐藏键盘
        super.onPause();
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        initListeners();
        initData();
        loadData();
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }


    protected abstract void initView(ViewGroup root);

    protected abstract void initListeners();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    // -------------------------- 操作软键盘 --------------------------------

    /**
     * 输入框外侧
     */
    protected boolean isOutsideEditText(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            // Example: an EditText at left 100, top 200, width 300, height 50 counts as inside
            // only for 100 < x < 400 and 200 < y < 250. The comparisons are strict, so a touch on
            // the edge counts as outside. Any view that is not an EditText returns false.
            int[] location = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (getActivity() == null) return;
        // Hides only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN and a
        // focused view with a window token exists.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getActivity().getCurrentFocus() != null
                && getActivity().getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 强制弹出键盘
     */
    public void showKeyboard(View view) {
        // SHOW_FORCED opens the keyboard even when the user has not asked for input.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onDestroy() {
        // Drops the cached view so that onCreateView would rebuild it and not reuse a view from a
        // destroyed fragment.
        rootView = null;
        super.onDestroy();
        // Passes the destroyed fragment to the application's ref watcher after the super call.
        YokaApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
