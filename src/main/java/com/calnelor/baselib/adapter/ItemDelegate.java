/*
 * Per-view-type row helper: createView builds the row view, then BaseViewHolder calls initView
 * once.
 */
package com.calnelor.baselib.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ItemDelegate {
    /**
     * 创建真实View
     * @param parent parent
     * @param viewType 类型
     * @return View对象
     */
    View createView(ViewGroup parent, int viewType);

    void initView();
}
